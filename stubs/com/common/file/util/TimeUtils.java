// Replacement for an outside time utility library that can't be had here.
package com.common.file.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /** A millisecond time as "yyyy-MM-dd HH:mm:ss" in the device's time zone. */
    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }
}
