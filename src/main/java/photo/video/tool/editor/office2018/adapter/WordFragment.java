/*
 * Builds the text-file list: the constructor hands CachedFilesFragment five fixed strings, among
 * them the ".txt" suffix, and createAdapter wraps the given list in a new WordAdapter.
 */
package photo.video.tool.editor.office2018.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.File;
import java.util.List;

/**
 * Lists .txt files from external storage (cache keys "0word", "1word"...).
 */
public class WordFragment extends CachedFilesFragment {

    public WordFragment() {
        super("Text Files", "Word_Fragment", ".txt", "word", "Word");
    }

    @Override
    protected RecyclerView.Adapter createAdapter(List<File> files) {
        WordAdapter adapter = new WordAdapter(getContext(), files);
        // A listener is registered on the adapter, but its handler body is empty.
        adapter.setListener(new WordAdapter.WordItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
        return adapter;
    }
}
