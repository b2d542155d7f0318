/*
 * Performs the same two bindings for the main activity as Glorious_MainActivity_ViewBinding, but
 * looks up the RecyclerView before the toolbar, so a failed RecyclerView lookup stops construction
 * before the toolbar is assigned.
 */
package photo.video.tool.editor.office2018.main;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;

import photo.video.tool.editor.office2018.R;

public class Glorious_MainActivity_ViewBindingHello implements Unbinder {
    private Glorious_MainActivity target;

    public Glorious_MainActivity_ViewBindingHello(Glorious_MainActivity target, View source) {
        this.target = target;

        target.mVolumeInfoRecyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.volume_info_recyclerview,
                "field 'mVolumeInfoRecyclerView'", RecyclerView.class);
        target.mToolBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        // Unbinding twice throws, since target is already null after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;
    }
}
