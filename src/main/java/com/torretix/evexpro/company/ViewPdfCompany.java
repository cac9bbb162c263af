/*
 * Shows a quotation PDF inside a WebView through the Google Docs embedded viewer, and lets the
 * user download it, reject it, or approve it after paying a fee through the PayUmoney flow.
 * Approval runs as a chain: the approve click computes `fee`, the confirm dialog calls
 * `startPayment`, that builds `paymentParams` and calls `requestHash`, `HashRequestTask` posts the
 * form to the server and fills in the returned hash, and then the PayUmoney flow starts. The
 * result comes back in `onActivityResult`, which posts an "approved" status. Rejection posts a
 * "rejected" status to the same endpoint directly. Both server replies arrive in `onSuccess` or
 * `onError` through `ResponseListener`, keyed by the Events or Exhibitions request code.
 */
package com.torretix.evexpro.company;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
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
import android.view.View.OnClickListener;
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
import com.torretix.evexpro.R;
import com.torretix.evexpro.BaseActivity;
import com.torretix.evexpro.callback.ResponseListener;
import com.torretix.evexpro.common.ApiUrls;
import com.torretix.evexpro.common.DialogUtils;
import com.torretix.evexpro.common.NetworkUtils;
import com.torretix.evexpro.common.PreferenceKeys;
import com.torretix.evexpro.common.PreferenceStore;
import com.torretix.evexpro.common.RequestCodes;
import com.torretix.evexpro.common.ServiceClient;
import com.torretix.evexpro.FileDownloader;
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

public class ViewPdfCompany extends BaseActivity implements OnClickListener, ResponseListener
{
    private static final String TAG=ViewPdfCompany.class.getSimpleName();

    ImageView backImage;
    TextView headerText,approveButton,rejectButton,downloadButton;
    WebView pdfWebView;
    /**
     * Filled from the launching Intent in initData; `fromScreen` picks the endpoints, `agentId` is
     * appended to quote URLs and sent as "id", and `amount` is the quoted price text used for the
     * fee.
     */
    String eventId,agentId,fromScreen,amount;
    TextView yesButton;
    Dialog confirmDialog;
    /**
     * Built in startPayment and later completed by HashRequestTask with the server hash, so it
     * must be set before the hash task finishes.
     */
    private d_2.a paymentParams;
    /**
     * Written by the approve click and read by startPayment; it keeps its previous value if the
     * quote matches no band, and starts at 0.
     */
    double fee=0;

    /**
     * Views must be bound before initData touches the header and WebView, and before listeners are
     * attached to them.
     */
    private void initViews() {
        bindViews();
        initData();
        setClickListeners();
    }

