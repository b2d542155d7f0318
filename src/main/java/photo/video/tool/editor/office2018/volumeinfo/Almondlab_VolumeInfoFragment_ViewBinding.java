/*
 * Binding for the volume fragment: after the base binding runs, it looks up recycler_view in the
 * source view and assigns it, failing if that view is absent.
 */
package photo.video.tool.editor.office2018.volumeinfo;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import photo.video.tool.editor.office2018.R;
import photo.video.tool.editor.office2018.base.Gloriuos_BaseFragment_ViewBinding;

public class Almondlab_VolumeInfoFragment_ViewBinding extends Gloriuos_BaseFragment_ViewBinding {
  private Almondlab_VolumeInfoFragment target;

  public Almondlab_VolumeInfoFragment_ViewBinding(Almondlab_VolumeInfoFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }
}
