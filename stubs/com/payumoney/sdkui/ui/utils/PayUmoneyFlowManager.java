// Stand-in for the PayUmoney SDK's payment flow (billing, not rebuilt here). No payment page and
// no money: the flow hands the calling activity its result through onActivityResult, and that
// result is unpaid unless a test's own call to answerPaid(true) says otherwise.
package com.payumoney.sdkui.ui.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.payumoney.core.d_2;
import com.payumoney.core.entity.TransactionResponse;

import java.lang.reflect.Method;
import java.util.HashMap;

public class PayUmoneyFlowManager {
    public static final int REQUEST_CODE_PAYMENT = 10000;
    public static final String INTENT_EXTRA_TRANSACTION_RESPONSE = "INTENT_EXTRA_TRANSACTION_RESPONSE";

    private static boolean paid;

    /** For tests only: whether the next payments answer paid. */
    public static void answerPaid(boolean answer) {
        paid = answer;
    }

    public static void startPayUMoneyFlow(d_2.a params, final Activity activity, int style, boolean overrideResult) {
        HashMap<String, String> p = params.a();
        TransactionResponse.a status = paid && p.get("hash") != null
                ? TransactionResponse.a.SUCCESSFUL : TransactionResponse.a.FAILED;
        String details = "txnid=" + p.get("txnid") + "&amount=" + p.get("amount") + "&status=" + status;
        final Intent data = new Intent()
                .putExtra(INTENT_EXTRA_TRANSACTION_RESPONSE, new TransactionResponse(status, details, details));
        // The result arrives by a main-looper post, not from a started activity as in the SDK, so
        // onActivityResult runs without the caller pausing or resuming.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    result.setAccessible(true);
                    result.invoke(activity, REQUEST_CODE_PAYMENT, Activity.RESULT_OK, data);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }
}
