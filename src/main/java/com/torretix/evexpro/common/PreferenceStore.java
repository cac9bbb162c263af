/*
 * Reads and writes string values in one private SharedPreferences file, EvexPro_Pref, through two
 * static methods that need no instance. Both open the same file on every call, so a value stored
 * by putPreference is what a later getPreference returns for that key. Any exception is logged and
 * swallowed rather than passed to the caller.
 */
package com.torretix.evexpro.common;

import android.content.Context;
import android.content.SharedPreferences;

/*******************************************************************************************************************************************************************/

/**
 * PreferenceStore Class...
 */

/*******************************************************************************************************************************************************************/

public class PreferenceStore {

    /*******************************************************************************************************************************************************************/

    /**
     * method to get preference of string type...
     */

    /*******************************************************************************************************************************************************************/

    public static String getPreference(Context context, String key) {
        // Starts as the empty string, so a missing key, a null context (the getSharedPreferences
        // call then throws and is caught) and any other failure all return "", and callers cannot
        // tell these cases apart.
        String Value = "";
        try {
            SharedPreferences prefs = context.getSharedPreferences("EvexPro_Pref", Context.MODE_PRIVATE);
            Value = prefs.getString(key, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Value;
    }

    /*******************************************************************************************************************************************************************/

    /**
     * method to put preference of string type...
     */

    /*******************************************************************************************************************************************************************/

    public static void putPreference(Context context, final String key, final String value) {
        try {
            if (context != null) {
                // A null context is skipped, so the write is dropped without any log.
                SharedPreferences prefs = context.getSharedPreferences("EvexPro_Pref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(key, value);
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so a getPreference right after this call already sees the new value.
                editor.apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
