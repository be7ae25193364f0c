/*
 * Maps each of the nine touch targets of the crop window (four corners, four sides and the center)
 * to a ResizeHandle and forwards both resize calls to it. Each constant owns one handle instance,
 * built when the enum is loaded.
 */
package photo.video.gallery.Helper.crop.handle;

import android.graphics.Rect;

import photo.video.gallery.Helper.crop.Edge;

public enum HandlePosition {
    TOP_LEFT(new CornerHandle(Edge.TOP, Edge.LEFT)),
    TOP_RIGHT(new CornerHandle(Edge.TOP, Edge.RIGHT)),
    BOTTOM_LEFT(new CornerHandle(Edge.BOTTOM, Edge.LEFT)),
    BOTTOM_RIGHT(new CornerHandle(Edge.BOTTOM, Edge.RIGHT)),
    LEFT(new VerticalEdgeHandle(Edge.LEFT)),
    TOP(new HorizontalEdgeHandle(Edge.TOP)),
    RIGHT(new VerticalEdgeHandle(Edge.RIGHT)),
    BOTTOM(new HorizontalEdgeHandle(Edge.BOTTOM)),
    CENTER(new CenterHandle());
    
    private ResizeHandle handle;

    HandlePosition(ResizeHandle resizeHandle) {
        this.handle = resizeHandle;
    }

    /**
     * No aspect ratio is passed here; the handle moves its edges freely.
     */
    public void resizeEdges(float x, float y, Rect rect, float snapRadius) {
        this.handle.resizeEdges(x, y, rect, snapRadius);
    }

    public void resize(float x, float y, float aspectRatio, Rect rect, float snapRadius) {
        this.handle.resize(x, y, aspectRatio, rect, snapRadius);
    }
}
