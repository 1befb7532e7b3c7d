/*
 * A plain mutable bean for one promoted app: its name, link, remote icon link, the icon's path
 * once saved locally, and a version number. Each field is set separately through its setter.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014.exit;

/**
 * One app of the home screen's promotion grid.
 */
public class AppInfo {
    private String name;
    private String link;
    private String iconLink;
    private String localIconPath;
    private int version;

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

    public void setIconLink(String iconLink) {
        this.iconLink = iconLink;
    }

    public String getLocalIconPath() {
        return localIconPath;
    }

    public void setLocalIconPath(String localIconPath) {
        this.localIconPath = localIconPath;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
