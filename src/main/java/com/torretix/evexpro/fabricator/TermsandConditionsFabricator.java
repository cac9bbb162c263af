/*
 * Takes the fabricator About page, with its back press that resets the fabricator drawer, and
 * replaces only its header and body text with the terms strings.
 */
package com.torretix.evexpro.fabricator;

import android.os.Bundle;
import android.widget.TextView;

import com.torretix.evexpro.R;

/**
 * Drawer page with the terms and conditions: AboutUsFabricator's page under another title and text.
 */
public class TermsandConditionsFabricator extends AboutUsFabricator {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Comes first because the lookups below need the page the parent built.
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tvHead)).setText(getResources().getString(R.string.title_termsandconditions));
        ((TextView) findViewById(R.id.tvText)).setText(getResources().getString(R.string.termsandconditions_text));
    }
}
