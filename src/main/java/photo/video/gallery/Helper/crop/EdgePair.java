/*
 * A plain holder of two public, reassignable Edge fields, with no check that they differ or lie on
 * different axes.
 */
package photo.video.gallery.Helper.crop;

/**
 * Two edges moved together by a corner handle: the primary follows the touch, the secondary is
 * derived from it.
 */
public class EdgePair {
    public Edge primaryEdge;
    public Edge secondaryEdge;

    public EdgePair(Edge primaryEdge, Edge secondaryEdge) {
        this.primaryEdge = primaryEdge;
        this.secondaryEdge = secondaryEdge;
    }
}
