/*
 * Builds the zip list: the constructor hands CachedFilesFragment five fixed strings, among them
 * the ".zip" suffix, and createAdapter wraps the given list in a new ZipAdapter.
 */
package photo.video.tool.editor.office2018.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.File;
import java.util.List;

/**
 * Lists .zip files from external storage (cache keys "0zip", "1zip"...).
 */
public class ZipFragment extends CachedFilesFragment {

    public ZipFragment() {
        super("Zip Files", "Zip_Fragment", ".zip", "zip", "Zip");
    }

    @Override
    protected RecyclerView.Adapter createAdapter(List<File> files) {
        ZipAdapter adapter = new ZipAdapter(getContext(), files);
        // A listener is registered on the adapter, but its handler body is empty.
        adapter.setListener(new ZipAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
        return adapter;
    }
}
