/*
 * Search screen built on ScannedFilesFragment. onViewsCreated shows the search bar and wires its
 * button to startSearch, which cleans the text with readQuery, stores it in query and scans on a
 * worker thread through findFiles. Because scanFiles reads the stored query, pull-to-refresh
 * repeats the last search. An empty query shows the empty view and a toast without scanning.
 */
package photo.video.tool.editor.office2018.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import photo.video.tool.editor.office2018.R;

/**
 * Lists the files under external storage that match the text typed in the search field.
 * Pull-to-refresh repeats the last search.
 */
public abstract class SearchFilesFragment extends ScannedFilesFragment {

    private final String hint;
    private final String emptyMessage;
    private EditText searchEdit;
    /**
     * Holds the last query taken by startSearch; scanFiles reuses it for refreshes.
     */
    private String query = "";

    protected SearchFilesFragment(String title, String pageName, String hint, String emptyMessage) {
        super(title, pageName);
        this.hint = hint;
        this.emptyMessage = emptyMessage;
    }

    /** The query as typed, made ready for findFiles. */
    protected String readQuery(String text) {
        // Trims by default, so "  invoice " becomes "invoice". Subclasses may override this to
        // change what is passed to findFiles.
        return text.trim();
    }

    /** The files matching query; runs on a worker thread. */
    protected abstract List<File> findFiles(String query);

    @Override
    protected RecyclerView.Adapter createAdapter(List<File> files) {
        FileListAdapter adapter = new FileListAdapter(getContext(), files);
        adapter.setOnItemClickListener(new FileListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
            }
        });
        return adapter;
    }

    @Override
    protected void showEmpty() {
        super.showEmpty();
        // Also hides the list area, which the base leaves alone, so results from an earlier search
        // are not left showing.
        refreshLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void showList() {
        super.showList();
        // Hides the empty view, which an earlier empty search may have shown.
        emptyView.setVisibility(View.GONE);
    }

    @Override
    protected void scanFiles() {
        // Assigns a new list instead of filling the old one.
        files = findFiles(query);
    }

    private void startSearch() {
        query = readQuery(searchEdit.getText().toString());
        if (query.equals("")) {
            // An empty list makes sendResult pick the empty view.
            files = new ArrayList<File>();
            sendResult();
            Toast.makeText(getContext(), emptyMessage, Toast.LENGTH_SHORT).show();
            return;
        }
        // Loading indicators stay visible until the worker's result reaches the Handler.
        emptyView.setVisibility(View.GONE);
        loadingGif.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                scanFiles();
                sendResult();
            }
        }).start();
    }

    @Override
    protected void onViewsCreated() {
        searchEdit = (EditText) rootView.findViewById(R.id.search_edit);
        searchEdit.setHint(hint);
        rootView.findViewById(R.id.search_bar).setVisibility(View.VISIBLE);
        // Loading indicators stay hidden until a search starts.
        loadingGif.setVisibility(View.INVISIBLE);
        loadingText.setVisibility(View.INVISIBLE);
        rootView.findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSearch();
            }
        });
    }
}
