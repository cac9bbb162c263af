/*
 * Shows a quotation PDF for an event or exhibition and lets an agent approve it by paying a fee,
 * reject it, or save a copy to external storage. onCreate wires the views and loads the quote
 * through an embedded document viewer, using the intent extras read in loadPdf. Approval runs in a
 * fixed order: onClick computes payableAmount, startPayment builds paymentParams, generateHash
 * sends them to a server for a hash, and HashRequestTask hands them to the PayUmoney flow.
 * onActivityResult then posts an "approved" status. Rejection posts "rejected" directly, and both
 * requests are answered through onSuccess or onError.
 */
package com.torretix.evexpro.agent;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.payumoney.core.d_2;
import com.payumoney.core.entity.TransactionResponse;
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;
import com.payumoney.sdkui.ui.utils.ResultModel;
import com.torretix.evexpro.BaseActivity;
import com.torretix.evexpro.FileDownloader;
import com.torretix.evexpro.R;
import com.torretix.evexpro.callback.ResponseListener;
import com.torretix.evexpro.common.ApiUrls;
import com.torretix.evexpro.common.DialogUtils;
import com.torretix.evexpro.common.NetworkUtils;
import com.torretix.evexpro.common.PreferenceKeys;
import com.torretix.evexpro.common.PreferenceStore;
import com.torretix.evexpro.common.RequestCodes;
import com.torretix.evexpro.common.ServiceClient;
import com.torretix.evexpro.payment.PaymentEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own buttons and as the ResponseListener for the status
 * requests sent through ServiceClient.
 */
public class AgentViewPdf extends BaseActivity implements View.OnClickListener, ResponseListener {
    private static final String TAG = "AgentViewPdf";

    ImageView backButton;
    TextView headingText, approveButton, rejectButton, downloadButton, yesButton;
    WebView webView;
    /**
     * Copied from the intent extras in loadPdf; from must be "Events" or "Exhibitions" to choose
     * the URLs, and amount must parse as a double before approval can work.
     */
    String from, fabricatorId, eventId, amount;

    /**
     * Holds whichever yes/no dialog was opened last, for approve or reject, so that the listeners
     * and onSuccess can dismiss it.
     */
    Dialog dialog;

