/*
 * Drives the agency's side of fabricator quotations: viewing its creations and their quotations,
 * opening and downloading a quotation's PDF, approving one through payment, rejecting one, and
 * listing accepted and rejected quotations from the drawer. quoted builds the data through the API
 * under three accounts. approve answers the confirmation's title after saying yes, so a test can
 * check both the question and the result.
 */
package com.torretix.evexpro.agent;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;
import com.torretix.evexpro.AppTest;
import com.torretix.evexpro.R;
import com.torretix.evexpro.common.ApiUrls;
import com.torretix.evexpro.company.AcceptedQuotationsCompany;
import com.torretix.evexpro.company.RejectedQuotationsCompany;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static com.torretix.evexpro.agent.AgentSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreationsQuotationsTest extends AppTest {

    /**
     * A company's records, the agency's creation from each, a fabricator's quotation on each; the
     * agency logged in again. Answers {event creation, exhibition creation, event quotation, exhibition quotation}.
     */
    private static String[] quoted(String name) throws Exception {
        // The company, agency and fabricator accounts log in in turn, as types 1, 2 and 3, each
        // before posting its own records.
        String[] parents = companyPosts(name + "-co@test.in");
        loginPaid("2", name + "-ag@test.in");
        // The agency's creations point at the company's records through eventId and exhibitionId,
        // with an 18% tax on their budgets.
        String event = create(ApiUrls.eventUrl, new JSONObject().put("name", "Fab event " + name).put("location", "Pune")
                .put("date", "2027-01-21").put("eventId", parents[0]).put("estimatedBudget", "900").put("applicableTax", "162"));
        String expo = create(ApiUrls.exhibitionUrl, new JSONObject().put("name", "Fab expo " + name).put("location", "Mumbai")
                .put("date", "2027-02-11").put("exhibitionId", parents[1]).put("estimatedBudget", "4500").put("applicableTax", "810"));
        loginPaid("3", name + "-fab@test.in");
        String q1 = create(ApiUrls.eventQuotationUrl, new JSONObject().put("eventId", event).put("amount", "50000")
                .put("applicableTax", "9000").put("description", "Stage and sound"));
        String q2 = create(ApiUrls.exhibitionQuotationUrl, new JSONObject().put("exhibitionId", expo).put("amount", "30000")
                .put("applicableTax", "5400").put("description", "Stall"));
        // The agency logs in again last, so the screens the tests build afterwards run as the
        // agency.
        relogin("2", name + "-ag@test.in");
        return new String[]{event, expo, q1, q2};
    }

    /**
     * Taps Approve on the PDF screen, answers the confirmation yes, and returns the confirmation's
     * title.
     */
    private static String approve(AgentViewPdf pdf) {
        pdf.findViewById(R.id.txtApprove).performClick();
        Dialog confirm = awaitDialog();
        String question = text(confirm, R.id.txtTitle);
        confirm.findViewById(R.id.txtYes).performClick();
        return question;
    }

    @Test
    public void agencyOpensAFabricatorsQuotationAndApprovesItOnlyWhenPaid() throws Exception {
        String[] ids = quoted("cr");
        Home_Agent home = Robolectric.buildActivity(Home_Agent.class).setup().get();
        AgentCreations creations = Robolectric.buildActivity(AgentCreations.class,
                tapRow(home, 0, "Event cr-co@test.in", R.id.btnViewQuotations)).setup().get();
        assertEquals("Agency Created Events", text(creations, R.id.tvHead));
        ListView rows = creations.findViewById(R.id.lv_viewquots);
        await(() -> rows.getAdapter() != null);
        // getView with no recycled view builds the first row straight from the adapter, and the
        // name carries two leading spaces as shown on screen.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("  Fab event cr", text(row, R.id.txt_Eventname));
        row.performClick();
        AgentViewQuotations quotations = Robolectric.buildActivity(AgentViewQuotations.class,
                shadowOf(creations).getNextStartedActivity()).setup().get();
        ListView quotes = quotations.findViewById(R.id.lv_viewquots);
        await(() -> quotes.getAdapter() != null);
        row = quotes.getAdapter().getView(0, null, quotes);
        assertEquals("  50000", text(row, R.id.tv_amount));
        row.findViewById(R.id.ll_pdf).performClick();
        AgentViewPdf pdf = Robolectric.buildActivity(AgentViewPdf.class, shadowOf(quotations).getNextStartedActivity()).setup().get();
        // The quotation is shown through the Google Docs viewer, which wraps the print URL for the
        // event quotation's id.
        assertEquals("https://docs.google.com/viewer?embedded=true&url=" + ApiUrls.printEventQuoteUrl + ids[2],
                shadowOf((WebView) pdf.findViewById(R.id.webViewPdf)).getLastLoadedUrl());

        // The write permission is granted first, so the download can write to external storage.
        shadowOf(pdf.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pdf.findViewById(R.id.txtDownload).performClick();
        File dir = new File(Environment.getExternalStorageDirectory(), "Evexpro");
        // The download is done once the Evexpro folder holds exactly one non-empty file. That
        // file's text must include the amount, and its name must not contain a colon.
        await(() -> dir.listFiles() != null && dir.listFiles().length == 1 && dir.listFiles()[0].length() > 0);
        assertTrue(new String(Files.readAllBytes(dir.listFiles()[0].toPath())).contains("(Amount: 50000)"));
        assertFalse(dir.listFiles()[0].getName(), dir.listFiles()[0].getName().contains(":"));

        // The payment asked for, 5000.0, is a tenth of the 50000 quotation.
        assertEquals("Are you sure to pay Rs 5000.0for accepting quotation for \nRs 50000", approve(pdf));
        await(() -> "Accepting Quotation failed! Please try again later...".equals(ShadowToast.getTextOfLatestToast()));
        // Without a successful payment, approval ends in the failure toast and the quotation's
        // status stays admin_approved.
        assertEquals("admin_approved", ask(ApiUrls.getAllEventQuotationsUrl, new JSONObject().put("id", ids[0]))
                .getJSONArray("data").getJSONObject(0).getString("status"));
        // answerPaid(true) makes the payment flow report success for the second attempt. The
        // finally block sets it back, so later tests see an unpaid flow again.
        PayUmoneyFlowManager.answerPaid(true);
        try {
            approve(pdf);
            await(() -> "Quotation approved successfully".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            PayUmoneyFlowManager.answerPaid(false);
        }
        // After approval the screen returns to the agency home, and the quotation's status becomes
        // approved.
        assertEquals(Home_Agent.class.getName(), started(pdf));
        assertEquals("approved", ask(ApiUrls.getAllEventQuotationsUrl, new JSONObject().put("id", ids[0]))
                .getJSONArray("data").getJSONObject(0).getString("status"));
        AgentViewQuotations decided = Robolectric.buildActivity(AgentViewQuotations.class,
                new Intent().putExtra("from", "Events").putExtra("id", ids[0])).setup().get();
        // The event's quotation list then shows its empty message, because the approved quotation
        // no longer appears in it.
        await(() -> text(decided, R.id.tv_demo).equals("No Quotations For this Event..."));

        // The exhibition's PDF screen is opened directly with the extras a row would pass, and its
        // quotation is rejected after a confirmation.
        AgentViewPdf expo = Robolectric.buildActivity(AgentViewPdf.class, new Intent().putExtra("from", "Exhibitions")
                .putExtra("fabricator_id", ids[3]).putExtra("amount", "30000").putExtra("event_id", ids[1])).setup().get();
        assertEquals("", submit(expo, R.id.txtReject));
        await(() -> "Quotation rejected successfully".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void drawerListsTheAgencysAcceptedAndRejectedQuotations() throws Exception {
        String[] ids = quoted("ar");
        // The approval and rejection are set straight through the API, so only the listing screens
        // are under test.
        ask(ApiUrls.approveEventQuotationUrl, new JSONObject().put("id", ids[2]).put("status", "approved"));
        ask(ApiUrls.approveExhibitionQuotationUrl, new JSONObject().put("id", ids[3]).put("status", "rejected"));
        Home_Agent home = Robolectric.buildActivity(Home_Agent.class).setup().get();

        AcceptedQuotationsCompany accepted = drawer(home, R.id.nav_accepted_quotations, AcceptedQuotationsCompany.class);
        View approved = row(accepted, 0, R.id.recyclerView_events, 0);
        assertEquals("Fab event ar", text(approved, R.id.tv_event_name));
        assertTrue(text(approved, R.id.tv_amount).contains("50000"));

        RejectedQuotationsCompany rejected = drawer(home, R.id.nav_rejected_quotations, RejectedQuotationsCompany.class);
        // Rejected exhibitions sit in the pager's second fragment, index 1, while approved events
        // are in the first.
        View refused = row(rejected, 1, R.id.recyclerView_exhibitions, 0);
        assertEquals("Fab expo ar", text(refused, R.id.tv_expo_name));
    }
}
