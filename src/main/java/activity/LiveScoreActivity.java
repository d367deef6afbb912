/*
 * Shows an account code with a message, lists today's games from the API, and checks every ten
 * seconds whether the code has been claimed. Once a check reports it claimed, the screen opens the
 * TV screen and closes itself. The games request and the first check both start in onCreate and
 * report back through the two delegate callbacks. The handler holds the one pending check, so
 * onDestroy can cancel it.
 */
package activity;

import adapter.LiveScoreAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiRequests;
import api.Interfaces;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tv.uzzu.R;

import java.util.ArrayList;

import model.CheckClaimModel;
import model.TodayGamesModel;

public class LiveScoreActivity extends AppCompatActivity implements Interfaces.TodayGamesDelegate, Interfaces.ClaimCheckDelegate{

    @BindView(R.id.rv_todaygames) RecyclerView rv_todaygames;
    @BindView(R.id.progress) ProgressBar progress;
    @BindView(R.id.tv_message) TextView tv_message;
    @BindView(R.id.tv_nogames) TextView tv_nogames;
    private String bottomMessage="", code="";
    private Handler claimHandler = new Handler();
    private Runnable claimRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_score);
        ButterKnife.bind(this);
        try{
            // getExtras() is null when the activity is started without extras; the catch then
            // leaves both fields at their empty defaults, so the text below still renders.
            code = getIntent().getExtras().getString("code", "");
            bottomMessage = getIntent().getExtras().getString("message", "");
        }catch (Exception e){e.printStackTrace();}

        tv_message.setText("Account code: "+code+"\n"+bottomMessage);
        new ApiRequests().getTodayGames(this);
        startClaimChecker();
    }

    @Override
    public void onTodayGamesCompleted(boolean status, ArrayList<TodayGamesModel> response, String error) {
        // On failure neither the list nor the no-games text is shown; the spinner is hidden in
        // every case.
        if(status){
            if(response != null && !response.isEmpty()){
                LiveScoreAdapter adapter = new LiveScoreAdapter(response);
                rv_todaygames.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
                rv_todaygames.setAdapter(adapter);
                rv_todaygames.addItemDecoration(new DividerItemDecoration(rv_todaygames.getContext(), DividerItemDecoration.VERTICAL));
            }else{
                tv_nogames.setVisibility(View.VISIBLE);
            }
        }
        progress.setVisibility(View.GONE);
    }

    private void startClaimChecker(){
        // The runnable is built once and reused, so removeCallbacks matches the pending post. Each
        // check schedules the next only after its response arrives, so at most one check waits at
        // a time.
        if(claimRunnable == null)
            claimRunnable = () -> new ApiRequests().checkClaim(LiveScoreActivity.this, LiveScoreActivity.this);
        claimHandler.postDelayed(claimRunnable, 10000);
    }

    @Override
    public void onClaimCheckCompleted(boolean status, CheckClaimModel response, String error) {
        // A response can arrive after the screen is gone; returning here stops it from opening the
        // TV screen or posting another check.
        if(isDestroyed()) return;
        if(status){
            // Only "1", ignoring surrounding spaces, counts as claimed; any other value, a null
            // field or a failed request schedules another check ten seconds later.
            if(response != null && response.claimed != null && response.claimed.trim().equals("1")) {
                claimHandler.removeCallbacks(claimRunnable);
                Intent intent = new Intent(this, TVActivity.class);
                startActivity(intent);
                finish();
            }else startClaimChecker();
        }else startClaimChecker();
    }

    //-----Stopping the claim checker when the screen is gone-----
    @Override
    protected void onDestroy() {
        claimHandler.removeCallbacks(claimRunnable);
        super.onDestroy();
    }

}