    /**
     * Built in startPayment and completed with the server hash in HashRequestTask.onPostExecute,
     * so one payment attempt uses the same object throughout.
     */
    private d_2.a paymentParams;
    /**
     * Set only by the approve branch of onClick and read later by startPayment, so a payment
     * always charges the fee from the most recent approve tap.
     */
    double payableAmount = 0.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_agent_view_pdf);

        setupViews();
    }

    /**
     * findViews must run before loadPdf, because loadPdf writes to headingText and configures
     * webView; listeners are attached last, after the extras they depend on are loaded.
     */
    private void setupViews() {
        findViews();
        loadPdf();
        setListeners();
    }

    private void findViews() {
        backButton = (ImageView) findViewById(R.id.imgBack);
        approveButton = (TextView) findViewById(R.id.txtApprove);
        rejectButton = (TextView) findViewById(R.id.txtReject);
        webView = (WebView) findViewById(R.id.webViewPdf);
        downloadButton = (TextView) findViewById(R.id.txtDownload);
        headingText = (TextView) findViewById(R.id.tvHead);
    }

    /**
     * Loads the quote by passing its server URL to an embedded Google Docs viewer page instead of
     * rendering the PDF in the app; JavaScript must be on for that page and for the injected
     * toolbar removal.
     */
    private void loadPdf() {
        headingText.setText("View Pdf");
        from = getIntent().getStringExtra("from");
        fabricatorId = getIntent().getStringExtra("fabricator_id");
        eventId = getIntent().getStringExtra("event_id");
        amount = getIntent().getStringExtra("amount");

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // One progress dialog is shared by every page load in this WebView: each start shows it
        // and each finish dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        webView.setWebViewClient(new WebViewClient() {

                                     @Override
                                     public void onPageFinished(WebView view, String url) {
                                         super.onPageFinished(view, url);
                                         progressDialog.dismiss();
                                         // Removes the viewer's toolbar element after the page has
                                         // loaded; the same script also runs on page start, when
                                         // the element may not exist yet.
                                         view.loadUrl("javascript:(function() { " +
                                                 "document.querySelector('[role=\"toolbar\"]').remove();})()");
                                     }

                                     @Override
                                     public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                         super.onPageStarted(view, url, favicon);
                                         view.loadUrl("javascript:(function() { " +
                                                 "document.querySelector('[role=\"toolbar\"]').remove();})()");

                                         progressDialog.show();
                                     }

                                     @Override
                                     public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                         // Loads every link inside this WebView and returns true
                                         // so that navigation never leaves for an external
                                         // browser.
                                         view.loadUrl(url);
                                         return true;
                                     }

                                 }

        );

        if (NetworkUtils.isNetworkAvailable(this)) {
            // Always logs the event URL, even when the exhibition URL is the one loaded.
            Log.e(TAG, "setData Complete url: " + "https://docs.google.com/viewer?embedded=true&url=" + ApiUrls.printEventQuoteUrl + fabricatorId);

            // The quote URL is the base URL plus fabricatorId, appended without encoding as the
            // viewer's url parameter; any other value of from loads nothing.
            if (from.equals("Events")) {
                webView.loadUrl("https://docs.google.com/viewer?embedded=true&url=" + ApiUrls.printEventQuoteUrl + fabricatorId);
            } else if (from.equals("Exhibitions")) {
                webView.loadUrl("https://docs.google.com/viewer?embedded=true&url=" + ApiUrls.printExhibitionQuoteUrl + fabricatorId);
            }
        } else {
            DialogUtils.showAlertDialog(this, getResources().getString(R.string.plz_check_internet), null);
        }
    }

    private void setListeners() {
        backButton.setOnClickListener(this);
        approveButton.setOnClickListener(this);
        rejectButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
    }

    /**
     * Handles replies to both the reject and the approve status posts, with requestCode ignored.
     * It hides the progress dialog and dismisses the yes/no dialog before parsing, so both are
     * closed even if the JSON is bad. A missing statusCode, message or total key throws
     * JSONException, which is only printed, so nothing is shown to the user.
     */
    @Override
    public void onSuccess(String response, int requestCode) {
        hideProgressDialog();
        Log.e(TAG, "SuccessResponse:>>>>>>>>> " + response);
        dialog.dismiss();

        try {
            JSONObject jsonObject = new JSONObject(response);
            int statusCode = jsonObject.getInt("statusCode");
            String message = jsonObject.getString("message");
            int total = jsonObject.getInt("total");

            if (statusCode == 200) {
                // A total of exactly 1 counts as an applied change, and the agent is taken to
                // Home_Agent; any other total with status 200 only shows the server message.
                if (total == 1) {
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    startActivityForward(new Intent(this, Home_Agent.class), true);
                } else {
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a Volley failure into one toast; the progress dialog is hidden, but the yes/no dialog
     * stays open.
     */
    @Override
    public void onError(VolleyError ErrorResponse, int requestCode) {
        Log.e(TAG, "ErrorResponse:<<<<<< " + ErrorResponse);
        hideProgressDialog();
        // NoConnectionError is tested before NetworkError because in Volley it is a subclass of
        // NetworkError and would otherwise get the generic network message.
        if (ErrorResponse instanceof NoConnectionError) {
            Toast.makeText(this,
                    this.getResources().getString(R.string.no_connection_error),
                    Toast.LENGTH_SHORT).show();
        } else if (ErrorResponse instanceof NetworkError) {
            Toast.makeText(this,
                    this.getResources().getString(R.string.network_error),
                    Toast.LENGTH_SHORT).show();
        } else if (ErrorResponse instanceof ServerError) {
            Toast.makeText(this,
                    this.getResources().getString(R.string.server_error),
                    Toast.LENGTH_SHORT).show();
        } else if (ErrorResponse instanceof AuthFailureError) {
            Toast.makeText(this,
                    this.getResources().getString(R.string.authorization_faliure),
                    Toast.LENGTH_SHORT).show();
        } else if (ErrorResponse instanceof TimeoutError) {
            Toast.makeText(this,
                    this.getResources().getString(R.string.timeout_error),
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this,
                    this.getResources().getString(R.string.some_error),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;

            case R.id.txtApprove:
                // The fee is tiered on the quotation amount, with each bound belonging to the
                // lower tier. Up to 2,500,000 the fee is 10%, so 2500000 gives 250000.0. Above
                // that and up to 5,000,000 it is 7%, so 3000000 gives 210000.0. Above that and up
                // to 10,000,000 it is 5%. Above 10,000,000 it is 2%, so 12000000 gives 240000.0.
                double amountt = Double.parseDouble(amount);
                if ((amountt < 2500000) || (amountt == 2500000)) {
                    payableAmount = (amountt * 10) / 100;
                } else if ((amountt > 2500000 && amountt < 5000000) || (amountt > 2500000 && amountt == 5000000)) {
                    payableAmount = (amountt * 7) / 100;
                } else if ((amountt > 5000000 && amountt < 10000000) || (amountt > 5000000 && amountt == 10000000)) {
                    payableAmount = (amountt * 5) / 100;
                } else if (amountt > 10000000) {
                    payableAmount = (amountt * 2) / 100;
                }
                // Only opens a confirmation; payment starts from yesClickListener, and the dialog
                // reference is kept so the listener can reach its yes button.
                dialog = DialogUtils.showYesNoDialog(AgentViewPdf.this, "Are you sure to pay Rs "+payableAmount + "for accepting quotation for \nRs " + amount,yesClickListener);

                break;

            case R.id.txtDownload:
                downloadPdf();
                break;

            case R.id.txtReject:
                // Stores the confirmation in dialog so that onSuccess can dismiss it after the
                // reject request returns.
                dialog = DialogUtils.showYesNoDialog(AgentViewPdf.this, "Are you sure?\n You want to reject this quotation \n" + amount,
                        rejectClickListener);
                break;
        }
    }

    /**
     * Confirms payment. yesButton is looked up here, before startPayment runs, because
     * startPayment re-enables it on failure.
     */
    View.OnClickListener yesClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            yesButton = (TextView) dialog.findViewById(R.id.txtYes);
            // Disabled so that repeated taps cannot start several payments while the hash request
            // is running.
            yesButton.setEnabled(false);
            startPayment();
            // Dismissal follows startPayment because the hash request runs asynchronously; the
            // dialog closes as soon as that request is queued.
            dialog.dismiss();
        }
    };

    /**
     * Posts a "rejected" status for this quotation. The progress dialog opened here is hidden in
     * onSuccess or onError, and the yes/no dialog is left open until onSuccess.
     */
    View.OnClickListener rejectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (NetworkUtils.isNetworkAvailable(AgentViewPdf.this)) {
                showProgressDialog("Please wait...", false);
                try {
                    JSONObject params = new JSONObject();
                    // The quotation is identified by the fabricator_id extra together with the
                    // stored user token and user id.
                    params.put("id", fabricatorId);
                    params.put("userToken", PreferenceStore.getPreference(AgentViewPdf.this, PreferenceKeys.userTokenKey));
                    params.put("userId", PreferenceStore.getPreference(AgentViewPdf.this, PreferenceKeys.userIdKey));
                    params.put("status", "rejected");

                    ServiceClient serviceClient = new ServiceClient();
                    if (from.equals("Events")) {
                        serviceClient.postJson(AgentViewPdf.this, ApiUrls.approveEventQuotationUrl, params, AgentViewPdf.this, RequestCodes.EVENT_QUOTATION_STATUS);
                    } else if (from.equals("Exhibitions")) {
                        serviceClient.postJson(AgentViewPdf.this, ApiUrls.approveExhibitionQuotationUrl, params, AgentViewPdf.this, RequestCodes.EXHIBITION_QUOTATION_STATUS);
                    } else {
                        // Any value of from other than "Events" or "Exhibitions" sends no request.
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                DialogUtils.showAlertDialog(AgentViewPdf.this, getResources().getString(R.string.plz_check_internet), null);
            }
        }
    };

    /**
     * Fills the payment builder with payableAmount, a fresh transaction id, the stored name, phone
     * and email, the product text, and the production success and failure URLs plus the merchant
     * key and id. The remaining fields are empty strings. It then requests a server hash. Any
     * exception from building or hashing is shown as a toast and re-enables the yes button, so the
     * agent can try again.
     */
    private void startPayment() {
        com.payumoney.core.a_2 builder = com.payumoney.core.a_2.b();

        builder.a("Payment Status");
        builder.e("Pay U Money");

        d_2.a.a_2 partBuilder = new d_2.a.a_2();

        double amount = 0;

        try {
            // Only validates the quotation amount; the fee computed in onClick is what gets charged
            amount = Double.parseDouble(this.amount);
            amount = payableAmount;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The transaction id is the first 20 hex characters of a SHA-256 digest of a random int
        // concatenated with the current epoch seconds, so each attempt gets a new id.
        String txnId = computeDigest("SHA-256",Integer.toString(new Random().nextInt())+(System.currentTimeMillis() / 1000L)).substring(0, 20);

        String firstName = PreferenceStore.getPreference(this, PreferenceKeys.userNameKey);
        String phone = PreferenceStore.getPreference(this, PreferenceKeys.mobileNoKey);
        String email = PreferenceStore.getPreference(this, PreferenceKeys.emailIdKey);

        // Merchant key, merchant id and callback URLs all come from this one environment, so they
        // always match each other.
        PaymentEnvironment environment = PaymentEnvironment.PRODUCTION;

        partBuilder.a(amount)
                .c(txnId)
                .i(firstName)
                .f("Quotation Acceptance Fee")
                .g(phone)
                .h(email)
                .d(environment.getSuccessUrl())
                .e(environment.getFailureUrl())
                .j("")
                .k("")
                .l("")
                .m("")
                .n("")
                .o("")
                .p("")
                .q("")
                .r("")
                .s("")
                .a(false)
                .a(environment.getMerchantKey())
                .b(environment.getMerchantId());

        try {
            this.paymentParams = partBuilder.a();

            generateHash(this.paymentParams);
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            yesButton.setEnabled(true);
        }
    }

    /**
     * Returns name=value& with the value percent-encoded by Uri.encode, so every field ends with
     * an '&' that generateHash later strips.
     */
    protected String buildParam(String hashName, String value) {
        return hashName + "=" + Uri.encode(value) + "&";
    }

    /**
     * Builds a form-encoded body from the key, amount, txnid, email, productinfo, firstname and
     * udf1 to udf5 fields in that fixed order. It then starts HashRequestTask to get the hash from
     * the server; the hash arrives asynchronously in onPostExecute.
     */
    public void generateHash(d_2.a paymentParam) {
        HashMap<String, String> mapParam = paymentParam.a();
        String hashString = "";

        StringBuffer buffer = new StringBuffer();
        String merchantKey = mapParam.get("key");
        String amount = mapParam.get("amount");
        String txnId = mapParam.get("txnid");
        String email = mapParam.get("email");
        // Two values are read under camel-case map keys but sent under the lowercase names
        // productinfo and firstname.
        String productInfo = mapParam.get("productInfo");
        String firstName = mapParam.get("firstName");
        String udf1 = mapParam.get("udf1");
        String udf2 = mapParam.get("udf2");
        String udf3 = mapParam.get("udf3");
        String udf4 = mapParam.get("udf4");
        String udf5 = mapParam.get("udf5");

        buffer.append(buildParam("key", merchantKey));
        buffer.append(buildParam("amount", amount));
        buffer.append(buildParam("txnid", txnId));
        buffer.append(buildParam("email", email));
        buffer.append(buildParam("productinfo", productInfo));
        buffer.append(buildParam("firstname", firstName));
        buffer.append(buildParam("udf1", udf1));
        buffer.append(buildParam("udf2", udf2));
        buffer.append(buildParam("udf3", udf3));
        buffer.append(buildParam("udf4", udf4));
        buffer.append(buildParam("udf5", udf5));

        // Every buildParam result ends with '&', so this removes the single trailing separator,
        // giving for example "key=...&amount=250000.0&...&udf5=".
        if (buffer.charAt(buffer.length() - 1) == '&') {
            hashString = buffer.substring(0, buffer.length() - 1);
        } else {
            hashString = buffer.toString();
        }

        Log.e(TAG, "generateHashFromServer:>>>>>>>>>>>>> " + hashString);

        new HashRequestTask().execute(hashString);
    }

    /**
     * Runs the hash request off the main thread and returns the hash string, or "" on any failure,
     * to onPostExecute on the UI thread.
     */
    private class HashRequestTask extends AsyncTask<String, Void, String> {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog is created here rather than in the constructor because onPreExecute runs
            // on the UI thread before the background work starts.
            progressDialog = new ProgressDialog(AgentViewPdf.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            String result = "";

            URL url = null;
            try {
                url = new URL(ApiUrls.paymentUrl);
                String requestString = strings[0];
                byte[] requestData = requestString.getBytes("UTF-8");

                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // The length is the UTF-8 byte count of the body, not its character count, so it
                // matches what is written to the output stream.
                urlConnection.setRequestProperty("Content-Length", String.valueOf(requestData.length));
                urlConnection.setDoOutput(true);
                urlConnection.getOutputStream().write(requestData);

                InputStream resInputStream = urlConnection.getInputStream();
                StringBuffer strBufferResponse = new StringBuffer();
                byte[] b = new byte[1024];

                int bytesRead = 0;
                // Reads the reply in chunks of up to 1024 bytes until the stream ends, decoding
                // each chunk with the platform default charset.
                while ((bytesRead = resInputStream.read(b)) != -1) {
                    String str = new String(b, 0, bytesRead);
                    strBufferResponse.append(str);
                }

                JSONObject responses = new JSONObject(strBufferResponse.toString());
                Log.e(TAG, "response:>>>>>>>>>>>>>> " + responses.toString());

                Iterator<String> valueIterator = responses.keys();

                while (valueIterator.hasNext()) {
                    String key = valueIterator.next();

                    // Only the "data" key matters; its "hash" member becomes the result, and a
                    // reply without it leaves result as "".
                    switch (key) {
                        case "data":
                            result = responses.getJSONObject(key).getString("hash");
                            Log.e(TAG, "doInBackground:>>>>>>>>>>>>> " + result);
                            break;
                    }
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }


            // Every caught exception leaves result as "", which onPostExecute treats as a failed
            // hash.
            return result;
        }

        @Override
        protected void onPostExecute(String hash) {
            super.onPostExecute(hash);

            progressDialog.dismiss();

            // result starts as "" and getString never yields null, so hash is never null here.
            if (hash.isEmpty() || hash.equals("")) {
                Toast.makeText(AgentViewPdf.this, "Could not generate hash", Toast.LENGTH_SHORT).show();
            } else {
                // The hash is attached to the same paymentParams built in startPayment before the
                // flow starts; the payment outcome returns through onActivityResult.
                AgentViewPdf.this.paymentParams.a(hash);

                PayUmoneyFlowManager.startPayUMoneyFlow(paymentParams,
                        AgentViewPdf.this,
                        R.style.AppTheme_Green,
                        true);
            }
        }
    }

    /**
     * Hex-encodes the digest of the message bytes taken in the platform default charset. Each byte
     * is masked to 0..255 and left-padded to two digits, so 0x0A gives "0a" and not "a"; SHA-256
     * gives 64 hex characters. An unknown algorithm name is caught and yields an empty string.
     */
    public String computeDigest(String digestName, String messageToDigest) {
        byte[] message = messageToDigest.getBytes();
        StringBuffer hexString = new StringBuffer();

        try {
            MessageDigest algorithm = MessageDigest.getInstance(digestName);
            algorithm.reset();
            algorithm.update(message);

            byte[] digestData = algorithm.digest();

            for (int i = 0; i < digestData.length; i++) {
                String hex = Integer.toHexString(0xFF & digestData[i]);

                if (hex.length() == 1) {
                    hexString.append("0");
                }

                hexString.append(hex);
            }
        } catch (NoSuchAlgorithmException nsae) {

        }

        return hexString.toString();
    }

    /**
     * Returns true when writing to external storage is already allowed. Otherwise it asks for the
     * permission with request code 1 and returns false, so the caller must stop and try again
     * after the user answers.
     */
    public boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG, "Permission is granted");
                return true;
            } else {

                Log.v(TAG, "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v(TAG, "Permission is granted");
            return true;
        }
    }

    /**
     * Only logs a grant; it does not start the download, so the agent must tap download again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.v(TAG, "Permission: " + permissions[0] + "was " + grantResults[0]);
        }
    }

    /**
     * Saves the quote for the current from value under a name with a timestamp, so repeated
     * downloads create separate files.
     */
    public void downloadPdf() {
        if (checkStoragePermission()) {
            Toast.makeText(this, "Downloading pdf...", Toast.LENGTH_SHORT).show();
            Calendar c = Calendar.getInstance();
            // The time part uses hyphens instead of colons, so the timestamp can be used directly
            // in a file name.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
            String formattedDate = df.format(c.getTime());
            if (from.equals("Events")) {
                new PdfDownloadTask().execute(ApiUrls.printEventQuoteUrl + fabricatorId, "evexpro " + formattedDate + ".pdf");
            } else if (from.equals("Exhibitions")) {
                new PdfDownloadTask().execute(ApiUrls.printExhibitionQuoteUrl + fabricatorId, "evexpro " + formattedDate + ".pdf");
            }
        }
    }

    /**
     * Handles only a completed payment screen (REQUEST_CODE_PAYMENT with RESULT_OK and data
     * present). A successful transaction posts an "approved" status, which is answered through
     * onSuccess or onError. Any other transaction status shows a failure toast. When the
     * transaction response is missing, only the error or a null note is logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("MainActivity", "request code " + requestCode + " resultcode " + resultCode);

        // A cancelled payment, or one with no data, falls outside this check and leaves the
        // activity unchanged.
        if (requestCode == PayUmoneyFlowManager.REQUEST_CODE_PAYMENT && resultCode == RESULT_OK && data != null) {
            TransactionResponse transactionResponse = data.getParcelableExtra(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE);
            ResultModel resultModel = data.getParcelableExtra("result");

            if (transactionResponse != null && transactionResponse.getPayuResponse() != null) {
                if (transactionResponse.getTransactionStatus().equals(TransactionResponse.a.SUCCESSFUL)) {
                    if (NetworkUtils.isNetworkAvailable(AgentViewPdf.this)) {
                        showProgressDialog("Please wait...", false);
                        try {
                            JSONObject params = new JSONObject();
                            params.put("id", fabricatorId);
                            params.put("userToken", PreferenceStore.getPreference(AgentViewPdf.this, PreferenceKeys.userTokenKey));
                            params.put("userId", PreferenceStore.getPreference(AgentViewPdf.this, PreferenceKeys.userIdKey));
                            // The body matches the reject request except for the status value, and
                            // it goes to the same approve URL for each type.
                            params.put("status", "approved");

                            Log.e("params", "" + params);

                            ServiceClient serviceClient = new ServiceClient();
                            if (from.equals("Events")) {
                                serviceClient.postJson(AgentViewPdf.this, ApiUrls.approveEventQuotationUrl, params, AgentViewPdf.this, RequestCodes.EVENT_QUOTATION_STATUS);
                            } else if (from.equals("Exhibitions")) {
                                serviceClient.postJson(AgentViewPdf.this, ApiUrls.approveExhibitionQuotationUrl, params, AgentViewPdf.this, RequestCodes.EXHIBITION_QUOTATION_STATUS);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        DialogUtils.showAlertDialog(AgentViewPdf.this, getResources().getString(R.string.plz_check_internet), null);
                    }
                } else {
                    Toast.makeText(this, "Accepting Quotation failed! Please try again later...", Toast.LENGTH_SHORT).show();
                }

                // Logged for every transaction with a response, successful or not, after the
                // status has been handled.
                String payuResponse = transactionResponse.getPayuResponse();
                String merchantResponse = transactionResponse.getTransactionDetails();

                Log.e(TAG, "onActivityResult:>>>payuResponse>>>>>>>> " + payuResponse);
                Log.e(TAG, "onActivityResult:>>>merchantResponse>>>>>>>> " + merchantResponse);

            } else if (resultModel != null && resultModel.getError() != null) {
                Log.d(TAG, "Error response : " + resultModel.getError().a());
            } else {
                Log.d(TAG, "Both objects are null!");
            }
        }
    }

    /**
     * Creates the Evexpro folder and the target file on external storage, then downloads into it
     * in the background and reports the result on the UI thread.
     */
    private class PdfDownloadTask extends AsyncTask<String, Integer, Boolean> {
        protected Boolean downloadFile(String... strings) {
            String sdCard = Environment.getExternalStorageDirectory().toString();
            File dir = new File(sdCard, "Evexpro");
            // mkdir returns false if the folder already exists; that result is ignored, and the
            // download goes ahead either way.
            dir.mkdir();
            File file = new File(dir, strings[1]);

            try {
                // A failure to create the file is only printed; FileDownloader.downloadFile still
                // gets the same File and decides the outcome.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return FileDownloader.downloadFile(strings[0], file);
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            return downloadFile(strings);
        }

        @Override
        protected void onPostExecute(Boolean done) {
            // Passes the Boolean from downloadFile to FileDownloader.showResult, which reports
            // success or failure to the user.
            FileDownloader.showResult(AgentViewPdf.this, done);
        }
    }

    /**
     * Applies the right-slide transition in place of the default one when the agent leaves this
     * screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        finish();
    }
}
