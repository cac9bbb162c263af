/*
 * Splash screen that shows a full-screen layout for two seconds and then routes the user from
 * stored preferences. With no saved user id it opens LoginActivity. Otherwise the registerAs value
 * picks the home screen and a matching "from" extra: "1" opens HomeActivity_Company, "2" opens
 * Home_Agent and "3" opens Home_Fabricators. Each route finishes Splash, so back does not return
 * here. With any other registerAs value, no navigation happens and Splash stays on screen.
 */
package com.torretix.evexpro;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.torretix.evexpro.agent.Home_Agent;
import com.torretix.evexpro.common.PreferenceKeys;
import com.torretix.evexpro.common.PreferenceStore;
import com.torretix.evexpro.company.HomeActivity_Company;
import com.torretix.evexpro.fabricator.Home_Fabricators;

public class Splash extends BaseActivity {

    /**
     * Called when the activity is first created.
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView; once content has been added, the
        // window throws instead of removing the title.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        // Start delayed Navigation
        startDelayedNavigation();


    }

    /**
     * The Handler is created on the UI thread in onCreate, so the runnable also runs on the UI
     * thread, 2000 ms after posting.
     */
    private void startDelayedNavigation() {
        // Delayed Navigation

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // If not logged in

                if (PreferenceStore.getPreference(Splash.this, PreferenceKeys.userIdKey).equals(""))
                {
                    // Goto Login Screen
                    Intent intent = new Intent(Splash.this, LoginActivity.class);
                    startActivityForward(intent, true);

                } else {

                    if (PreferenceStore.getPreference(Splash.this, PreferenceKeys.registerAsKey).equals("1")) {

                        Intent intent = new Intent(Splash.this, HomeActivity_Company.class);

                        intent.putExtra("from", "company");
                        startActivityForward(intent, true);
                    } else if (PreferenceStore.getPreference(Splash.this, PreferenceKeys.registerAsKey).equals("2")) {

                        Intent intent = new Intent(Splash.this, Home_Agent.class);
                        intent.putExtra("from", "agent");
                        startActivityForward(intent, true);

                    } else if (PreferenceStore.getPreference(Splash.this, PreferenceKeys.registerAsKey).equals("3")) {

                        Intent intent = new Intent(Splash.this, Home_Fabricators.class);
                        intent.putExtra("from", "fab");
                        startActivityForward(intent, true);

                    }

                }
            }
        }, 2000);    // Set Time here
    }
}
