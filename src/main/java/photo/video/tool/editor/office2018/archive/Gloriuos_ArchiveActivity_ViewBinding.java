/*
 * Finds the toolbar in the given root view and assigns it to Gloriuos_ArchiveActivity, then copies
 * the uncompress_to string resource into the activity. Unbinding works once: a second call throws
 * IllegalStateException because the stored target was already cleared.
 */
package photo.video.tool.editor.office2018.archive;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import photo.video.tool.editor.office2018.R;

public class Gloriuos_ArchiveActivity_ViewBinding implements Unbinder {
    private Gloriuos_ArchiveActivity target;

    public Gloriuos_ArchiveActivity_ViewBinding(Gloriuos_ArchiveActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        Context context = source.getContext();
        target.mUnCompressToStr = context.getResources().getString(R.string.uncompress_to);
    }

    @Override
    public void unbind() {
        Gloriuos_ArchiveActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the toolbar reference is cleared; the copied string stays in the activity.
        target.mToolbar = null;
    }
}
