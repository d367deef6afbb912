/*
 * Binds four views from a layout into fields of a LiveScoreActivity and later clears them. The
 * one-argument constructor searches the activity window's decor view, while the two-argument one
 * searches any given root. Bindings must exist before unbind, and unbind can run only once.
 */
package activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tv.uzzu.R;

public class LiveScoreActivity_ViewBinding implements Unbinder {
  private LiveScoreActivity target;

  public LiveScoreActivity_ViewBinding(LiveScoreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LiveScoreActivity_ViewBinding(LiveScoreActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted field
    // name appears in that error.
    target.rv_todaygames = Utils.findRequiredViewAsType(source, R.id.rv_todaygames, "field 'rv_todaygames'", RecyclerView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.tv_message = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tv_message'", TextView.class);
    target.tv_nogames = Utils.findRequiredViewAsType(source, R.id.tv_nogames, "field 'tv_nogames'", TextView.class);
  }

  @Override
  public void unbind() {
    LiveScoreActivity target = this.target;
    // A second unbind fails here, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes the next unbind call hit the check above.
    this.target = null;

    target.rv_todaygames = null;
    target.progress = null;
    target.tv_message = null;
    target.tv_nogames = null;
  }
}
