/*
 * Mutable holder for an APK's label, version name and icon, filled through setters. Each field
 * reads null until it is set, and the setters store the given references without checks.
 */
package photo.video.tool.editor.office2018.util;

import android.graphics.drawable.Drawable;

/**
 * The label, version name and icon read from an APK archive.
 */
public class ApkInfo {

    private String appName;
    private String versionName;
    private Drawable icon;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
