/*
 * Robolectric tests of the app's first screen. An unknown device must be sent to LiveScoreActivity
 * with a six-character account code, and the same device must go straight to TVActivity once
 * linked. With the server stopped, the screen must show a connection-failure toast and stay.
 */
package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tv.uzzu.Host;

import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashscreenActivityTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host(0);
    }

    @After
    public void tearDown() {
        host.close();
    }

    private void startApp() throws Exception {
        host.start(new Intent(RuntimeEnvironment.getApplication(), SplashscreenActivity.class));
    }

    @Test
    public void unknownDeviceGetsItsCodeAndOnceLinkedOpensTheTv() throws Exception {
        startApp();
        assertTrue(host.runUntil(() -> host.activity() instanceof LiveScoreActivity, 10));
        String code = host.activity().getIntent().getStringExtra("code");
        // The server's codes are always six characters drawn from its letter set.
        assertEquals(6, code.length());
        // Host.start stops and destroys a predecessor that is finishing, so the next start clears
        // this screen away.
        host.activity().finish();

        // A bare request to link/{code} plays the account website's part; only the request
        // matters, so the body is closed unread.
        new URL(host.server.baseUrl() + "link/" + code).openStream().close();
        startApp();
        assertTrue(host.runUntil(() -> host.activity() instanceof TVActivity, 10));
    }

    @Test
    public void serverDownShowsTheErrorAndStays() throws Exception {
        // Stopping the server before the start makes the app's first request fail to connect.
        host.server.stop();
        startApp();
        assertTrue(host.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Failed to connect"));
        assertTrue(host.activity() instanceof SplashscreenActivity);
    }
}
