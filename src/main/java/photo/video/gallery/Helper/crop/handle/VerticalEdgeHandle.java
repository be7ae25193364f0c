/*
 * Moves the left or right edge to the touch under a fixed aspect ratio, then grows or shrinks the
 * window equally upward and downward to match the new width. If the top or bottom then crosses the
 * snap margin and the snapped window still fits, that edge snaps to the rect, its opposite shifts
 * with it, and the dragged edge is recomputed from the ratio.
 */
package photo.video.gallery.Helper.crop.handle;

import android.graphics.Rect;

import photo.video.gallery.Helper.crop.Edge;
import photo.video.gallery.Helper.crop.EdgeMath;

public class VerticalEdgeHandle extends ResizeHandle {
    private Edge edge;

    VerticalEdgeHandle(Edge edge) {
        super(null, edge);
        this.edge = edge;
    }

    @Override
    void resize(float x, float y, float aspectRatio, Rect rect, float snapRadius) {
        this.edge.adjustCoordinate(x, y, rect, snapRadius, aspectRatio);
        // delta is the height EdgeMath gives for the new width minus the current height; e.g. a
        // required 120 against a current 100 gives delta 20, so top and bottom each move out by
        // 10.
        float delta = EdgeMath.calculateHeight(Edge.LEFT.getCoordinate(), Edge.RIGHT.getCoordinate(), aspectRatio) - (Edge.BOTTOM.getCoordinate() - Edge.TOP.getCoordinate());
        Edge.TOP.setCoordinate(Edge.TOP.getCoordinate() - (delta / 2.0f));
        Edge.BOTTOM.setCoordinate(Edge.BOTTOM.getCoordinate() + (delta / 2.0f));
        if (Edge.TOP.isOutsideMargin(rect, snapRadius) && !this.edge.isNewRectangleOutOfBounds(Edge.TOP, rect, aspectRatio)) {
            Edge.BOTTOM.offset(-Edge.TOP.snapToRect(rect));
            this.edge.adjustToAspectRatio(aspectRatio);
        }
        if (Edge.BOTTOM.isOutsideMargin(rect, snapRadius) && !this.edge.isNewRectangleOutOfBounds(Edge.BOTTOM, rect, aspectRatio)) {
            Edge.TOP.offset(-Edge.BOTTOM.snapToRect(rect));
            this.edge.adjustToAspectRatio(aspectRatio);
        }
    }
}
