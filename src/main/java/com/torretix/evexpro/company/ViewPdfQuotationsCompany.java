/*
 * Shows a quotation PDF inside a WebView through the Google Docs embedded viewer, and lets the
 * user save the same PDF to external storage. The intent extras "from" and "id" choose the base
 * URL (event or exhibition quote) and the quotation id appended to it. The viewer and the download
 * use that same choice. onCreate prepares the window, then initialize binds views, starts the load
 * and wires clicks. Downloading first passes a storage-permission check, then hands the URL and a
 * timestamped file name to a background task.
 */
package com.torretix.evexpro.company;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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

import com.torretix.evexpro.BaseActivity;
import com.torretix.evexpro.FileDownloader;
import com.torretix.evexpro.R;
import com.torretix.evexpro.common.ApiUrls;
import com.torretix.evexpro.common.DialogUtils;
import com.torretix.evexpro.common.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ViewPdfQuotationsCompany extends BaseActivity implements View.OnClickListener {
    private static final String TAG = ViewPdfQuotationsCompany.class.getSimpleName();

    /**
     * Set from the intent in loadPdf; downloadPdf reads them later, so a download depends on the
     * page setup having run first.
     */
    String quotationId, fromScreen;
    WebView webView;
    ImageView backButton;
    TextView downloadButton;

    // Initialization
    private void initialize() {
        // bindViews runs first because loadPdf and setListeners both dereference the fields it
        // assigns.
        bindViews();
        loadPdf();
        setListeners();
    }

    // View bindings
    private void bindViews() {
        backButton = (ImageView)findViewById(R.id.imgBack);
        webView = (WebView)findViewById(R.id.webViewPdf);
        downloadButton = (TextView)findViewById(R.id.txtDownload);
    }

    // Load pdf
    private void loadPdf() {
        // Only "Events" and "Exhibitions" lead to a page load or a download; any other value
        // leaves the WebView empty and the download button without effect.
        fromScreen = getIntent().getStringExtra("from");
        quotationId = getIntent().getStringExtra("id");

        WebSettings webSettings = webView.getSettings();
        // JavaScript is needed both by the Docs viewer and by the javascript: URLs injected below
        // that strip the toolbar.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // One dialog serves every page load of this WebView: it is shown on each page start and
        // dismissed on each page finish.
        final ProgressDialog progressDialog = new ProgressDialog(this);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressDialog.dismiss();
                // Removes the first element with role toolbar from the viewer page; the same
                // script is also sent at page start, so whichever run finds the element removes
                // it.
                view.loadUrl("javascript:(function() { document.querySelector('[role=\"toolbar\"]').remove();})()");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                view.loadUrl("javascript:(function() { document.querySelector('[role=\"toolbar\"]').remove();})()");

                progressDialog.show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading every navigated URL in this same WebView and returning true keeps link
                // taps inside the activity instead of handing them to another app.
                view.loadUrl(url);
                return true;
            }
        });

        // With no network the WebView stays empty and an alert is shown instead; nothing retries
        // the load later.
        if (NetworkUtils.isNetworkAvailable(this)) {
            Log.e(TAG, "setData Complete url: https://docs.google.com/viewer?embedded=true&url=" + ApiUrls.printEventQuoteUrl + quotationId);
            // Example: with from "Exhibitions" and id "42", the viewer receives
            // printExhibitionQuoteUrl followed by "42" as its url parameter.
            if (fromScreen.equals("Events"))
                webView.loadUrl("https://docs.google.com/viewer?embedded=true&url=" + ApiUrls.printEventQuoteUrl + quotationId);
            else if (fromScreen.equals("Exhibitions"))
                webView.loadUrl("https://docs.google.com/viewer?embedded=true&url=" + ApiUrls.printExhibitionQuoteUrl + quotationId);
        }
        else
            DialogUtils.showAlertDialog(this, getResources().getString(R.string.plz_check_internet), null);
    }

    // Set listeners
    private void setListeners() {
        backButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
    }

    // Check storage permission
    public boolean checkStoragePermission()
    {
        // Before Android 6.0 the permission is granted at install time, so the check returns true
        // without asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG,"Permission is granted");
                return true;
            } else {
                Log.v(TAG,"Permission is revoked");
                // Request code 1 comes back to onRequestPermissionsResult; this call returns false
                // at once, so downloadPdf does nothing on this tap.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }
        else {
            Log.v(TAG,"Permission is granted");
            return true;
        }
    }

    public void downloadPdf() {
        if (checkStoragePermission()) {
            Toast.makeText(this, "Downloading pdf...", Toast.LENGTH_SHORT).show();

            // The file name carries the current local time to the second, so downloads made in
            // different seconds get different names in the Evexpro folder.
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String formattedDate = df.format(c.getTime());

            // Same source URL as the viewer but without the Docs wrapper, so the PDF itself is
            // fetched.
            if (fromScreen.equals("Events")) {
                new DownloadPdfTask().execute(ApiUrls.printEventQuoteUrl + quotationId, "evexpro" + formattedDate + ".pdf");
            }
            else if (fromScreen.equals("Exhibitions")) {
                new DownloadPdfTask().execute(ApiUrls.printExhibitionQuoteUrl + quotationId, "evexpro" + formattedDate + ".pdf");
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Plays the right-side slide transition when this screen closes.
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        finish();
    }

    // Click listeners
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.imgBack:
                onBackPressed();
                break;

            case R.id.txtDownload:
                downloadPdf();
                break;
        }
    }

    // On Create
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, as Android requires for window
        // features; the flags hide the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_view_pdf_quotations_company);
        initialize();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only logs the outcome; the download is not restarted here, so the user taps download
        // again after granting.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.v(TAG,"Permission: "+permissions[0]+ "was "+grantResults[0]);
        }
    }

    /**
     * Async task that downloads the pdf into the Evexpro folder on external storage
     * */
    private class DownloadPdfTask extends AsyncTask<String, Void, Boolean> {

        /**
         * Runs off the main thread. params[0] is the URL and params[1] is the file name inside the
         * Evexpro folder.
         */
        @Override protected Boolean doInBackground(String... params) {

            // The order matches the execute calls in downloadPdf: URL first, then file name.
            String fileDownloadUrl = params[0];
            String fileName = params[1];

            // Make a directory Evexpro and then download your file
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            File folder = new File(extStorageDirectory, "Evexpro");
            // mkdir returns false when the folder already exists; the result is ignored, so repeat
            // downloads reuse the folder.
            folder.mkdir();

            File pdfFile = new File(folder, fileName);

            try{
                // A failure to create the empty file is only printed, and the download is still
                // attempted into pdfFile.
                pdfFile.createNewFile();
            }catch (IOException e){
                e.printStackTrace();
            }
            return FileDownloader.downloadFile(fileDownloadUrl, pdfFile);
        }

        @Override protected void onPostExecute(Boolean result) {
            // Runs on the main thread with doInBackground's return value, so the result can be
            // shown in the UI from here.
            FileDownloader.showResult(ViewPdfQuotationsCompany.this, result);
        }
    }
}
