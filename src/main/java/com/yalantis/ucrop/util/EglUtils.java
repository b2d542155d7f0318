/*
 * Asks the device's EGL driver for a texture size limit without creating a context or surface. It
 * initializes the default display, lists every config, keeps the largest pbuffer width among them
 * and terminates the display again. Any failure in that chain yields 0, which BitmapLoadUtils
 * treats as no limit.
 */
package com.yalantis.ucrop.util;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class EglUtils {

    /**
     * Largest texture side the GL driver takes, read through EGL as the widest pbuffer of any
     * config; 0 where EGL can't tell.
     */
    public static int getMaxTextureSize() {
        try {
            EGL10 egl = (EGL10) EGLContext.getEGL();
            EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            // Has to run before any config query on this display; the major and minor version it
            // writes into the array are ignored.
            egl.eglInitialize(display, new int[2]);
            int[] count = new int[1];
            // A null array with size 0 only fills count, so the next call can allocate an array of
            // exactly that length.
            egl.eglGetConfigs(display, null, 0, count);
            EGLConfig[] configs = new EGLConfig[count[0]];
            egl.eglGetConfigs(display, configs, count[0], count);
            int[] size = new int[1];
            int max = 0;
            for (EGLConfig config : configs) {
                egl.eglGetConfigAttrib(display, config, EGL10.EGL_MAX_PBUFFER_WIDTH, size);
                max = Math.max(max, size[0]);
            }
            // Releases the display initialized above, since nothing is kept between calls.
            egl.eglTerminate(display);
            return max;
        } catch (RuntimeException | LinkageError e) {
            return 0;
        }
    }
}
