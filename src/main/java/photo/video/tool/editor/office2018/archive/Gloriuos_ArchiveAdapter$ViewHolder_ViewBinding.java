/*
 * Finds tv_volume_title in a row view and stores it in the adapter's ViewHolder.
 * findRequiredViewAsType throws if the view is missing or of another type. unbind clears that
 * field and the stored target, and throws on a second call.
 */
package photo.video.tool.editor.office2018.archive;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import photo.video.tool.editor.office2018.R;

public class Gloriuos_ArchiveAdapter$ViewHolder_ViewBinding implements Unbinder {
  private Gloriuos_ArchiveAdapter.ViewHolder target;

  public Gloriuos_ArchiveAdapter$ViewHolder_ViewBinding(Gloriuos_ArchiveAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mVolumeTitle = Utils.findRequiredViewAsType(source, R.id.tv_volume_title, "field 'mVolumeTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    Gloriuos_ArchiveAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVolumeTitle = null;
  }
}
