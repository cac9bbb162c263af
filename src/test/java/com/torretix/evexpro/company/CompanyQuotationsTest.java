/*
 * Tests how a company views, downloads and decides on the quotations that agencies sent on its
 * posted events and exhibitions. The posted helper creates a record, and quote makes an agency
 * quote on it and returns the quotation id. Screens are reached from the home or built directly
 * with "id" and "from" extras. The pdf helper opens a row's quotation, loaded reads the URL its
 * WebView got, awaitDownload waits for the downloaded file and empties the folder, and decided
 * reads back the server's approved or rejected lists. Approval needs a fee payment whose outcome
 * is set through PayUmoneyFlowManager.answerPaid.
 */
package com.torretix.evexpro.company;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;
import com.torretix.evexpro.AppTest;
import com.torretix.evexpro.R;
import com.torretix.evexpro.common.ApiUrls;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static com.torretix.evexpro.company.CompanyScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CompanyQuotationsTest extends AppTest {
    /**
     * Every quotation the PDF screens open is loaded through this viewer prefix.
     */
    private static final String VIEWER = "https://docs.google.com/viewer?embedded=true&url=";

    @After
    public void unpaid() {
        // The paid answer is static, so it is set back to false after each test for the next one.
        PayUmoneyFlowManager.answerPaid(false);
    }

    /** The agencies' quotations on a record, as My events and exhibitions opens them. */
    private static ViewAgentsQuotationsCompany quotationsOn(String from, String recordId) {
        return Robolectric.buildActivity(ViewAgentsQuotationsCompany.class,
                new Intent().putExtra("id", recordId).putExtra("from", from)).setup().get();
    }

    /** The quotation at the row, opened from the agencies' quotations. */
    private static ViewPdfCompany pdf(ViewAgentsQuotationsCompany list, int position) throws Exception {
        ListView rows = list.findViewById(R.id.lv_viewquots);
        // Rows load asynchronously, so the helper waits until the adapter holds the requested
        // position before building that row.
        await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > position);
        rows.getAdapter().getView(position, null, rows).findViewById(R.id.ll_pdf).performClick();
        return next(list);
    }

    private static String loaded(Activity screen) {
        return shadowOf((WebView) screen.findViewById(R.id.webViewPdf)).getLastLoadedUrl();
    }

    /** Waits for the whole PDF that a Download wrote into storage, told complete only once it is. */
    private static void awaitDownload() {
        // The toast must appear as soon as the tap starts the download.
        assertEquals("Downloading pdf...", toast());
        File folder = new File(Environment.getExternalStorageDirectory(), "Evexpro");
        await(() -> {
            File[] files = folder.listFiles();
            try {
                // ISO-8859-1 maps every byte to one char, so binary PDF content decodes without
                // error, and the trailing "%%EOF\n" shows the file was fully written.
                return files != null && files.length == 1
                        && new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.ISO_8859_1).endsWith("%%EOF\n");
            } catch (IOException e) {
                return false;
            }
        });
        await(() -> "Download complete, please check your Storage".equals(toast()));
        // Deleting the files keeps the next download the only file in the folder.
        for (File file : folder.listFiles()) file.delete();
    }

    private static JSONArray decided(boolean event, String status) throws Exception {
        return ask(event ? ApiUrls.getAllApprovedEventQuotationsUrl : ApiUrls.getAllApprovedExhibitionQuotationsUrl,
                new JSONObject().put("approveStatus", status)).getJSONArray("data");
    }

    @Test
    public void myEventsAndExhibitionsOpenTheAgenciesQuotations() throws Exception {
        loginPaid("1", "mine@company.test");
        String gala = posted(true, "Gala"), expo = posted(false, "Expo");
        String galaQuote = quote(true, gala, "mine@agency.test", "150000");
        String expoQuote = quote(false, expo, "mine2@agency.test", "90000");
        HomeActivity_Company home = start(HomeActivity_Company.class);
        tap(home, R.id.btn_cViewquotation);
        ViewQuotationsCompany mine = next(home);

        String[] from = {"Events", "Exhibitions"};
        int[] lists = {R.id.recyclerView_events, R.id.recyclerView_exhibitions};
        String[] quotes = {galaQuote, expoQuote}, amounts = {"150000", "90000"}, names = {"Gala", "Expo"};
        for (int tab = 0; tab < 2; tab++) {
            ((TabLayout) mine.findViewById(R.id.tabLayout)).getTabAt(tab).select();
            View row = row(mine, lists[tab], 0);
            assertTrue(text(row, R.id.txtName).endsWith(names[tab]));
            row.performClick();
            // The click rebinds the list, so the row is fetched again before the expanded details
            // are checked.
            row = row(mine, lists[tab], 0);
            assertEquals(View.VISIBLE, row.findViewById(R.id.lleditdetails).getVisibility());
            row.findViewById(R.id.txtViewQuotations).performClick();
            ViewAgentsQuotationsCompany quotations = next(mine);
            // Each tab passes its own "from" value, which tells the quotations screen whether the
            // id is an event or an exhibition.
            assertEquals(from[tab], quotations.getIntent().getStringExtra("from"));
            ListView rows = quotations.findViewById(R.id.lv_viewquots);
            await(() -> rows.getAdapter() != null);
            assertEquals(1, rows.getAdapter().getCount());
            ViewPdfCompany pdf = pdf(quotations, 0);
            assertEquals(amounts[tab], pdf.getIntent().getStringExtra("amount"));
            assertEquals(quotes[tab], pdf.getIntent().getStringExtra("agent_id"));
        }
    }

    @Test
    public void aQuotationIsViewedDownloadedRejectedOrApprovedAfterTheFee() throws Exception {
        loginPaid("1", "pdf@company.test");
        String gala = posted(true, "Gala");
        String first = quote(true, gala, "pdf1@agency.test", "150000");
        String second = quote(true, gala, "pdf2@agency.test", "3000000");

        ViewPdfCompany pdf = pdf(quotationsOn("Events", gala), 0);
        assertEquals(VIEWER + ApiUrls.printEventQuoteUrl + first, loaded(pdf));
        tap(pdf, R.id.txtDownload);
        // Without storage permission no download starts, so the latest toast is not a download
        // message.
        assertTrue(!toast().startsWith("Download"));
        shadowOf(pdf.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(pdf, R.id.txtDownload);
        awaitDownload();
        String print = ApiUrls.printEventQuoteUrl;
        // A print URL the server does not serve makes the download fail with the generic error;
        // finally restores the URL and removes any partial file.
        ApiUrls.printEventQuoteUrl = ApiUrls.baseUrl + "Event/none/";
        try {
            tap(pdf, R.id.txtDownload);
            await(() -> context().getString(R.string.some_error).equals(toast()));
        } finally {
            ApiUrls.printEventQuoteUrl = print;
            for (File file : new File(Environment.getExternalStorageDirectory(), "Evexpro").listFiles()) file.delete();
        }

        tap(pdf, R.id.txtReject);
        // Rejecting asks first, with the amount in the title; Yes rejects the first quotation and
        // returns to the company home.
        assertTrue(text(answer(R.id.txtYes), R.id.txtTitle).endsWith("quotation for \n150000"));
        await(pdf::isFinishing);
        assertEquals("Quotation rejected successfully", toast());
        assertEquals(HomeActivity_Company.class.getName(), started(pdf));

        pdf = pdf(quotationsOn("Events", gala), 0);
        // Once the first quotation is rejected, row 0 shows the second.
        assertEquals(second, pdf.getIntent().getStringExtra("agent_id"));
        PayUmoneyFlowManager.answerPaid(true);
        tap(pdf, R.id.txtApprove);
        // In this tier the fee is 7% of the quoted amount: 3000000 gives 210000.0, and 2500001 in
        // the next test gives 175000.07.
        assertTrue(text(answer(R.id.txtYes), R.id.txtTitle).startsWith("Are you sure to pay Rs 210000.0for"));
        await(pdf::isFinishing);
        assertEquals("Quotation approved successfully", toast());

        assertEquals(first, decided(true, "rejected").getJSONObject(0).getString("id"));
        assertEquals(second, decided(true, "approved").getJSONObject(0).getString("id"));
    }

    @Test
    public void theFeeFollowsItsTierAndAnUnpaidFeeApprovesNothing() throws Exception {
        loginPaid("1", "unpaid@company.test");
        String expo = posted(false, "Expo");
        quote(false, expo, "unpaid@agency.test", "2500001");
        ViewPdfCompany pdf = pdf(quotationsOn("Exhibitions", expo), 0);
        tap(pdf, R.id.txtApprove);
        assertTrue(text(answer(R.id.txtYes), R.id.txtTitle).startsWith("Are you sure to pay Rs 175000.07for"));
        // With answerPaid false the payment fails, nothing is approved, and the screen stays open.
        await(() -> "Accepting Quotation failed! Please try again later...".equals(toast()));
        assertEquals(0, decided(false, "approved").length());
        assertTrue(!pdf.isFinishing());
    }

    @Test
    public void acceptedAndRejectedQuotationsListThemAndOpenTheirPdfs() throws Exception {
        loginPaid("1", "decided@company.test");
        String[] from = {"Events", "Exhibitions"};
        String[][] quotes = new String[2][2];
        for (int kind = 0; kind < 2; kind++) {
            boolean event = kind == 0;
            String record = posted(event, from[kind]);
            for (int i = 0; i < 2; i++) {
                quotes[kind][i] = quote(event, record, "decided" + kind + i + "@agency.test", "1000" + i);
                // For each kind, quotation 0 at "10000" is approved and quotation 1 at "10001" is
                // rejected, directly through the approve URL.
                ask(event ? ApiUrls.approveEventQuotationUrl : ApiUrls.approveExhibitionQuotationUrl,
                        new JSONObject().put("id", quotes[kind][i]).put("status", i == 0 ? "approved" : "rejected"));
            }
        }
        HomeActivity_Company home = start(HomeActivity_Company.class);
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int[] lists = {R.id.recyclerView_events, R.id.recyclerView_exhibitions};
        String[] prints = {ApiUrls.printEventQuoteUrl, ApiUrls.printExhibitionQuoteUrl};
        // Rejected first: its events list must not lean on the Accepted screen's views.
        int[] screens = {R.id.nav_rejected_quotations, R.id.nav_accepted_quotations};
        // s is 0 for the rejected screen and 1 for the accepted one, so 1 - s picks quotation 1 at
        // "10001" first and quotation 0 at "10000" second.
        for (int s = 0; s < 2; s++) {
            Activity decided = open(drawer(home, screens[s]));
            for (int kind = 0; kind < 2; kind++) {
                ((TabLayout) decided.findViewById(R.id.tabLayout)).getTabAt(kind).select();
                View row = row(decided, lists[kind], 0);
                assertEquals("1000" + (1 - s), text(row, R.id.tv_amount));
                assertEquals("Agency Company", text(row, R.id.txt_Q_AgentCompanyName));
                // A tap on the PDF icon reaches the row where the icon itself does not listen.
                View icon = row.findViewById(R.id.img_Q_Pdf);
                (icon.hasOnClickListeners() ? icon : row).performClick();
                ViewPdfQuotationsCompany pdf = next(decided);
                // Each decided quotation opens with the print URL of its kind, and its download
                // must complete.
                assertEquals(VIEWER + prints[kind] + quotes[kind][1 - s], loaded(pdf));
                tap(pdf, R.id.txtDownload);
                awaitDownload();
            }
        }
    }
}
