/*
 * Base screen for scanned file lists. onCreateView inflates fragment_files, sets the title, back
 * button, loading GIF, layout manager and pull-to-refresh, then calls onViewsCreated for subclass
 * setup. Scanning runs off the main thread: a subclass refills the shared files field in
 * scanFiles, then sendResult posts message 0 or 1 to a Handler, which runs showEmpty or showList
 * on the Handler's thread. showList builds a fresh adapter from createAdapter each time.
 * Pull-to-refresh runs the same scan-then-send sequence on a new Thread and then stops the spinner
 * on the UI thread.
 */
package photo.video.tool.editor.office2018.adapter;

import android.annotation.SuppressLint;
import android.os.Bundle;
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
import com.stats.agent.PageTracker;
import com.yalantis.taurus.PullToRefreshView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import photo.video.tool.editor.office2018.R;

/**
 * A titled list of files found under external storage, filled from a worker thread;
 * pull-to-refresh scans again. Subclasses say how the files are found and shown.
 */
public abstract class ScannedFilesFragment extends Fragment {

    private final String title;
    private final String pageName;
    protected RecyclerView recyclerView;
    protected PullToRefreshView refreshLayout;
    protected View rootView;
    protected ImageView loadingGif;
    protected LinearLayout emptyView;
    protected TextView loadingText;
    /**
     * Replaced by subclasses on a worker thread during a scan and read by sendResult and showList.
     * It starts as an empty list in onCreateView.
     */
    protected List<File> files;

    /**
     * Created with the no-argument Handler constructor, so it uses the Looper of the thread that
     * builds the fragment, normally the main thread. That is where showEmpty and showList change
     * views.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 0 means the scan found nothing and 1 means it found files, matching the
                // choice made in sendResult.
                case 0:
                    showEmpty();
                    break;
                case 1:
                    showList();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * title goes into the header text and pageName into the PageTracker calls on resume and pause.
     */
    protected ScannedFilesFragment(String title, String pageName) {
        this.title = title;
        this.pageName = pageName;
    }

    /** The adapter for the found files, its item listener set. */
    protected abstract RecyclerView.Adapter createAdapter(List<File> files);

    /** Finds the files anew; runs on a worker thread. */
    protected abstract void scanFiles();

    /** Called at the end of onCreateView, once the views are set up. */
    protected abstract void onViewsCreated();

    /**
     * Subclasses may override this; the default is a vertical linear list.
     */
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    protected void showEmpty() {
        loadingGif.setVisibility(View.INVISIBLE);
        loadingText.setVisibility(View.INVISIBLE);
        emptyView.setVisibility(View.VISIBLE);
    }

    protected void showList() {
        // A new adapter is made for every result, so nothing carries over from the previous list's
        // adapter.
        recyclerView.setAdapter(createAdapter(files));
        loadingGif.setVisibility(View.INVISIBLE);
        loadingText.setVisibility(View.INVISIBLE);
        refreshLayout.setVisibility(View.VISIBLE);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /** Hands the current files to the main thread: the list, or the empty view when none. */
    protected void sendResult() {
        // For example, a scan that leaves files empty sends 0 and shows the empty view; any other
        // size sends 1.
        handler.sendEmptyMessage(files.size() == 0 ? 0 : 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_files, container, false);
        ((TextView) rootView.findViewById(R.id.title)).setText(title);
        rootView.findViewById(R.id.return_index).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back control closes the whole host activity, not only this fragment.
                getActivity().finish();
            }
        });
        emptyView = (LinearLayout) rootView.findViewById(R.id.file_not_found);
        loadingGif = (ImageView) rootView.findViewById(R.id.loading_gif);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.id_recyclerview);
        loadingText = (TextView) rootView.findViewById(R.id.loading_text);
        refreshLayout = (PullToRefreshView) rootView.findViewById(R.id.pull_to_refresh);
        // Glide plays the loading drawable as an animated GIF while a scan is pending.
        Glide.with(getContext()).load(R.drawable.loading).asGif().into(loadingGif);
        // Reset on every view creation, before any scan can run.
        files = new ArrayList<File>();
        recyclerView.setLayoutManager(createLayoutManager());
        refreshLayout.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // These run in this order, so the Handler sees the list the scan just
                        // produced.
                        scanFiles();
                        sendResult();
                        // Any exception while posting this, for example when getActivity() returns
                        // null after detachment, is caught and dropped.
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
        // Runs last, so subclasses can use every view field set above.
        onViewsCreated();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking is paired with onPause, so each visible period is reported under pageName.
        PageTracker.onPageStart(pageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPageEnd(pageName);
    }
}
