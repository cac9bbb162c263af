/*
 * Fragment base that provides the same progress-dialog helpers as BaseActivity, styled with
 * R.style.progressDialog, and a shared number formatter for subclasses.
 */
package com.torretix.evexpro;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.Fragment;

import java.text.DecimalFormat;

public class BaseFragment extends Fragment {
    private ProgressDialog progressDialog;
    /**
     * The last grouping separator sets a group size of three, so 1234567 formats as "1,234,567".
     */
    protected DecimalFormat numberFormat = new DecimalFormat("##,##,###");

    public void showProgressDialog(String message, final boolean isCancelable) {
        try {
            if ((progressDialog != null) && progressDialog.isShowing()) {
                // Unlike BaseActivity, a dialog that is already visible is dismissed and replaced,
                // so the newest message always wins.
                progressDialog.dismiss();
            }
            progressDialog = new ProgressDialog(getContext(), R.style.progressDialog);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);

            progressDialog.setMessage(message);
            progressDialog.setCancelable(isCancelable);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideProgressDialog(Context context) {
        try {
            if (progressDialog != null) {

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            // The reference is cleared whether or not dismiss succeeded, so the next show always
            // starts fresh.
            progressDialog = null;
        } catch (Exception e) {
            progressDialog = null;

        }
    }


}
