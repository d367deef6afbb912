/*
 * Butter Knife view binding for TVActivity: the constructor looks up eight views under a root view
 * and stores them in the activity's fields, and unbind nulls those fields again.
 */
package activity;

import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.tv.uzzu.R;

public class TVActivity_ViewBinding implements Unbinder {
  private TVActivity target;

  public TVActivity_ViewBinding(TVActivity target) {
    // The decor view holds the activity's content only after setContentView has run, so bind after
    // that call.
    this(target, target.getWindow().getDecorView());
  }

  public TVActivity_ViewBinding(TVActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted field name appears in that error.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    target.leftMenu = Utils.findRequiredViewAsType(source, R.id.leftMenu, "field 'leftMenu'", ConstraintLayout.class);
    target.player1 = Utils.findRequiredViewAsType(source, R.id.player1, "field 'player1'", PlayerView.class);
    target.player2 = Utils.findRequiredViewAsType(source, R.id.player2, "field 'player2'", PlayerView.class);
    target.player3 = Utils.findRequiredViewAsType(source, R.id.player3, "field 'player3'", PlayerView.class);
    target.player4 = Utils.findRequiredViewAsType(source, R.id.player4, "field 'player4'", PlayerView.class);
    target.screenTop = Utils.findRequiredViewAsType(source, R.id.screenTop, "field 'screenTop'", ConstraintLayout.class);
    target.screenBottom = Utils.findRequiredViewAsType(source, R.id.screenBottom, "field 'screenBottom'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    TVActivity target = this.target;
    // A second unbind fails loudly instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.leftMenu = null;
    target.player1 = null;
    target.player2 = null;
    target.player3 = null;
    target.player4 = null;
    target.screenTop = null;
    target.screenBottom = null;
  }
}
