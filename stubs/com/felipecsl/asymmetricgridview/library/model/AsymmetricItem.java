// Stand-in for AsymmetricGridView's AsymmetricItem: an item of the grid, here only a Parcelable.
package com.felipecsl.asymmetricgridview.library.model;

import android.os.Parcelable;

public interface AsymmetricItem extends Parcelable {
}
