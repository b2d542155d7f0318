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

/**
 * Lists .zip files from external storage, reusing the cached list (keys "0zip", "1zip"...)
 * for up to a day between scans; pull-to-refresh always rescans.
 */
public class ZipFragment extends Fragment {

    private ZipAdapter adapter;
    private RecyclerView recyclerView;
    private PullToRefreshView refreshLayout;
    private View rootView;
    private ImageView loadingGif;
    private LinearLayout emptyView;
    private TextView loadingText;
    private List<File> files;
    private SharedPreferences prefs;
    private DataCache cache;
    private Gson gson;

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
                    adapter = new ZipAdapter(getContext(), files);
                    recyclerView.setAdapter(adapter);
                    loadingGif.setVisibility(View.INVISIBLE);
                    loadingText.setVisibility(View.INVISIBLE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    adapter.setListener(new ZipAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                        }
                    });
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void cacheFiles() {
        ArrayList<String> cacheFiles = new ArrayList<String>();
        for (int i = 0; i < files.size(); i++) {
            cacheFiles.add(gson.toJson(files.get(i)));
        }
        for (int j = 0; j < cacheFiles.size(); j++) {
            cache.put(String.valueOf(j) + "zip", cacheFiles.get(j), 86400);
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("firstZip", false);
        editor.putInt("numZip", cacheFiles.size());
        editor.putLong("ZipTime", System.currentTimeMillis());
        editor.commit();
    }

    private void scanFiles() {
        files = FileUtils.searchFiles(Environment.getExternalStorageDirectory(), ".zip");
        cacheFiles();
    }

    private void startLoading() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadFileList();
                handler.sendEmptyMessage(files.size() == 0 ? 0 : 1);
            }
        }).start();
    }

    private void loadFileList() {
        prefs = getContext().getSharedPreferences("table", Context.MODE_PRIVATE);
        boolean isFirst = prefs.getBoolean("firstZip", true);
        int numDatas = prefs.getInt("numZip", 0);
        long saveTime = prefs.getLong("ZipTime", 0);
        if (isFirst || saveTime == 0 || (System.currentTimeMillis() - saveTime) >= 24 * 60 * 60 * 1000) {
            scanFiles();
        } else {
            for (int i = 0; i < numDatas; i++) {
                String val = cache.getAsString(String.valueOf(i) + "zip");
                if (val != null) {
                    files.add(gson.fromJson(val, File.class));
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_files, container, false);
        ((TextView) rootView.findViewById(R.id.title)).setText("Zip Files");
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
        files = new ArrayList<File>();
        gson = new Gson();
        cache = DataCache.get(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshLayout.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        scanFiles();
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
        startLoading();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageStart("Zip_Fragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPageEnd("Zip_Fragment");
    }
}