    private void bindViews() {

        backImage=(ImageView)findViewById(R.id.imgBack);
        approveButton=(TextView)findViewById(R.id.txtApprove);
        rejectButton=(TextView)findViewById(R.id.txtReject);
        pdfWebView=(WebView)findViewById(R.id.webViewPdf);
        downloadButton=(TextView)findViewById(R.id.txtDownload);
        headerText=(TextView)findViewById(R.id.tvHead);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initData() {
        headerText.setText("View Pdf");
        // Missing extras leave these null; the later `fromScreen.equals` calls and
        // `Double.parseDouble(amount)` depend on them being present.
        fromScreen=getIntent().getStringExtra("from");
        agentId=getIntent().getStringExtra("agent_id");
        eventId=getIntent().getStringExtra("event_id");
        amount=getIntent().getStringExtra("amount");

        WebSettings webSettings = pdfWebView.getSettings();
        // JavaScript is needed both by the Docs viewer page and by the injected script that strips
        // its toolbar.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        pdfWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        // One dialog instance is shared by every page load: shown on page start and dismissed on
        // page finish.
        final ProgressDialog progress = new ProgressDialog(ViewPdfCompany.this);


        pdfWebView.setWebViewClient(new WebViewClient() {

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                progress.dismiss();
                // Runs again once the page has finished, because at page start the toolbar element
                // usually does not exist yet.
                view.loadUrl("javascript:(function() { "
                        + "document.querySelector('[role=\"toolbar\"]').remove();})()");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Injected as early as possible; if `querySelector` finds nothing, the script
                // throws inside the page and nothing is removed.
                view.loadUrl("javascript:(function() { "
                        + "document.querySelector('[role=\"toolbar\"]').remove();})()");
                progress.show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        if (NetworkUtils.isNetworkAvailable(this))
        {
            Log.e(TAG, "setData Complete url: "+"https://docs.google.com/viewer?embedded=true&url="+ApiUrls.printEventQuoteUrl+agentId );
            // Any value other than "Events" or "Exhibitions" leaves the WebView empty; the same
            // two-way choice repeats in download, approve and reject.
            if (fromScreen.equals("Events"))
            {
                pdfWebView.loadUrl("https://docs.google.com/viewer?embedded=true&url="+ApiUrls.printEventQuoteUrl+agentId);
            } else if (fromScreen.equals("Exhibitions"))
            {
                pdfWebView.loadUrl("https://docs.google.com/viewer?embedded=true&url="+ApiUrls.printExhibitionQuoteUrl+agentId);
            }
        } else
        {
            DialogUtils.showAlertDialog(this, getResources().getString(R.string.plz_check_internet), null);
        }


    }

    private void setClickListeners() {
        backImage.setOnClickListener(this);
        approveButton.setOnClickListener(this);
        rejectButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
    }

    /**
     * Runs after the user confirms the fee; on any builder or hash-request failure the confirm
     * button is re-enabled so the user can try again.
     */
    private void startPayment() {


        /**
         * Creating Merchant Services Instance
         * */
        com.payumoney.core.a_2 mAMerchantServices = com.payumoney.core.a_2.b();

        /**
         * Settings for the Pay U money Payment Page
         */
        mAMerchantServices.a("Payment Status");
        mAMerchantServices.e("Pay U Money");

        /**
         * Creating PayUMoney Payment Object
         */
        d_2.a.a_2 paramBuilder = new d_2.a.a_2();
        // The quoted amount only has to parse; the charged value is `fee`, computed on the approve
        // click, and a parse failure charges 0.
        double paymentPrice;
        try {
            // validates the quoted amount before paying the fee
            Double.parseDouble(amount);
            paymentPrice = fee;
        } catch (Exception e) {
            e.printStackTrace();
            paymentPrice = 0;
        }

        // The value passed to `c` is the first 20 hex characters of a SHA-256 digest of a random
        // int concatenated with the current epoch seconds, so it varies per attempt. The string
        // fields come from stored preferences and the PRODUCTION environment, and the ten `j`…`s`
        // calls pass empty strings.
        paramBuilder.a(paymentPrice).c(computeSha("SHA-256", Integer.toString(new Random().nextInt()) + System.currentTimeMillis() / 1000L).substring(0, 20))
                .i(PreferenceStore.getPreference(ViewPdfCompany.this,PreferenceKeys.mobileNoKey)).f("Quotation Acceptance Fee").g(PreferenceStore.getPreference(ViewPdfCompany.this,PreferenceKeys.userNameKey))
                .h(PreferenceStore.getPreference(ViewPdfCompany.this,PreferenceKeys.emailIdKey)).d(PaymentEnvironment.PRODUCTION.getSuccessUrl()).e(PaymentEnvironment.PRODUCTION.getFailureUrl())
                .j("").k("").l("").m("").n("").o("").p("").q("").r("").s("")
                .a(false).a(PaymentEnvironment.PRODUCTION.getMerchantKey()).b(PaymentEnvironment.PRODUCTION.getSaltKey());
        try {
            // The built object is kept in the field because HashRequestTask completes it
            // asynchronously before starting the flow.
            paymentParams = paramBuilder.a();
            requestHash(paymentParams);
        } catch (Exception e) {
            Toast.makeText(ViewPdfCompany.this,e.getMessage(),Toast.LENGTH_LONG).show();
            // `yesButton` is assigned by payConfirmListener before startPayment runs, which is why
            // it is not null here.
            yesButton.setEnabled(true);
        }
    }
    /**
     * Every pair ends with '&'; requestHash trims the final one. For example ("key","a b") gives
     * "key=a%20b&".
     */
    protected String buildParam(String key, String value) {
        return key + "=" + Uri.encode(value) + "&";
    }


    @Override
    public void onError(VolleyError error, int requestCode)
    {
        // Reports a failed Events or Exhibitions status post by mapping the Volley error type to a
        // string resource.
        Log.e(TAG, "ErrorResponse:<<<<<< " + error);
        hideProgressDialog();
        String errMsg;
        // NoConnectionError extends NetworkError in Volley, so it must be tested first or its
        // specific message would never show.
        if (error instanceof NoConnectionError)
        {
            errMsg = getResources().getString(R.string.no_connection_error);
        } else if (error instanceof NetworkError)
        {
            errMsg = getResources().getString(R.string.network_error);
        } else if (error instanceof ServerError)
        {
            errMsg = getResources().getString(R.string.server_error);
        } else if (error instanceof AuthFailureError)
        {
            errMsg = getResources().getString(R.string.authorization_faliure);
        } else if (error instanceof TimeoutError)
        {
            errMsg = getResources().getString(R.string.timeout_error);
        } else
        {
            errMsg = getResources().getString(R.string.some_error);
        }
        Toast.makeText(this,errMsg,Toast.LENGTH_SHORT).show();
    }
    /**
     * Turns the built parameters into an x-www-form-urlencoded body and sends it to the server on
     * a background task; the hash comes back later in onHashReceived.
     */
    public void requestHash(d_2.a param) {
        StringBuffer postParamsBuffer = new StringBuffer();
        HashMap<String, String> param1 = param.a();

        postParamsBuffer.append(buildParam("key", param1.get("key")));
        postParamsBuffer.append(buildParam("amount", param1.get("amount")));
        postParamsBuffer.append(buildParam("txnid", param1.get("txnid")));
        postParamsBuffer.append(buildParam("email", param1.get("email")));
        // The map keys are camelCase ("productInfo", "firstName") while the posted field names are
        // lowercase.
        postParamsBuffer.append(buildParam("productinfo", param1.get("productInfo")));
        postParamsBuffer.append(buildParam("firstname", param1.get("firstName")));
        postParamsBuffer.append(buildParam("udf1", param1.get("udf1")));
        postParamsBuffer.append(buildParam("udf2", param1.get("udf2")));
        postParamsBuffer.append(buildParam("udf3", param1.get("udf3")));
        postParamsBuffer.append(buildParam("udf4", param1.get("udf4")));
        postParamsBuffer.append(buildParam("udf5", param1.get("udf5")));


        // buildParam always leaves a trailing '&', so in practice the first branch always runs and
        // drops it.
        String postParams = null;
        if (postParamsBuffer.charAt(postParamsBuffer.length() - 1) == '&')
            postParams = postParamsBuffer.substring(0, postParamsBuffer.length() - 1).toString();
        else
            postParams = postParamsBuffer.toString();
        Log.e(TAG, "generateHashFromServer:>>>>>>>>>>>>> " + postParams);
        new HashRequestTask().execute(postParams);
    }

    @Override
    public void onSuccess(String response, int requestCode)
    {
        hideProgressDialog();
        Log.e(TAG, "SuccessResponse:>>>>>>>>> " + response);
        try {
            // Other request codes are ignored, and the progress dialog is hidden before the check.
            if (requestCode == RequestCodes.eventRequestCode || requestCode == RequestCodes.exhibitionRequestCode) {
                JSONObject jsonObject = new JSONObject(response);
                int code = jsonObject.getInt("statusCode");
                String msg = jsonObject.getString("message");
                int flag = jsonObject.getInt("total");

                // Only statusCode 200 together with total 1 counts as done and moves to the
                // company home screen; every other combination just shows the server message.
                if (code == 200) {
                    if (flag == 1) {
                        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
                        startActivityForward(new Intent(this, HomeActivity_Company.class), true);
                    } else {
                        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
            Toast.makeText(this,getResources().getString(R.string.some_error),Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Returns the lowercase hex digest of the platform-default byte encoding of `hashString`, or
     * an empty string if the algorithm name is unknown.
     */
    public String computeSha(String type, String hashString) {
        byte[] sha1hash = hashString.getBytes();
        StringBuffer hexString = new StringBuffer();
        try {
            MessageDigest algorithm = MessageDigest.getInstance(type);
            algorithm.reset();
            algorithm.update(sha1hash);
            byte messageDigest[] = algorithm.digest();

            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF stops negative bytes from sign-extending, and single digits
                // get a leading zero, so byte 0x0A becomes "0a" and each byte always yields two
                // characters.
                String hex = Integer.toHexString(0xFF & messageDigest[i]);
                if (hex.length() == 1) hexString.append("0");
                hexString.append(hex);
            }

        } catch (NoSuchAlgorithmException nsae) {
        }
        return hexString.toString();
    }

    /**
     * Below API 23 the permission is granted at install time, so only newer versions check it at
     * runtime.
     */
    public boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG, "Permission is granted");
                return true;
            } else {

                Log.v(TAG, "Permission is revoked");
                // The request is asynchronous and this returns false at once;
                // onRequestPermissionsResult only logs, so the download runs only when the user
                // taps download again.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else {
            Log.v(TAG, "Permission is granted");
            return true;
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void downloadPdf(){

        // Without permission nothing is downloaded apart from the permission request.
        if (checkStoragePermission()){

            Toast.makeText(ViewPdfCompany.this,"Downloading pdf...",Toast.LENGTH_SHORT).show();
            Calendar calender = Calendar.getInstance();
            // The file name becomes "evexpro " followed by the formatted timestamp and ".pdf".
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String date = simpleDateFormat.format(calender.getTime());
            if (fromScreen.equals("Events")) {

                PdfDownloadTask pdfDownloadTask = new PdfDownloadTask();
                // Downloads the same quote URL that the viewer wraps, without the Docs viewer
                // prefix.
                String[] params = new String[]{ApiUrls.printEventQuoteUrl+agentId,"evexpro "+date +".pdf" };
                pdfDownloadTask.execute(params);

            } else if (fromScreen.equals("Exhibitions")) {

                PdfDownloadTask pdfDownloadTask = new PdfDownloadTask();
                String[] params = new String[]{ApiUrls.printExhibitionQuoteUrl+agentId,"evexpro "+date +".pdf" };
                pdfDownloadTask.execute(params);
            }// if end
        }
    }
    /**
     * Created anew for each payment attempt: it shows a wait dialog, posts the form in the
     * background, and on the main thread completes `paymentParams` and starts the PayUmoney flow.
     */
    private class HashRequestTask extends AsyncTask<String, Void, String> {
        private ProgressDialog progressDialog;

        /**
         * Any URL, I/O or JSON failure is logged and leaves the result as an empty string, which
         * onHashReceived treats as failure.
         */
        protected String fetchHash(String...params){
            //generate hash from server

            String hash = "";
            try {
                URL url = new URL(ApiUrls.paymentUrl);

                String postParams = params[0];

                byte[] postParamsByte = postParams.getBytes("UTF-8");

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("Content-Length", String.valueOf(postParamsByte.length));
                conn.setDoOutput(true);
                conn.getOutputStream().write(postParamsByte);

                InputStream responseInputStream = conn.getInputStream();
                StringBuffer responseStringBuffer = new StringBuffer();
                byte[] byteContainer = new byte[1024];
                // Reads in 1 KB chunks until end of stream, decoding each chunk with the platform
                // default charset.
                for (int i; (i = responseInputStream.read(byteContainer)) != -1; ) {
                    responseStringBuffer.append(new String(byteContainer, 0, i));
                }

                JSONObject response = new JSONObject(responseStringBuffer.toString());
                Log.e(TAG, "response:>>>>>>>>>>>>>> " +response.toString());
                // Only a top-level "data" object is used; its "hash" string becomes the result,
                // and other keys are ignored.
                Iterator<String> payuHashIterator = response.keys();
                while (payuHashIterator.hasNext()) {
                    String key = payuHashIterator.next();
                    switch (key){
                        case "data":
                            hash = response.getJSONObject(key).getString("hash");
                            Log.e(TAG, "doInBackground:>>>>>>>>>>>>> " + hash );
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
            return hash;
        }

        @Override
        protected String doInBackground(String... params) {
            return fetchHash(params);
        }

        /**
         * Runs on the main thread through onPostExecute; it dismisses the dialog created in
         * onPreExecute, so that method must have run first.
         */
        protected void onHashReceived(String result){
            super.onPostExecute(result);

            progressDialog.dismiss();

            // The flow starts only when a non-empty hash came back; the result is then reported
            // through onActivityResult with PayUmoneyFlowManager.REQUEST_CODE_PAYMENT.
            if (!result.isEmpty() && !result.equals("")) {
                //update param with hash
                paymentParams.a(result); // insert generated hash

                //start pay u money flow
                PayUmoneyFlowManager.startPayUMoneyFlow(paymentParams,ViewPdfCompany.this, R.style.AppTheme_Green,true);

            } else {
                Toast.makeText(ViewPdfCompany.this, "Could not generate hash", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            onHashReceived(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ViewPdfCompany.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }
    }


    /**
     * Raw AsyncTask whose parameters are a two-element array: the source URL first and the target
     * file name second.
     */
    private class PdfDownloadTask extends AsyncTask
    {
        @Override
        protected Object doInBackground(Object[] objs)
        {
            // The cast works because execute was given a String[] directly, which Java passes as
            // the varargs array itself.
            return saveFile((String[]) objs);
        }

        protected Boolean saveFile(String...params)
        {
            String url = params[0];
            String fileName = params[1];

            // Files go into an "Evexpro" folder at the root of external storage.
            String rootDir = Environment.getExternalStorageDirectory()
                    + File.separator + "Evexpro";

// Ensure that the root directory exists
            File rootFile = new File(rootDir);
            // The return value is ignored; it is false when the folder already exists, which is
            // fine.
            rootFile.mkdir();

            File file = new File(rootFile, fileName);
            try {
                // A creation failure is only logged, and the download is still attempted into
                // `file`.
                file.createNewFile();
            } catch (IOException e)
            {
                e.printStackTrace();
            }

            return FileDownloader.downloadFile(url, file);
        }

        @Override
        protected void onPostExecute(Object result)
        {
            // Any result other than Boolean.TRUE, including null, is reported as a failure.
            FileDownloader.showResult(ViewPdfCompany.this, Boolean.TRUE.equals(result));
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d("MainActivity", "request code " + requestCode + " resultcode " + resultCode);

        // Only a successful return from the PayUmoney screen with data is handled; a cancel or
        // another request code is ignored.
        if (requestCode == PayUmoneyFlowManager.REQUEST_CODE_PAYMENT && resultCode == RESULT_OK && data != null)
        {
            TransactionResponse transactionResponse = data.getParcelableExtra(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE);

            ResultModel resultModel = data.getParcelableExtra("result");

            String payuResponse = transactionResponse != null ? transactionResponse.getPayuResponse() : null;
            String merchantResponse = transactionResponse != null ? transactionResponse.getTransactionDetails() : null;
            Log.e(TAG, "onActivityResult:>>>payuResponse>>>>>>>> " +payuResponse);
            Log.e(TAG, "onActivityResult:>>>merchantResponse>>>>>>>> " +merchantResponse);

            // Check which object is non-null
            if (transactionResponse != null && transactionResponse.getPayuResponse() != null)
            {
                // Only a SUCCESSFUL transaction approves the quotation; every other status shows
                // the failure toast and sends nothing to the server.
                if (transactionResponse.getTransactionStatus().equals(TransactionResponse.a.SUCCESSFUL))
                {
                    // Response from Payu
                    if (NetworkUtils.isNetworkAvailable(this))
                    {
                        showProgressDialog("Please wait...",false);
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("id", agentId);
                            jsonObject.put("userToken", PreferenceStore.getPreference(this, PreferenceKeys.userTokenKey));
                            jsonObject.put("userId",PreferenceStore.getPreference(this, PreferenceKeys.userIdKey));
                            // Same body and endpoint as rejectListener except for the status
                            // value, so onSuccess handles both replies alike.
                            jsonObject.put("status", "approved");
                            ServiceClient serviceClient = new ServiceClient();
                            if (fromScreen.equals("Events")) {

                                serviceClient.postJson(this, ApiUrls.approveEventQuotationUrl, jsonObject, this, RequestCodes.eventRequestCode);
                            } else if (fromScreen.equals("Exhibitions"))
                            {
                                serviceClient.postJson(this, ApiUrls.approveExhibitionQuotationUrl, jsonObject, this, RequestCodes.exhibitionRequestCode);
                            } // if end
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        DialogUtils.showAlertDialog(this, getResources().getString(R.string.plz_check_internet), null);
                    }
                } else {
                    Toast.makeText(this, "Accepting Quotation failed! Please try again later...", Toast.LENGTH_SHORT).show();
                }
            } else
            {
                if (resultModel != null && resultModel.getError() != null)
                {
                    Log.d(TAG, "Error response : " + resultModel.getError().a());
                } else
                {
                    Log.d(TAG, "Both objects are null!");
                }
            }
        }

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        finish();
    }

    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        switch (id)
        {
            case R.id.imgBack:
                onBackPressed();
                break;

            case R.id.txtReject:
                Log.e("Quote id", "" + agentId);
                // The confirm dialog message shows the quoted amount exactly as it arrived in the
                // Intent.
                String msg="Are you sure?\n You want to reject this quotation for \n"+amount;
                confirmDialog= DialogUtils.showYesNoDialog(this,msg,rejectListener);

                break;

            case R.id.txtDownload:
                downloadPdf();
                break;

            case R.id.txtApprove:
                // Fee bands on the quoted price: up to 2,500,000 is 10%, above that up to
                // 5,000,000 is 7%, above that up to 10,000,000 is 5%, and above 10,000,000 is 2%.
                // For example, 3,000,000 falls in the 7% band, so the fee is 210,000.0.
                double quotePrice=Double.parseDouble(amount);
                Log.e("Quote id", "" + agentId);
                if (quotePrice<2500000 || quotePrice==2500000){
                   fee=(quotePrice*10)/100;
                }
                else if (quotePrice>2500000 && quotePrice<5000000 || quotePrice>2500000 && quotePrice==5000000){
                    fee=(quotePrice*7)/100;
                }
                else if (quotePrice>5000000 && quotePrice<10000000 || quotePrice>5000000 && quotePrice==10000000){
                    fee=(quotePrice*5)/100;
                }
                else if (quotePrice>10000000){
                    fee=(quotePrice*2)/100;
                }
                // The payment itself only starts if the user taps yes, which runs
                // payConfirmListener.
                msg="Are you sure to pay Rs "+fee+"for accepting quotation for \n" + "Rs "+amount;
                confirmDialog= DialogUtils.showYesNoDialog(this,msg,payConfirmListener);


                break;
        } // switch end
    }
    /**
     * Listener for the yes button of the fee dialog; it relies on `confirmDialog` still being the
     * dialog just shown by the approve click.
     */
    View.OnClickListener payConfirmListener= new OnClickListener() {
        @Override
        public void onClick(View v)
        {
            // The button is stored before startPayment so its catch block can re-enable it;
            // disabling it blocks a second payment start from a double tap.
            yesButton=(TextView)confirmDialog.findViewById(R.id.txtYes);
            yesButton.setEnabled(false);
            startPayment();
            confirmDialog.dismiss();
        }
    };

    /**
     * Listener for the yes button of the reject dialog: it posts status "rejected" to the same
     * approve endpoint, and the reply goes to onSuccess or onError.
     */
    View.OnClickListener rejectListener=new OnClickListener() {
        @Override
        public void onClick(View v)
        {
            if (NetworkUtils.isNetworkAvailable(ViewPdfCompany.this)) {
                showProgressDialog("Please wait...",false);
                ServiceClient serviceClient = new ServiceClient();
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id", agentId);
                    jsonObject.put("userToken", PreferenceStore.getPreference(ViewPdfCompany.this,PreferenceKeys.userTokenKey));
                    jsonObject.put("userId",PreferenceStore.getPreference(ViewPdfCompany.this, PreferenceKeys.userIdKey));
                    jsonObject.put("status", "rejected");
                    if (fromScreen.equals("Events")) {

                        serviceClient.postJson(ViewPdfCompany.this, ApiUrls.approveEventQuotationUrl, jsonObject, ViewPdfCompany.this, RequestCodes.eventRequestCode);
                    } else if (fromScreen.equals("Exhibitions")) {
                        serviceClient.postJson(ViewPdfCompany.this, ApiUrls.approveExhibitionQuotationUrl, jsonObject, ViewPdfCompany.this, RequestCodes.exhibitionRequestCode);
                    } // if end
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                DialogUtils.showAlertDialog(ViewPdfCompany.this, getResources().getString(R.string.plz_check_internet), null);
            }
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Title and fullscreen settings must be requested before setContentView, or the platform
        // rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_view_pdf_company);
        initViews();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.v(TAG, "Permission: " + permissions[0] + "was " + grantResults[0]);
        }
    }

}
