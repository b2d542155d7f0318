/*
 * Binds a Documnets_FileViewFragment's layout after the base binding runs. The recycler view is
 * bound first. The new-file button is then found, cast, stored on the fragment and here, and given
 * a debounced click handler that calls newFile.
 */
package photo.video.tool.editor.office2018.fileview;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import photo.video.tool.editor.office2018.R;
import photo.video.tool.editor.office2018.base.Gloriuos_BaseFragment_ViewBinding;

public class Documnets_FileViewFragment_ViewBindingHello extends Gloriuos_BaseFragment_ViewBinding {
    private Documnets_FileViewFragment fragment;
    private View newFileView;

    public Documnets_FileViewFragment_ViewBindingHello(final Documnets_FileViewFragment target, View view) {
        super(target, view);
        this.fragment = target;
        // Throws with a message naming mRecyclerView if recycler_view is missing or has the wrong
        // type, so binding stops before any click handler is set.
        target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        View newFileView = Utils.findRequiredView(view, R.id.new_file, "field 'mNewFileBtn' and method 'newFile'");
        target.mNewFileBtn = Utils.castView(newFileView, R.id.new_file, "field 'mNewFileBtn'", FloatingActionButton.class);
        this.newFileView = newFileView;
        // The target parameter is final so this listener can call newFile on it.
        this.newFileView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.newFile();
            }
        });
    }
}
