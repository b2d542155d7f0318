/*
 * Lists .xps files from external storage in a RecyclerView. A background thread fills files from a
 * fresh scan or from a cache under one day old, then the handler shows either the empty view or an
 * XpsFileAdapter. The cache uses keys "0xps", "1xps", … in DataCache and the keys firstXps, numXps
 * and XpsTime in the "table" preferences. Those keys keep it apart from the .doc entries stored in
 * the same preferences file. Pull-to-refresh always rescans and rewrites the cache.
 */
package photo.video.tool.editor.office2018.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yalantis.taurus.PullToRefreshView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import photo.video.tool.editor.office2018.R;
import photo.video.tool.editor.office2018.util.DataCache;

public class XpsFragment extends Fragment {

    View rootView;
    private RecyclerView recyclerView;
    private PullToRefreshView refreshLayout;
    private XpsFileAdapter adapter;
    LinearLayout emptyView;
    private ImageView loadingGif;
    private TextView loadingText;
    private List<File> files;
    private SharedPreferences prefs;
    private DataCache cache;
    private com.google.gson.Gson gson;

    /**
     * Bound to the looper of the thread constructing the fragment; message 0 means no files were
     * found, message 1 builds the list.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    loadingGif.setVisibility(View.INVISIBLE);
                    loadingText.setVisibility(View.INVISIBLE);
                    emptyView.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    // Each message 1 replaces the adapter with a new one over the current list,
                    // which is how refreshed results appear.
                    adapter = new XpsFileAdapter(getContext(), files);
                    recyclerView.setAdapter(adapter);
                    loadingGif.setVisibility(View.INVISIBLE);
                    loadingText.setVisibility(View.INVISIBLE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    adapter.setItemClickListener(new XpsFileAdapter.ItemClickListener() {
                        @Override
                        public void onItemClick(View itemView, int postion) {
                        }
                    });
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Cache file
     */
    private void cacheFiles() {
        ArrayList<String> cacheFiles = new ArrayList<String>();
        for (int i = 0; i < files.size(); i++) {
            cacheFiles.add(gson.toJson(files.get(i)));
        }
        // Writes one Gson string per file at keys 0..n-1; higher keys from an earlier, longer list
        // stay but are never read, because numXps caps the loop in loadFileList.
        for (int j = 0; j < cacheFiles.size(); j++) {
            cache.put(String.valueOf(j) + "xps", cacheFiles.get(j), 86400);
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("firstXps", false);
        editor.putInt("numXps", cacheFiles.size());
        editor.putLong("XpsTime", System.currentTimeMillis());
        // commit() writes synchronously, which is acceptable here since cacheFiles only runs on
        // background threads.
        editor.commit();
    }

    private void startLoading() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadFileList();
                Message msg = new Message();
                // Zero files, including when loadFileList returned early, leads to the empty view.
                msg.what = files.size() == 0 ? 0 : 1;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Rescans storage when there is no cache younger than a day, otherwise reads the cached list
     */
    private void loadFileList() {
        try {
            // Fails once the fragment has no context; the load then returns with files still empty
            // or unchanged.
            prefs = getContext().getSharedPreferences("table", Context.MODE_PRIVATE);
        } catch (Exception e) {
            return;
        }
        boolean isFirst = prefs.getBoolean("firstXps", true);
        int numDatas = prefs.getInt("numXps", 0);
        long saveTime = prefs.getLong("XpsTime", 0);
        long nowTime = System.currentTimeMillis();
        // Rescans when nothing was ever saved or the save is 86,400,000 ms (one day) old or more;
        // e.g. a list saved 30 hours ago rescans, one saved 1 hour ago is read from the cache.
        if (isFirst || saveTime == 0 || (nowTime - saveTime) >= 24 * 60 * 60 * 1000) {
            // Assigns the scan's list, replacing the one made in onCreateView; the cached branch
            // appends to that one instead.
            files = com.common.file.util.FileUtils.searchFiles(Environment.getExternalStorageDirectory(), ".xps");
            cacheFiles();
        } else {
            for (int i = 0; i < numDatas; i++) {
                String val = cache.getAsString(String.valueOf(i) + "xps");
                // A missing entry is skipped, so fewer than numXps files can come back.
                if (val != null) {
                    files.add(gson.fromJson(val, File.class));
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_xps, container, false);
        TextView titleText = (TextView) rootView.findViewById(R.id.title);
        titleText.setText("Xps Document");
        ImageView backView = (ImageView) rootView.findViewById(R.id.return_index);
        backView.setOnClickListener(new View.OnClickListener() {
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
        com.bumptech.glide.Glide.with(getContext()).load(R.drawable.loading).asGif().into(loadingGif);
        // Initialised before startLoading, which reads files, gson and cache on its thread.
        files = new ArrayList<File>();
        gson = new com.google.gson.Gson();
        cache = DataCache.get(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshLayout.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Rescans whatever the cache age and rewrites the cache, then switches to
                        // the UI thread for the rest.
                        files = com.common.file.util.FileUtils.searchFiles(Environment.getExternalStorageDirectory(), ".xps");
                        cacheFiles();
                        try {
                            // An exception here, e.g. getActivity() returning null after
                            // detachment, is swallowed by the empty catch and the refresh ends
                            // without a UI update.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Only redraws when an adapter exists already, that is after a
                                    // first load found files.
                                    if (adapter != null) {
                                        handler.sendEmptyMessage(1);
                                    }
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
        startLoading();
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reports the start of the page named "Xps_Fragment", paired with the end call in onPause.
        com.stats.agent.PageTracker.onPageStart("Xps_Fragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        com.stats.agent.PageTracker.onPageEnd("Xps_Fragment");
    }
}
