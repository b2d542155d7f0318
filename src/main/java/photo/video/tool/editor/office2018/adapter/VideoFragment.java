/*
 * Builds the video list: the constructor hands CachedFilesFragment five fixed strings, among them
 * the ".mp4" suffix, and createAdapter wraps the given file list in a new VideoAdapter.
 */
package photo.video.tool.editor.office2018.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.File;
import java.util.List;

/**
 * Lists .mp4 files from external storage (cache keys "0video", "1video"...).
 */
public class VideoFragment extends CachedFilesFragment {

    public VideoFragment() {
        super("Videos", "Video_Fragment", ".mp4", "video", "Video");
    }

    @Override
    protected RecyclerView.Adapter createAdapter(List<File> files) {
        VideoAdapter adapter = new VideoAdapter(getContext(), files);
        // A click listener is registered on the adapter, but its handler body is empty.
        adapter.setClickListener(new VideoAdapter.VideoClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
        return adapter;
    }
}
