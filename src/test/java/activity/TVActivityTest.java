/*
 * Robolectric tests of the TV screen on a linked device. They cover the first channel on screen
 * one and the left menu's channel, game, replay and settings lists. They also cover long presses
 * adding up to three screens with sound on the focused one, arrow zapping, players across pause,
 * resume and errors, and unlinking. The helpers drive the activity by keys, clicks, long touches
 * and dialog buttons. Each action is followed by a Host step, so posted work and newly started
 * activities are handled before the next assertion.
 */
package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.tv.uzzu.Host;
import com.tv.uzzu.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TVActivityTest {
    private Host host;
    private TVActivity tv;
    private String code;

    @Before
    public void setUp() throws Exception {
        // These TVActivity statics are not reset by a new activity, so each test sets them back to
        // one screen, index 0 and no type before starting.
        TVActivity.streamCount = 1;
        TVActivity.currentPlayIndex = 0;
        TVActivity.currentPlayingType = "";
        host = new Host(0);
    }

    @After
    public void tearDown() {
        host.close();
    }

    /** A linked device opens the TV screen and waits until screen 1 plays. */
    private void openTv() throws Exception {
        // Linking first means the activity's first data request finds the device linked.
        code = host.linkThisDevice();
        tv = (TVActivity) host.start(new Intent(RuntimeEnvironment.getApplication(), TVActivity.class));
        // Twenty real seconds allow for loading the data and preparing the first stream.
        assertTrue(host.runUntil(() -> tv.progressBar.getVisibility() == View.GONE, 20));
    }

    private String url(String stream) {
        // Matches the server's hls route. The server replaces {base} in its data with the address
        // the app used, so these URLs compare equal.
        return host.server.baseUrl() + "hls/" + stream + ".m3u8";
    }

    private RecyclerView list(int id) throws Exception {
        RecyclerView list = tv.findViewById(id);
        // Waits until every row is laid out, so getChildAt can reach each item by its adapter
        // position.
        assertTrue(host.runUntil(() -> list.getChildCount() == list.getAdapter().getItemCount(), 10));
        return list;
    }

    private void press(int keyCode) throws Exception {
        // Both halves of the key press are sent, because a handler may act on either the down or
        // the up event.
        tv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        tv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        host.step();
    }

    private void click(int id) throws Exception {
        tv.findViewById(id).performClick();
        host.step();
    }

    /** A finger held on a view past the long-press time, then lifted. */
    private void longTouch(View view) throws Exception {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Aims at the view's centre in window coordinates, so the decor view routes the touch to
        // it.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        View window = tv.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moving the looper's clock past the long-press timeout fires the pending long press
        // before the finger lifts, as a real hold would.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        host.step();
    }

    /** Answers the dialog on screen, after checking what it asks. */
    private void answer(String question, int button) throws Exception {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Compares the whole message, so a change in wording or in the screen number fails here.
        assertEquals(question, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(button).performClick();
        host.step();
    }

    private static float volume(PlayerView screen) {
        // The cast fails unless the screen's player is a SimpleExoPlayer; its volume shows which
        // screen has sound.
        return ((SimpleExoPlayer) screen.getPlayer()).getVolume();
    }

    @Test
    public void playsTheFirstChannelOnScreenOneAndRebuildsTheMenuEveryFiveMinutes() throws Exception {
        openTv();
        assertEquals(url("sports1"), Host.playing(tv.player1));
        assertEquals(Player.STATE_READY, tv.player1.getPlayer().getPlaybackState());
        RecyclerView channels = tv.findViewById(R.id.rv_content_channels);
        // The data gives three channels.
        assertEquals(3, channels.getAdapter().getItemCount());

        RecyclerView.Adapter<?> menu = channels.getAdapter();
        // Idling the looper for five minutes of virtual time runs any delayed refresh. A new
        // adapter object, not merely new rows, proves the menu was rebuilt.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertTrue(host.runUntil(() -> channels.getAdapter() != menu, 10));
    }

    @Test
    public void serverDownHidesTheProgressAtOnce() throws Exception {
        // With no server, the activity must still hide its progress and never build a player. Back
        // must still open the menu, and a long press on screen one must show no dialog.
        host.server.stop();
        tv = (TVActivity) host.start(new Intent(RuntimeEnvironment.getApplication(), TVActivity.class));
        assertTrue(host.runUntil(() -> tv.progressBar.getVisibility() == View.GONE, 10));
        assertNull(tv.player1.getPlayer());
        press(KeyEvent.KEYCODE_BACK);
        assertEquals(View.VISIBLE, tv.leftMenu.getVisibility());
        tv.player1.performLongClick();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void leftMenuShowsListsSettingsAndPlaysARowAloneAndExitAsks() throws Exception {
        openTv();
        press(KeyEvent.KEYCODE_BACK);
        assertEquals(View.VISIBLE, tv.leftMenu.getVisibility());
        RecyclerView channels = list(R.id.rv_content_channels);
        // Opening the menu must move focus to the first channel row.
        assertTrue(host.runUntil(() -> channels.getChildAt(0).isFocused(), 10));
        press(KeyEvent.KEYCODE_MENU);
        assertEquals(View.GONE, tv.leftMenu.getVisibility());

        press(KeyEvent.KEYCODE_MENU);
        click(R.id.tv_games);
        assertEquals(View.GONE, channels.getVisibility());
        // A plain click on a game row replaces screen one's stream and closes the menu. It also
        // records the type tag that GamesAdapter sends, here "game".
        list(R.id.rv_content_games).getChildAt(1).performClick();
        host.step();
        assertEquals(url("sharks-bears"), Host.playing(tv.player1));
        assertEquals(View.GONE, tv.leftMenu.getVisibility());
        assertEquals("game", TVActivity.currentPlayingType);

        press(KeyEvent.KEYCODE_MENU);
        click(R.id.tv_replays);
        // ReplaysAdapter sends "replay" as its tag instead.
        list(R.id.rv_content_replays).getChildAt(1).performClick();
        host.step();
        assertEquals(url("hawks-foxes"), Host.playing(tv.player1));
        assertEquals("replay", TVActivity.currentPlayingType);

        press(KeyEvent.KEYCODE_MENU);
        click(R.id.tv_replays);
        // Settings must hide the replays list that was open and show its own panel.
        click(R.id.tv_settings);
        assertEquals(View.VISIBLE, tv.findViewById(R.id.content_settings).getVisibility());
        assertEquals(View.GONE, tv.findViewById(R.id.rv_content_replays).getVisibility());

        // Exit asks first, and only the positive button finishes the activity.
        click(R.id.tv_exit);
        answer("Do you want to exit?", DialogInterface.BUTTON_POSITIVE);
        assertTrue(tv.isFinishing());
    }

    @Test
    public void longPressesAddScreensTheFocusedOneHasSoundAndRemovalsRelocate() throws Exception {
        openTv();
        press(KeyEvent.KEYCODE_MENU);
        RecyclerView channels = list(R.id.rv_content_channels);
        // A long touch adds a row as a new screen instead of replacing screen one. Channel row 1
        // goes to screen 2, game row 1 goes to screen 3, and the bottom screen area appears.
        longTouch(channels.getChildAt(1));
        press(KeyEvent.KEYCODE_MENU);
        click(R.id.tv_games);
        longTouch(list(R.id.rv_content_games).getChildAt(1));
        assertEquals(url("sports1"), Host.playing(tv.player1));
        assertEquals(url("sports2"), Host.playing(tv.player2));
        assertEquals(url("sharks-bears"), Host.playing(tv.player3));
        assertEquals(View.VISIBLE, tv.screenBottom.getVisibility());

        // After screen 2 is removed, long-pressing the same channel must fill the gap at screen 2
        // again while screen 3 keeps its game.
        tv.player2.performLongClick();
        answer("Do you want to remove screen 2?", DialogInterface.BUTTON_POSITIVE);
        press(KeyEvent.KEYCODE_MENU);
        click(R.id.tv_channel);
        channels.getChildAt(1).performLongClick();
        host.step();
        assertEquals(url("sports2"), Host.playing(tv.player2));
        assertEquals(url("sharks-bears"), Host.playing(tv.player3));

        // Focus decides the sound: the focused screen plays at full volume and the others are
        // muted.
        tv.player2.requestFocus();
        assertEquals(1f, volume(tv.player2), 0);
        assertEquals(0f, volume(tv.player1), 0);
        assertEquals(0f, volume(tv.player3), 0);

        // Removing screens 1 and 3 must move the remaining stream to screen 1 and hide screen 2
        // and the bottom area. Removing that last screen then opens the menu.
        tv.player1.performLongClick();
        answer("Do you want to remove screen 1?", DialogInterface.BUTTON_POSITIVE);
        tv.player3.performLongClick();
        answer("Do you want to remove screen 3?", DialogInterface.BUTTON_POSITIVE);
        assertEquals(url("sports2"), Host.playing(tv.player1));
        assertEquals(View.GONE, tv.player2.getVisibility());
        assertEquals(View.GONE, tv.screenBottom.getVisibility());

        tv.player1.performLongClick();
        answer("Do you want to remove screen 1?", DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, tv.leftMenu.getVisibility());
    }

    @Test
    public void arrowsZapThroughTheWatchedListAndStopAtItsEnds() throws Exception {
        openTv();
        Player first = tv.player1.getPlayer();
        // Left at the first channel keeps the same player, and right at the last channel, news,
        // keeps it too, so the list does not wrap around.
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(first, tv.player1.getPlayer());
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(url("sports2"), Host.playing(tv.player1));
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        Player last = tv.player1.getPlayer();
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(last, tv.player1.getPlayer());
        assertEquals(url("news"), Host.playing(tv.player1));
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(url("sports2"), Host.playing(tv.player1));
    }

    @Test
    public void playersAreReleasedOnPauseRebuiltOnResumeAndOnErrors() throws Exception {
        // The second channel's URL now points outside hls/. The server answers such a path with a
        // 404, so playing it fails.
        host.server.data.getAsJsonArray("live_channels").get(1).getAsJsonObject().addProperty("secureUrl", "{base}none.m3u8");
        openTv();
        Player before = tv.player1.getPlayer();
        // Pausing must release the player to the idle state, and resuming must build a new player
        // that reaches ready.
        host.controller().pause();
        assertEquals(Player.STATE_IDLE, before.getPlaybackState());
        host.controller().resume();
        assertNotSame(before, tv.player1.getPlayer());
        assertTrue(host.runUntil(() -> tv.player1.getPlayer().getPlaybackState() == Player.STATE_READY, 20));

        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        Player failing = tv.player1.getPlayer();
        // After a playback error, the activity must toast the error and replace the player. Thirty
        // real seconds allow for the failure to surface.
        assertTrue(host.runUntil(() -> tv.player1.getPlayer() != failing, 30));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("PlayerError: "));

        press(KeyEvent.KEYCODE_DPAD_LEFT);
        press(KeyEvent.KEYCODE_MENU);
        RecyclerView channels = list(R.id.rv_content_channels);
        // The failing channel is added as screen 2 while screen 1 keeps focus, so its rebuilt
        // player after the error must also stay muted.
        channels.getChildAt(1).performLongClick();
        host.step();
        Player muted = tv.player2.getPlayer();
        assertTrue(host.runUntil(() -> tv.player2.getPlayer() != muted, 30));
        assertEquals(0f, volume(tv.player2), 0);

        press(KeyEvent.KEYCODE_MENU);
        // After a plain click plays another channel, screen 2's player, named hidden here, must
        // survive pause and resume as the same object.
        channels.getChildAt(2).performClick();
        host.step();
        Player hidden = tv.player2.getPlayer();
        host.controller().pause();
        host.controller().resume();
        assertSame(hidden, tv.player2.getPlayer());
    }

    @Test
    public void unlinkGoesBackToTheStartWithTheAccountCode() throws Exception {
        openTv();
        press(KeyEvent.KEYCODE_MENU);
        click(R.id.tv_settings);
        click(R.id.btn_unlink);
        // Unlinking must toast the server's "success" and replace the TV screen with the code
        // screen. The server keeps one code per MAC, so that screen carries the same account code.
        assertTrue(host.runUntil(() -> host.activity() instanceof LiveScoreActivity, 10));
        assertEquals("success", ShadowToast.getTextOfLatestToast());
        assertTrue(tv.isDestroyed());
        assertEquals(code, host.activity().getIntent().getStringExtra("code"));

        // Relinking with that code must open a new TVActivity whose data works, which the right
        // arrow proves by reaching the second channel.
        host.get("link/" + code);
        assertTrue(host.runUntil(() -> host.activity() instanceof TVActivity && host.activity() != tv, 10));
        tv = (TVActivity) host.activity();
        assertTrue(host.runUntil(() -> tv.progressBar.getVisibility() == View.GONE, 20));
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(url("sports2"), Host.playing(tv.player1));
    }
}
