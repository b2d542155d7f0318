/*
 * Finishes binding a Documnets_FileViewFragment after the base binding runs. It finds the new-file
 * button and the recycler view in the root view and stores them on the fragment. Clicks on the
 * button are debounced and sent to the fragment's newFile.
 */
package photo.video.tool.editor.office2018.fileview;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import photo.video.tool.editor.office2018.R;
import photo.video.tool.editor.office2018.base.Gloriuos_BaseFragment_ViewBinding;

public class Documnets_FileViewFragment_ViewBinding extends Gloriuos_BaseFragment_ViewBinding {
    private Documnets_FileViewFragment fragment;
    private View newFileView;

    public Documnets_FileViewFragment_ViewBinding(final Documnets_FileViewFragment target, View view) {
        super(target, view);
        this.fragment = target;
        // The description string names the field and method, so a missing new_file view fails at
        // once with a clear exception.
        View newFileView = Utils.findRequiredView(view, R.id.new_file, "field 'mNewFileBtn' and method 'newFile'");
        target.mNewFileBtn = Utils.castView(newFileView, R.id.new_file, "field 'mNewFileBtn'", FloatingActionButton.class);
        this.newFileView = newFileView;
        // Debouncing drops repeat taps that arrive before a click is handled, so one press gives
        // one newFile call.
        this.newFileView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.newFile();
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }
}
