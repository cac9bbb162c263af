package com.torretix.evexpro.agent;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torretix.evexpro.AppTest;
import com.torretix.evexpro.R;
import com.torretix.evexpro.common.ApiUrls;
import com.torretix.evexpro.common.PreferenceKeys;
import com.torretix.evexpro.common.PreferenceStore;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Steps the agency's tests share: a company's posts, and what a person does on the screens. */
final class AgentSteps {
    static final String PLAN = "%PDF-1.4 custom plan";

    private AgentSteps() {
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, String id) {
        return text(screen, screen.getResources().getIdentifier(id, "id", screen.getPackageName()));
    }

    /** Taps the button; answers the alert's message, or "" when a confirmation opened and was answered yes. */
    static String submit(Activity screen, int button) {
        ShadowDialog.reset();
        screen.findViewById(button).performClick();
        Dialog dialog = AppTest.awaitDialog();
        if (dialog.findViewById(R.id.txtOk) != null) {
            String message = ((TextView) dialog.findViewById(R.id.txtMessage)).getText().toString();
            dialog.findViewById(R.id.txtOk).performClick();
            return message;
        }
        dialog.findViewById(R.id.txtYes).performClick();
        return "";
    }

    /** A request of the logged-in user through the app's client, with its id and token added. */
    static JSONObject ask(String url, JSONObject body) throws Exception {
        return AppTest.post(url, body.put("userToken", PreferenceStore.getPreference(AppTest.context(), PreferenceKeys.userTokenKey))
                .put("userId", PreferenceStore.getPreference(AppTest.context(), PreferenceKeys.userIdKey)));
    }

    /** On the home's tab (0 events, 1 exhibitions), taps the row named so, then its button; answers the screen opened. */
    static Intent tapRow(Home_Agent home, int tab, String name, int button) {
        ListView list = home.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.lv_agents_events);
        AppTest.await(() -> list.getAdapter() != null);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.txt_Eventname)).getText().toString().equals(name)) {
                row.performClick();
                row = list.getAdapter().getView(i, null, list);
                assertEquals(View.VISIBLE, row.findViewById(R.id.ll_buuton).getVisibility());
                row.findViewById(button).performClick();
                return shadowOf(home).getNextStartedActivity();
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Logs an already registered user in again through the login screen. */
    static void relogin(String type, String email, String id) {
        AppTest.login(type, email, AppTest.PASSWORD);
        AppTest.await(() -> id.equals(PreferenceStore.getPreference(AppTest.context(), PreferenceKeys.userIdKey)));
    }

    /** The loaded list of a fragment of the screen's pager, and its row at the position, bound. */
    static View row(AppCompatActivity screen, int fragment, int list, int position) {
        RecyclerView rows = screen.getSupportFragmentManager().getFragments().get(fragment).getView().findViewById(list);
        AppTest.await(() -> rows.getAdapter() != null);
        RecyclerView.Adapter adapter = rows.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rows, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Logs the company in and posts both; answers {eventId, exhibitionId}. Names are "Event "/"Expo " + email. */
    static String[] companyPosts(String email) throws Exception {
        AppTest.loginPaid("1", email);
        JSONObject event = flags("aStage carpet measurement backdrop designing printing framing platformForMedia podium "
                + "consoleMasking bAudioEquipments soundSystemWith6Speakers sleekPodiumMike cardlessHandMike cardlessCollarMike "
                + "tableMikeForDias cVideo wallLedDisplay switcher splitter audioRecorder plasmaTv pointer laptop dLights "
                + "par64Parcans ledParcans dimmerBoard eTransport fGenset8hrs")
                .put("name", "Event " + email).put("location", "Pune").put("date", "2027-01-20")
                .put("aStage", "Y").put("carpet", "Y").put("carpetColor", 2).put("measurement", "Y").put("measurementSize", "20x30")
                .put("bAudioEquipments", "Y").put("soundSystemWith6Speakers", "Y").put("soundSystemWith6SpeakersQty", "4")
                .put("eTransport", "Y").put("others", "Flower decor").put("estimatedBudget", "1000").put("applicableTax", "180");
        JSONObject expo = flags("islandStall hanger floorPaln mezzanine barStool sofa glassRoundTables visitorsBook carpet "
                + "podium tv liveDisplayPodium electricityWithWiring branding")
                .put("name", "Expo " + email).put("location", "Mumbai").put("date", "2027-02-10").put("stallSize", "3x3")
                .put("stallPosition", 2).put("heightOfStructure", 3).put("walls", 1).put("finish", 2).put("flooring", 3)
                .put("interiorColor", 4).put("discussionRoom", 1).put("storeRoom", 2).put("facia", 3).put("pantry", 1)
                .put("posterPanelDisplay", 2).put("carpet", "Y").put("carpetColor", 3).put("hallNumber", "H2")
                .put("sofa", "Y").put("sofaQty", "2").put("estimatedBudget", "5000").put("applicableTax", "900")
                .put("customPlan", "Y").put("file", android.util.Base64.encodeToString(PLAN.getBytes(), android.util.Base64.DEFAULT));
        return new String[]{send(ApiUrls.eventUrl, event), send(ApiUrls.exhibitionUrl, expo)};
    }

    private static JSONObject flags(String names) throws Exception {
        JSONObject body = new JSONObject();
        for (String name : names.split(" ")) body.put(name, "N");
        return body;
    }

    private static String send(String url, JSONObject body) throws Exception {
        return ask(url, body).getJSONObject("data").getString("id");
    }
}
