/*
 * Drives the TV screen's left menu. It looks up the content panels and section labels inside the
 * given layout, listens for clicks on the labels, and fills the channel, game and replay lists
 * from the fetched data. A label click shows its panel and hides the other three. All three
 * adapters share one RVOnClickListener, whose item click calls onPlayStream and whose long click
 * calls onNewScreenStream on the MenuDelegate. requestFocus reads the static playing state in
 * TVActivity to choose which row gets focus.
 */
package controller;

import activity.SplashscreenActivity;
import activity.TVActivity;

import adapter.ChannelsAdapter;
import adapter.GamesAdapter;
import adapter.ReplaysAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiRequests;

import com.tv.uzzu.R;

import java.util.Timer;
import java.util.TimerTask;

import model.tv.FetchDataModel;

public class MenuController implements View.OnClickListener {

    private Activity activity;
    private Context context;
    private MenuDelegate menuDelegate;
    private FetchDataModel response;
    private RecyclerView rv_content_channels, rv_content_games, rv_content_replays;
    private LinearLayout content_settings;

    private ConstraintLayout leftMenu;
    private TextView tv_channel;

    /**
     * Every view is looked up inside leftMenu, so that layout must contain all these ids; a
     * missing label makes its setOnClickListener call throw. initAdapters runs last because it
     * uses the RecyclerView fields set here.
     */
    public MenuController(Activity activity, Context context, FetchDataModel response, ConstraintLayout leftMenu, MenuDelegate menuDelegate) {
        this.activity = activity;
        this.context = context;
        this.response = response;
        this.leftMenu = leftMenu;
        this.menuDelegate = menuDelegate;

        rv_content_channels = leftMenu.findViewById(R.id.rv_content_channels);
        rv_content_games = leftMenu.findViewById(R.id.rv_content_games);
        rv_content_replays = leftMenu.findViewById(R.id.rv_content_replays);

        content_settings = leftMenu.findViewById(R.id.content_settings);

        tv_channel = leftMenu.findViewById(R.id.tv_channel);
        tv_channel.setOnClickListener(this);

        leftMenu.findViewById(R.id.tv_games).setOnClickListener(this);
        leftMenu.findViewById(R.id.tv_replays).setOnClickListener(this);
        leftMenu.findViewById(R.id.tv_settings).setOnClickListener(this);
        leftMenu.findViewById(R.id.tv_exit).setOnClickListener(this);

        // Only a non-null data map holding a "status" entry equal to "success" has any effect; any
        // other status, or a failed request, leaves the screen unchanged. On success the status
        // text is toasted, the splash screen is started and this activity is finished, so back
        // does not return here.
        leftMenu.findViewById(R.id.btn_unlink).setOnClickListener(view -> {
            ApiRequests requests = new ApiRequests();
            requests.unlinkDevice(activity, (status, data, errorMessage) -> {
                if (status) {
                    if (data != null) {
                        if (data.containsKey("status")) {
                            if (data.get("status") != null) {
                                if (data.get("status").equals("success")) {
                                    Toast.makeText(context, data.get("status"), Toast.LENGTH_SHORT).show();

                                    Intent i = new Intent(activity, SplashscreenActivity.class);
                                    activity.startActivity(i);
                                    activity.finish();

                                }
                            }
                        }
                    }
                }
            });
        });

        initAdapters();
    }

    private void initAdapters() {
        // The same listener goes to all three adapters, and it passes only name, URL and position,
        // so the position alone does not tell the delegate which list it came from.
        RVOnClickListener rvOnClickListener = new RVOnClickListener() {
            @Override
            public void onItemClick(String name, String streamUrl, int position) {
                menuDelegate.onPlayStream(name, streamUrl, position);
            }

            @Override
            public void onItemLongClick(String name, String streamUrl, int position) {
                menuDelegate.onNewScreenStream(name, streamUrl, position);
            }
        };

        ChannelsAdapter contentAdapter = new ChannelsAdapter(response.live_channels, rvOnClickListener);
        // Each list gets its own LinearLayoutManager, because a RecyclerView layout manager cannot
        // be attached to two lists.
        rv_content_channels.setLayoutManager(new LinearLayoutManager(context));
        rv_content_channels.setAdapter(contentAdapter);

        GamesAdapter gamesAdapter = new GamesAdapter(response.live_games, rvOnClickListener);
        rv_content_games.setLayoutManager(new LinearLayoutManager(context));
        rv_content_games.setAdapter(gamesAdapter);

        ReplaysAdapter replaysAdapter = new ReplaysAdapter(response.replays, rvOnClickListener);
        rv_content_replays.setLayoutManager(new LinearLayoutManager(context));
        rv_content_replays.setAdapter(replaysAdapter);
    }

