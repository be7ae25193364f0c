package photo.video.gallery.Helper.crop.handle;

import android.graphics.Rect;

import photo.video.gallery.Helper.crop.Edge;
import photo.video.gallery.Helper.crop.EdgeMath;
import photo.video.gallery.Helper.crop.EdgePair;

/**
 * first is a top or bottom edge and second a left or right edge. Either may be null for edge and
 * center handles.
 */
abstract class ResizeHandle {
    private Edge first;
    private EdgePair primary;
    private Edge second;

    abstract void resize(float x, float y, float aspectRatio, Rect rect, float snapRadius);

    ResizeHandle(Edge firstEdge, Edge secondEdge) {
        this.first = firstEdge;
        this.second = secondEdge;
        // This pair object is reused, and pickEdges reorders it in place, so getEdges returns the
        // order from the last pick.
        this.primary = new EdgePair(this.first, this.second);
    }

    void resizeEdges(float x, float y, Rect rect, float snapRadius) {
        EdgePair edges = getEdges();
        Edge primaryEdge = edges.primaryEdge;
        Edge secondaryEdge = edges.secondaryEdge;
        if (primaryEdge != null) {
            // A ratio of 1.0f is passed because this path does not keep an aspect ratio.
            primaryEdge.adjustCoordinate(x, y, rect, snapRadius, 1.0f);
        }
        if (secondaryEdge != null) {
            secondaryEdge.adjustCoordinate(x, y, rect, snapRadius, 1.0f);
        }
    }

    EdgePair getEdges() {
        return this.primary;
    }

    // Decides which of the two edges leads the resize and which follows it.
    EdgePair pickEdges(float x, float y, float aspectRatio) {
        // The shape from the touch to the opposite corner is compared with aspectRatio. A wider shape
        // makes the vertical edge lead; otherwise the horizontal edge leads.
        if (getAspectRatio(x, y) > aspectRatio) {
            this.primary.primaryEdge = this.second;
            this.primary.secondaryEdge = this.first;
        } else {
            this.primary.primaryEdge = this.first;
            this.primary.secondaryEdge = this.second;
        }
        return this.primary;
    }

    private float getAspectRatio(float x, float y) {
        // The touch point replaces the dragged corner. For TOP_LEFT this is the width / height of
        // (x, y) to (right, bottom).
        return EdgeMath.calculateAspectRatio(this.second == Edge.LEFT ? x : Edge.LEFT.getCoordinate(),
                this.first == Edge.TOP ? y : Edge.TOP.getCoordinate(),
                this.second != Edge.RIGHT ? Edge.RIGHT.getCoordinate() : x,
                this.first != Edge.BOTTOM ? Edge.BOTTOM.getCoordinate() : y);
    }
}
