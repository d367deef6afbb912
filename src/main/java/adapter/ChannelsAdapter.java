/*
 * Shows a list of ChannelModel entries in a RecyclerView, one channel_item_layout row per entry
 * with the channel name and logo. Taps and long presses on a row go to the
 * MenuController.RVOnClickListener given in the constructor, with the channel's secureUrl and the
 * row position, so the adapter only displays data and leaves the actions to that listener.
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

import controller.MenuController;

import java.util.ArrayList;

import model.tv.ChannelModel;

public class ChannelsAdapter extends RecyclerView.Adapter<ChannelsAdapter.BannerViewHolder> {
    private ArrayList<ChannelModel> list = new ArrayList<>();
    private MenuController.RVOnClickListener listener;

    /**
     * The caller's list is kept by reference and replaces the empty initial list, so later changes
     * to it are what getItemCount and onBindViewHolder read.
     */
    public ChannelsAdapter(ArrayList<ChannelModel> list, MenuController.RVOnClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @Override
    public ChannelsAdapter.BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_item_layout, parent, false);
        return new BannerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChannelsAdapter.BannerViewHolder holder, int position) {
        ChannelModel data = list.get(position);
        holder.tv_channel.setText(data.channelName);
        holder.iv_channel.setImageURI(data.logo);

        // A tap always sends the fixed tag "channel" as the first argument, while a long press
        // sends the channel name in that place instead.
        holder.itemView.setOnClickListener((View v) -> {
            listener.onItemClick("channel", data.secureUrl, position);
        });

        holder.itemView.setOnLongClickListener(view -> {
            listener.onItemLongClick(data.channelName, data.secureUrl, position);
            // Returning true marks the long press as handled, so Android does not also fire the
            // row's click listener after it.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class BannerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_channel)
        TextView tv_channel;

        @BindView(R.id.iv_channel)
        SimpleDraweeView iv_channel;

        BannerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
