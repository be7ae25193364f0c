package photo.video.gallery.Model;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * All fields are null until their setters run.
 */
public class AlbumData {
    ArrayList<Bitmap> bitmaps;
    ArrayList<String> paths;
    ArrayList<Boolean> selected;
    String title;

    public ArrayList<Boolean> getSelected() {
        return this.selected;
    }

    /**
     * Setters keep the caller's list itself, so later changes to it show through here.
     */
    public void setSelected(ArrayList<Boolean> arrayList) {
        this.selected = arrayList;
    }

    public ArrayList<Bitmap> getBitmaps() {
        return this.bitmaps;
    }

    public void setBitmaps(ArrayList<Bitmap> arrayList) {
        this.bitmaps = arrayList;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public ArrayList<String> getPaths() {
        return this.paths;
    }

    public void setPaths(ArrayList<String> arrayList) {
        this.paths = arrayList;
    }
}
