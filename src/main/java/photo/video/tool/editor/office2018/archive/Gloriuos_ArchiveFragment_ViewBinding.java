/*
 * Assigns Gloriuos_ArchiveFragment's RecyclerView from the fragment's root view, after the
 * superclass constructor has applied the base fragment bindings. It keeps its own target reference
 * and adds no unbind step of its own.
 */
package photo.video.tool.editor.office2018.archive;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import photo.video.tool.editor.office2018.R;
import photo.video.tool.editor.office2018.base.Gloriuos_BaseFragment_ViewBinding;

public class Gloriuos_ArchiveFragment_ViewBinding extends Gloriuos_BaseFragment_ViewBinding {
  private Gloriuos_ArchiveFragment target;

  public Gloriuos_ArchiveFragment_ViewBinding(Gloriuos_ArchiveFragment target, View source) {
    super(target, source);
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }
}
