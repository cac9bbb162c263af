/*
 * Drives the company requirement forms through Robolectric as a user would, from Home's
 * requirement chooser to a submitted event or exhibition, then reads back what the server stored.
 * Each test logs in a paid company under its own email, fills the form with the CompanyScreens
 * helpers and confirms the submission. lastPosted then fetches the newest record, so switches,
 * spinner positions, the picked location and date, and the derived tax can be compared field by
 * field. In every case the tax shown is 18 percent of the typed budget.
 */
package com.torretix.evexpro.company;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.Spinner;
import android.widget.Switch;

import com.torretix.evexpro.AppTest;
import com.torretix.evexpro.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import static com.torretix.evexpro.company.CompanyScreens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CompanyRequirementsTest extends AppTest {

    /** Home's requirement chooser, then the option with the given label. */
    private static <T extends Activity> T chooseRequirement(int option, String label) throws Exception {
        HomeActivity_Company home = start(HomeActivity_Company.class);
        tap(home, R.id.btn_cRequirements);
        // The chooser dialog reuses generic button ids, so the event option is txtCancel and the
        // exhibition option is txtOk. Checking the label after the tap fails at once if the wrong
        // id is passed.
        assertEquals(label, text(answer(option), option));
        // next takes the intent Home started last, so it must follow the tap before anything else
        // starts a screen.
        return next(home);
    }

    private static void on(Activity screen, int id) {
        ((Switch) screen.findViewById(id)).setChecked(true);
    }

    private static void select(Activity screen, int id, int position) {
        ((Spinner) screen.findViewById(id)).setSelection(position);
    }

    /** Submits the form and confirms; waits until the screen closes. */
    private static void submit(Activity form) {
        tap(form, R.id.btnSubmit);
        // answer taps Yes and then returns the dialog, so the message is read from the
        // confirmation that was just accepted.
        assertEquals("The Details once submitted cannot be changed", text(answer(R.id.txtYes), R.id.txtMessage));
        // The post ends asynchronously, so waiting for the form to finish keeps the toast and
        // server reads that follow from racing it.
        await(form::isFinishing);
    }

    @Test
    public void postAnEventRequirement() throws Exception {
        loginPaid("1", "event@company.test");
        EventScreenCompany form = chooseRequirement(R.id.txtCancel, "For Event");
        type(form, R.id.edt_event_name, "Launch");
        tap(form, R.id.edt_Location);
        // Rows 0 and 7 are ticked, and the field then shows their labels joined by a comma.
        choose(0, 7);
        assertEquals("Hyderabad, Goa", text(form, R.id.edt_Location));
        // The first pick sets April 9. A second tap reopens the picker, and choosing March 9
        // replaces the earlier date.
        tap(form, R.id.edt_date);
        date(2031, 4, 9);
        tap(form, R.id.edt_date);
        // The picker's minimum is in epoch milliseconds, and 86400000 is one day, so it must lie
        // before now plus two days.
        assertTrue(((DatePickerDialog) awaitDialog()).getDatePicker().getMinDate() < System.currentTimeMillis() + 2 * 86400000L);
        date(2031, 3, 9);
        assertEquals("2031-03-09", text(form, R.id.edt_date));
        on(form, R.id.SwitchA);
        on(form, R.id.SwitchGraycarpet);
        select(form, R.id.spinnerCarpetColor, 2);
        on(form, R.id.SwitchB);
        on(form, R.id.SwitchGoodquality);
        type(form, R.id.edtGoodQuality6Speakers, "4");
        on(form, R.id.SwitchE);
        // 1234.5 at 18 percent is 222.21, filled in as the budget is typed.
        type(form, R.id.edtEstimatedBudget, "1234.5");
        assertEquals("222.21", text(form, R.id.edtApplicableTax));
        submit(form);
        assertEquals("Event created successfully", toast());

        JSONObject stored = lastPosted(true);
        // Switches are stored as Y or N and spinners as their position, so carpetColor is 2.
        // cVideo stays N because SwitchC was never turned on.
        assertEquals("Launch|Hyderabad, Goa|2031-03-09|Y|Y|2|Y|4|Y|N|1234.5|222.21", String.join("|",
                stored.getString("name"), stored.getString("location"), stored.getString("date"),
                stored.getString("aStage"), stored.getString("carpet"), stored.getString("carpetColor"),
                stored.getString("bAudioEquipments"), stored.getString("soundSystemWith6SpeakersQty"),
                stored.getString("eTransport"), stored.getString("cVideo"),
                stored.getString("estimatedBudget"), stored.getString("applicableTax")));
    }

    @Test
    public void eventChecksReportTheFirstMissingDetail() throws Exception {
        loginPaid("1", "eventchecks@company.test");
        EventScreenCompany form = chooseRequirement(R.id.txtCancel, "For Event");
        tap(form, R.id.btnSubmit);
        // A submit with gaps shows only the first missing detail, so the fields are filled one at
        // a time in the order the form checks them.
        assertEquals(form.getString(R.string.event_name), alert());
        type(form, R.id.edt_event_name, "Launch");
        tap(form, R.id.btnSubmit);
        assertEquals(form.getString(R.string.enter_location), alert());
        // Location and date are typed straight into their fields here instead of going through the
        // pickers.
        type(form, R.id.edt_Location, "Goa");
        type(form, R.id.edt_date, "2031-03-09");
        on(form, R.id.SwitchA);
        tap(form, R.id.btnSubmit);
        assertEquals("Please select atleast one category in Stage", alert());
        on(form, R.id.SwitchGraycarpet);
        tap(form, R.id.btnSubmit);
        assertEquals("Please select carpet color", alert());
        // Turning on D with Par64 and choosing a color gets past the carpet check, so the failure
        // moves to the unfilled Par 64 quantity.
        on(form, R.id.SwitchD);
        on(form, R.id.SwitchPar64);
        select(form, R.id.spinnerCarpetColor, 1);
        tap(form, R.id.btnSubmit);
        assertEquals("Please enter Par 64 Parcans quantity", alert());
        // Turning a group off clears its items, so the form then passes to the confirmation.
        ((Switch) form.findViewById(R.id.SwitchD)).setChecked(false);
        tap(form, R.id.btnSubmit);
        // Tapping No closes the confirmation without posting.
        assertEquals("The Details once submitted cannot be changed", text(answer(R.id.txtNo), R.id.txtMessage));
    }

    @Test
    public void postAnExhibitionRequirementWithItsPlan() throws Exception {
        loginPaid("1", "expo@company.test");
        ExhibitionScreenCompany form = chooseRequirement(R.id.txtOk, "For Exhibition");
        type(form, R.id.edtExhibitionName, "Auto Expo");
        tap(form, R.id.edtLocation);
        // Ticking row 3 alone gives the location Mumbai, as the stored record shows later.
        choose(3);
        tap(form, R.id.edtDate);
        date(2031, 11, 2);
        type(form, R.id.edtStallSize, "20x10");
        select(form, R.id.spinnerStallPosition, 1);
        select(form, R.id.spinnerMaxHeight, 2);
        select(form, R.id.spinnerPantry, 1);
        on(form, R.id.SwitchCrapet);
        select(form, R.id.spinnerCarpetColor, 3);
        on(form, R.id.SwitchExhElectric);
        tap(form, R.id.edtElectricityType);
        choose(0, 1);
        type(form, R.id.edtExhElectricQty, "6");
        on(form, R.id.Switchcustomplan);
        tap(form, R.id.btnFileUpload);
        // The picker is a chooser, and the intent it wraps in EXTRA_INTENT asks for PDF documents.
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals("application/pdf", ((Intent) picker.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        // A small file beginning with a PDF header is written and returned as the picker's result,
        // the way a chosen document would be.
        File plan = File.createTempFile("plan", ".pdf");
        byte[] pdf = "%PDF-1.4\n% a stall plan\n%%EOF\n".getBytes("US-ASCII");
        Files.write(plan.toPath(), pdf);
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(plan)));
        assertEquals("File uploaded", text(form, R.id.txtFileNAme));
        type(form, R.id.edtEstimatedBudget, "50000");
        // 50000 at 18 percent is 9000.
        assertEquals("9000", text(form, R.id.edtApplicableTax));
        submit(form);
        assertEquals("Exhibition created successfully", toast());

        JSONObject stored = lastPosted(false);
        String[] wiring = form.getResources().getStringArray(R.array.electricityWiringArray);
        // The wiring types come from the resource array, rows 0 and 1 as ticked, joined by a comma
        // and a space.
        assertEquals("Auto Expo|Mumbai|2031-11-02|20x10|1|2|1|Y|3|" + wiring[0] + ", " + wiring[1] + "|6|Y|9000",
                String.join("|", stored.getString("name"), stored.getString("location"), stored.getString("date"),
                        stored.getString("stallSize"), stored.getString("stallPosition"),
                        stored.getString("heightOfStructure"), stored.getString("pantry"), stored.getString("carpet"),
                        stored.getString("carpetColor"), stored.getString("electricityWithWiringType"),
                        stored.getString("electricityWithWiringQty"), stored.getString("customPlan"),
                        stored.getString("applicableTax")));
        // The server keeps the upload and records a URL to it, and reading that URL back must give
        // the same bytes.
        try (InputStream in = new URL(stored.getString("file")).openStream()) {
            assertArrayEquals(pdf, in.readAllBytes());
        }
    }
}
