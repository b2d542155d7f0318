/*
 * Finds .ppt files on external storage, or reads the list back from a one-day cache, and shows
 * them through PptAdapter. Loading runs on a background thread, which ends by posting a message to
 * handler; the handler then either shows the empty view or builds the adapter. The cache is a set
 * of DataCache entries keyed by index plus "ppt", whose count and timestamp live in
 * SharedPreferences written by saveFileCache after each full scan. Pull-to-refresh forces a rescan
 * and reuses the same handler message to rebuild the list.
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

import photo.video.tool.editor.office2018.R;
import photo.video.tool.editor.office2018.util.DataCache;

public class PptFragment extends Fragment {
    View rootView;
    private List<File> files;
    LinearLayout emptyView;

    private ImageView loadingGif;
    private RecyclerView recyclerView;
    private TextView loadingText;
    private PptAdapter adapter;
    private PullToRefreshView refreshView;
    private SharedPreferences mPref;
    private DataCache dataCache;
    private Gson gson;

    /**
     * Created without a Looper argument, so it runs messages on the looper of the thread that
     * builds the fragment. Message 0 means no files were found. Message 1 means files is ready,
     * and a fresh adapter is built around it.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    loadingGif.setVisibility(View.INVISIBLE);
                    loadingText.setVisibility(View.INVISIBLE);
                    emptyView.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    // The adapter is given this list object itself, so its deletes and renames
                    // change files here as well.
                    adapter = new PptAdapter(getContext(), files);
                    recyclerView.setAdapter(adapter);
                    loadingGif.setVisibility(View.INVISIBLE);
                    loadingText.setVisibility(View.INVISIBLE);
                    refreshView.setVisibility(View.VISIBLE);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    // The empty listener is still needed, because PptAdapter installs its click,
                    // long-press and delete handlers only when a listener is set.
                    adapter.setListener(new PptAdapter.PptItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {

                        }
                    });
                    break;
            }
            super.handleMessage(msg);
        }
    };




    /**
     * Stores each file as JSON under "0ppt" up to count minus one, then records in preferences
     * that a scan has happened, how many entries there are and when. It depends on mPref, which
     * loadFiles assigns, so it must run after a load. Keys above the new count are left in place,
     * but loadFiles reads only numPPt entries, so those keys are ignored.
     */
    private void saveFileCache() {
        List<String> list = new ArrayList<>();
        for (int j = 0; j < files.size(); j++) {
            list.add(gson.toJson(files.get(j)));
        }
        for (int l=0;l<list.size();l++){
            dataCache.put(String.valueOf(l)+"ppt",list.get(l),24 * 60 * 60);
        }

        SharedPreferences.Editor edit = mPref.edit();
        edit.putBoolean("firstPPt",false);
        edit.putInt("numPPt",list.size());
        edit.putLong("PPtTime",System.currentTimeMillis());
        // commit writes synchronously on the calling background thread, so the values are stored
        // before that thread goes on.
        edit.commit();
    }

    private void startLoading() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                loadFiles();
                Message message = new Message();
                // An empty list, including the case where loadFiles returned early for lack of a
                // context, shows the empty view instead of the list.
                message.what = files.size() == 0 ? 0 : 1;
                handler.sendMessage(message);
            }
        }).start();
    }

    private void loadFiles() {

        try {
            // getContext() returns null once the fragment is detached; the exception from that is
            // caught and the method returns with files unchanged.
            mPref = getContext().getSharedPreferences("table", Context.MODE_PRIVATE);
        } catch (Exception ignored) {
            return;
        }

        boolean first = mPref.getBoolean("firstPPt", true);
        int num = mPref.getInt("numPPt",0);
        long time = mPref.getLong("PPtTime",0);
        long age =System.currentTimeMillis()-time;
        // Rescans if this is the first run, no time is stored, or 24 * 60 * 60 * 1000 = 86,400,000
        // ms (one day) have passed. A clock set backwards makes age negative, so no rescan
        // happens.
        if (first || time ==0 || age >= 24 * 60 * 60 * 1000) {
                files = com.common.file.util.FileUtils.searchFiles(Environment.getExternalStorageDirectory(), ".ppt");
            saveFileCache();
        } else {

                // Reads num entries back in index order. A null entry, such as the key an adapter
                // delete leaves missing, is skipped, so the list can be shorter than num.
                for (int i=0;i<num;i++){
                    String s = dataCache.getAsString(String.valueOf(i)+"ppt");
                    if (s != null) {
                        // Gson rebuilds each File from the stored JSON, including the path-only
                        // object the adapter writes after a rename.
                        files.add(gson.fromJson(s,File.class));
                    }
                }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_ppt, container, false);
        TextView title = (TextView) rootView.findViewById(R.id.title);
        title.setText("Power Point");
        ((ImageView) rootView.findViewById(R.id.return_index)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        emptyView = (LinearLayout) rootView.findViewById(R.id.file_not_found);
        loadingGif = (ImageView) rootView.findViewById(R.id.loading_gif);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.id_recyclerview);
        loadingText = (TextView) rootView.findViewById(R.id.loading_text);
        refreshView = (PullToRefreshView) rootView.findViewById(R.id.pull_to_refresh);

        com.bumptech.glide.Glide.with(getContext()).load(R.drawable.loading).asGif().into(loadingGif);

        // files, gson and dataCache are created before startLoading below, because loadFiles and
        // saveFileCache use all three.
        files = new ArrayList<>();
        gson = new Gson();
        dataCache = DataCache.get(getContext());

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        refreshView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                            // Rescans regardless of the cache age and replaces files with a new
                            // list; the existing adapter keeps the old list until message 1 builds
                            // a new one.
                            files = com.common.file.util.FileUtils.searchFiles(Environment.getExternalStorageDirectory(), ".ppt");

                        saveFileCache();

                        // getActivity() can be null if the fragment was detached during the scan;
                        // the resulting exception is swallowed.
                        try {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Message 1 is sent only when an adapter already exists, so a
                                    // refresh after an empty first load does not replace the empty
                                    // view.
                                    if (adapter != null) {
                                        handler.sendEmptyMessage(1);
                                    }

                                    // Stops the refresh spinner whether or not the list was
                                    // rebuilt.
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

        startLoading();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts page tracking under "PPt_Fragment"; onPause ends it under the same name.
        com.stats.agent.PageTracker.onPageStart("PPt_Fragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        com.stats.agent.PageTracker.onPageEnd("PPt_Fragment");
    }
}
