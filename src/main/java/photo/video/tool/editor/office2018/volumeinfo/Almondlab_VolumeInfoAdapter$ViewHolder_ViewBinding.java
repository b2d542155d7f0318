/*
 * Connects an adapter row holder to its views: the constructor assigns mTitle from the row view
 * and routes clicks on the row layout to the holder's onClick, and unbind releases both.
 */
package photo.video.tool.editor.office2018.volumeinfo;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import photo.video.tool.editor.office2018.R;

public class Almondlab_VolumeInfoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private Almondlab_VolumeInfoAdapter.ViewHolder target;

  private View clickView;

  public Almondlab_VolumeInfoAdapter$ViewHolder_ViewBinding(final Almondlab_VolumeInfoAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.mTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.volume_info_title, "field 'mTitle'", TextView.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.volume_info_layout, "method 'onClick'");
    clickView = view;
    // The debouncing listener ignores further clicks that arrive while a handled click is still
    // pending, so rapid taps reach onClick once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    Almondlab_VolumeInfoAdapter.ViewHolder target = this.target;
    // A second unbind call fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;

    clickView.setOnClickListener(null);
    clickView = null;


  }
}