    public void requestFocus() {
        // Delayed so the menu lists are laid out before focusing the playing item
        Timer timer = new Timer();
        // The Timer task runs off the main thread, so the focus change is posted back with
        // runOnUiThread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                activity.runOnUiThread(() -> {
                    // Any exception in the lookup falls back to focusing the channel label. For
                    // example, a null currentPlayingType makes the String switch throw, and
                    // getChildAt returns null when the index is past the attached child views, so
                    // an index of 12 with 8 laid-out rows ends up on tv_channel.
                    try {
                        switch (TVActivity.currentPlayingType) {
                            case "channel":
                                // isShown is false when the list or any ancestor is not visible.
                                // In that case, focus goes to the channels label instead of a row.
                                if (rv_content_channels.isShown()) {
                                    rv_content_channels.getChildAt(TVActivity.currentPlayIndex).requestFocus();
                                } else {
                                    tv_channel.requestFocus();
                                }

                                break;
                            case "game":
                                if (rv_content_games.isShown()) {
                                    rv_content_games.getChildAt(TVActivity.currentPlayIndex).requestFocus();
                                } else {
                                    tv_channel.requestFocus();
                                }

                                break;
                            case "replay":
                                if (rv_content_replays.isShown()) {
                                    rv_content_replays.getChildAt(TVActivity.currentPlayIndex).requestFocus();
                                } else {
                                    tv_channel.requestFocus();
                                }
                                break;
                            default:
                                tv_channel.requestFocus();
                                break;
                        }
                    } catch (Exception e) {
                        tv_channel.requestFocus();
                        e.printStackTrace();
                    }
                });
            }
        }, 200);
    }

    @Override
    public void onClick(View view) {
        // Exactly one flag is set per known label. An unknown id leaves all of them false, so
        // every panel below gets hidden.
        boolean showChannels = false, showGames = false, showReplays = false, showSettings = false, exit = false;

        switch (view.getId()) {
            case R.id.tv_channel:
                showChannels = true;
                try {
                    // Focuses the first laid-out row. An empty list returns null here, and the
                    // exception is only printed.
                    rv_content_channels.getChildAt(0).requestFocus();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case R.id.tv_games:
                showGames = true;
                try {
                    rv_content_games.getChildAt(0).requestFocus();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case R.id.tv_replays:
                showReplays = true;
                try {
                    rv_content_replays.getChildAt(0).requestFocus();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case R.id.tv_settings:
                showSettings = true;
                break;

            case R.id.tv_exit:
                exit = true;
                break;
        }

        // Exit returns before the visibility updates, so the panels keep their state while the
        // delegate handles leaving.
        if (exit) {
            menuDelegate.onExitClick();
            return;
        }

        // All four panels are updated on every click, so only the chosen one stays visible.
        // Settings, for example, hides all three lists.
        rv_content_channels.setVisibility(showChannels ? View.VISIBLE : View.GONE);
        rv_content_games.setVisibility(showGames ? View.VISIBLE : View.GONE);
        rv_content_replays.setVisibility(showReplays ? View.VISIBLE : View.GONE);
        content_settings.setVisibility(showSettings ? View.VISIBLE : View.GONE);
    }

    /**
     * Item callback handed to the adapters; its implementation in initAdapters forwards both
     * methods to MenuDelegate.
     */
    public interface RVOnClickListener {
        void onItemClick(String name, String streamUrl, int position);
        void onItemLongClick(String name, String streamUrl, int position);
    }

    /**
     * Implemented by the host screen: the play, new-screen and exit actions of the menu end up
     * here.
     */
    public interface MenuDelegate {
        void onPlayStream(String name, String streamUrl, int position);
        void onNewScreenStream(String name, String streamUrl, int position);

        void onExitClick();
    }

}
