/*
 * Holds the crop window as four mutable enum constants, so there is one window per process, shared
 * by every CropView and by tests that set it directly. adjustCoordinate moves one side to a touch
 * within the image and the size minimum. adjustToAspectRatio rebuilds one side from the other
 * three. isOutsideMargin, snapToRect and isNewRectangleOutOfBounds let callers test sides against
 * the image and pin them to it, with EdgeMath doing the ratio arithmetic.
 */
package photo.video.gallery.Helper.crop;

import android.graphics.Rect;

/**
 * The four sides of the crop window, in the same (screen) coordinates as the image rectangle the
 * handles are given. Each constant holds the current position of its side.
 */
public enum Edge {
    LEFT,
    TOP,
    RIGHT,
    BOTTOM;

    // Shortest side the crop window may have, in pixels.
    public static final int MIN_CROP_LENGTH_PX = 40;

    private static final float TOLERANCE_PX = 0.01f;

    /**
     * In the units of the Rect passed to the methods; 0 until a caller sets it.
     */
    private float coordinate;

    public float getCoordinate() {
        return this.coordinate;
    }

    public void setCoordinate(float coordinate) {
        this.coordinate = coordinate;
    }

    /**
     * Shifts by a signed distance; no clamp to the image or the minimum is applied here.
     */
    public void offset(float distance) {
        this.coordinate += distance;
    }

    /**
     * Moves this edge to the touch (x for LEFT and RIGHT, y for TOP and BOTTOM). Within snapRadius
     * of the image side, or past it, the edge lands on that side; otherwise it stays at least the
     * minimum length away from the opposite edge. With a ratio, the minimum grows so that the side
     * derived from this one is not shorter than the minimum either.
     */
    public void adjustCoordinate(float x, float y, Rect imageRect, float snapRadius, float aspectRatio) {
        // Only the touch coordinate on this edge's axis is used; the other is ignored.
        switch (this) {
            case LEFT:
                this.coordinate = adjustLeft(x, imageRect, snapRadius, aspectRatio);
                break;
            case TOP:
                this.coordinate = adjustTop(y, imageRect, snapRadius, aspectRatio);
                break;
            case RIGHT:
                this.coordinate = adjustRight(x, imageRect, snapRadius, aspectRatio);
                break;
            case BOTTOM:
                this.coordinate = adjustBottom(y, imageRect, snapRadius, aspectRatio);
                break;
        }
    }

    // Moves this edge so that width / height equals the ratio, the other three edges staying put.
    public void adjustToAspectRatio(float aspectRatio) {
        // E.g. with LEFT 100, TOP 100, BOTTOM 250 and ratio 4/3, RIGHT becomes 100 + 150 x 4/3 =
        // 300.
        this.coordinate = aspectCoordinate(this, LEFT.coordinate, TOP.coordinate, RIGHT.coordinate, BOTTOM.coordinate, aspectRatio);
    }

    // True when this edge is less than margin inside the image side, or beyond it.
    public boolean isOutsideMargin(Rect rect, float margin) {
        switch (this) {
            case LEFT:
                // E.g. LEFT at 2 on an image starting at 0 with margin 3 gives true.
                return this.coordinate - rect.left < margin;
            case TOP:
                return this.coordinate - rect.top < margin;
            case RIGHT:
                return rect.right - this.coordinate < margin;
            default:
                return rect.bottom - this.coordinate < margin;
        }
    }

    // Puts this edge on the image side and returns how far it moved (new minus old).
    public float snapToRect(Rect imageRect) {
        float oldCoordinate = this.coordinate;
        this.coordinate = sideOf(this, imageRect);
        return this.coordinate - oldCoordinate;
    }

