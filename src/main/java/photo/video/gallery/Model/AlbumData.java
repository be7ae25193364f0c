/*
 * Holds one album: a title plus lists of bitmaps, path strings and selection flags. Every field
 * starts null, and the getters return the stored lists themselves, so a caller that edits a
 * returned list edits the album.
 */
package photo.video.gallery.Model;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class AlbumData {
    ArrayList<Bitmap> bitmaps;
    ArrayList<String> paths;
    ArrayList<Boolean> selected;
    String title;

    public ArrayList<Boolean> getSelected() {
        return this.selected;
    }

    public void setSelected(ArrayList<Boolean> selected) {
        this.selected = selected;
    }

    public ArrayList<Bitmap> getBitmaps() {
        return this.bitmaps;
    }

    public void setBitmaps(ArrayList<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<String> getPaths() {
        return this.paths;
    }

    public void setPaths(ArrayList<String> paths) {
        this.paths = paths;
    }
}
