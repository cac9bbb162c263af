package com.torretix.evexpro.common;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.torretix.evexpro.R;
import com.torretix.evexpro.agent.Home_Agent;
import com.torretix.evexpro.company.HomeActivity_Company;
import com.torretix.evexpro.fabricator.Home_Fabricators;

/**
 * Builds the app's custom dialogs from layouts. Each has no title bar, is sized to 90% of the
 * screen width with wrapped height, and is shown at once. Buttons forward clicks to the caller's
 * optional listener. Apart from the alert's OK and the No buttons, no button closes its dialog, so
 * callers keep the returned Dialog to dismiss it. The forgot-password, two-button and yes/no
 * dialogs share one static slot, which their No handlers read when tapped.
 */
public class DialogUtils {

    /**
     * Holds the latest dialog from showForgotPasswordDialog, showTwoButtonDialog or
     * showYesNoDialog, and each call overwrites it. The No handlers dismiss whichever of these was
     * opened last, so only one of them should be open at a time. The slot keeps a reference to
     * that dialog, and so to its context, until it is replaced.
     */
    private static Dialog currentDialog;

    public static Dialog showForgotPasswordDialog(Context context,final View.OnClickListener onClickListener){
        // Cancelable, unlike the other dialogs, so the back button can close it; Submit only
        // forwards the click.
        currentDialog = new Dialog(context, R.style.AlertDialogCustom);
        currentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater=LayoutInflater.from(context);

        View alertView=inflater.inflate(R.layout.alert_dialog_forgot_password, null);

        Button submit=(Button)alertView.findViewById(R.id.btnSubmit);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Uses the exit animation style for its window animations, while the other dialogs use
        // AlertDialogCustom.
        currentDialog.getWindow().getAttributes().windowAnimations =
                R.style.DialogAnimationexit;
        // Only lp.height is used later. It is WRAP_CONTENT, so the height follows the content.
        lp.copyFrom(currentDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onClickListener!=null){
                    onClickListener.onClick(view);
                }
            }
        });

        currentDialog.setContentView(alertView);
        currentDialog.setCancelable(true);

        // The width is 90% of the screen width in pixels, truncated: a 1080 px screen gives 972
        // px.
        Double screenWidth = (double) context.getResources().getDisplayMetrics().widthPixels;

        currentDialog.getWindow().setLayout((int) (screenWidth * .90), (lp.height));
        currentDialog.show();

        return currentDialog;

    }
    /**
     * Returns nothing and can't be cancelled with back. OK dismisses the dialog before calling the
     * listener, so the listener runs after the dialog has closed.
     */
    public static void showAlertDialog(Context context,String message,final View.OnClickListener onClickListener) {
        final Dialog alertDialog = new Dialog(context, R.style.AlertDialogCustom);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = LayoutInflater.from(context);

        View alertView = inflater.inflate(R.layout.alert_dialog, null);

        TextView textOk = (TextView) alertView.findViewById(R.id.txtOk);
        TextView textMsg = (TextView) alertView.findViewById(R.id.txtMessage);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        alertDialog.getWindow().getAttributes().windowAnimations =
                R.style.AlertDialogCustom;
        lp.copyFrom(alertDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        textMsg.setText(message);

        textOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                if (onClickListener!=null){
                    onClickListener.onClick(view);
                }
            }
        });

        alertDialog.setContentView(alertView);
        alertDialog.setCancelable(false);

        Double screenWidth = (double) context.getResources().getDisplayMetrics().widthPixels;
        alertDialog.getWindow().setLayout((int) (screenWidth * .90), (lp.height));
        alertDialog.show();
    }

    /**
     * Returned so the caller can close it, since the pay button only forwards the click and back
     * can't cancel it.
     */
    public static Dialog showPaymentDialog(Context context,String message,final View.OnClickListener onClickListener) {
        final Dialog alertDialog = new Dialog(context, R.style.AlertDialogCustom);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = LayoutInflater.from(context);

        View alertView = inflater.inflate(R.layout.dialog_makepayment, null);

        Button payBtn = (Button) alertView.findViewById(R.id.btn_payment_options);
        TextView textPay=(TextView)alertView.findViewById(R.id.textPay);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        alertDialog.getWindow().getAttributes().windowAnimations =
                R.style.AlertDialogCustom;
        lp.copyFrom(alertDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // The empty-string prefix turns a null message into the text 'null' rather than passing
        // null.
        textPay.setText(""+message);

        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener!=null){
                    onClickListener.onClick(view);
                }
            }
        });

        alertDialog.setContentView(alertView);
        alertDialog.setCancelable(false);

        Double screenWidth = (double) context.getResources().getDisplayMetrics().widthPixels;
        alertDialog.getWindow().setLayout((int) (screenWidth * .90), (lp.height));
        alertDialog.show();
        return alertDialog;
    }

    public static Dialog showTwoButtonDialog(Context context,String message,final View.OnClickListener onClickListener) {
        currentDialog = new Dialog(context, R.style.AlertDialogCustom);
        currentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = LayoutInflater.from(context);

        View alertView = inflater.inflate(R.layout.alert_two_button, null);

        TextView textYes = (TextView) alertView.findViewById(R.id.txtYes);
        TextView textNo = (TextView) alertView.findViewById(R.id.txtNo);
        TextView textMessage=(TextView)alertView.findViewById(R.id.txtMessage);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        currentDialog.getWindow().getAttributes().windowAnimations =
                R.style.AlertDialogCustom;
        lp.copyFrom(currentDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        textMessage.setText(message);

        // No closes the dialog, then checks the first navigation item in each home screen whose
        // static navigation view is set.
        textNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentDialog.dismiss();

                if(HomeActivity_Company.navigationView!=null)
                    HomeActivity_Company.navigationView.getMenu().getItem(0).setChecked(true);

                if(Home_Agent.navigationView!=null)
                    Home_Agent.navigationView.getMenu().getItem(0).setChecked(true);

                if(Home_Fabricators.navigationView!=null)
                    Home_Fabricators.navigationView.getMenu().getItem(0).setChecked(true);
            }
        });

        // Yes doesn't dismiss. The caller closes the returned dialog, or the listener does.
        textYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onClickListener!=null){
                    onClickListener.onClick(view);
                }
            }
        });

        currentDialog.setContentView(alertView);
        currentDialog.setCancelable(false);

        Double screenWidth = (double) context.getResources().getDisplayMetrics().widthPixels;
        currentDialog.getWindow().setLayout((int) (screenWidth * .90), (lp.height));
        currentDialog.show();
        return currentDialog;
    }

    /**
     * Like the two-button dialog, but the message goes in the title and No only dismisses, leaving
     * the navigation menus untouched.
     */
    public static Dialog showYesNoDialog(Context context,String message,final View.OnClickListener onClickListener) {
        currentDialog = new Dialog(context, R.style.AlertDialogCustom);
        currentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = LayoutInflater.from(context);

        View alertView = inflater.inflate(R.layout.alert_yesno, null);

        TextView textTitle = (TextView) alertView.findViewById(R.id.txtTitle);
        TextView textYes = (TextView) alertView.findViewById(R.id.txtYes);
        TextView textNo = (TextView) alertView.findViewById(R.id.txtNo);

        textTitle.setText(message);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        currentDialog.getWindow().getAttributes().windowAnimations =
                R.style.AlertDialogCustom;
        lp.copyFrom(currentDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        textNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentDialog.dismiss();
            }
        });

        textYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onClickListener!=null){
                    onClickListener.onClick(view);
                }
            }
        });

        currentDialog.setContentView(alertView);
        currentDialog.setCancelable(false);

        Double screenWidth = (double) context.getResources().getDisplayMetrics().widthPixels;
        currentDialog.getWindow().setLayout((int) (screenWidth * .90), (lp.height));
        currentDialog.show();
        return currentDialog;
    }

}
