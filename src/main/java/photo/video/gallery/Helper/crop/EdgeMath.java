/*
 * Stateless float arithmetic for the crop window. It converts one side length to the other at a
 * width/height ratio, gives a rectangle's ratio, and measures point distance, which CropView uses
 * for corner hit tests.
 */
package photo.video.gallery.Helper.crop;

public class EdgeMath {

    // Width that matches the given height at the ratio (width / height), e.g. height 200 at ratio
    // 1.5 gives 300.
    public static float calculateWidth(float top, float bottom, float targetAspectRatio) {
        return (bottom - top) * targetAspectRatio;
    }

    // Height that matches the given width at the ratio (width / height), e.g. width 300 at ratio
    // 1.5 gives 200.
    public static float calculateHeight(float left, float right, float targetAspectRatio) {
        return (right - left) / targetAspectRatio;
    }

    // Width / height of the rectangle from (left, top) to (right, bottom).
    public static float calculateAspectRatio(float left, float top, float right, float bottom) {
        // A zero height yields infinity or NaN from float division rather than an exception.
        return (right - left) / (bottom - top);
    }

    // Straight-line distance between two points, in the same units as the points.
    public static float calculateDistance(float x1, float y1, float x2, float y2) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        // E.g. (0, 0) to (3, 4) gives 5.
        return (float) Math.sqrt((dx * dx) + (dy * dy));
    }
}
