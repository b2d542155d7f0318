/*
 * Persists strings under keys as files in a DataCache folder inside the app's cache directory.
 * Each entry is written as its expiry time in milliseconds, a newline, then the value. getAsString
 * parses that header, deletes and hides expired entries, and returns the rest. Each get builds a
 * fresh instance over the same folder, so instances share state only through the disk.
 */
package photo.video.tool.editor.office2018.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The app's disk cache of strings: one file per key in the cache folder. An entry put with a
 * lifetime holds its expiry time on its first line and reads as null once that has passed.
 */
public class DataCache {

    /**
     * Header value for entries with no lifetime.
     */
    private static final long NEVER = -1;

    private final File dir;

    private DataCache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public static DataCache get(Context context) {
        return new DataCache(new File(context.getCacheDir(), "DataCache"));
    }

    public void put(String key, String value) {
        write(key, NEVER, value);
    }

    public void put(String key, String value, int seconds) {
        // Expiry is wall time plus the lifetime, so 60 seconds put at time T reads back until T +
        // 60000 ms. The 1000L keeps the multiplication in long.
        write(key, System.currentTimeMillis() + seconds * 1000L, value);
    }

    public String getAsString(String key) {
        File file = new File(dir, key);
        if (!file.exists()) return null;
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) break;
                read += n;
            }
            String text = new String(data, 0, read, StandardCharsets.UTF_8);
            int newline = text.indexOf('\n');
            // A file with no newline makes indexOf give -1 and substring throw, and a bad number
            // throws too. Both land in the catch and read as null.
            long expiry = Long.parseLong(text.substring(0, newline));
            if (expiry != NEVER && System.currentTimeMillis() > expiry) {
                file.delete();
                return null;
            }
            return text.substring(newline + 1);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public boolean remove(String key) {
        return new File(dir, key).delete();
    }

    private void write(String key, long expiry, String value) {
        try (FileOutputStream out = new FileOutputStream(new File(dir, key))) {
            out.write((expiry + "\n" + value).getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
            // A cache that can't be written is read as empty.
        }
    }
}
