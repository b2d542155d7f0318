package photo.video.tool.editor.office2018.adapter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.common.file.util.FileUtils;
import com.stats.agent.PageTracker;
import com.yalantis.taurus.PullToRefreshView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import photo.video.tool.editor.office2018.R;

/**
 * Lists the files under external storage whose name contains the text typed in the search field.
 * Pull-to-refresh repeats the last search.
 */
public class FilenameFragment extends Fragment {

    private FileListAdapter adapter;
    private RecyclerView recyclerView;
    private PullToRefreshView refreshLayout;
    private View rootView;
    private ImageView loadingGif;
    private LinearLayout emptyView;
    private TextView loadingText;
    private EditText searchEdit;
    private List<File> files;
    private String query = "";

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            loadingGif.setVisibility(View.INVISIBLE);
            loadingText.setVisibility(View.INVISIBLE);
            switch (msg.what) {
                case 0:
                    refreshLayout.setVisibility(View.INVISIBLE);
                    emptyView.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    adapter = new FileListAdapter(getContext(), files);
                    recyclerView.setAdapter(adapter);
                    emptyView.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    adapter.setOnItemClickListener(new FileListAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int pos) {
                        }
                    });
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void searchFiles() {
        List<File> found = new ArrayList<File>();
        String text = query.toLowerCase(Locale.ROOT);
        for (File file : FileUtils.searchFiles(Environment.getExternalStorageDirectory(), "")) {
            if (file.getName().toLowerCase(Locale.ROOT).contains(text)) {
                found.add(file);
            }
        }
        files = found;
    }

    private void startSearch() {
        query = searchEdit.getText().toString().trim();
        if (query.equals("")) {
            files = new ArrayList<File>();
            handler.sendEmptyMessage(0);
            Toast.makeText(getContext(), "Please enter a file name", Toast.LENGTH_SHORT).show();
            return;
        }
        emptyView.setVisibility(View.GONE);
        loadingGif.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                searchFiles();
                handler.sendEmptyMessage(files.size() == 0 ? 0 : 1);
            }
        }).start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_files, container, false);
        ((TextView) rootView.findViewById(R.id.title)).setText("Search by Name");
        rootView.findViewById(R.id.return_index).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        emptyView = (LinearLayout) rootView.findViewById(R.id.file_not_found);
        loadingGif = (ImageView) rootView.findViewById(R.id.loading_gif);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.id_recyclerview);
        loadingText = (TextView) rootView.findViewById(R.id.loading_text);
        refreshLayout = (PullToRefreshView) rootView.findViewById(R.id.pull_to_refresh);
        Glide.with(getContext()).load(R.drawable.loading).asGif().into(loadingGif);
        searchEdit = (EditText) rootView.findViewById(R.id.search_edit);
        searchEdit.setHint("File name");
        rootView.findViewById(R.id.search_bar).setVisibility(View.VISIBLE);
        loadingGif.setVisibility(View.INVISIBLE);
        loadingText.setVisibility(View.INVISIBLE);
        rootView.findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSearch();
            }
        });
        files = new ArrayList<File>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshLayout.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        searchFiles();
                        handler.sendEmptyMessage(files.size() == 0 ? 0 : 1);
                        try {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    refreshLayout.setRefreshing(false);
                                    Toast.makeText(getContext(), "Refresh complete", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } catch (Exception e) {
                        }
                    }
                }).start();
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageStart("Filename_Fragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPageEnd("Filename_Fragment");
    }
}
