package photo.video.gallery.Model;

public class FolderCount {
    public int icon;
    public String name;

    /**
     * The name and the icon's drawable id are stored without any checks.
     */
    public FolderCount(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }
}
