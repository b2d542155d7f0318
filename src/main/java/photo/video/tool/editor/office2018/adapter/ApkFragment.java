/*
 * Sets up CachedFilesFragment to find .apk files and shows them through ApkListAdapter, attaching
 * a click listener that does nothing.
 */
package photo.video.tool.editor.office2018.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.File;
import java.util.List;

/**
 * Lists .apk files from external storage (cache keys "0apk", "1apk"...).
 */
public class ApkFragment extends CachedFilesFragment {

    public ApkFragment() {
        // Arguments are title, page name, suffix, cache key suffix and preference key, so the
        // preferences used are "firstApk", "numApk" and "ApkTime".
        super("Apk Files", "Apk_Fragment", ".apk", "apk", "Apk");
    }

    @Override
    protected RecyclerView.Adapter createAdapter(List<File> files) {
        ApkListAdapter adapter = new ApkListAdapter(getContext(), files);
        adapter.setOnItemClickListener(new ApkListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
        return adapter;
    }
}
