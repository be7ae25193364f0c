/*
 * Moves the top or bottom edge to the touch under a fixed aspect ratio, then widens or narrows the
 * window equally on both sides to match the new height. If a side then crosses the snap margin and
 * the snapped window still fits, that side snaps to the rect, the other side shifts with it, and
 * the dragged edge is recomputed from the ratio.
 */
package photo.video.gallery.Helper.crop.handle;

import android.graphics.Rect;

import photo.video.gallery.Helper.crop.Edge;
import photo.video.gallery.Helper.crop.EdgeMath;

public class HorizontalEdgeHandle extends ResizeHandle {
    private Edge edge;

    HorizontalEdgeHandle(Edge edge) {
        super(edge, null);
        this.edge = edge;
    }

    @Override
    void resize(float x, float y, float aspectRatio, Rect rect, float snapRadius) {
        this.edge.adjustCoordinate(x, y, rect, snapRadius, aspectRatio);
        // delta is the width EdgeMath gives for the new height minus the current width; e.g. a
        // required 200 against a current 160 gives delta 40, so each side moves out by 20.
        float delta = EdgeMath.calculateWidth(Edge.TOP.getCoordinate(), Edge.BOTTOM.getCoordinate(), aspectRatio) - (Edge.RIGHT.getCoordinate() - Edge.LEFT.getCoordinate());
        Edge.LEFT.setCoordinate(Edge.LEFT.getCoordinate() - (delta / 2.0f));
        Edge.RIGHT.setCoordinate(Edge.RIGHT.getCoordinate() + (delta / 2.0f));
        if (Edge.LEFT.isOutsideMargin(rect, snapRadius) && !this.edge.isNewRectangleOutOfBounds(Edge.LEFT, rect, aspectRatio)) {
            Edge.RIGHT.offset(-Edge.LEFT.snapToRect(rect));
            this.edge.adjustToAspectRatio(aspectRatio);
        }
        if (Edge.RIGHT.isOutsideMargin(rect, snapRadius) && !this.edge.isNewRectangleOutOfBounds(Edge.RIGHT, rect, aspectRatio)) {
            Edge.LEFT.offset(-Edge.RIGHT.snapToRect(rect));
            this.edge.adjustToAspectRatio(aspectRatio);
        }
    }
}
