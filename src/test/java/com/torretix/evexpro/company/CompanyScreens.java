/*
 * Helpers that act for a user of the company screens: they start the activity an intent names, tap
 * views and dialog buttons, tick multi-choice rows, set dates and read toasts. Other helpers go to
 * the server directly through AppTest to create records, post quotations and read back what was
 * stored. The dialog helpers act on whatever dialog is showing now, so calls must follow the order
 * in which the app opens its dialogs.
 */
package com.torretix.evexpro.company;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.support.design.widget.NavigationView;
import android.widget.ListView;

import com.torretix.evexpro.AppTest;
import com.torretix.evexpro.R;
import com.torretix.evexpro.common.ApiUrls;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** What the company tests do on the screens, as a person does it. */
final class CompanyScreens {
    private CompanyScreens() {
    }

    /** Builds the screen an intent names, as Android would start it. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws Exception {
        // The class is loaded by the name in the intent's component, and setup takes the activity
        // through create, start and resume. Because the cast is unchecked, a caller expecting
        // another type fails where the result is assigned.
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** The screen the given one started last. */
    static <T extends Activity> T next(Activity screen) throws Exception {
        // getNextStartedActivity removes the intent it returns, so each call sees the next screen
        // started. When none was started the intent is null and open fails.
        return open(shadowOf(screen).getNextStartedActivity());
    }

    static Intent drawer(HomeActivity_Company home, int item) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // Returns the intent the menu item started without opening that screen.
        return shadowOf(home).getNextStartedActivity();
    }

    static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /** Taps a button of the dialog now showing. */
    static Dialog answer(int button) {
        Dialog dialog = AppTest.awaitDialog();
        // The dialog is returned after the click so callers can still read its views.
        dialog.findViewById(button).performClick();
        return dialog;
    }

    /** Ticks the rows of the multi-choice dialog now showing and presses OK. */
    static void choose(int... rows) {
        Dialog dialog = AppTest.awaitDialog();
        ListView list = dialog.findViewById(R.id.lv_location);
        for (int row : rows) {
            // The row index doubles as the item id, and no row view is passed.
            list.performItemClick(null, row, row);
        }
        dialog.findViewById(R.id.btn_okay).performClick();
    }

    /** Sets a date on the date picker now showing. */
    static void date(int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) AppTest.awaitDialog();
        // DatePicker months start at 0, so callers pass 1 to 12 and one is taken off.
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper's queued work lets the app apply the chosen date before the
        // caller reads the field.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** What the server stored for the company's last event or exhibition. */
    static JSONObject lastPosted(boolean event) throws Exception {
        JSONArray mine = AppTest.ask(event ? ApiUrls.myEventsUrl : ApiUrls.myExhibitionsUrl, new JSONObject())
                .getJSONArray("data");
        // The newest record is taken to be the last in the list, so an empty list throws.
        String id = mine.getJSONObject(mine.length() - 1).getString("id");
        return AppTest.ask(event ? ApiUrls.eventDetailsUrl : ApiUrls.exhibitionDetailsUrl, new JSONObject().put("id", id))
                .getJSONObject("data");
    }

    /** The company posts an event or an exhibition; answers its id. */
    static String posted(boolean event, String name) throws Exception {
        // The fixed location, date, budget and tax go to companyFields together with the kind of
        // record, and the name is added afterwards.
        JSONObject body = AppTest.companyFields(event, "{location:'Goa',date:'2031-05-01',estimatedBudget:'100000',"
                + "applicableTax:'18000'}").put("name", name);
        return AppTest.create(event ? ApiUrls.eventUrl : ApiUrls.exhibitionUrl, body);
    }

    /** A new agency quotes on the record, as the agency's screen sends it; answers the quotation's id. */
    static String quote(boolean event, String recordId, String agencyEmail, String amount) throws Exception {
        // The agency is registered as user type 2 and logged in directly, and the id and token it
        // gets back go into the quotation body.
        AppTest.register("2", agencyEmail);
        JSONObject agency = AppTest.post(ApiUrls.loginUrl, new JSONObject().put("emailId", agencyEmail)
                .put("password", AppTest.PASSWORD).put("userType", "2")).getJSONObject("data");
        JSONObject body = new JSONObject().put("userId", agency.getString("id"))
                .put("userToken", agency.getString("userTocken")).put(event ? "eventId" : "exhibitionId", recordId)
                .put("amount", amount).put("applicableTax", "0").put("description", "All included");
        return AppTest.post(event ? ApiUrls.eventQuotationUrl : ApiUrls.exhibitionQuotationUrl, body)
                .getJSONObject("data").getString("id");
    }

    /** The row at the position of a list, once the server's answer has filled it. */
    static View row(Activity screen, int list, int position) {
        RecyclerView rows = screen.findViewById(list);
        AppTest.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > position);
        // Robolectric does not lay out views by itself. Measuring and laying out at 1080 by 4000
        // pixels binds the view holders, so the position must fall within that height.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }
}
