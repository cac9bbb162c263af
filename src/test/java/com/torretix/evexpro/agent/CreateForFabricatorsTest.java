/*
 * Checks that an agency can build its own event or exhibition from a company's posting. The create
 * screen opens filled with the company's values, stops a missing field with an alert, and after
 * confirmation stores a record. created reads that record back through the agency's list and
 * details calls so its stored values can be compared.
 */
package com.torretix.evexpro.agent;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;

import com.torretix.evexpro.AppTest;
import com.torretix.evexpro.R;
import com.torretix.evexpro.common.ApiUrls;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.torretix.evexpro.agent.AgentSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CreateForFabricatorsTest extends AppTest {

    /** The agency's one creation from the record, as stored. */
    private static JSONObject created(String listUrl, String detailsUrl, String parent) throws Exception {
        // Only the first entry the list returns for the parent id is used, which is enough because
        // each test makes one creation per parent.
        String id = ask(listUrl, new JSONObject().put("id", parent)).getJSONArray("data").getJSONObject(0).getString("id");
        return ask(detailsUrl, new JSONObject().put("id", id)).getJSONObject("data");
    }

    @Test
    public void agencyCreatesAnEventFromTheCompanysEvent() throws Exception {
        String[] ids = companyPosts("cea-co@test.in");
        loginPaid("2", "cea-ag@test.in");
        Home_Agent home = Robolectric.buildActivity(Home_Agent.class).setup().get();
        Intent open = tapRow(home, 0, "Event cea-co@test.in", R.id.btnRequirements);
        CreateEvent_agent screen = Robolectric.buildActivity(CreateEvent_agent.class, open).setup().get();
        // 1180.0 is the company's budget of 1000 plus its tax of 180, so seeing it means the form
        // has loaded the company's event.
        await(() -> text(screen, R.id.txt_estimatedBudget).equals("1180.0"));
        assertTrue(((Switch) screen.findViewById(R.id.SwitchGraycarpet)).isChecked());
        assertEquals(2, ((Spinner) screen.findViewById(R.id.spinnerCarpetColor)).getSelectedItemPosition());
        assertEquals("4", text(screen, R.id.edtGoodQuality6Speakers));
        assertEquals("Flower decor", text(screen, R.id.edtOthers));

        EditText size = screen.findViewById(R.id.edtMeasurementSize);
        assertEquals("20x30", size.getText().toString());
        size.setText("");
        // An emptied required field stops the submit with an alert, whose message submit answers.
        assertEquals("Please enter measurement size", submit(screen, R.id.btnSubmit));
        size.setText("25x30");
        type(screen, R.id.edtEstimatedBudget, "900");
        // An answer of "" means a confirmation opened and was answered yes, so validation passed.
        assertEquals("", submit(screen, R.id.btnSubmit));
        await(() -> "Event created successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.isFinishing());

        // The stored tax of 162 is 18% of the typed budget of 900, the same rate as the company's
        // 180 on 1000.
        JSONObject event = created(ApiUrls.myEventsUrl, ApiUrls.eventDetailsUrl, ids[0]);
        assertEquals("Event cea-co@test.in", event.getString("name"));
        assertEquals("25x30", event.getString("measurementSize"));
        assertEquals("2", event.getString("carpetColor"));
        assertEquals("Flower decor", event.getString("others"));
        assertEquals("162", event.getString("applicableTax"));
    }

    @Test
    public void agencyCreatesAnExhibitionFromTheCompanysExhibition() throws Exception {
        String[] ids = companyPosts("cxa-co@test.in");
        loginPaid("2", "cxa-ag@test.in");
        CreateExhibition_agent screen = openExpo(CreateExhibition_agent.class, ids[1], "cxa-co@test.in");
        assertEquals(2, ((Spinner) screen.findViewById(R.id.spinnerStallPosition)).getSelectedItemPosition());
        assertTrue(((Switch) screen.findViewById(R.id.SwitchCrapet)).isChecked());

        EditText sofas = screen.findViewById(R.id.edtExhSofaQty);
        assertEquals("2", sofas.getText().toString());
        sofas.setText("");
        assertEquals("Please enter sofa quantity", submit(screen, R.id.btnSubmit));
        sofas.setText("3");
        // With the sofa quantity filled, the next check to fail is the budget, which unlike the
        // sofa quantity is not prefilled.
        assertEquals("Please enter estimated budget", submit(screen, R.id.btnSubmit));
        type(screen, R.id.edtEstimatedBudget, "4500");
        ((Switch) screen.findViewById(R.id.SwitchExhElectric)).setChecked(true);
        // Electricity is switched on and given a type, picked as the first row of its list, and
        // then a quantity. The pick opens a further dialog that is closed with its okay button.
        pick(screen, R.id.edtElectricityType, R.id.lv_location, 0);
        awaitDialog().findViewById(R.id.btn_okay).performClick();
        type(screen, R.id.edtExhElectricQty, "2");
        assertEquals("", submit(screen, R.id.btnSubmit));
        await(() -> "Exhibition created successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.isFinishing());

        JSONObject expo = created(ApiUrls.myExhibitionsUrl, ApiUrls.exhibitionDetailsUrl, ids[1]);
        assertEquals("3", expo.getString("sofaQty"));
        assertEquals("2", expo.getString("stallPosition"));
        assertEquals("3", expo.getString("carpetColor"));
        // 810 is 18% of the 4500 typed here, and the first electricity row is stored as
        // "Concealed".
        assertEquals("810", expo.getString("applicableTax"));
        assertEquals("Concealed", expo.getString("electricityWithWiringType"));
    }
}
