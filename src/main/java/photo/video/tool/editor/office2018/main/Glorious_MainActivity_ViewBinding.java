/*
 * Binds the main activity's toolbar and volume list RecyclerView from a root view when
 * constructed. Each lookup fails if the id is missing or the view has another type, and the quoted
 * field name appears in that error.
 */
package photo.video.tool.editor.office2018.main;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;

import photo.video.tool.editor.office2018.R;

public class Glorious_MainActivity_ViewBinding implements Unbinder {
    private Glorious_MainActivity target;


    public Glorious_MainActivity_ViewBinding(Glorious_MainActivity target, View source) {
        this.target = target;

        target.mToolBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
        target.mVolumeInfoRecyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.volume_info_recyclerview,
                "field 'mVolumeInfoRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // A second unbind throws; only this reference is cleared, and the activity's view fields
        // stay set.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;
    }
}
