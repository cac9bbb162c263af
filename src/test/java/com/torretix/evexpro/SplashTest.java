/*
 * Checks where the splash screen leads: to login when no user is stored, and otherwise to the home
 * that matches the stored registration type.
 */
package com.torretix.evexpro;

import android.content.Intent;
import android.os.Looper;

import com.torretix.evexpro.agent.Home_Agent;
import com.torretix.evexpro.common.PreferenceKeys;
import com.torretix.evexpro.common.PreferenceStore;
import com.torretix.evexpro.company.HomeActivity_Company;
import com.torretix.evexpro.fabricator.Home_Fabricators;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashTest extends AppTest {

    /**
     * Builds a new Splash and runs the main looper for 2000 ms so that its delayed start fires. It
     * then answers the class name of the screen that was started; the next line throws if nothing
     * was started.
     */
    private String screenAfterSplash() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void firstStartOpensLogin() {
        assertEquals(LoginActivity.class.getName(), screenAfterSplash());
    }

    @Test
    public void storedUserOpensTheHomeOfItsType() {
        PreferenceStore.putPreference(AppTest.context(), PreferenceKeys.userIdKey, "7");
        Class<?>[] homes = {HomeActivity_Company.class, Home_Agent.class, Home_Fabricators.class};
        // Type 1 leads to the company home, 2 to the agent home and 3 to the fabricator home,
        // while the stored user id stays "7" for every run.
        for (int type = 1; type <= 3; type++) {
            PreferenceStore.putPreference(AppTest.context(), PreferenceKeys.registerAsKey, String.valueOf(type));
            assertEquals(homes[type - 1].getName(), screenAfterSplash());
        }
    }
}
