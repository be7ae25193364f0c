package photo.video.gallery.Model;

/**
 * Both fields are public and null until set.
 */
public class FolderInfo {
    public String name;
    public String path;

    public String getName() {
        return this.name;
    }

    public void setName(String str) {
        this.name = str;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String str) {
        this.path = str;
    }
}
