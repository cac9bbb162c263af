/*
 * Takes the company About page, including its back press that resets the company drawer, and swaps
 * only its header and body text for the terms strings.
 */
package com.torretix.evexpro.company;

import android.os.Bundle;
import android.widget.TextView;

import com.torretix.evexpro.R;

/**
 * Drawer page with the terms and conditions: AboutUsCompany's page under another title and text.
 */
public class TermsandConditionsCompany extends AboutUsCompany {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before the lookups, which need the page the parent built.
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tvHead)).setText(getResources().getString(R.string.title_termsandconditions));
        ((TextView) findViewById(R.id.tvText)).setText(getResources().getString(R.string.termsandconditions_text));
    }
}
