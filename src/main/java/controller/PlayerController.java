/*
 * Wraps one ExoPlayer that plays an HLS stream into a given PlayerView and reports readiness and
 * errors to a PlayerDelegate. The constructor makes the view and its parent visible, takes the
 * view's tag as the player id, and builds the player at once. Releasing stores the current volume.
 * After any error other than falling behind the live window, the listener releases, clears
 * checkVolume and rebuilds, so the stored volume is reused instead of the stream-count default.
 */
package controller;

import activity.TVActivity;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

public class PlayerController {

    private Context context;
    private PlayerView mPlayerView;
    private PlayerDelegate playerDelegate;
    /**
     * Static, so one meter is shared by every controller instance.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();

    private MediaSource mediaSource;
    private SimpleExoPlayer player;
    /**
     * True on the first build, which picks the volume from TVActivity.streamCount; false for
     * rebuilds after an error.
     */
    private boolean checkVolume = true;
    private int playPosition;
    /**
     * Carries the volume across a release and rebuild; starts at full volume.
     */
    private float volume = 1f;
    private String streamUrl, playerId;

    public PlayerController(Context context, String streamUrl, PlayerView mPlayerView, int playPosition, PlayerDelegate playerDelegate) {
        this.context = context;
        this.streamUrl = streamUrl;
        this.mPlayerView = mPlayerView;
        this.playPosition = playPosition;

        ((View) mPlayerView.getParent()).setVisibility(View.VISIBLE);
        this.mPlayerView.setVisibility(View.VISIBLE);

        this.playerDelegate = playerDelegate;

        checkVolume = true;

        // The PlayerView must have a tag set, or toString throws here.
        playerId = mPlayerView.getTag().toString();

        initializePlayer();
    }

    public String getStreamUrl() {
        return this.streamUrl;
    }

    public String getPlayerId() {
        return this.playerId;
    }

    public int getPositionInList() {
        return playPosition;
    }

    // region PLAYER FUNCTIONS
    public void releasePlayer() {
        // The null check makes repeated releases harmless. The volume is read before release
        // because the player cannot be used afterwards.
        if (player != null) {
            volume = player.getVolume();
            player.release();
            player = null;
        }
    }

    /**
     * Changes only the live player and does nothing once it is released; the volume field is
     * refreshed from the player in releasePlayer.
     */
    public void setVolume(float volume) {
        if (player != null) {
            player.setVolume(volume);
        }
    }

    public void initializePlayer() {
        // A new player is built on every call; this method does not release an existing one, and
        // the error path calls releasePlayer before coming back here.
        player = new SimpleExoPlayer.Builder(context, new DefaultRenderersFactory(context)).setTrackSelector(new DefaultTrackSelector()).setLoadControl(new DefaultLoadControl()).build();

        mPlayerView.setPlayer(player);

        mediaSource = buildMediaSourceForVideo(Uri.parse(streamUrl));
        player.prepare(mediaSource, true, true);

        if (checkVolume) {
            // With three or more streams the new player starts muted; with one or two it plays at
            // full volume.
            if (TVActivity.streamCount > 2) {
                player.setVolume(0f);
            } else {
                player.setVolume(1f);
            }
        } else {
            player.setVolume(volume);
        }

        player.setPlayWhenReady(true);

        player.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                switch (playbackState) {
                    case Player.STATE_READY:
                        // Can fire more than once per player, since the state returns to READY
                        // after buffering.
                        playerDelegate.onPlayerLoaded();
                        break;
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // Fell behind the live window: re-prepare the same source, otherwise rebuild the player
                if (error != null && error.getCause() instanceof BehindLiveWindowException) {
                    player.prepare(mediaSource);
                    player.setPlayWhenReady(true);
                } else {
                    // The delegate hears the message before the rebuild; getMessage may be null.
                    if (error != null) playerDelegate.onPlayerError(error.getMessage());
                    releasePlayer();
                    checkVolume = false;
                    initializePlayer();
                }
            }
        });
    }

    private MediaSource buildMediaSourceForVideo(Uri uri) {
        // The literal "ua" is sent as the user agent, and the shared meter receives transfer
        // events.
        DataSource.Factory dataSourceFactory = new DefaultHttpDataSourceFactory("ua", BANDWIDTH_METER);

        // The URL is always treated as HLS, whatever its form.
        return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
    }
    // endregion

    public interface PlayerDelegate {
        void onPlayerLoaded();
        void onPlayerError(String message);
    }

}
