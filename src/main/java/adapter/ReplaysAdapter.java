package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tv.uzzu.R;

import controller.MenuController;

import java.util.ArrayList;

import model.tv.ReplayModel;

//-----Rows look like channel rows: a logo and a title-----
public class ReplaysAdapter extends RecyclerView.Adapter<ChannelsAdapter.BannerViewHolder> {
    private ArrayList<ReplayModel> list = new ArrayList<>();
    private MenuController.RVOnClickListener listener;

    public ReplaysAdapter(ArrayList<ReplayModel> list, MenuController.RVOnClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @Override
    public ChannelsAdapter.BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_item_layout, parent, false);
        return new ChannelsAdapter.BannerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChannelsAdapter.BannerViewHolder holder, int position) {
        ReplayModel data = list.get(position);
        holder.tv_channel.setText(data.title);
        holder.iv_channel.setImageURI(data.logo);

        holder.itemView.setOnClickListener((View v) -> {
            listener.onItemClick("replay", data.secureUrl, position);
        });

        holder.itemView.setOnLongClickListener(view -> {
            listener.onItemLongClick(data.title, data.secureUrl, position);
            return false;
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
