/*
 * Checks the agency's own quotations screen, where one pending event quotation and one rejected
 * exhibition quotation each show their status in its colour. It also checks that a failing load
 * shows the server error toast and leaves no dialog showing.
 */
package com.torretix.evexpro.agent;

import android.view.View;
import android.widget.TextView;

import com.torretix.evexpro.AppTest;
import com.torretix.evexpro.R;
import com.torretix.evexpro.common.ApiUrls;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.torretix.evexpro.agent.AgentSteps.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyQuotationsTest extends AppTest {

    @Test
    public void myQuotationsShowTheAgencysQuotationsWithTheirStatus() throws Exception {
        String[] ids = companyPosts("mq-co@test.in");
        loginPaid("2", "mq-ag@test.in");
        // The agency quotes on the company's records directly. Only the exhibition quotation's id
        // is kept, because that one is rejected next.
        ask(ApiUrls.eventQuotationUrl, new JSONObject().put("eventId", ids[0]).put("amount", "800")
                .put("applicableTax", "144").put("description", "All in"));
        String expo = create(ApiUrls.exhibitionQuotationUrl, new JSONObject().put("exhibitionId", ids[1]).put("amount", "4000")
                .put("applicableTax", "720").put("description", "Stall"));
        // The company logs in to reject the exhibition quotation, then the agency logs in again
        // for the screens.
        relogin("1", "mq-co@test.in");
        ask(ApiUrls.approveExhibitionQuotationUrl, new JSONObject().put("id", expo).put("status", "rejected"));
        relogin("2", "mq-ag@test.in");

        Home_Agent home = Robolectric.buildActivity(Home_Agent.class).setup().get();
        ViewAgentQuotations mine = drawer(home, R.id.nav_myquotations, ViewAgentQuotations.class);
        View event = row(mine, 0, R.id.recyclerView_events, 0);
        assertEquals("Event mq-co@test.in", text(event, R.id.txtName));
        assertEquals("800", text(event, R.id.txtAmount));
        TextView pending = event.findViewById(R.id.txtStatus);
        assertEquals("Pending", pending.getText().toString());
        // Status text and colour follow the status: Pending gets R.color.pending, and rejected
        // gets R.color.rejected.
        assertEquals(mine.getResources().getColor(R.color.pending), pending.getCurrentTextColor());
        TextView refused = row(mine, 1, R.id.recyclerView_exhibitions, 0).findViewById(R.id.txtStatus);
        assertEquals("rejected", refused.getText().toString());
        assertEquals(mine.getResources().getColor(R.color.rejected), refused.getCurrentTextColor());
    }

    @Test
    public void aFailedLoadOfMyQuotationsIsToldAndFreesTheScreen() throws Exception {
        loginPaid("2", "mqe-ag@test.in");
        String url = ApiUrls.myEventQuotationsUrl;
        // The URL field is static, so pointing it at another path makes this screen's load fail.
        // The finally block restores it so the other tests are unaffected.
        ApiUrls.myEventQuotationsUrl = ApiUrls.baseUrl + "Event/none";
        try {
            ViewAgentQuotations mine = Robolectric.buildActivity(ViewAgentQuotations.class).setup().get();
            String failed = mine.getString(R.string.server_error);
            // Passing needs both the error toast and no dialog still showing, so a progress dialog
            // left open after the failure fails the test.
            await(() -> failed.equals(ShadowToast.getTextOfLatestToast())
                    && ShadowDialog.getShownDialogs().stream().noneMatch(android.app.Dialog::isShowing));
        } finally {
            ApiUrls.myEventQuotationsUrl = url;
        }
    }
}
