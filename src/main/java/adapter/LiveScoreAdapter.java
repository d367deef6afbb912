/*
 * Fills a RecyclerView with games from a list of TodayGamesModel, one livescore_item_layout row
 * per game showing the home and away team names, logos and current scores. It only displays data:
 * it takes no listener and sets no click handling, and the list passed to the constructor is read
 * again on every bind.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tv.uzzu.R;

import java.util.ArrayList;

import model.TodayGamesModel;

public class LiveScoreAdapter extends RecyclerView.Adapter<LiveScoreAdapter.BannerViewHolder> {
    private ArrayList<TodayGamesModel> gamesList = new ArrayList<>();

    public LiveScoreAdapter(ArrayList<TodayGamesModel> gamesList) {
        this.gamesList = gamesList;
    }

    @Override
    public LiveScoreAdapter.BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.livescore_item_layout, parent, false);
        return new LiveScoreAdapter.BannerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LiveScoreAdapter.BannerViewHolder holder, int position) {
        TodayGamesModel data = gamesList.get(position);
        holder.homeName.setText(data.homeTeam.name);
        holder.homeLogo.setImageURI(data.homeTeam.logo);
        // The score is the value under the "current" key of the team's score map; if reading it
        // throws, for example because the map is null, the view is set to a single space, so a
        // recycled row never keeps the score text of the game it showed before.
        try {
            holder.homeScore.setText(data.homeScore.get("current"));
        } catch (Exception e) {
            holder.homeScore.setText(" ");
        }

        holder.awayName.setText(data.awayTeam.name);
        holder.awayLogo.setImageURI(data.awayTeam.logo);
        // The away side has its own try block, so a failure reading the home score does not blank
        // the away score, and the other way round.
        try {
            holder.awayScore.setText(data.awayScore.get("current"));
        } catch (Exception e) {
            holder.awayScore.setText(" ");
        }
    }

    @Override
    public int getItemCount() {
        return gamesList.size();
    }

    static class BannerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.homeName)
        TextView homeName;

        @BindView(R.id.homeLogo)
        SimpleDraweeView homeLogo;

        @BindView(R.id.homeScore)
        TextView homeScore;

        @BindView(R.id.awayName)
        TextView awayName;

        @BindView(R.id.awayLogo)
        SimpleDraweeView awayLogo;

        @BindView(R.id.awayScore)
        TextView awayScore;

        BannerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
