/*
 * Plain holder for one promoted app: a display name, a target link and an icon link, filled by
 * SplashLoader.parseAppLinks from application_name, application_link and icon_link; each field is
 * null until set.
 */
package photo.video.tool.editor.office2018.SplashExit.model;

public class AppLink {
    private String appName;
    private String appLink;
    private String iconLink;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppLink() {
        return appLink;
    }

    public void setAppLink(String appLink) {
        this.appLink = appLink;
    }

    public String getIconLink() {
        return iconLink;
    }

    public void setIconLink(String iconLink) {
        this.iconLink = iconLink;
    }
}
