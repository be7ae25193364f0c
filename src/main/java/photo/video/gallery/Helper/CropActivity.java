/*
 * Lets the user drag a fixed-ratio crop window over the bitmap in
 * ImageViewActivity.lastWallpaperBitmap, then cuts it out and optionally scales it and sets it as
 * the wallpaper. onCreate reads the intent extras and hands the bitmap and ratio to CropView. The
 * view places the window once it first gets a size and moves it on touch through HandlePosition.
 * The window itself lives in the static Edge constants, which is how cropImage reads it back
 * through getCropRect. The caller sets the static bitmap before starting this activity, and it is
 * cleared only when the activity finishes.
 */
package photo.video.gallery.Helper;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import java.io.IOException;

import photo.video.gallery.Activity.ImageViewActivity;
import photo.video.gallery.Helper.crop.Edge;
import photo.video.gallery.Helper.crop.EdgeMath;
import photo.video.gallery.Helper.crop.handle.HandlePosition;
import photo.video.gallery.R;

/**
 * Crops ImageViewActivity.lastWallpaperBitmap to a window held at aspectX:aspectY. The button cuts
 * the window out of the bitmap, scales it to outputX x outputY when "scale" is set, sets it as the
 * wallpaper when "set-as-wallpaper" is set, and finishes. Finishing releases the bitmap.
 */
public class CropActivity extends AppCompatActivity {

