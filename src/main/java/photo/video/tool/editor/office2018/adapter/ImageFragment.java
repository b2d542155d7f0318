/*
 * Sets up CachedFilesFragment for .jpg files and shows the result in ImageAdapter on a two-column
 * staggered grid, where each item's random height makes the columns uneven.
 */
package photo.video.tool.editor.office2018.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import java.io.File;
import java.util.List;

/**
 * Lists .jpg files from external storage in a staggered grid (cache keys "0", "1"..., as
 * ImageAdapter rewrites them).
 */
public class ImageFragment extends CachedFilesFragment {

    public ImageFragment() {
        // The empty cache key makes each key the bare position, and the preference keys become
        // "firstImage", "numImage" and "ImageTime".
        super("Images", "Image_Fragment", ".jpg", "", "Image");
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Two vertical columns; items keep their own heights, so the columns fill unevenly.
        return new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    }

    @Override
    protected RecyclerView.Adapter createAdapter(List<File> files) {
        ImageAdapter adapter = new ImageAdapter(getContext(), files);
        // Set even though empty, because ImageAdapter attaches its tap, long-press and delete
        // handlers only when a listener exists.
        adapter.setOnItemClickListener(new ImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
        return adapter;
    }
}
