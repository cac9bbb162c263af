/*
 * Tests the agency side of quoting on a company's requirement. companyPosts creates an event and
 * an exhibition from a company account; an agency then logs in, opens the posted record and quotes
 * on it. Each test checks the posted values shown, the order of the form's validation messages,
 * the stored quotation read back through ask, and that a second quote on the same record is
 * refused with the screen left open. The exhibition test also downloads the plan file into
 * external storage and prints the saved quotation.
 */
package com.torretix.evexpro.agent;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;

import com.torretix.evexpro.AppTest;
import com.torretix.evexpro.FileDownloader;
import com.torretix.evexpro.R;
import com.torretix.evexpro.common.ApiUrls;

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
public class RequirementQuoteTest extends AppTest {

    @Test
    public void agencyQuotesOnACompanysEventAsPosted() throws Exception {
        companyPosts("aers-co@test.in");
        loginPaid("2", "aers-ag@test.in");
        Home_Agent home = Robolectric.buildActivity(Home_Agent.class).setup().get();
        // The same intent opens the requirement screen twice, so the second visit targets the same
        // event.
        Intent open = tapRow(home, 0, "Event aers-co@test.in", R.id.btnViewRequirement);
        AgentEventRequirementScreen screen = Robolectric.buildActivity(AgentEventRequirementScreen.class, open).setup().get();
        // The posted values load asynchronously, so the test waits for the budget before reading
        // the other fields.
        await(() -> text(screen, R.id.txt_estimatedBudget).equals("1180.0"));
        assertEquals("Event aers-co@test.in", text(screen, R.id.txt_event_name));
        assertEquals("Red", text(screen, R.id.et_carpetColor));
        assertEquals("20x30", text(screen, R.id.et_measurment));
        assertEquals("4", text(screen, R.id.et_soundWith6Speakers));
        assertEquals("YES", text(screen, R.id.et_transport));
        assertEquals("Flower decor", text(screen, R.id.et_others));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_bacdrop).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_cVideo).getVisibility());

        assertEquals("Please enter your estimated budget", submit(screen, R.id.btnQuote));
        type(screen, R.id.et_estimatedBudget, "800");
        // The tax field fills itself from the typed budget: 800 gives 144, which is 18%, and the
        // exhibition's 4000 prints 720 at the same rate.
        assertEquals("144", text(screen, R.id.et_applicableTax));
        assertEquals("Please enter comments", submit(screen, R.id.btnQuote));
        type(screen, R.id.edtDescription, "All in");
        // An empty result means no validation message stopped the submit; the outcome arrives
        // later as a toast once the server answers.
        assertEquals("", submit(screen, R.id.btnQuote));
        await(() -> "Quotation submitted successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.isFinishing());

        JSONObject mine = ask(ApiUrls.myEventQuotationsUrl, new JSONObject()).getJSONArray("data").getJSONObject(0);
        assertEquals("Event aers-co@test.in", mine.getString("name"));
        assertEquals("800", mine.getString("amount"));

        AgentEventRequirementScreen again = Robolectric.buildActivity(AgentEventRequirementScreen.class, open).setup().get();
        await(() -> text(again, R.id.txt_estimatedBudget).equals("1180.0"));
        type(again, R.id.et_estimatedBudget, "700");
        type(again, R.id.edtDescription, "Again");
        assertEquals("", submit(again, R.id.btnQuote));
        // The server refuses a second quotation from the same agency on the same event, so this
        // screen does not finish.
        await(() -> "You have already quoted on this event".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void agencyQuotesOnACompanysExhibitionWithItsPlan() throws Exception {
        // ids[1] is the exhibition's id, used both to open the screen and to build the plan file
        // URL.
        String[] ids = companyPosts("axrs-co@test.in");
        loginPaid("2", "axrs-ag@test.in");
        AgentExhibitionRequirementScreen screen = openExpo(AgentExhibitionRequirementScreen.class, ids[1], "axrs-co@test.in");
        String[][] shown = {{"edtStallPosition", "Two Sides Open"}, {"edtMaxHeightStructure", "12 ft"}, {"edtWallsType", "Wooden"},
                {"edtFinishType", "Laminate"}, {"edtFlooringType", "Vinyl"}, {"edtColorType", "Custom"},
                {"edtDiscussionRoom", "With Lock"}, {"edtStoreRoom", "Without Lock"}, {"edtFacia", "3D Letters"},
                {"edtPantry", "With Sink"}, {"edtPosterPanelDisplay", "Free Standing"}, {"edtCarpetColor", "Blue"},
                {"edtHallNo", "H2"}, {"edtStallNo", "-"}, {"edtExhSofaQty", "2"}};
        for (String[] field : shown) {
            // Each field is resolved by resource name, and that name is the assertion message, so
            // a failure says which field differed.
            assertEquals(field[0], field[1], text(screen, id(field[0], "id")));
        }
        assertEquals(View.GONE, screen.findViewById(R.id.layoutPodium).getVisibility());

        screen.findViewById(R.id.txtViewCustomPlan).performClick();
        Dialog plan = awaitDialog();
        String file = ApiUrls.baseUrl + "Exhibition/plan/" + ids[1];
        // The plan dialog loads the file's URL through the Google Docs viewer prefix.
        assertEquals("http://docs.google.com/viewer?url=" + file,
                shadowOf((WebView) plan.findViewById(R.id.webViewPdf)).getLastLoadedUrl());
        // Storage permission is granted before the tap, because the download writes into external
        // storage.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        plan.findViewById(R.id.txtDownload1).performClick();
        File dir = new File(Environment.getExternalStorageDirectory(), "Evexpro");
        // The download runs in the background, so the test waits for exactly one non-empty file in
        // the Evexpro folder.
        await(() -> dir.listFiles() != null && dir.listFiles().length == 1 && dir.listFiles()[0].length() > 0);
        assertEquals(PLAN, new String(Files.readAllBytes(dir.listFiles()[0].toPath())));
        // The saved file name must contain no colon.
        assertFalse(dir.listFiles()[0].getName(), dir.listFiles()[0].getName().contains(":"));
        plan.findViewById(R.id.txtClose1).performClick();

        type(screen, R.id.edtEstimatedBudget, "4000");
        type(screen, R.id.edtDescription, "Stall as planned");
        assertEquals("", submit(screen, R.id.btnQuote));
        await(screen::isFinishing);

        JSONObject mine = ask(ApiUrls.myExhibitionQuotationsUrl, new JSONObject()).getJSONArray("data").getJSONObject(0);
        assertEquals("4000", mine.getString("amount"));
        File pdf = new File(dir, "quotation.pdf");
        // The printed quotation is fetched directly with FileDownloader into the same folder,
        // apart from any screen.
        FileDownloader.downloadFile(ApiUrls.printExhibitionQuoteUrl + mine.getString("id"), pdf);
        String printed = new String(Files.readAllBytes(pdf.toPath()));
        // The print must list the stall position as 2, the 18% tax on 4000, and no podium size,
        // matching the hidden podium section.
        assertTrue(printed, printed.contains("stallPosition: 2") && printed.contains("Applicable tax: 720"));
        assertFalse(printed, printed.contains("podiumSize"));

        AgentExhibitionRequirementScreen again = openExpo(AgentExhibitionRequirementScreen.class, ids[1], "axrs-co@test.in");
        type(again, R.id.edtEstimatedBudget, "3000");
        type(again, R.id.edtDescription, "Again");
        assertEquals("", submit(again, R.id.btnQuote));
        await(() -> "You have already quoted on this exhibition".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }
}
