package com.tv.uzzu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import model.CheckClaimModel;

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
        // Throws NullPointerException before the first start.
        return current.get();
    }

    public ActivityController<? extends Activity> controller() {
        return current;
    }

    /** A GET to the server stand-in, as the account website or a person would send it. */
    public String get(String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        // For 400 and above HttpURLConnection gives the body only through the error stream;
        // getInputStream would throw.
        try (InputStream body = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            return new String(body.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Links this device to an account through the server stand-in, as its owner would; gives the account code. */
    public String linkThisDevice() throws IOException {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // Asks for the code as the device would, with the MAC Robolectric reports, so it matches
        // the code the app will get.
        String code = new Gson().fromJson(get("mac/device/" + wifi.getConnectionInfo().getMacAddress()), CheckClaimModel.class).deviceId;
        get("link/" + code);
        return code;
    }

    /** The stream that a screen plays, or null. */
    public static String playing(PlayerView screen) {
        MediaItem item = screen.getPlayer() == null ? null : screen.getPlayer().getCurrentMediaItem();
        // Null when there is no player or nothing is loaded.
        return item == null ? null : item.playbackProperties.uri.toString();
    }

    /** Ends the app's activity on screen, then the server stand-in. */
    public void close() {
        // Only an activity not yet destroyed is taken down, in pause, stop, destroy order.
        if (current != null && !current.get().isDestroyed()) current.pause().stop().destroy();
        server.stop();
    }

    /** Starts an activity as Android would, and ends the one it replaces when that one has finished. */
    public Activity start(Intent intent) throws ClassNotFoundException {
        ActivityController<? extends Activity> previous = current;
        // The old activity pauses before the new one is set up, as on Android; it is stopped and
        // destroyed only if it is finishing, else it stays paused.
        if (previous != null) previous.pause();
        // Needs an explicit component; an intent naming none throws here.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        current = Robolectric.buildActivity(type, intent).setup();
        if (previous != null && previous.get().isFinishing()) previous.stop().destroy();
        return current.get();
    }

    /** Runs the main looper for a moment, then starts what the app asked for. */
    public void step() throws ClassNotFoundException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        // Each started intent is taken once, so it is never started twice.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null) start(next);
        else if (current.get().isFinishing() && !current.get().isDestroyed()) current.pause().stop().destroy();
    }

    /** Steps until the condition holds, for at most the given real seconds; tells whether it holds. */
    public boolean runUntil(BooleanSupplier condition, int seconds) throws Exception {
        // The deadline is real time, while each step also moves the looper 20 ms; the 2 ms sleep
        // gives network threads a turn.
        long deadline = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            step();
            Thread.sleep(2);
        }
        // Checked once more, so a condition met on the last step counts.
        return condition.getAsBoolean();
    }
}
