package photo.video.gallery.Model;

public class FolderCount {
    public int count;
    public String name;

    /**
     * The name and count are stored without any checks.
     */
    public FolderCount(String str, int i) {
        this.name = str;
        this.count = i;
    }
}
