/*
 * Picks an upper bound for decoded bitmap sides on this device. It reads the default display size,
 * takes the diagonal, then lowers that to every positive limit it can learn from a Canvas and from
 * EglUtils, and logs the outcome. The returned value is never above any positive limit found.
 */
package com.yalantis.ucrop.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

public class BitmapLoadUtils {

    /**
     * Largest bitmap side worth decoding: the screen diagonal, capped by the Canvas limit and by
     * EglUtils.getMaxTextureSize(). For example, 1080x1920 gives sqrt(1166400 + 3686400), which
     * truncates to 2202.
     */
    public static int calculateMaxBitmapSize(Context context) {
        // The cast holds because WINDOW_SERVICE returns a WindowManager.
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        int width;
        // Pixel size of the default display in its current orientation, so width and height swap
        // when the device turns while the diagonal stays the same.
        int height;
        // getSize needs API 13. Older devices fall back to the deprecated getters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            display.getSize(size);
            width = size.x;
            height = size.y;
        } else {
            width = display.getWidth();  // Deprecated
            height = display.getHeight();  // Deprecated
        }

        // Screen diagonal:
        int maxBitmapSize = (int) Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2));

        // Check for max texture size via Canvas:
        Canvas canvas = new Canvas();
        // Uses the smaller of the two Canvas limits, so a square with the result's side fits both
        // directions.
        final int maxCanvasSize = Math.min(canvas.getMaximumBitmapWidth(), canvas.getMaximumBitmapHeight());
        // A non-positive limit counts as unknown and leaves the value unchanged.
        if (maxCanvasSize > 0) {
            maxBitmapSize = Math.min(maxBitmapSize, maxCanvasSize);
        }

        // Check for max texture size:
        final int maxTextureSize = EglUtils.getMaxTextureSize();
        // EglUtils returns 0 when EGL cannot answer, and this guard then leaves the value as it
        // was.
        if (maxTextureSize > 0) {
            maxBitmapSize = Math.min(maxBitmapSize, maxTextureSize);
        }
        // Debug log only; the returned value is the same.
        Log.d("BitmapLoadUtils", "maxBitmapSize: " + maxBitmapSize);
        return maxBitmapSize;
    }
}
