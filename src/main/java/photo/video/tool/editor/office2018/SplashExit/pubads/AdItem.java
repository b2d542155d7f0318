/*
 * A plain holder for one ad entry: an app name, a store link, an icon URL, a banner URL and a
 * description. Each is a String that is set and read through its own setter and getter, with no
 * checks.
 */
package photo.video.tool.editor.office2018.SplashExit.pubads;

public class AdItem {
    /**
     * All five fields start null. AdsLoader.parseAds fills every one of them from a single JSON
     * object.
     */
    private String name, link, iconUrl, bannerUrl, description;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }


}