    /**
     * Set once in onCreate; cropImage asks it for the window in bitmap pixels.
     */
    CropView cropView;
    Button cropButton;
    /**
     * Requested output size in pixels; a missing extra reads as 0, which turns scaling off in
     * cropImage.
     */
    int outputX, outputY;
    /**
     * Both false unless the intent sets them; with neither, the button only crops and finishes.
     */
    boolean scale, setAsWallpaper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_crop);
        // Taken from ImageViewActivity's static field, not from the intent.
        Bitmap bitmap = ImageViewActivity.lastWallpaperBitmap;

        Intent intent = getIntent();
        int aspectX = intent.getIntExtra("aspectX", 0);
        int aspectY = intent.getIntExtra("aspectY", 0);
        outputX = intent.getIntExtra("outputX", 0);
        outputY = intent.getIntExtra("outputY", 0);
        scale = intent.getBooleanExtra("scale", false);
        setAsWallpaper = intent.getBooleanExtra("set-as-wallpaper", false);

        // Without both aspect extras the window takes the bitmap's own shape.
        float aspectRatio = (aspectX > 0 && aspectY > 0) ? aspectX / (float) aspectY : bitmap.getWidth() / (float) bitmap.getHeight();

        cropView = (CropView) findViewById(R.id.crop_view);
        // Only stores the bitmap and ratio; the window is placed later, in onSizeChanged at first
        // layout, which comes after onCreate returns.
        cropView.setBitmap(bitmap, aspectRatio);

        cropButton = (Button) findViewById(R.id.crop_button);
        cropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropImage();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onDestroy also runs when the activity is recreated, e.g. on rotation; clearing only when
        // finishing keeps the bitmap for the new instance, whose onCreate reads it again.
        if (isFinishing()) {
            ImageViewActivity.lastWallpaperBitmap = null;
        }
    }

    void cropImage() {
        // The same bitmap the view shows, so the view's rect in its pixels indexes it directly.
        Bitmap bitmap = ImageViewActivity.lastWallpaperBitmap;
        Rect cropRect = cropView.getCropRect();
        // getCropRect has already clamped the rect inside the bitmap and to at least 1x1, so
        // createBitmap gets valid bounds.
        Bitmap cropped = Bitmap.createBitmap(bitmap, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
        // Needs the flag and both sizes; e.g. a 270x480 crop with outputX 1080 and outputY 1920
        // becomes 1080x1920, filtered. Otherwise the crop keeps its own pixels.
        if (scale && outputX > 0 && outputY > 0) {
            cropped = Bitmap.createScaledBitmap(cropped, outputX, outputY, true);
        }
        if (setAsWallpaper) {
            // A failure is only logged; the activity still finishes.
            try {
                WallpaperManager.getInstance(this).setBitmap(cropped);
            } catch (IOException e) {
                Log.e("setWallpaperError", " : " + e);
            }
        }
        // Finishing leads to onDestroy with isFinishing true, which releases the static bitmap.
        finish();
    }

    /**
     * Shows the bitmap fitted into the view with the crop window over it. The window lives in the
     * Edge constants, in this view's coordinates; imageRect is where the bitmap is drawn.
     */
    public static class CropView extends View {
        /**
         * Set by setBitmap before layout; initWindow, getCropRect and onDraw all read it.
         */
        private Bitmap bitmap;
        /**
         * Width / height the window keeps; 1 until setBitmap supplies the real value.
         */
        private float aspectRatio = 1.0f;
        /**
         * Where the fitted bitmap lands in view coordinates; rebuilt on every size change and
         * passed as the bounds of every handle move.
         */
        private final Rect imageRect = new Rect();
        private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        private final Paint dimPaint = new Paint();
        private final Paint borderPaint = new Paint();
        /**
         * Reach around the window's corners and sides, 24dp, e.g. 48px at density 2.
         */
        private final float touchRadius;
        /**
         * 3dp: an edge dragged this close to the image side lands on it.
         */
        private final float snapRadius;
        /**
         * Chosen at ACTION_DOWN and kept until UP or CANCEL; null means the gesture moves nothing.
         */
        private HandlePosition pressedHandle;

        public CropView(Context context, AttributeSet attrs) {
            super(context, attrs);
            float density = getResources().getDisplayMetrics().density;
            touchRadius = 24 * density;
            snapRadius = 3 * density;
            // Black at alpha 170 of 255, laid over the image outside the window.
            dimPaint.setColor(Color.argb(170, 0, 0, 0));
            borderPaint.setColor(Color.WHITE);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(2 * density);
        }

        /**
         * Only stores; nothing is redrawn and the window is not placed until the view's size is
         * known.
         */
        void setBitmap(Bitmap bitmap, float aspectRatio) {
            this.bitmap = bitmap;
            this.aspectRatio = aspectRatio;
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // Every size change, rotation included, rebuilds a fresh centred window, dropping the
            // user's adjustments.
            initWindow(w, h);
        }

        // Fits the bitmap into the view, then puts the largest window of the ratio in its middle.
        private void initWindow(int viewWidth, int viewHeight) {
            // E.g. a 720x480 bitmap in a 1080x1920 view: fit = min(1.5, 4) = 1.5, so the image is
            // drawn 1080x720 at left 0, top 600.
            float fit = Math.min(viewWidth / (float) bitmap.getWidth(), viewHeight / (float) bitmap.getHeight());
            int width = Math.round(bitmap.getWidth() * fit);
            int height = Math.round(bitmap.getHeight() * fit);
            // Integer halving drops an odd pixel, so the image can sit half a pixel left of or
            // above centre.
            int left = (viewWidth - width) / 2;
            int top = (viewHeight - height) / 2;
            imageRect.set(left, top, left + width, top + height);

            // Starts full width; at ratio 0.5625 the height would be 1080 / 0.5625 = 1920, over
            // 720, so it becomes 720 and the width 405, giving LEFT 337.5, TOP 600, RIGHT 742.5,
            // BOTTOM 1320.
            float windowWidth = width;
            float windowHeight = width / aspectRatio;
            if (windowHeight > height) {
                windowHeight = height;
                windowWidth = height * aspectRatio;
            }
            Edge.LEFT.setCoordinate(imageRect.left + (width - windowWidth) / 2);
            Edge.TOP.setCoordinate(imageRect.top + (height - windowHeight) / 2);
            Edge.RIGHT.setCoordinate(Edge.LEFT.getCoordinate() + windowWidth);
            Edge.BOTTOM.setCoordinate(Edge.TOP.getCoordinate() + windowHeight);
        }

        // The window in bitmap pixels, kept inside the bitmap.
        Rect getCropRect() {
            // View-to-bitmap scale per axis; in the 720x480 example, 720 / 1080 gives about 0.667
            // on both.
            float scaleX = bitmap.getWidth() / (float) imageRect.width();
            float scaleY = bitmap.getHeight() / (float) imageRect.height();
            // So LEFT 337.5 maps to 225, RIGHT 742.5 to 495, TOP 600 to 0 and BOTTOM 1320 to 480:
            // a 270x480 cut.
            int left = Math.round((Edge.LEFT.getCoordinate() - imageRect.left) * scaleX);
            int top = Math.round((Edge.TOP.getCoordinate() - imageRect.top) * scaleY);
            int right = Math.round((Edge.RIGHT.getCoordinate() - imageRect.left) * scaleX);
            int bottom = Math.round((Edge.BOTTOM.getCoordinate() - imageRect.top) * scaleY);
            // Rounding can push a side a pixel past the bitmap; these clamps keep left and top
            // inside it and put right and bottom at least one pixel beyond them, so the rect is
            // never empty.
            left = Math.max(0, Math.min(left, bitmap.getWidth() - 1));
            top = Math.max(0, Math.min(top, bitmap.getHeight() - 1));
            right = Math.max(left + 1, Math.min(right, bitmap.getWidth()));
            bottom = Math.max(top + 1, Math.min(bottom, bitmap.getHeight()));
            return new Rect(left, top, right, bottom);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // A null source rect draws the whole bitmap scaled into imageRect, filtered by
            // bitmapPaint.
            canvas.drawBitmap(bitmap, null, imageRect, bitmapPaint);
            float left = Edge.LEFT.getCoordinate();
            float top = Edge.TOP.getCoordinate();
            float right = Edge.RIGHT.getCoordinate();
            float bottom = Edge.BOTTOM.getCoordinate();
            // Dim the image above, below, left and right of the window.
            canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, top, dimPaint);
            canvas.drawRect(imageRect.left, bottom, imageRect.right, imageRect.bottom, dimPaint);
            // The side bands span only from top to bottom, so the full-width bands above and below
            // are not overlapped and the dim stays one shade.
            canvas.drawRect(imageRect.left, top, left, bottom, dimPaint);
            canvas.drawRect(right, top, imageRect.right, bottom, dimPaint);
            // Drawn last so the border sits over the dimming.
            canvas.drawRect(left, top, right, bottom, borderPaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Returning true for DOWN is what makes Android deliver the gesture's later
                    // MOVE and UP events here; a DOWN outside every handle is still taken, and its
                    // moves then do nothing.
                    pressedHandle = getPressedHandle(x, y);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (pressedHandle != null) {
                        // The handle rewrites the Edge coordinates within imageRect at the view's
                        // fixed ratio, and invalidate redraws from them.
                        pressedHandle.resize(x, y, aspectRatio, imageRect, snapRadius);
                        invalidate();
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    pressedHandle = null;
                    return true;
            }
            // Any other action is reported as not handled.
            return false;
        }

        // Corners first, then edges within the touch radius, then inside the window; else none.
        private HandlePosition getPressedHandle(float x, float y) {
            // Order matters where zones overlap: a touch within the radius of both a corner and a
            // side gets the corner, e.g. 10px right of and below the top-left corner.
            float left = Edge.LEFT.getCoordinate();
            float top = Edge.TOP.getCoordinate();
            float right = Edge.RIGHT.getCoordinate();
            float bottom = Edge.BOTTOM.getCoordinate();
            if (EdgeMath.calculateDistance(x, y, left, top) <= touchRadius) {
                return HandlePosition.TOP_LEFT;
            }
            if (EdgeMath.calculateDistance(x, y, right, top) <= touchRadius) {
                return HandlePosition.TOP_RIGHT;
            }
            if (EdgeMath.calculateDistance(x, y, left, bottom) <= touchRadius) {
                return HandlePosition.BOTTOM_LEFT;
            }
            if (EdgeMath.calculateDistance(x, y, right, bottom) <= touchRadius) {
                return HandlePosition.BOTTOM_RIGHT;
            }
            // Side zones extend the radius on both sides of the line, but only strictly between
            // the two crossing edges.
            if (Math.abs(x - left) <= touchRadius && y > top && y < bottom) {
                return HandlePosition.LEFT;
            }
            if (Math.abs(y - top) <= touchRadius && x > left && x < right) {
                return HandlePosition.TOP;
            }
            if (Math.abs(x - right) <= touchRadius && y > top && y < bottom) {
                return HandlePosition.RIGHT;
            }
            if (Math.abs(y - bottom) <= touchRadius && x > left && x < right) {
                return HandlePosition.BOTTOM;
            }
            // Any remaining strict interior point drags the whole window; anything else returns
            // null.
            if (x > left && x < right && y > top && y < bottom) {
                return HandlePosition.CENTER;
            }
            return null;
        }
    }
}
