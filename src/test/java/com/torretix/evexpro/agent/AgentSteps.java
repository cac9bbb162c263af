/*
 * Provides the shared steps for the agency tests. A company account posts an event and an
 * exhibition through the API, and the helpers drive the agency's screens as a user would: tapping
 * buttons, answering dialogs, choosing drawer items and reading bound list rows. Most helpers wait
 * through AppTest.await until asynchronously loaded data is in place before touching it.
 */
package com.torretix.evexpro.agent;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.torretix.evexpro.AppTest;
import com.torretix.evexpro.R;
import com.torretix.evexpro.common.ApiUrls;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** Steps the agency's tests share: a company's posts, and what a person does on the screens. */
final class AgentSteps {
    /**
     * Holds the content of the custom plan file attached to the exhibition in companyPosts, where
     * it is sent Base64-encoded.
     */
    static final String PLAN = "%PDF-1.4 custom plan";

    private AgentSteps() {
    }

    /** Taps the button; answers the alert's message, or "" when a confirmation opened and was answered yes. */
    static String submit(Activity screen, int button) {
        // Clears Robolectric's record of shown dialogs, so the dialog awaited next is the one this
        // click opens and not one left from an earlier step.
        ShadowDialog.reset();
        screen.findViewById(button).performClick();
        Dialog dialog = AppTest.awaitDialog();
        // Only the alert has an Ok button. A confirmation has Yes instead, which is pressed and
        // reported as "".
        if (dialog.findViewById(R.id.txtOk) != null) {
            String message = AppTest.text(dialog, R.id.txtMessage);
            dialog.findViewById(R.id.txtOk).performClick();
            return message;
        }
        dialog.findViewById(R.id.txtYes).performClick();
        return "";
    }

    /** On the home's tab (0 events, 1 exhibitions), taps the row named so, then its button; answers the screen opened. */
    static Intent tapRow(Home_Agent home, int tab, String name, int button) {
        // The fragment index equals the tab index, and both tabs use the same list id. The adapter
        // appears only once the records have loaded.
        ListView list = home.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.lv_agents_events);
        AppTest.await(() -> list.getAdapter() != null);
        return AppTest.tapRowButton(home, list, name, button);
    }

    /** Selects the item of the home's drawer; answers the screen it started. */
    static <T extends Activity> T drawer(Home_Agent home, int item, Class<T> screen) {
        home.onNavigationItemSelected(Home_Agent.navigationView.getMenu().findItem(item));
        // The screen is built from the intent the home just started, so it receives the extras the
        // home put on it.
        return Robolectric.buildActivity(screen, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** A screen on the exhibition companyPosts(email) posted, opened with the extras the home's list passes, its details loaded. */
    static <T extends Activity> T openExpo(Class<T> screen, String id, String email) {
        Intent open = new Intent().putExtra("id", id).putExtra("name", "Expo " + email)
                .putExtra("location", "Mumbai").putExtra("date", "2027-02-10");
        T opened = Robolectric.buildActivity(screen, open).setup().get();
        // 5900.0 is the exhibition's budget of 5000 plus its tax of 900 from companyPosts, so
        // seeing it means the details have loaded.
        AppTest.await(() -> AppTest.text(opened, R.id.txt_estimatedBudget).equals("5900.0"));
        return opened;
    }

    /** The loaded list of a fragment of the screen's pager, and its row at the position, bound. */
    static View row(AppCompatActivity screen, int fragment, int list, int position) {
        RecyclerView rows = screen.getSupportFragmentManager().getFragments().get(fragment).getView().findViewById(list);
        AppTest.await(() -> rows.getAdapter() != null);
        RecyclerView.Adapter adapter = rows.getAdapter();
        // The holder is created and bound directly through the adapter, which fills the row's
        // views for that position without any layout pass.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rows, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Logs the company in and posts both; answers {eventId, exhibitionId}. Names are "Event "/"Expo " + email. */
    static String[] companyPosts(String email) throws Exception {
        AppTest.loginPaid("1", email);
        // companyFields gets true for the event and false for the exhibition here. The event's
        // budget of 1000 and tax of 180, and the exhibition's 5000 and 900, are the figures the
        // agency screens later show summed.
        JSONObject event = AppTest.companyFields(true, "{location:'Pune',date:'2027-01-20',aStage:'Y',carpet:'Y',carpetColor:2,"
                + "measurement:'Y',measurementSize:'20x30',bAudioEquipments:'Y',soundSystemWith6Speakers:'Y',"
                + "soundSystemWith6SpeakersQty:'4',eTransport:'Y',others:'Flower decor',estimatedBudget:'1000',applicableTax:'180'}")
                .put("name", "Event " + email);
        JSONObject expo = AppTest.companyFields(false, "{location:'Mumbai',date:'2027-02-10',stallSize:'3x3',stallPosition:2,"
                + "heightOfStructure:3,walls:1,finish:2,flooring:3,interiorColor:4,discussionRoom:1,storeRoom:2,facia:3,pantry:1,"
                + "posterPanelDisplay:2,carpet:'Y',carpetColor:3,hallNumber:'H2',sofa:'Y',sofaQty:'2',estimatedBudget:'5000',"
                + "applicableTax:'900',customPlan:'Y'}")
                .put("name", "Expo " + email)
                .put("file", android.util.Base64.encodeToString(PLAN.getBytes(), android.util.Base64.DEFAULT));
        // Answers the ids that create returns, in the order event first, then exhibition.
        return new String[]{AppTest.create(ApiUrls.eventUrl, event), AppTest.create(ApiUrls.exhibitionUrl, expo)};
    }
}
