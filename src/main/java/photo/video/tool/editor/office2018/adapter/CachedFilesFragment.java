/*
 * Fills the inherited file list for one suffix, either by scanning external storage or by reading
 * back the JSON the last scan stored in DataCache. onViewsCreated creates Gson, the cache and the
 * "table" preferences, then starts a thread that loads the list and calls sendResult, so the
 * helpers must not run before it. A scan rewrites both the cache entries and the preference values
 * that decide whether the next load can reuse them.
 */
package photo.video.tool.editor.office2018.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.common.file.util.FileUtils;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;

import photo.video.tool.editor.office2018.util.DataCache;

/**
 * Lists the files with one suffix, reusing the cached list (keys "0" + cacheKey, "1" + cacheKey...)
 * for up to a day between scans; prefs keys "first" + prefsKey, "num" + prefsKey, prefsKey + "Time".
 */
public abstract class CachedFilesFragment extends ScannedFilesFragment {

    /**
     * Passed to FileUtils.searchFiles, e.g. ".apk".
     */
    private final String suffix;
    /**
     * Appended to each position to form a cache key.
     */
    private final String cacheKey;
    /**
     * Part of each preference key.
     */
    private final String prefsKey;
    private SharedPreferences prefs;
    private DataCache cache;
    private Gson gson;

    protected CachedFilesFragment(String title, String pageName, String suffix, String cacheKey, String prefsKey) {
        super(title, pageName);
        this.suffix = suffix;
        this.cacheKey = cacheKey;
        this.prefsKey = prefsKey;
    }

    /**
     * Serializes each file to JSON, stores it under its position with a lifetime of 86400 (a day
     * in seconds), then records the count and the time.
     */
    private void cacheFiles() {
        ArrayList<String> cacheFiles = new ArrayList<String>();
        for (int i = 0; i < files.size(); i++) {
            cacheFiles.add(gson.toJson(files.get(i)));
        }
        for (int j = 0; j < cacheFiles.size(); j++) {
            cache.put(String.valueOf(j) + cacheKey, cacheFiles.get(j), 86400);
        }
        SharedPreferences.Editor editor = prefs.edit();
        // Turning "first" off lets the next load use the cache.
        editor.putBoolean("first" + prefsKey, false);
        // loadFileList reads exactly this many keys.
        editor.putInt("num" + prefsKey, cacheFiles.size());
        editor.putLong(prefsKey + "Time", System.currentTimeMillis());
        // commit() writes synchronously and returns once saved.
        editor.commit();
    }

    @Override
    protected void scanFiles() {
        // Replaces the list with the scan result before caching it.
        files = FileUtils.searchFiles(Environment.getExternalStorageDirectory(), suffix);
        cacheFiles();
    }

    @Override
    protected void onViewsCreated() {
        gson = new Gson();
        cache = DataCache.get(getContext());
        prefs = getContext().getSharedPreferences("table", Context.MODE_PRIVATE);
        // Loading runs off the main thread, since a scan walks external storage.
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadFileList();
                sendResult();
            }
        }).start();
    }

    private void loadFileList() {
        boolean isFirst = prefs.getBoolean("first" + prefsKey, true);
        int numDatas = prefs.getInt("num" + prefsKey, 0);
        long saveTime = prefs.getLong(prefsKey + "Time", 0);
        // Rescans when never saved or when the last save is a day or more old, 86,400,000 ms; e.g.
        // a save 23 hours ago reuses the cache, one 25 hours ago triggers a scan.
        if (isFirst || saveTime == 0 || (System.currentTimeMillis() - saveTime) >= 24 * 60 * 60 * 1000) {
            scanFiles();
        } else {
            for (int i = 0; i < numDatas; i++) {
                String val = cache.getAsString(String.valueOf(i) + cacheKey);
                // Expired or missing entries are skipped, so the list can hold fewer than numDatas
                // files.
                if (val != null) {
                    // Appends to the inherited list instead of replacing it.
                    files.add(gson.fromJson(val, File.class));
                }
            }
        }
    }
}
