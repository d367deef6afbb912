/*
 * Fills the live-score banner holder with six views, a name text, logo image and score text for
 * the home side and then for the away side. Each view is looked up by resource id in the row's
 * view when the binding is built. Unbind later nulls all six fields.
 */
package adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tv.uzzu.R;

public class LiveScoreAdapter$BannerViewHolder_ViewBinding implements Unbinder {
    private LiveScoreAdapter.BannerViewHolder target;

    public LiveScoreAdapter$BannerViewHolder_ViewBinding(LiveScoreAdapter.BannerViewHolder target, View source) {
        this.target = target;

        // Any one of the six lookups fails with an error naming its field if that id is absent
        // from the row or is a different view type.
        target.homeName = Utils.findRequiredViewAsType(source, R.id.homeName, "field 'homeName'", TextView.class);
        target.homeLogo = Utils.findRequiredViewAsType(source, R.id.homeLogo, "field 'homeLogo'", SimpleDraweeView.class);
        target.homeScore = Utils.findRequiredViewAsType(source, R.id.homeScore, "field 'homeScore'", TextView.class);
        target.awayName = Utils.findRequiredViewAsType(source, R.id.awayName, "field 'awayName'", TextView.class);
        target.awayLogo = Utils.findRequiredViewAsType(source, R.id.awayLogo, "field 'awayLogo'", SimpleDraweeView.class);
        target.awayScore = Utils.findRequiredViewAsType(source, R.id.awayScore, "field 'awayScore'", TextView.class);
    }

    @Override
    public void unbind() {
        LiveScoreAdapter.BannerViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any later unbind call hit the check above and
        // throw.
        this.target = null;

        // Nulling the fields keeps the holder from holding on to the row's views after unbind.
        target.homeName = null;
        target.homeLogo = null;
        target.homeScore = null;
        target.awayName = null;
        target.awayLogo = null;
        target.awayScore = null;
    }
}
