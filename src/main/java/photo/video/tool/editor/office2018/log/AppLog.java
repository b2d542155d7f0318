/*
 * Writes a debug-level message under the caller's tag through android.util.Log.
 */
package photo.video.tool.editor.office2018.log;

import android.util.Log;

public class AppLog {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
