/*
 * Lists .doc files from external storage in a RecyclerView, with a one-day cache so most visits
 * skip the storage scan. onCreateView binds the views and starts a background thread that runs
 * loadFileList. That thread then posts message 0 to the handler when nothing was found, which
 * shows the empty view, or message 1, which builds a FileAdapter over files. cacheFiles writes
 * each scan result as one Gson string per file under keys "0doc", "1doc", …, and stores the count
 * and time in the "table" preferences that loadFileList reads back later. Pull-to-refresh always
 * rescans and rewrites the cache.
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

public class DocFragment extends Fragment {

    private FileAdapter adapter;
    private RecyclerView recyclerView;
    private PullToRefreshView refreshLayout;
    private View rootView;
    private ImageView loadingGif;
    private LinearLayout emptyView;
    private TextView loadingText;
    private List<File> files;
    private SharedPreferences prefs;
    private DataCache cache;
    private com.google.gson.Gson gson;

    /**
     * Created with the no-argument constructor, so it runs messages on the looper of the thread
     * that builds the fragment; the loading thread uses it to get back to that thread before
     * touching views.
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
                    // A fresh adapter over the current files list each time, which is how a
                    // refresh reaches the screen.
                    adapter = new FileAdapter(getContext(), files);
                    recyclerView.setAdapter(adapter);
                    loadingGif.setVisibility(View.INVISIBLE);
                    loadingText.setVisibility(View.INVISIBLE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    // FileAdapter only attaches its tap, long-press and delete handlers when a
                    // listener is set, so this empty one is what enables them.
                    adapter.setListener(new FileAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View itemView, int position) {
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
     *  Cache file
     */
    private void cacheFiles() {
        ArrayList<String> cacheFiles = new ArrayList<String>();
        for (int i = 0; i < files.size(); i++) {
            cacheFiles.add(gson.toJson(files.get(i)));
        }
        // Keys run 0..n-1; entries left from a longer earlier list are not removed, but numDoc
        // bounds what loadFileList reads.
        for (int j = 0; j < cacheFiles.size(); j++) {
            cache.put(String.valueOf(j) + "doc", cacheFiles.get(j), 86400);
        }
        // Marks the cache as filled now, so loadFileList uses it for the next 24 hours.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("firstDoc", false);
        editor.putInt("numDoc", cacheFiles.size());
        editor.putLong("DocTime", System.currentTimeMillis());
        editor.commit();
    }

    private void startLoading() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                DocFragment.this.loadFileList();
                Message msg = new Message();
                // loadFileList has finished by here, so the size reflects either the scan or the
                // cached entries.
                msg.what = DocFragment.this.files.size() == 0 ? 0 : 1;
                DocFragment.this.handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     *  Rescans storage when there is no cache younger than a day, otherwise reads the cached list
     */
    private void loadFileList() {
        try {
            // getContext() is null once the fragment is detached; the resulting exception ends the
            // load with files unchanged, so startLoading then shows the empty view if nothing was
            // added.
            prefs = getContext().getSharedPreferences("table", Context.MODE_PRIVATE);
        } catch (Exception e) {
            return;
        }
        boolean isFirst = prefs.getBoolean("firstDoc", true);
        int numDatas = prefs.getInt("numDoc", 0);
        long saveTime = prefs.getLong("DocTime", 0);
        long nowTime = System.currentTimeMillis();
        // The cache counts as stale after 24 * 60 * 60 * 1000 = 86,400,000 ms; e.g. a list saved
        // 25 hours ago triggers a rescan, one saved 2 hours ago is read back.
        if (isFirst || saveTime == 0 || (nowTime - saveTime) >= 24 * 60 * 60 * 1000) {
            // The scan result replaces the list object, while the cached branch below appends to
            // the list created in onCreateView.
            DocFragment.this.files = com.common.file.util.FileUtils.searchFiles(Environment.getExternalStorageDirectory(), ".doc");
            DocFragment.this.cacheFiles();
        } else {
            for (int i = 0; i < numDatas; i++) {
                String val = DocFragment.this.cache.getAsString(String.valueOf(i) + "doc");
                // Missing entries are skipped, so the list can come back shorter than numDoc.
                if (val != null) {
                    DocFragment.this.files.add(DocFragment.this.gson.fromJson(val, File.class));
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_doc, container, false);
        TextView titleText = (TextView) this.rootView.findViewById(R.id.title);
        titleText.setText("Word Files");
        ImageView backView = (ImageView) this.rootView.findViewById(R.id.return_index);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        this.emptyView = (LinearLayout) this.rootView.findViewById(R.id.file_not_found);
        this.loadingGif = (ImageView) this.rootView.findViewById(R.id.loading_gif);
        this.recyclerView = (RecyclerView) this.rootView.findViewById(R.id.id_recyclerview);
        this.loadingText = (TextView) this.rootView.findViewById(R.id.loading_text);
        this.refreshLayout = (PullToRefreshView) this.rootView.findViewById(R.id.pull_to_refresh);
        com.bumptech.glide.Glide.with(getContext()).load(R.drawable.loading).asGif().into(this.loadingGif);
        // These must exist before startLoading below, because the loading thread uses files, gson
        // and cache.
        this.files = new ArrayList<File>();
        this.gson = new com.google.gson.Gson();
        this.cache = DataCache.get(getContext());
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        this.refreshLayout.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Refresh ignores the cache age and always rescans and rewrites it.
                        DocFragment.this.files = com.common.file.util.FileUtils.searchFiles(Environment.getExternalStorageDirectory(), ".doc");
                        DocFragment.this.cacheFiles();
                        try {
                            // getActivity() is null if the fragment has been detached by the time
                            // the scan ends; the empty catch then drops the UI update.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Message 1 is sent only when an adapter exists, that is after
                                    // a first load that found files.
                                    if (DocFragment.this.adapter != null) {
                                        DocFragment.this.handler.sendEmptyMessage(1);
                                    }
                                    DocFragment.this.refreshLayout.setRefreshing(false);
                                    Toast.makeText(getContext(), "Refresh complete", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } catch (Exception e) {
                        }
                    }

                }).start();
            }
        });
        DocFragment.this.startLoading();
        return this.rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so each visible period of this page is reported.
        com.stats.agent.PageTracker.onPageStart("Doc_Fragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        com.stats.agent.PageTracker.onPageEnd("Doc_Fragment");
    }

}
