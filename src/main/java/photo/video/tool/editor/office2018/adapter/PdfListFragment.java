/*
 * Shows a list of PDF files found on external storage, swapping a loading animation for either the
 * list or an empty view. onCreateView starts a background thread that either rescans storage or
 * rebuilds the list from per-file JSON entries in DataCache, depending on a one-day timestamp in
 * SharedPreferences. The thread passes its outcome to a Handler, which updates the views.
 * Pull-to-refresh always rescans, rewrites the cache, and then rebuilds the adapter only if one
 * already exists.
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
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.yalantis.taurus.PullToRefreshView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import photo.video.tool.editor.office2018.R;
import photo.video.tool.editor.office2018.util.DataCache;

public class PdfListFragment extends Fragment {
    private PdfAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Shared between worker threads and the handler: a scan replaces the list, while a cache load
     * appends to the list created in onCreateView.
     */
    private List<File> files;
    private ImageView loadingImage;
    private DataCache cache;
    private TextView loadingText;
    View rootView;
    LinearLayout emptyView;
    private Gson gson;
    private PullToRefreshView refreshView;
    private SharedPreferences prefs;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // Code 0 means no files were found and shows the empty view; code 1 builds a new
            // adapter over the current list and shows the refreshable list.
            switch (message.what) {
                case 0:
                    loadingImage.setVisibility(View.INVISIBLE);
                    loadingText.setVisibility(View.INVISIBLE);
                    emptyView.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    loadingImage.setVisibility(View.INVISIBLE);
                    loadingText.setVisibility(View.INVISIBLE);
                    refreshView.setVisibility(View.VISIBLE);
                    recyclerView.setAdapter(adapter = new PdfAdapter(getContext(), files));
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    adapter.setOnItemClickListener(new PdfAdapter.ItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                        }
                    });
                    break;
            }
            super.handleMessage(message);
        }
    };

    /**
     * Writes each File as its own Gson JSON entry, then records the count and save time that
     * loadFiles later uses to decide between the cache and a rescan.
     */
    private void saveFiles() {
        List<String> fileCaches = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            fileCaches.add(gson.toJson(files.get(i)));
        }
        for (int i = 0; i < fileCaches.size(); i++) {
            // For three files the keys are 0pdf, 1pdf and 2pdf, each expiring after 86400 seconds.
            cache.put(i + "pdf", fileCaches.get(i), (int) TimeUnit.DAYS.toSeconds(1));
        }
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("firstPdf", false);
        edit.putInt("numPdf", fileCaches.size());
        edit.putLong("PdfTime", System.currentTimeMillis());
        // commit() writes synchronously, which is acceptable because this only runs on worker
        // threads.
        edit.commit();
    }

    private void loadFilesAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadFiles();
                Message message = new Message();
                // An empty list, including when loadFiles returned early, selects the empty view.
                if (files.size() == 0) {
                    message.what = 0;
                } else {
                    message.what = 1;
                }
                handler.sendMessage(message);
            }
        }).start();
    }

    private void loadFiles() {
        try {
            // If the fragment has no context, the exception is caught and loading stops, leaving
            // files empty.
            prefs = getContext().getSharedPreferences("table", Context.MODE_PRIVATE);
        } catch (Exception e) {
            return;
        }
        boolean first = prefs.getBoolean("firstPdf", true);
        int num = prefs.getInt("numPdf", 0);
        long time = prefs.getLong("PdfTime", 0);
        // For example, a save made ten hours ago gives a gap below one day, so the cached entries
        // are used.
        long gap = System.currentTimeMillis() - time;
        // Rescan the storage unless a cached list younger than one day exists.
        if (first || time == 0 || gap >= TimeUnit.DAYS.toMillis(1)) {
            files = com.common.file.util.FileUtils.searchFiles(Environment.getExternalStorageDirectory(), ".pdf");
            saveFiles();
            return;
        }
        // Reads numPdf entries by index and skips any that come back null, so the list can be
        // shorter than the stored count.
        for (int i = 0; i < num; i++) {
            String fileCache = cache.getAsString(i + "pdf");
            if (fileCache != null) {
                files.add(gson.fromJson(fileCache, File.class));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_pdf, container, false);
        ((TextView) rootView.findViewById(R.id.title)).setText("PDF List");
        ((ImageView) rootView.findViewById(R.id.return_index)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        emptyView = (LinearLayout) rootView.findViewById(R.id.file_not_found);
        loadingImage = (ImageView) rootView.findViewById(R.id.loading_gif);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.id_recyclerview);
        loadingText = (TextView) rootView.findViewById(R.id.loading_text);
        refreshView = (PullToRefreshView) rootView.findViewById(R.id.pull_to_refresh);
        com.bumptech.glide.Glide.with(getContext()).load(R.drawable.loading).asGif().into(loadingImage);
        // This list must exist before loadFilesAsync, because the cache path adds to it rather
        // than replacing it.
        files = new ArrayList<>();
        gson = new Gson();
        cache = DataCache.get(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // A refresh rescans and saves on a new thread, then hops to the UI thread to post code 1
        // and stop the spinner.
        refreshView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        files = com.common.file.util.FileUtils.searchFiles(Environment.getExternalStorageDirectory(), ".pdf");
                        saveFiles();
                        try {
                            // If getActivity() is null, the resulting exception is caught and no
                            // UI update or toast happens.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (adapter != null) {
                                        handler.sendEmptyMessage(1);
                                    }
                                    refreshView.setRefreshing(false);
                                    Toast.makeText(getContext(), "Refresh complete", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } catch (Exception e) {
                        }
                    }
                }).start();
            }
        });
        // Started last, so every view and helper the worker and handler touch is already assigned.
        loadFilesAsync();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so each visible period of the page is reported once.
        com.stats.agent.PageTracker.onPageStart("Pdf_Fragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        com.stats.agent.PageTracker.onPageEnd("Pdf_Fragment");
    }
}
