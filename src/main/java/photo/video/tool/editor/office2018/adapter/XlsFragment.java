/*
 * Lists the .xls files found under external storage, reusing the result from DataCache for up to a
 * day instead of scanning again. onCreateView wires the views and calls loadFilesAsync, whose
 * worker thread runs loadFiles and then sends the handler 0 for an empty result or 1 to show an
 * XlsAdapter over the list. loadFiles reads the count and timestamp from the "table" preferences
 * and either rebuilds the list from keys "0xls", "1xls", … or scans and calls saveFiles to rewrite
 * them. XlsAdapter edits the same list and cache keys when files are deleted or renamed.
 * Pull-to-refresh forces a new scan and save.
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

import com.bumptech.glide.Glide;
import com.common.file.util.FileUtils;
import com.google.gson.Gson;
import com.stats.agent.PageTracker;
import com.yalantis.taurus.PullToRefreshView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import photo.video.tool.editor.office2018.R;
import photo.video.tool.editor.office2018.util.DataCache;

public class XlsFragment extends Fragment {

    /**
     * Replaced wholesale by a scan, or appended to from the cache; the handler builds each adapter
     * over whatever list this field holds at that moment.
     */
    private List<File> files;
    private Gson gson;
    /**
     * Non-null only after message 1 has been handled; refresh checks this to decide whether to
     * redraw.
     */
    private XlsAdapter adapter;
    private RecyclerView recyclerView;
    View rootView;
    private PullToRefreshView refreshView;
    private ImageView loadingGif;
    private TextView loadingText;
    LinearLayout emptyView;
    private DataCache cache;
    /**
     * Set in loadFiles, so saveFiles called from a refresh relies on the initial load having run
     * first.
     */
    private SharedPreferences prefs;

    /**
     * A Handler made with the no-argument constructor runs on the looper of the thread that
     * creates the fragment, and the worker threads hand their results over through it.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what){
                // Empty result: the spinner and its text are hidden, the empty view appears and
                // the list stays hidden.
                case 0:
                    loadingGif.setVisibility(View.INVISIBLE);
                    loadingText.setVisibility(View.INVISIBLE);
                    emptyView.setVisibility(View.VISIBLE);
                    break;

                case 1:
                    // A new XlsAdapter is created on each message 1, so a refreshed list replaces
                    // the one shown before.
                    recyclerView.setAdapter(adapter = new XlsAdapter(getContext(), files));
                    loadingGif.setVisibility(View.INVISIBLE);
                    loadingText.setVisibility(View.INVISIBLE);
                    refreshView.setVisibility(View.VISIBLE);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    // An empty listener is still set, because XlsAdapter wires tap, long press and
                    // delete only when one exists.
                    adapter.setListener(new XlsAdapter.OnItemClickListener() {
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
     * Stores each file's Gson JSON under its index plus "xls", then marks that a scan has been
     * done and saves the count and the current time. For example, 2 files give keys 0xls and 1xls
     * and numXls 2.
     */
    private void saveFiles(){

        List<String> tmp = new ArrayList<>();

        for(int i = 0;i < files.size();i++){
            tmp.add(gson.toJson(files.get(i)));
        }

        for(int i = 0;i < tmp.size();i++){
            // 86400 seconds is one day, matching the age limit in loadFiles.
            cache.put(String.valueOf(i) + "xls", tmp.get(i), 86400);
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("firstXls", false);
        editor.putInt("numXls", tmp.size());
        editor.putLong("XlsTime", System.currentTimeMillis());
        // commit blocks until the write finishes; both callers run on background threads.
        editor.commit();
    }

    /**
     * Runs the load on a worker thread. An early return from loadFiles leaves the empty list from
     * onCreateView in place, so 0 is sent.
     */
    private void loadFilesAsync(){

        new Thread(new Runnable() {
            @Override
            public void run() {

                loadFiles();

                Message msg = new Message();
                msg.what = files.size() == 0 ? 0 : 1;
                handler.sendMessage(msg);
            }
        }).start();
    }

    private void loadFiles(){

        try{
            // The call throws when the fragment has no context, which stops the load without
            // setting prefs.
            prefs = getContext().getSharedPreferences("table", Context.MODE_PRIVATE);
        }catch (Exception e){ return; }
        // Missing prefs give first true and save 0, and either one forces a rescan.
        boolean first = prefs.getBoolean("firstXls", true);
        int num = prefs.getInt("numXls", 0);
        long save = prefs.getLong("XlsTime", 0);
        // Milliseconds since the last save; with no save recorded this is the whole current time,
        // far beyond a day.
        long check = System.currentTimeMillis() - save;

        // the cached list is reused while it is less than a day old
        boolean cacheValid=!first & save != 0 & check < 1 * 24 * 60 * 60 * 1000;

        // The non-short-circuit & evaluates all three parts, giving the same result as &&. For
        // example, a save made 25 hours ago gives 90,000,000, which exceeds 86,400,000, so a
        // rescan happens.
        if (cacheValid){

            // Keys missing from the cache are skipped, so the rebuilt list can hold fewer than num
            // files.
            for(int i = 0;i < num;i++){

                String cache_get = cache.getAsString(String.valueOf(i) + "xls");
                if(cache_get != null) {
                    files.add(gson.fromJson(cache_get, File.class));
                }
            }
        }else {
            // Scanning replaces the list object, and saving it lets loads within the next day skip
            // the scan.
            files = FileUtils.searchFiles(Environment.getExternalStorageDirectory(), ".xls");
            saveFiles();
        }
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_xls, container, false);
        TextView textView = rootView.findViewById(R.id.title);
        textView.setText("Excel");
        ImageView return_image = rootView.findViewById(R.id.return_index);
        return_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The back arrow finishes the host activity.
                getActivity().finish();
            }
        });

        emptyView = rootView.findViewById(R.id.file_not_found);
        loadingGif = rootView.findViewById(R.id.loading_gif);
        recyclerView = rootView.findViewById(R.id.id_recyclerview);
        loadingText = rootView.findViewById(R.id.loading_text);
        refreshView = rootView.findViewById(R.id.pull_to_refresh);
        // Plays the loading gif until the handler hides it.
        Glide.with(getContext()).load(R.drawable.loading).asGif().into(loadingGif);
        // These must be set before loadFilesAsync below, whose thread uses them.
        files = new ArrayList<>();
        gson = new Gson();
        cache = DataCache.get(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always rescans and saves, however recent the cache is.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        files = FileUtils.searchFiles(Environment.getExternalStorageDirectory(), ".xls");
                        saveFiles();

                        // When the fragment is detached getActivity() returns null; the exception
                        // is caught, the thread ends and the refresh spinner keeps running.
                        try {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // Message 1 is posted only if an adapter was created before,
                                    // so after an empty first load the refreshed files are not
                                    // shown here, though the toast still appears.
                                    if (adapter != null) {
                                        handler.sendEmptyMessage(1);
                                    }
                                    refreshView.setRefreshing(false);
                                    Toast.makeText(getContext(), "Refresh complete", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }catch (Exception e){

                        }
                    }
                }).start();
            }
        });

        loadFilesAsync();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Matched by onPageEnd in onPause under the same page name.
        PageTracker.onPageStart("Xls_Fragment");
    }

    @Override
    public void onPause() {
        super.onPause();

        PageTracker.onPageEnd("Xls_Fragment");
    }
}
