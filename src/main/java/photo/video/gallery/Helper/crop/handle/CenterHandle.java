/*
 * Drags the crop window as a whole without changing its size, by shifting all four shared Edge
 * coordinates by the same amount and then pulling an edge that crossed the snap margin back onto
 * the image rect. The aspect ratio is ignored, so resize just forwards to resizeEdges.
 */
package photo.video.gallery.Helper.crop.handle;

import android.graphics.Rect;

import photo.video.gallery.Helper.crop.Edge;

public class CenterHandle extends ResizeHandle {
    CenterHandle() {
        super(null, null);
    }

    // Moves the whole window so that its center follows the touch point.
    @Override
    void resizeEdges(float x, float y, Rect rect, float snapRadius) {
        float left = Edge.LEFT.getCoordinate();
        float top = Edge.TOP.getCoordinate();
        // dx is the distance from the current horizontal center to the touch; e.g. left 100, right
        // 300 and x 250 give a center of 200 and dx 50, so both sides move right by 50.
        float dx = x - ((left + Edge.RIGHT.getCoordinate()) / 2.0f);
        float dy = y - ((top + Edge.BOTTOM.getCoordinate()) / 2.0f);
        Edge.LEFT.offset(dx);
        Edge.TOP.offset(dy);
        Edge.RIGHT.offset(dx);
        Edge.BOTTOM.offset(dy);
        // The opposite edge is offset by the amount snapToRect returns, so the two edges move
        // together; the else-branch means only one side per axis is snapped.
        if (Edge.LEFT.isOutsideMargin(rect, snapRadius)) {
            Edge.RIGHT.offset(Edge.LEFT.snapToRect(rect));
        } else if (Edge.RIGHT.isOutsideMargin(rect, snapRadius)) {
            Edge.LEFT.offset(Edge.RIGHT.snapToRect(rect));
        }
        if (Edge.TOP.isOutsideMargin(rect, snapRadius)) {
            Edge.BOTTOM.offset(Edge.TOP.snapToRect(rect));
        } else if (Edge.BOTTOM.isOutsideMargin(rect, snapRadius)) {
            Edge.TOP.offset(Edge.BOTTOM.snapToRect(rect));
        }
    }

    @Override
    void resize(float x, float y, float aspectRatio, Rect rect, float snapRadius) {
        resizeEdges(x, y, rect, snapRadius);
    }
}
