/*
 * Plain holder for a folder's name and path; both fields are public as well as reachable through
 * setters.
 */
package photo.video.gallery.Model;

public class FolderInfo {
    public String name;
    public String path;

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
