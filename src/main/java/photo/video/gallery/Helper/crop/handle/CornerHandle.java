/*
 * Resizes the window from one corner while keeping the aspect ratio: pickEdges chooses which of
 * the corner's two edges follows the touch, and the other edge is then derived from it through the
 * ratio.
 */
package photo.video.gallery.Helper.crop.handle;

import android.graphics.Rect;

import photo.video.gallery.Helper.crop.Edge;
import photo.video.gallery.Helper.crop.EdgePair;

public class CornerHandle extends ResizeHandle {
    CornerHandle(Edge horizontalEdge, Edge verticalEdge) {
        super(horizontalEdge, verticalEdge);
    }

    @Override
    void resize(float x, float y, float aspectRatio, Rect rect, float snapRadius) {
        EdgePair edgePair = pickEdges(x, y, aspectRatio);
        Edge primaryEdge = edgePair.primaryEdge;
        Edge secondaryEdge = edgePair.secondaryEdge;
        primaryEdge.adjustCoordinate(x, y, rect, snapRadius, aspectRatio);
        secondaryEdge.adjustToAspectRatio(aspectRatio);
        // If the derived edge lands past the snap margin, it is snapped to the rect and the
        // leading edge is recomputed from the ratio instead.
        if (secondaryEdge.isOutsideMargin(rect, snapRadius)) {
            secondaryEdge.snapToRect(rect);
            primaryEdge.adjustToAspectRatio(aspectRatio);
        }
    }
}
