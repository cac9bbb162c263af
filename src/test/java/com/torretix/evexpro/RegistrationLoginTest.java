/*
 * Registers a company through the form and checks that the fee dialog follows. It then logs the
 * same account in without paying and checks that the login shows a dialog offering the payment.
 */
package com.torretix.evexpro;

import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RegistrationLoginTest extends AppTest {

    @Test
    public void registeredUnpaidUserIsOfferedThePaymentAtLogin() {
        // The "from" extra of "Company" opens the form for a company registration, which matches
        // the type "1" used at login below.
        Registration screen = Robolectric.buildActivity(Registration.class,
                new Intent().putExtra("from", "Company")).setup().get();
        String[][] form = {{"edtFullName", "Asha Rao"}, {"edtCompanyName", "Rao Events"},
                {"edtCompanyEmail", "asha@rao.test"}, {"edtMobileNumber", "9876543210"},
                {"edtAddress", "1 Main Road"}, {"edtCity", "Pune"}, {"edtZipCode", "411001"},
                {"edtGSTINnumber", "22AAAAA0000A1Z5"}, {"edtPanNumber", "AAAAA0000A"},
                {"edtPassword", AppTest.PASSWORD}, {"edtConfirmPassword", AppTest.PASSWORD}};
        for (String[] field : form) {
            // Each pair holds a view's id name and the text typed into that view.
            type(screen, id(field[0], "id"), field[1]);
        }
        // Country, state and district each take the first row of their selection list.
        pick(screen, R.id.edtCountry, R.id.lv_SelectCountry, 0);
        pick(screen, R.id.edtState, R.id.lv_SelectState, 0);
        pick(screen, R.id.edtDistrict, R.id.lv_SelectDistrict, 0);
        screen.findViewById(R.id.btnRegister).performClick();
        Dialog fee = AppTest.awaitDialog();
        assertEquals("Please Pay Rs 10000", text(fee, R.id.textPay));

        // This login comes after the Rs 10000 fee dialog was left unpaid, so it brings a dialog
        // whose title says the payment is not complete.
        AppTest.login("1", "asha@rao.test", AppTest.PASSWORD);
        Dialog offer = AppTest.awaitDialog();
        assertTrue(text(offer, R.id.txtTitle).contains("payment is not complete"));
    }
}
