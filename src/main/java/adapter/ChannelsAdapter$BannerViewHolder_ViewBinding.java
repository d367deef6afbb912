/*
 * Fills the channel banner holder's name text and image views by looking them up by resource id in
 * the row's view, and clears them on unbind. The constructor binds at once. Unbind can succeed
 * only once per binding.
 */
package adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tv.uzzu.R;

public class ChannelsAdapter$BannerViewHolder_ViewBinding implements Unbinder {
    private ChannelsAdapter.BannerViewHolder target;

    public ChannelsAdapter$BannerViewHolder_ViewBinding(ChannelsAdapter.BannerViewHolder target, View source) {
        this.target = target;

        // A missing view or one of the wrong type fails here, and the quoted field name goes into
        // the error.
        target.tv_channel = Utils.findRequiredViewAsType(source, R.id.tv_channel, "field 'tv_channel'", TextView.class);
        target.iv_channel = Utils.findRequiredViewAsType(source, R.id.iv_channel, "field 'iv_channel'", SimpleDraweeView.class);
    }

    @Override
    public void unbind() {
        ChannelsAdapter.BannerViewHolder target = this.target;
        // Because target is nulled just below, a second unbind call lands here and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_channel = null;
        target.iv_channel = null;
    }
}
