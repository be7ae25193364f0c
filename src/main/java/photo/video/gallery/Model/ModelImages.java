/*
 * Groups a name with lists of path strings, Boolean checked flags and Float rotations, and
 * implements the AsymmetricItem interface so it can be supplied as an item to the asymmetric grid
 * library. The lists are stored and returned by reference, so a caller that edits a returned list
 * edits this object.
 */
package photo.video.gallery.Model;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.felipecsl.asymmetricgridview.library.model.AsymmetricItem;

import java.util.ArrayList;

/**
 * Silences the lint check for a Parcelable class without a CREATOR field.
 */
@SuppressLint("ParcelCreator")
public class ModelImages implements AsymmetricItem {
    /**
     * checked starts as an empty list, while name, paths and rotations stay null until set.
     */
    ArrayList<Boolean> checked = new ArrayList<>();
    String name;
    ArrayList<String> paths;
    ArrayList<Float> rotations;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }

    public ArrayList<Boolean> getChecked() {
        return this.checked;
    }

    public void setChecked(ArrayList<Boolean> checked) {
        this.checked = checked;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<String> getPaths() {
        return this.paths;
    }

    public void setPaths(ArrayList<String> paths) {
        this.paths = paths;
    }

    public ArrayList<Float> getRotations() {
        return this.rotations;
    }

    public void setRotations(ArrayList<Float> rotations) {
        this.rotations = rotations;
    }
}
