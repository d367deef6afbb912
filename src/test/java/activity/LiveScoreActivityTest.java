/*
 * Robolectric tests of the screen an unlinked device reaches from the splash. It must show the
 * account code with the server's message and today's scores, and open TVActivity once the code is
 * linked. It must stop checking once closed, and say there are no games when the list is empty.
 * Each test gets a fresh Host and closes it afterwards.
 */
package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.tv.uzzu.Host;
import com.tv.uzzu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LiveScoreActivityTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take a free port, and Host points the app's API base at it
        // through the uzzu.api property.
        host = new Host(0);
    }

    @After
    public void tearDown() {
        host.close();
    }

    /**
     * Starts at the splash screen as a person would, and returns only once the progress view is
     * gone.
     */
    private LiveScoreActivity openFromTheStart() throws Exception {
        host.start(new Intent(RuntimeEnvironment.getApplication(), SplashscreenActivity.class));
        assertTrue(host.runUntil(() -> host.activity() instanceof LiveScoreActivity, 10));
        LiveScoreActivity liveScore = (LiveScoreActivity) host.activity();
        assertTrue(host.runUntil(() -> liveScore.progress.getVisibility() == View.GONE, 10));
        return liveScore;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheCodeAndTodaysScoresUntilLinked() throws Exception {
        LiveScoreActivity liveScore = openFromTheStart();
        String code = liveScore.getIntent().getStringExtra("code");
        assertEquals("Account code: " + code + "\n" + liveScore.getIntent().getStringExtra("message"),
                liveScore.tv_message.getText().toString());

        // The server's today_games data gives three rows. The third row, named notStarted, must
        // show a single space for each score rather than a number.
        assertTrue(host.runUntil(() -> liveScore.rv_todaygames.getChildCount() == 3, 10));
        View first = liveScore.rv_todaygames.getChildAt(0), notStarted = liveScore.rv_todaygames.getChildAt(2);
        assertEquals("Lions 2 1 Eagles", text(first, R.id.homeName) + " " + text(first, R.id.homeScore) + " "
                + text(first, R.id.awayScore) + " " + text(first, R.id.awayName));
        assertEquals(" ", text(notStarted, R.id.homeScore));
        assertEquals(" ", text(notStarted, R.id.awayScore));
        assertEquals(View.GONE, liveScore.tv_nogames.getVisibility());

        // Linking by the code on screen plays the account website's part. The screen must notice
        // this by itself and be replaced by TVActivity.
        host.get("link/" + code);
        assertTrue(host.runUntil(() -> host.activity() instanceof TVActivity, 10));
        assertTrue(liveScore.isDestroyed());
    }

    @Test
    public void leavingTheScreenStopsAskingWhetherLinked() throws Exception {
        LiveScoreActivity liveScore = openFromTheStart();
        // Back followed by one step lets Host destroy the finished activity. Linking afterwards
        // must not start TVActivity within five seconds, so any repeated check must end with the
        // screen.
        liveScore.onBackPressed();
        host.step();
        assertTrue(liveScore.isDestroyed());
        host.get("link/" + liveScore.getIntent().getStringExtra("code"));
        assertFalse(host.runUntil(() -> host.activity() instanceof TVActivity, 5));
    }

    @Test
    public void anEmptyListSaysNoGames() throws Exception {
        // Adding under an existing key replaces the loaded today_games with an empty array. The
        // server reads its data on every request, so the app's first request already gets the
        // empty list.
        host.server.data.add("today_games", new JsonArray());
        LiveScoreActivity liveScore = openFromTheStart();
        assertEquals(View.VISIBLE, liveScore.tv_nogames.getVisibility());
    }
}
