package com.tv.uzzu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.UzzuServer;

/** Does the host's part of running the app: the main looper, and the activities that the app starts. */
public class Host {
    public final UzzuServer server;
    private ActivityController<? extends Activity> current;

    /** Starts the server stand-in on the port given (0: a free one) and points the app at it. */
    public Host(int port) throws Exception {
        server = new UzzuServer(port);
        System.setProperty("uzzu.api", server.baseUrl());
    }

    public Activity activity() {
        return current.get();
    }

    /** Starts an activity as Android would, and ends the one it replaces when that one has finished. */
    public Activity start(Intent intent) throws ClassNotFoundException {
        ActivityController<? extends Activity> previous = current;
        if (previous != null) previous.pause();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        current = Robolectric.buildActivity(type, intent).setup();
        if (previous != null && previous.get().isFinishing()) previous.stop().destroy();
        return current.get();
    }

    /** Runs the main looper for a moment, then starts what the app asked for. */
    public void step() throws ClassNotFoundException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null) start(next);
        else if (current.get().isFinishing() && !current.get().isDestroyed()) current.pause().stop().destroy();
    }

    /** Steps until the condition holds, for at most the given real seconds; tells whether it holds. */
    public boolean runUntil(BooleanSupplier condition, int seconds) throws Exception {
        long deadline = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            step();
            Thread.sleep(2);
        }
        return condition.getAsBoolean();
    }
}
