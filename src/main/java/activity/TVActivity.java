/*
 * Plays up to four streams on a TV screen, chosen from a left menu filled by the API.
 * onFetchGamesCompleted starts the first live channel on player1 and builds the menu, which then
 * calls onPlayStream to replace everything with one stream or onNewScreenStream to fill the next
 * free screen. A refresh rebuilds the menu every five minutes. The static fields
 * currentPlayingType, currentPlayIndex and streamCount are shared state: streamCount runs one
 * above the number of screens playing, and the focus, arrow and removal handlers test it. Players
 * are released on pause and rebuilt on resume.
 */
package activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import api.ApiRequests;
import api.Interfaces;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.ui.PlayerView;
import com.tv.uzzu.R;

import controller.MenuController;
import controller.PlayerController;

import helper.Utils;

import model.tv.FetchDataModel;

public class TVActivity extends AppCompatActivity implements Interfaces.FetchGamesDelegate, MenuController.MenuDelegate, PlayerController.PlayerDelegate {

    @BindView(R.id.progress) ProgressBar progressBar;
    @BindView(R.id.leftMenu) ConstraintLayout leftMenu;
    @BindView(R.id.player1) PlayerView player1;
    @BindView(R.id.player2) PlayerView player2;
    @BindView(R.id.player3) PlayerView player3;
    @BindView(R.id.player4) PlayerView player4;
    @BindView(R.id.screenTop) ConstraintLayout screenTop;
    @BindView(R.id.screenBottom) ConstraintLayout screenBottom;
    private PlayerController playerController1;
    private PlayerController playerController2;
    private PlayerController playerController3;
    private PlayerController playerController4;
    private MenuController menuController;
    public static String currentPlayingType = "";
    /**
     * streamCount starts at 1 with nothing playing, so 2 means a single screen and 3 or more means
     * a split view. currentPlayIndex is the position in the list named by currentPlayingType that
     * the arrow keys step through.
     */
    public static int currentPlayIndex = 0, streamCount = 1;
    private FetchDataModel fetchDataModel;
    private Handler dataUpdateHandler = new Handler();
    private Runnable dataUpdateRunnable;
    //---------In case if tv is in background------
    boolean isPlayer1Released = false, isPlayer2Released = false, isPlayer3Released = false,
            isPlayer4Released = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv);
        ButterKnife.bind(this);
        //---------Static state starts fresh for this screen----------
        currentPlayingType = "";
        // Being static, these outlive the activity, so without this reset a relaunch would start
        // with the old screen count and index.
        currentPlayIndex = 0;
        streamCount = 1;
        //---------Requesting data from API----------
        new ApiRequests().fetchData(this, this);
        // The first fetch goes through onFetchGamesCompleted and starts playback; the updater's
        // later fetches only refresh the menu.
        startDataUpdater();
        //---------New screen selection---------
        View.OnFocusChangeListener onFocusChangeListener = (view, hasFocus) -> {
            if(hasFocus) {
                // With streamCount above 2, at least two screens play, so focusing one mutes them
                // all and gives full volume to the one whose tag is "1" to "4". With a single
                // screen, focus leaves the volume unchanged.
                if (streamCount > 2) {
                    mutePlayers();
                    switch (view.getTag().toString()) {
                        case "1":
                            if (playerController1 != null) playerController1.setVolume(1f);
                            break;
                        case "2":
                            if (playerController2 != null) playerController2.setVolume(1f);
                            break;
                        case "3":
                            if (playerController3 != null) playerController3.setVolume(1f);
                            break;
                        case "4":
                            if (playerController4 != null) playerController4.setVolume(1f);
                            break;
                    }
                }
            }
        };
        //-----------Set focus change listener-----------
        player1.setOnFocusChangeListener(onFocusChangeListener);
        player2.setOnFocusChangeListener(onFocusChangeListener);
        player3.setOnFocusChangeListener(onFocusChangeListener);
        player4.setOnFocusChangeListener(onFocusChangeListener);
        //---------For switching player stream on d-pad arrow key----------
        Utils.setPlayer1ArrowListener(player1, null, null,
                //--------On left click------
                () -> {
                    //If there is only one screen displayed and menu is not visible at the time of key press
                    if (leftMenu.getVisibility() != View.VISIBLE && streamCount == 2 && fetchDataModel != null) {
                        //-----Decreasing the current tracking index by 1-----
                        if (currentPlayIndex > 0) {
                            // Stepping left stops at index 0. Passing -1 tells onPlayStream to
                            // keep the index just set here.
                            currentPlayIndex--;
                            switch (currentPlayingType) {
                                case "channel":
                                    onPlayStream("channel", fetchDataModel.live_channels.get(currentPlayIndex).secureUrl, -1);
                                    break;
                                case "replay":
                                    onPlayStream("replay", fetchDataModel.replays.get(currentPlayIndex).secureUrl, -1);
                                    break;
                                case "game":
                                    onPlayStream("game", fetchDataModel.live_games.get(currentPlayIndex).secureUrl, -1);
                                    break;
                            }
                        }
                    }
                },
                //--------On right click------
                () -> {
                    //If there is only one screen displayed and menu is not visible at the time of key press
                    if (leftMenu.getVisibility() != View.VISIBLE && streamCount == 2 && fetchDataModel != null) {
                        // The index is raised first and then checked against the size of the
                        // current list; past the end it is lowered again, so a right press at the
                        // last item does nothing. For example, with 3 channels and index 2, it
                        // becomes 3, fails 3 < 3 and returns to 2.
                        currentPlayIndex++;
                        switch (currentPlayingType) {
                            case "channel":
                                if (currentPlayIndex < fetchDataModel.live_channels.size())
                                    onPlayStream("channel", fetchDataModel.live_channels.get(currentPlayIndex).secureUrl, -1);
                                else currentPlayIndex--;
                                break;
                            case "replay":
                                if (currentPlayIndex < fetchDataModel.replays.size())
                                    onPlayStream("replay", fetchDataModel.replays.get(currentPlayIndex).secureUrl, -1);
                                else currentPlayIndex--;
                                break;
                            case "game":
                                if (currentPlayIndex < fetchDataModel.live_games.size())
                                    onPlayStream("game", fetchDataModel.live_games.get(currentPlayIndex).secureUrl, -1);
                                else currentPlayIndex--;
                                break;
                        }
                    }
                }
        );
        //-----------Long press listener to remove any player----------
        player1.setOnLongClickListener(v -> {
            // With no controller there is nothing to remove, so no dialog is shown.
            if (playerController1 == null) return false;
            Utils.createAlertDialog(this, null, "Do you want to remove screen " + v.getTag() + "?",
                    true, "Yes", (dialogInterface, i) -> {
                        playerController1.releasePlayer();
                        playerController1 = null;
                        player1.setVisibility(View.GONE);
                        // Removing a screen lowers streamCount, for example from 3 (two screens)
                        // to 2 (one screen), which checkAndRelocateToPlayer1 then tests.
                        streamCount--;
                        // Once both screens of this pair are gone, player2's parent layout is
                        // hidden too.
                        if (player2.getVisibility() == View.GONE) ((View) player2.getParent()).setVisibility(View.GONE);
                        checkAndRelocateToPlayer1();
                        // showMenu toggles, so removing the last screen opens a hidden menu for
                        // choosing a new stream.
                        if (areAllScreensRemoved()) showMenu();
                    }, "No", (dialogInterface, i) -> dialogInterface.dismiss(), null, null);
            return false;
        });
        player2.setOnLongClickListener(v -> {
            Utils.createAlertDialog(this, null, "Do you want to remove screen " + v.getTag() + "?",
                    true, "Yes", (dialogInterface, i) -> {
                        streamCount--;
                        playerController2.releasePlayer();
                        playerController2 = null;
                        player2.setVisibility(View.GONE);
                        if (player1.getVisibility() == View.GONE) ((View) player1.getParent()).setVisibility(View.GONE);
                        checkAndRelocateToPlayer1();
                        if (areAllScreensRemoved()) showMenu();
                    }, "No", (dialogInterface, i) -> dialogInterface.dismiss(), null, null);
            return false;
        });
        player3.setOnLongClickListener(v -> {
            Utils.createAlertDialog(this, null, "Do you want to remove screen " + v.getTag() + "?",
                    true, "Yes", (dialogInterface, i) -> {
                        // Screens 3 and 4 follow the same steps, with player3 and player4 as the
                        // pair whose parent is hidden.
                        playerController3.releasePlayer();
                        playerController3 = null;
                        streamCount--;
                        player3.setVisibility(View.GONE);
                        if (player4.getVisibility() == View.GONE)
                            ((View) player4.getParent()).setVisibility(View.GONE);
                        checkAndRelocateToPlayer1();
                        if (areAllScreensRemoved()) showMenu();
                    }, "No", (dialogInterface, i) -> dialogInterface.dismiss(), null, null);
            return false;
        });
        player4.setOnLongClickListener(v -> {
            Utils.createAlertDialog(this, null, "Do you want to remove screen " + v.getTag() + "?",
                    true, "Yes", (dialogInterface, i) -> {
                        playerController4.releasePlayer();
                        playerController4 = null;
                        streamCount--;
                        player4.setVisibility(View.GONE);
                        if (player3.getVisibility() == View.GONE)
                            ((View) player3.getParent()).setVisibility(View.GONE);
                        checkAndRelocateToPlayer1();
                        if (areAllScreensRemoved()) showMenu();
                    }, "No", (dialogInterface, i) -> dialogInterface.dismiss(), null, null);
            return false;
        });
    }

    //----------Function to mute all four players--------
    private void mutePlayers(){
        if(playerController1 != null) playerController1.setVolume(0f);
        if(playerController2 != null) playerController2.setVolume(0f);
        if(playerController3 != null) playerController3.setVolume(0f);
        if(playerController4 != null) playerController4.setVolume(0f);
    }

    //----------Function to start data updater every five minutes------
    private void startDataUpdater(){
        // The runnable is created once, and each run re-posts it through this method, so the
        // refresh repeats every 300000 ms (five minutes) until onDestroy removes it. The next run
        // is scheduled as soon as the request is sent, not after its answer.
        if(dataUpdateRunnable == null)
            dataUpdateRunnable = () -> {
                new ApiRequests().fetchData(TVActivity.this, (status, response, error) -> {
                    // A failed refresh keeps the old data and menu. A successful one replaces
                    // fetchDataModel, which the arrow handlers read, and builds a new
                    // MenuController; focus moves into it only if the menu is open.
                    if(status && response != null) {
                        //-----Initializing menu------
                        fetchDataModel = response;
                        menuController = new MenuController(TVActivity.this, TVActivity.this,
                                response, leftMenu, TVActivity.this);
                        if(leftMenu.getVisibility() == View.VISIBLE) menuController.requestFocus();
                    }
                });
                //---Runnable posts itself again to run after 5 minutes-----------
                startDataUpdater();
            };
        dataUpdateHandler.postDelayed(dataUpdateRunnable, 300000);
    }

    private void checkAndRelocateToPlayer1(){
        // Relocation applies when a single screen remains (streamCount 2) but it is screen 2, 3 or
        // 4 rather than player1.
        boolean shouldBeRelocated = (streamCount == 2) && (player2.getVisibility() == View.VISIBLE ||
                player3.getVisibility() == View.VISIBLE || player4.getVisibility() == View.VISIBLE);
        if(shouldBeRelocated){
            // The remaining stream is replayed on player1 at its own list position. onPlayStream
            // nulls controllers 2 to 4, so after the first match the later checks find null and
            // are skipped.
            if(playerController2 != null)
                onPlayStream(currentPlayingType, playerController2.getStreamUrl(), playerController2.getPositionInList());
            if(playerController3 != null)
                onPlayStream(currentPlayingType, playerController3.getStreamUrl(), playerController3.getPositionInList());
            if(playerController4 != null)
                onPlayStream(currentPlayingType, playerController4.getStreamUrl(), playerController4.getPositionInList());
        }
    }

    //---------A helper function to check if all players are removed or not-------
    private boolean areAllScreensRemoved(){
        // player1 becomes GONE only when screen 1 is removed by long press, so this is true only
        // after that removal.
        return player1.getVisibility() == View.GONE && player2.getVisibility() == View.GONE &&
                player3.getVisibility() == View.GONE && player4.getVisibility() == View.GONE;
    }

    //----------Interface delegate after data is fetched by API--------
    @Override
    public void onFetchGamesCompleted(boolean status, FetchDataModel response, String error) {
        // On failure no player starts and only the spinner is hidden.
        if(status && response != null) {
            fetchDataModel = response;
            //-----Starting the player on live channel with index position 0----
            playerController1 = new PlayerController(this, response.live_channels.get(0).secureUrl, player1, 0, this);
            currentPlayingType = "channel";
            streamCount++;
            player1.requestFocus();
            //-----Initializing menu------
            menuController = new MenuController(TVActivity.this, TVActivity.this, response, leftMenu, TVActivity.this);
        }else progressBar.setVisibility(View.GONE);
    }

    //----------Function to show/hide menu--------
    private void showMenu(){
        // An open menu closes and a closed one opens; only an opened menu takes focus, and that
        // needs a menuController from a successful fetch.
        leftMenu.setVisibility(leftMenu.getVisibility() == View.VISIBLE? View.GONE:View.VISIBLE);
        if(leftMenu.getVisibility() == View.VISIBLE && menuController != null) menuController.requestFocus();
    }

    //-----Stopping the data updater and releasing all stored players ----
    @Override
    protected void onDestroy() {
        // Removing the pending refresh stops the self-repeating updater once the activity is
        // destroyed.
        dataUpdateHandler.removeCallbacks(dataUpdateRunnable);
        releasePlayers();
        super.onDestroy();
    }

    //----------Function to handle remote key touch--------
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean processed = false;
        // Only the remote's menu key is consumed; every other key goes to the default handling, so
        // d-pad navigation keeps working.
        if(keyCode == KeyEvent.KEYCODE_MENU){
            showMenu();
            processed = true;
        }
        return processed || super.onKeyDown(keyCode, event);
    }

    //---------Function to handle back button to show left menu----------
    @Override
    public void onBackPressed() {
        // Back toggles the menu instead of closing the screen; leaving goes through the
        // confirmation in onExitClick.
        showMenu();
    }

    @Override
    protected void onPause() {
        // Releasing here sets the released flags that onResume reads to rebuild the same players.
        releasePlayers();
        super.onPause();
    }

    //------Reinitializing player-------
    @Override
    protected void onResume() {
        // Only controllers that releasePlayers released and that still exist are rebuilt; a screen
        // removed in between has a null controller and stays empty. Each flag is cleared so the
        // next resume does not initialize it again.
        if(isPlayer1Released && playerController1 != null){
            playerController1.initializePlayer();
            isPlayer1Released = false;
        }
        if(isPlayer2Released && playerController2 != null){
            playerController2.initializePlayer();
            isPlayer2Released = false;
        }
        if(isPlayer3Released && playerController3 != null){
            playerController3.initializePlayer();
            isPlayer3Released = false;
        }
        if(isPlayer4Released && playerController4 != null){
            playerController4.initializePlayer();
            isPlayer4Released = false;
        }
        super.onResume();
    }

    @Override
    public void onExitClick() {
        Utils.createAlertDialog(this, null, "Do you want to exit?",
                true, "Yes", (dialogInterface, i) -> finish(),
                "No", (dialogInterface, i) -> dialogInterface.dismiss(), null, null);
    }

    //--------Function to release all the existing players---------
    private void releasePlayers(){
        // Each active controller is flagged as released before its player is freed; the controller
        // objects stay, so onResume can restart their streams.
        if(playerController1 != null){
            isPlayer1Released = true;
            playerController1.releasePlayer();
        }
        if(playerController2 != null){
            isPlayer2Released = true;
            playerController2.releasePlayer();
        }
        if(playerController3 != null){
            isPlayer3Released = true;
            playerController3.releasePlayer();
        }
        if(playerController4 != null){
            isPlayer4Released = true;
            playerController4.releasePlayer();
        }
    }

    //------This function is invoked when replacing current main shown stream by another------------
    //The screen shown is only one when this function is called
    //----Release all the players and start a fresh channel----
    @Override
    public void onPlayStream(String type, String streamUrl, int index) {
        //-----Releasing all the players; screens 2-4 are let go----
        releasePlayers();
        // Screens 2 to 4 are dropped for good. Their released flags can stay set, but onResume
        // skips them because the controllers are null.
        playerController2 = playerController3 = playerController4 = null;
        //------Initializing player-------
        currentPlayingType = type;
        // -1, as sent by the arrow handlers, keeps currentPlayIndex; any other index becomes the
        // new position.
        if(index != -1) currentPlayIndex = index;
        // One active screen remains, whatever the count was before.
        streamCount = 2;
        player1.setVisibility(View.VISIBLE);
        player2.setVisibility(View.GONE);
        player3.setVisibility(View.GONE);
        player4.setVisibility(View.GONE);
        // Only player1 shows, so the bottom row is hidden. The spinner stays until the new player
        // calls onPlayerLoaded.
        screenBottom.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        leftMenu.setVisibility(View.GONE);
        playerController1 = new PlayerController(this, streamUrl, player1, currentPlayIndex, this);
        player1.requestFocus();
    }

    //--------This function is invoked when current player shown is more than 1---------
    @Override
    public void onNewScreenStream(String name, String streamUrl, int index) {
        progressBar.setVisibility(View.VISIBLE);
        leftMenu.setVisibility(View.GONE);
        //-----The first free screen takes the new stream-----
        switch (playerController1 == null ? 1 : playerController2 == null ? 2 : playerController3 == null ? 3 : playerController4 == null ? 4 : 5){
            case 1:
                streamCount++;
                playerController1 = new PlayerController(this, streamUrl, player1, index, this);
                break;
            case 2:
                streamCount++;
                playerController2 = new PlayerController(this, streamUrl, player2, index, this);
                break;
            case 3:
                streamCount++;
                playerController3 = new PlayerController(this, streamUrl, player3, index, this);
                break;
            case 4:
                streamCount++;
                playerController4 = new PlayerController(this, streamUrl, player4, index, this);
                break;
        }
    }

    @Override
    public void onPlayerLoaded() {
        // A PlayerController calls this once its stream loads, ending the spinner shown by
        // onPlayStream or onNewScreenStream.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onPlayerError(String error) {
        // Player errors appear only as a short toast; the spinner and the player are left as they
        // are.
        Toast.makeText(this, "PlayerError: "+error, Toast.LENGTH_SHORT).show();
    }
}