    /**
     * Whether the window would leave the image if edge were snapped to the image side, the edge
     * opposite it moved by the opposite amount, and then this edge set to the ratio. Nothing is
     * changed.
     */
    public boolean isNewRectangleOutOfBounds(Edge edge, Rect imageRect, float aspectRatio) {
        // Works on a copy, so the live coordinates stay untouched.
        float[] c = {LEFT.coordinate, TOP.coordinate, RIGHT.coordinate, BOTTOM.coordinate};
        float side = sideOf(edge, imageRect);
        // (ordinal + 2) % 4 finds the opposite side only because the constants are declared LEFT,
        // TOP, RIGHT, BOTTOM; reordering them breaks this.
        c[(edge.ordinal() + 2) % 4] -= side - c[edge.ordinal()];
        c[edge.ordinal()] = side;
        // E.g. image 0,0,400,300, window 100,100,300,250, edge BOTTOM, this RIGHT, ratio 4/3:
        // bottom goes to 300, top to 50, right to 100 + 250 x 4/3 ≈ 433.3, past 400, so true.
        c[ordinal()] = aspectCoordinate(this, c[0], c[1], c[2], c[3], aspectRatio);
        // TOLERANCE_PX keeps float rounding (an edge at 19.999996 on a side at 20) from counting as
        // outside.
        return c[0] < imageRect.left - TOLERANCE_PX || c[1] < imageRect.top - TOLERANCE_PX
                || c[2] > imageRect.right + TOLERANCE_PX || c[3] > imageRect.bottom + TOLERANCE_PX;
    }

    private static float sideOf(Edge edge, Rect rect) {
        switch (edge) {
            case LEFT:
                return rect.left;
            case TOP:
                return rect.top;
            case RIGHT:
                return rect.right;
            default:
                return rect.bottom;
        }
    }

    // Where edge has to be for width / height to equal the ratio, the other three given.
    private static float aspectCoordinate(Edge edge, float left, float top, float right, float bottom, float aspectRatio) {
        switch (edge) {
            case LEFT:
                return right - EdgeMath.calculateWidth(top, bottom, aspectRatio);
            case TOP:
                return bottom - EdgeMath.calculateHeight(left, right, aspectRatio);
            case RIGHT:
                return left + EdgeMath.calculateWidth(top, bottom, aspectRatio);
            default:
                return top + EdgeMath.calculateHeight(left, right, aspectRatio);
        }
    }

    // Shortest width for a window whose height follows from it at the ratio.
    private static float minWidth(float aspectRatio) {
        // E.g. ratio 4/3 gives max(40, 53.3) = 53.3, whose derived height 53.3 / (4/3) = 40 still
        // meets the minimum.
        return Math.max(MIN_CROP_LENGTH_PX, MIN_CROP_LENGTH_PX * aspectRatio);
    }

    // Shortest height for a window whose width follows from it at the ratio.
    private static float minHeight(float aspectRatio) {
        // E.g. ratio 4/3 gives max(40, 30) = 40, whose derived width 53.3 is above the minimum.
        return Math.max(MIN_CROP_LENGTH_PX, MIN_CROP_LENGTH_PX / aspectRatio);
    }

    private static float adjustLeft(float x, Rect imageRect, float snapRadius, float aspectRatio) {
        // Also snaps when x is left of the image, since the difference is then negative.
        if (x - imageRect.left < snapRadius) {
            return imageRect.left;
        }
        // Otherwise clamped between the image's left side and minWidth short of RIGHT; max is
        // applied last, so the image side wins if the bounds cross. E.g. RIGHT 300 at ratio 4/3: x
        // 120 stays 120, x 290 stops at 246.7.
        return Math.max(imageRect.left, Math.min(x, RIGHT.coordinate - minWidth(aspectRatio)));
    }

    private static float adjustTop(float y, Rect imageRect, float snapRadius, float aspectRatio) {
        if (y - imageRect.top < snapRadius) {
            return imageRect.top;
        }
        return Math.max(imageRect.top, Math.min(y, BOTTOM.coordinate - minHeight(aspectRatio)));
    }

    private static float adjustRight(float x, Rect imageRect, float snapRadius, float aspectRatio) {
        if (imageRect.right - x < snapRadius) {
            return imageRect.right;
        }
        // Mirror of the left rule; e.g. x 105 with LEFT 100 at ratio 4/3 becomes 153.3.
        return Math.min(imageRect.right, Math.max(x, LEFT.coordinate + minWidth(aspectRatio)));
    }

    private static float adjustBottom(float y, Rect imageRect, float snapRadius, float aspectRatio) {
        if (imageRect.bottom - y < snapRadius) {
            return imageRect.bottom;
        }
        // min is applied last, so the image bottom wins if TOP plus the minimum lies below it.
        return Math.min(imageRect.bottom, Math.max(y, TOP.coordinate + minHeight(aspectRatio)));
    }
}
