/*
 * Runs the app in a polling loop. Each pass steps the main looper through Host and builds a text
 * picture of the current activity's visible views, plus any dialog that is showing. It prints that
 * picture only when it differs from the previous one, and prints new toasts as they appear. When
 * the loop ends, Host closes the activity and the server.
 */
package com.tv.uzzu;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.PlayerView;

import activity.SplashscreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app from SplashscreenActivity as Android would, against the server stand-in on port
 * uzzu.port (8080), and prints what a person would see whenever the screen changes. It stops when the
 * app has finished, or after uzzu.seconds (300). Not a test: run it with -Dtest=Launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void run() throws Exception {
        // A fixed default port, unlike the tests' port 0, gives a known address to print and to
        // reach while the app runs.
        Host host = new Host(Integer.getInteger("uzzu.port", 8080));
        long end = System.currentTimeMillis() + Long.getLong("uzzu.seconds", 300) * 1000;
        System.out.println("Server stand-in at " + host.server.baseUrl());
        host.start(new Intent(RuntimeEnvironment.getApplication(), SplashscreenActivity.class));
        int toasts = 0;
        String shown = "";
        // Ends when the activity on screen is destroyed, which a Host step does once the app
        // finishes it, or when time runs out.
        while (!host.activity().isDestroyed() && System.currentTimeMillis() < end) {
            host.step();
            Thread.sleep(20);
            StringBuilder screen = new StringBuilder("===== " + host.activity().getClass().getSimpleName() + "\n");
            describe(host.activity().getWindow().getDecorView(), screen, "\n");
            Dialog dialog = ShadowDialog.getLatestDialog();
            // getLatestDialog keeps the last dialog even after it closes, so isShowing filters out
            // dismissed ones. A dialog's texts go on one line, separated by spaces.
            if (dialog != null && dialog.isShowing()) describe(dialog.getWindow().getDecorView(), screen.append("[dialog] "), " ");
            if (!screen.toString().equals(shown)) System.out.println(shown = screen.toString());
            // The count only tells whether any toast appeared since the last pass. Only the latest
            // is printed, so two toasts in one pass show as one.
            if (ShadowToast.shownToastCount() > toasts) System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
            toasts = ShadowToast.shownToastCount();
        }
        System.out.println("===== the app has finished");
        host.close();
    }

    /** The visible texts in order, a line each, the focused one marked; a list's rows a line each. */
    private static void describe(View view, StringBuilder out, String end) {
        // A view that is not visible is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).length() > 0)
            out.append(((TextView) view).getText()).append(view.isFocused() ? " <" : "").append(end);
        if (view instanceof ProgressBar) out.append("(loading)").append(end);
        if (view instanceof PlayerView && ((PlayerView) view).getPlayer() != null) {
            int state = ((PlayerView) view).getPlayer().getPlaybackState();
            // ExoPlayer's states run from 1 (idle) to 4 (ended), so index 0 is never used; for
            // example STATE_READY, which is 3, prints " playing ". The view's tag prints as it was
            // set, or as null.
            out.append("[screen ").append(view.getTag()).append(new String[]{"", " idle ", " loading ", " playing ", " ended "}[state])
                    .append(Host.playing((PlayerView) view)).append(view.isFocused() ? "] <" : "]").append(end);
        }
        if (!(view instanceof ViewGroup)) return;
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Each list row becomes one line that starts with "  - ", with its texts joined by two
            // spaces and a "<" at the end when the row itself has focus.
            if (view instanceof RecyclerView) {
                describe(child, out.append("  - "), "  ");
                out.append(child.isFocused() ? "<\n" : "\n");
            } else describe(child, out, end);
        }
    }
}
