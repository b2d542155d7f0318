/*
 * Builds the music list: the constructor hands CachedFilesFragment five fixed strings, among them
 * the ".mp3" suffix, and createAdapter wraps the given file list in a new MusicAdapter.
 */
package photo.video.tool.editor.office2018.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.File;
import java.util.List;

/**
 * Lists .mp3 files from external storage (cache keys "0music", "1music"...).
 */
public class MusicFragment extends CachedFilesFragment {

    public MusicFragment() {
        super("Music", "Music_Fragment", ".mp3", "music", "Music");
    }

    @Override
    protected RecyclerView.Adapter createAdapter(List<File> files) {
        MusicAdapter adapter = new MusicAdapter(getContext(), files);
        // A click listener is registered on the adapter, but its handler body is empty.
        adapter.setClickListener(new MusicAdapter.MusicClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
        return adapter;
    }
}
