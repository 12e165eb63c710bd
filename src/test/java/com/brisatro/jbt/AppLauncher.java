// Runs the app from its launcher activity against the server in -Dapi.baseUrl and prints each screen (started by stubs/run-app.sh).
package com.brisatro.jbt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brisatro.jbt.view.login.FirstLoginVerifyActivity;
import com.brisatro.jbt.view.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the real app one activity at a time under Robolectric. Each screen is printed and
 * optionally acted on, then its main looper is pumped until the screen starts another activity.
 * That activity is built from the started Intent and becomes the new screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    /**
     * The last toast and dialog already printed, compared by identity so each appears once.
     */
    private Object lastToast, lastDialog;

    @Test
    public void run() throws Exception {
        Activity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        while (screen != null) {
            System.out.println("== " + screen.getClass().getSimpleName());
            printTexts(screen.getWindow().getDecorView());
            String name = System.getProperty("login.name");
            // The login form is filled in only when the login.name property is set; the password
            // defaults to empty.
            if (screen instanceof LoginActivity && name != null) {
                ((TextView) screen.findViewById(R.id.login_name)).setText(name);
                ((TextView) screen.findViewById(R.id.login_pwd)).setText(System.getProperty("login.password", ""));
                System.out.println("-- logging in as " + name);
                screen.findViewById(R.id.login_submit).performClick();
            } else if (screen instanceof FirstLoginVerifyActivity) {
                System.out.println("-- tapping gain_code (the server prints the SMS code)");
                screen.findViewById(R.id.gain_code).performClick();
            }
            Intent next = null;
            // Runs up to 150 rounds. Each sleeps 50 ms of real time for the HTTP threads and
            // advances the looper clock 100 ms, so a screen gets about 15 s of app time to move
            // on.
            for (int i = 0; i < 150 && next == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                next = shadowOf(screen).getNextStartedActivity();
                if (ShadowToast.getLatestToast() != lastToast) {
                    lastToast = ShadowToast.getLatestToast();
                    System.out.println("-- toast: " + ShadowToast.getTextOfLatestToast());
                }
                Dialog dialog = ShadowDialog.getLatestDialog();
                // Only a new dialog that is still showing is printed, and only once.
                if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
                    lastDialog = dialog;
                    System.out.println("-- dialog:");
                    printTexts(dialog.getWindow().getDecorView());
                }
            }
            // If no activity started within the rounds, the run ends after printing the last
            // state.
            if (next == null) {
                System.out.println("== " + screen.getClass().getSimpleName() + " (no further screen)");
                printTexts(screen.getWindow().getDecorView());
                return;
            }
            // setup takes the new activity through create, start and resume with the started
            // Intent, so its extras arrive as the app sent them.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    private static void printTexts(View view) {
        // Skips hidden views and, with them, their whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            boolean secret = text.getTransformationMethod() instanceof PasswordTransformationMethod;
            // Password fields print as asterisks, and empty fields show their hint in parentheses.
            // EditTexts and buttons are included because both are TextViews.
            if (text.getText().length() > 0) System.out.println("   " + (secret ? "******" : text.getText()));
            else if (text.getHint() != null) System.out.println("   (" + text.getHint() + ")");
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
    }
}
