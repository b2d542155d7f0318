/*
 * Shows a list of the .pub files found under external storage, using a one-day cache so that most
 * visits skip the disk scan. onCreateView binds the views and starts loadFilesAsync, whose
 * background thread runs loadFiles and then posts 0 (nothing found) or 1 (show list) to the
 * handler. The handler is the only place that switches between the loading, empty and list views.
 * loadFiles either rebuilds the list from DataCache entries keyed "0pub", "1pub", … or scans
 * storage and calls saveFiles, which writes those entries plus a count and a timestamp to the
 * "table" preferences. Pull-to-refresh always rescans and saves, then reposts message 1.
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

public class PubFragment extends Fragment {

    /**
     * Found files, shared by the loader thread, the refresh thread and the handler; a scan
     * replaces the list object, while a cache load appends to the one made in onCreateView.
     */
    private List<File> files;
    private Gson gson;
    /**
     * Set only when message 1 is handled, so refresh treats a non-null value as proof that the
     * list has been shown.
     */
    private PubAdapter adapter;
    private RecyclerView recyclerView;
    View rootView;
    private PullToRefreshView refreshView;
    private ImageView loadingGif;
    private TextView loadingText;
    LinearLayout emptyView;
    private DataCache cache;
    /**
     * Assigned in loadFiles, not in onCreateView, so saveFiles called from a refresh depends on
     * the initial load having set it.
     */
    private SharedPreferences prefs;

    /**
     * Handler() with no looper argument binds to the thread that constructs the fragment, and the
     * worker threads post here so that view changes happen on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what){
                // Nothing found: the spinner and its text are hidden and the empty view is shown,
                // while the list stays hidden.
                case 0:
                    loadingGif.setVisibility(View.INVISIBLE);
                    loadingText.setVisibility(View.INVISIBLE);
                    emptyView.setVisibility(View.VISIBLE);
                    break;

                case 1:
                    // A new adapter is built over the current files reference every time, so after
                    // a refresh has replaced the list the view shows the new one.
                    recyclerView.setAdapter(adapter = new PubAdapter(getContext(), files));
                    loadingGif.setVisibility(View.INVISIBLE);
                    loadingText.setVisibility(View.INVISIBLE);
                    refreshView.setVisibility(View.VISIBLE);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    adapter.setListener(new PubAdapter.OnItemClickListener() {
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
     * Serialises each file with Gson under keys "0pub", "1pub", …, then records that a scan has
     * happened, how many entries exist and when. For example, with 3 files the keys are 0pub to
     * 2pub and numPub is 3.
     */
    private void saveFiles(){

        List<String> tmp = new ArrayList<>();

        for(int i = 0;i < files.size();i++){
            tmp.add(gson.toJson(files.get(i)));
        }

        for(int i = 0;i < tmp.size();i++){
            // 86400 is the number of seconds in a day, the same age loadFiles accepts.
            cache.put(String.valueOf(i) + "pub", tmp.get(i), 86400);
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("firstPub", false);
        editor.putInt("numPub", tmp.size());
        editor.putLong("PubTime", System.currentTimeMillis());
        // commit writes synchronously; both callers run on background threads.
        editor.commit();
    }

    /**
     * Keeps the load off the UI thread. If loadFiles returns early, the list stays the empty one
     * from onCreateView, so message 0 is sent.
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
            // getContext() is null once the fragment is detached; the resulting exception ends the
            // load with prefs still unset.
            prefs = getContext().getSharedPreferences("table", Context.MODE_PRIVATE);
        }catch (Exception e){ return; }
        // With no saved data, first is true and save is 0, and either one forces a fresh scan.
        boolean first = prefs.getBoolean("firstPub", true);
        int num = prefs.getInt("numPub", 0);
        long save = prefs.getLong("PubTime", 0);
        // Age of the saved list in milliseconds; when save is 0 this equals the current time, far
        // more than a day.
        long check = System.currentTimeMillis() - save;

        // the cached list is reused while it is less than a day old
        boolean cacheValid=!first & save != 0 & check < 1 * 24 * 60 * 60 * 1000;

        // All three parts are evaluated because & does not short-circuit, with the same result as
        // &&. For example, a save made 3 hours ago gives a check of 10,800,000, which is under
        // 86,400,000, so the cache is used.
        if (cacheValid){

            // Missing cache entries are skipped, so the list can come out shorter than num.
            for(int i = 0;i < num;i++){

                String cache_get = cache.getAsString(String.valueOf(i) + "pub");
                if(cache_get != null) {
                    files.add(gson.fromJson(cache_get, File.class));
                }
            }
        }else {
            // The scan result replaces the list and is then persisted, so a load within the next
            // day can skip the scan.
            files = FileUtils.searchFiles(Environment.getExternalStorageDirectory(), ".pub");
            saveFiles();
        }
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_pub, container, false);
        TextView textView = rootView.findViewById(R.id.title);
        textView.setText("Publisher");
        ImageView return_image = rootView.findViewById(R.id.return_index);
        return_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The back arrow closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });

        emptyView = rootView.findViewById(R.id.file_not_found);
        loadingGif = rootView.findViewById(R.id.loading_gif);
        recyclerView = rootView.findViewById(R.id.id_recyclerview);
        loadingText = rootView.findViewById(R.id.loading_text);
        refreshView = rootView.findViewById(R.id.pull_to_refresh);
        // The animated loading indicator stays visible until the handler hides it.
        Glide.with(getContext()).load(R.drawable.loading).asGif().into(loadingGif);
        // files, gson and cache must exist before loadFilesAsync below starts the thread that uses
        // them.
        files = new ArrayList<>();
        gson = new Gson();
        cache = DataCache.get(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Refresh always rescans and re-saves, whatever the cache age.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        files = FileUtils.searchFiles(Environment.getExternalStorageDirectory(), ".pub");
                        saveFiles();

                        // getActivity() is null if the fragment has been detached; the exception
                        // is caught and the thread ends without stopping the refresh spinner.
                        try {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // Message 1 is posted only if a list was shown earlier; when
                                    // the first load found nothing, the new files are not
                                    // displayed here, although the toast still appears.
                                    if (adapter != null) {
                                        handler.sendEmptyMessage(1);
                                    }
                                    refreshView.setRefreshing(false);
                                    Toast.makeText(getContext(), "Refresh complete", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }catch (Exception e){}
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

        // Paired with onPageEnd in onPause under the same page name.
        PageTracker.onPageStart("Pub_Fragment");
    }

    @Override
    public void onPause() {
        super.onPause();

        PageTracker.onPageEnd("Pub_Fragment");
    }
}
