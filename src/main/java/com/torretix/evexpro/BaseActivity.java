/*
 * Base activity that the app's other screens extend. It wraps startActivity with paired slide
 * animations and owns a single spinner progress dialog. On Lollipop and later it also tints the
 * status bar. A subclass calls showProgressDialog before work starts and hideProgressDialog when
 * the work ends. The dialog field is the only state those two calls share.
 */
package com.torretix.evexpro;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

public class BaseActivity extends AppCompatActivity {
    private ProgressDialog progressDialog;
    public String[] localizedStrings = new String[139];

    /**
     * Opens the next screen with the right-in and left-out animations. Calling
     * overridePendingTransition straight after startActivity is what makes it apply to that
     * transition.
     */
    public void startActivityBackward(Intent intent, boolean finishCurrentActivity) {
        // Start Activity
        startActivity(intent);

        // Apply transition animation
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_left_out);

        // Finish Activity (Optional)
        if (finishCurrentActivity)
            finish();
    }

    public void startActivityForward(Intent intent, boolean finishCurrentActivity) {
        // Start Activity
        startActivity(intent);

        // Apply transition animation
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_right_out);

        // Finish Activity (Optional)
        if (finishCurrentActivity)
            finish();
    }

    public void showProgressDialog(String message, final boolean isCancelable) {
        try {
            // If a dialog is already visible, the call returns and leaves that dialog in place.
            // The new message is then dropped until hideProgressDialog has run.
            if ((progressDialog != null) && progressDialog.isShowing()) {
                return;
            }

            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage(message);
            progressDialog.setCancelable(isCancelable);
            progressDialog.show();
        } catch (Exception e) {
            // A failure while building or showing the dialog is only printed, and the caller is
            // not told about it.
            e.printStackTrace();
        }
    }

    public void hideProgressDialog() {
        try {
            if (progressDialog != null) {

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();

                }

            }

            // The reference is cleared even when no dialog existed, so the next show builds a new
            // one. The catch clears it too, so a failed dismiss cannot leave a reference that
            // makes later show calls return early.
            progressDialog = null;

        } catch (Exception e) {
            progressDialog = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStatusBarColor exists only from API 21, so older devices keep the theme's default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(getBaseContext(), android.R.color.holo_blue_light));
        }
    }

}
