/*
 * Shows game rows in the same layout and view holder as channel rows, with the title as text and
 * the logo loaded from its URI. Taps and long presses go to a MenuController listener with the
 * row's stream URL and position. A tap also sends the adapter's type tag, and a long press sends
 * the title instead.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tv.uzzu.R;

import controller.MenuController;

import java.util.ArrayList;

import model.tv.GameModel;

//-----Rows look like channel rows: a logo and a title-----
public class GamesAdapter extends RecyclerView.Adapter<ChannelsAdapter.BannerViewHolder> {
    /**
     * The wildcard lets a subclass hand over a list of a GameModel subtype such as ReplayModel.
     * Both constructors replace this empty list with the caller's own list, which is kept rather
     * than copied.
     */
    private ArrayList<? extends GameModel> list = new ArrayList<>();
    private MenuController.RVOnClickListener listener;
    /**
     * Sent first on every tap so the listener knows which kind of row was played; it is "game"
     * unless a subclass passes another.
     */
    private String type;

    public GamesAdapter(ArrayList<GameModel> list, MenuController.RVOnClickListener listener) {
        this(list, listener, "game");
    }

    protected GamesAdapter(ArrayList<? extends GameModel> list, MenuController.RVOnClickListener listener, String type) {
        this.list = list;
        this.listener = listener;
        this.type = type;
    }

    @Override
    public ChannelsAdapter.BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_item_layout, parent, false);
        return new ChannelsAdapter.BannerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChannelsAdapter.BannerViewHolder holder, int position) {
        GameModel data = list.get(position);
        holder.tv_channel.setText(data.title);
        holder.iv_channel.setImageURI(data.logo);

        // Returning true from the long-press handler below consumes the press, so no plain click
        // follows it.
        holder.itemView.setOnClickListener((View v) -> {
            listener.onItemClick(type, data.secureUrl, position);
        });

        holder.itemView.setOnLongClickListener(view -> {
            listener.onItemLongClick(data.title, data.secureUrl, position);
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
