// Stand-in for the analytics agent (not rebuilt here): it only keeps the page being shown.
package com.stats.agent;

import android.content.Context;

public class PageTracker {

    private static String currentPage;

    /** An activity paused. */
    public static void onPause(Context context) {
        currentPage = null;
    }

    /** An activity resumed. */
    public static void onResume(Context context) {
        currentPage = context.getClass().getSimpleName();
    }

    public static void onPageStart(String page) {
        currentPage = page;
    }

    public static void onPageEnd(String page) {
        currentPage = null;
    }
}
