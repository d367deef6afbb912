/*
 * Shows the splash layout, asks the server whether this device's claim is settled, and routes on
 * the answer. A claimed value of "1" opens the TV screen. Any other value opens the live score
 * screen with the server message and device id. A failed request only shows a toast.
 */
package activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import api.ApiRequests;
import api.Interfaces;

import com.tv.uzzu.R;

import model.CheckClaimModel;

public class SplashscreenActivity extends AppCompatActivity implements Interfaces.ClaimCheckDelegate {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashscreen);
        // The activity is both context and delegate, so the result comes back through
        // onClaimCheckCompleted.
        new ApiRequests().checkClaim(this, this);
    }

    private void openLiveScore(String message, String code){
        Intent intent = new Intent(this,  LiveScoreActivity.class);
        intent.putExtra("message",message);
        intent.putExtra("code",code);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so Back does not return to it.
        finish();
    }

    private void openTVActivity(){
        Intent intent = new Intent(this, TVActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClaimCheckCompleted(boolean status, CheckClaimModel response, String error) {
        if(status && response != null){
            // Trimming lets a padded " 1" count as claimed, while a null claimed value goes to
            // live score.
            if(response.claimed != null && response.claimed.trim().equals("1"))
                openTVActivity();
            else openLiveScore(response.message, response.deviceId);
        }else
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();

    }
}
