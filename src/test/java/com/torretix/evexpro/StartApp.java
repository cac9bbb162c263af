/*
 * Runs the launcher flow once and writes the resulting screen's visible texts to standard output,
 * walking its view tree depth first.
 */
package com.torretix.evexpro;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host (not one of the tests): the launcher Splash under Robolectric, with
 * the server replacement in the same JVM. After Splash's delay it opens the screen that the stored
 * session calls for, and prints that screen's name and the texts on it. README gives the command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppTest {

    @Test
    public void start() {
        Splash splash = start(Splash.class);
        // The two-second idle lets Splash's delayed start fire before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The next screen is built from the intent Splash sent, so the extras Splash put on it
        // reach that screen.
        Activity screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> activityClass(Intent intent) {
        // The class named by the intent's component is loaded by name. A missing class becomes an
        // AssertionError, so the run fails instead of going on.
        try {
            return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void print(View view) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text falls back to the hint, so an untouched input field still prints what it
            // asks for. Views with neither text nor hint print nothing.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
            }
        }
        // Children are visited in index order, so the printed lines follow the layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
