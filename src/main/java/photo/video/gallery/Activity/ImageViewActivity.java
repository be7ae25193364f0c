/*
 * Shows one album from the shared static list SplashActivity.images full screen, picked by the
 * extras "int_position" (album) and "value" (first page). A ViewPager backed by ImagePagerAdapter
 * loads each path with Glide and applies that image's rotation from the model, while a page
 * listener puts the file name and modified date in the header. The header and bottom bars start
 * hidden and are toggled by tapping the image; they offer a slideshow, a transition effect,
 * rotation, a wallpaper crop, sharing and deletion. Rotation and deletion change the shared list
 * in place, then rebuild the adapter, reselect the page and call onPageSelected by hand so the
 * labels follow.
 */
package photo.video.gallery.Activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.ToxicBakery.viewpager.transforms.AccordionTransformer;
import com.ToxicBakery.viewpager.transforms.BackgroundToForegroundTransformer;
import com.ToxicBakery.viewpager.transforms.CubeOutTransformer;
import com.ToxicBakery.viewpager.transforms.DefaultTransformer;
import com.ToxicBakery.viewpager.transforms.ForegroundToBackgroundTransformer;
import com.ToxicBakery.viewpager.transforms.RotateDownTransformer;
import com.ToxicBakery.viewpager.transforms.RotateUpTransformer;
import com.ToxicBakery.viewpager.transforms.StackTransformer;
import com.ToxicBakery.viewpager.transforms.TabletTransformer;
import com.ToxicBakery.viewpager.transforms.ZoomInTransformer;
import com.ToxicBakery.viewpager.transforms.ZoomOutSlideTransformer;
import com.ToxicBakery.viewpager.transforms.ZoomOutTranformer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import photo.video.gallery.Adapter.ExtendedViewPager;
import photo.video.gallery.Helper.CropActivity;
import photo.video.gallery.Helper.FixedSpeedScroller;
import photo.video.gallery.Model.ModelImages;
import photo.video.gallery.R;
import photo.video.gallery.aaaaaaaa.activities.SplashActivity;
import photo.video.gallery.utils.AppUtils;
import photo.video.gallery.widget.TouchImageView;

public class ImageViewActivity extends AppCompatActivity {

    public String pathFormat = "mofa_%s";
    ImagePagerAdapter pagerAdapter;
    ArrayList<ModelImages> images = new ArrayList<>();
    int groupPosition = 0;
    ExtendedViewPager imagePager;
    /**
     * True while the header and bottom bars are visible, despite the name; it starts false because
     * setupClickListeners hides both bars.
     */
    boolean barsHidden = false;
    LinearLayout shareLayout, deleteLayout, headerBar, moreLayout, bottomBar, animateLayout;

    TextView titleLabel, subtitleLabel;
    /**
     * The share, delete, more and animate buttons get no listeners of their own; taps are handled
     * by the LinearLayouts around them.
     */
    ImageView backButton, animateButton, moreButton, shareButton, deleteButton, slideShowButton;
    PopupMenu popupMenu;
    ViewPager.OnPageChangeListener pageChangeListener;
    ViewPager.PageTransformer pageTransformer;
    ArrayList<ViewPager.PageTransformer> transformers = new ArrayList<>();
    FixedSpeedScroller scroller;
    /**
     * Holds the pager's private scroller field once the reflection in initViews succeeds, so the
     * slideshow toggle can re-install the scroller after changing its duration.
     */
    Field scrollerField = null;
    private Handler slideshowHandler;
    private Runnable slideshowRunnable;
    int startIndex = 0;
    /**
     * True whenever no slideshow is running; the slideshow runnable checks it before every step,
     * so setting it to true also stops a chain that is already posted.
     */
    boolean slideshowPaused = true;
    public static Bitmap lastWallpaperBitmap = null;


    /**
     * Delegates unchanged; the header back button calls this, so both exits behave the same.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);

        // The status bar is painted black only on API 21 and above, where setStatusBarColor
        // exists; older devices keep the theme's bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#000000"));
        }

        // The saved transition is used only when the "animation_position_done" string is present
        // and non-empty; otherwise the default transition applies.
        if (AppUtils.getString(this, "animation_position_done") != null && !AppUtils.getString(this, "animation_position_done").equalsIgnoreCase("")) {
            // This index selects one of the twelve transformers added below in list order, so it
            // must be 0 to 11 or get throws; for example, 2 selects CubeOutTransformer.
            int animationPosition = AppUtils.getInt(this, "animation_position");

            transformers.add(new AccordionTransformer());
            transformers.add(new BackgroundToForegroundTransformer());
            transformers.add(new CubeOutTransformer());
            transformers.add(new DefaultTransformer());
            transformers.add(new ForegroundToBackgroundTransformer());
            transformers.add(new RotateDownTransformer());
            transformers.add(new RotateUpTransformer());
            transformers.add(new StackTransformer());
            transformers.add(new TabletTransformer());
            transformers.add(new ZoomInTransformer());
            transformers.add(new ZoomOutSlideTransformer());
            transformers.add(new ZoomOutTranformer());
            pageTransformer = transformers.get(animationPosition);

        } else {
            pageTransformer = new DefaultTransformer();
        }

        Bundle extras = getIntent().getExtras();
        // With no extras both indices stay 0, so the first album opens at its first image.
        if (extras != null) {
            groupPosition = extras.getInt("int_position");
            startIndex = extras.getInt("value");
        }

        initViews();
    }


    public void initViews() {
        shareLayout = (LinearLayout) findViewById(R.id.linear_share);
        deleteLayout = (LinearLayout) findViewById(R.id.linear_delete);
        moreLayout = (LinearLayout) findViewById(R.id.linear_more);
        headerBar = (LinearLayout) findViewById(R.id.linear_header_bar);
        bottomBar = (LinearLayout) findViewById(R.id.linear_bottom_bar);
        animateLayout = (LinearLayout) findViewById(R.id.linear_animate);

        headerBar.bringToFront();
        bottomBar.bringToFront();


        titleLabel = (TextView) findViewById(R.id.lbl_title_main);
        subtitleLabel = (TextView) findViewById(R.id.lbl_title_sub);

        slideShowButton = (ImageView) findViewById(R.id.btn_slide_show);
        backButton = (ImageView) findViewById(R.id.btn_back);
        shareButton = (ImageView) findViewById(R.id.btn_share);
        deleteButton = (ImageView) findViewById(R.id.btn_delete);
        moreButton = (ImageView) findViewById(R.id.btn_more);
        animateButton = (ImageView) findViewById(R.id.btn_animate);

        // The adapter reads the shared static list, not the images field of this class, so any
        // change to SplashActivity.images shows up the next time pages are built.
        pagerAdapter = new ImagePagerAdapter(this, SplashActivity.images, groupPosition);

        imagePager = (ExtendedViewPager) findViewById(R.id.image_pager);
        imagePager.setAdapter(pagerAdapter);
        // The start page is set before the transformer is attached; setCurrentItem clamps an
        // out-of-range index to the album's last page.
        imagePager.setCurrentItem(startIndex);

        // The initial transformer is attached with normal drawing order, while every choice from
        // the transition menu uses reversed drawing order.
        imagePager.setPageTransformer(false, getPageTransformer());

        // Swap the pager's private scroller so the page change speed can be controlled
        try {
            scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            // The first duration is 500 ms for manual paging; the slideshow raises it to 2000 ms
            // and pausing restores 500. If the field lookup fails, the pager keeps its own
            // scroller.
            scroller = new FixedSpeedScroller(this, new DecelerateInterpolator());
            scroller.setScrollDuration(500);
            scrollerField.set(imagePager, scroller);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }


        // File.lastModified returns 0 for a missing file, so such a path shows the epoch date
        // rather than failing.
        Date lastModDate = new Date(new File(SplashActivity.images.get(groupPosition).getPaths().get(startIndex)).lastModified());
        // The pattern gives a two-digit day, the full month name and a four-digit year, joined by
        // hyphens.
        DateFormat formatter = new SimpleDateFormat("dd-MMMM-yyyy");

        String date = formatter.format(lastModDate);

        // Only the part after the last slash is shown, so "/storage/DCIM/a.jpg" becomes "a.jpg"; a
        // path with no slash is shown whole, because lastIndexOf gives -1 and the substring starts
        // at 0.
        titleLabel.setText(SplashActivity.images.get(groupPosition).getPaths().get(startIndex).substring(SplashActivity.images.get(groupPosition).getPaths().get(startIndex).lastIndexOf("/") + 1));
        subtitleLabel.setText(date);

        // The listener is kept in a field because confirmDelete, deleteImage and onResume call its
        // onPageSelected directly after replacing the adapter, which does not fire it.
        imagePager.setOnPageChangeListener(pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Same label logic as initViews, here for the newly selected page of the same
                // album.
                Date lastModDate = new Date(new File(SplashActivity.images.get(groupPosition).getPaths().get(position)).lastModified());
                DateFormat formatter = new SimpleDateFormat("dd-MMMM-yyyy");

                String date = formatter.format(lastModDate);

                titleLabel.setText(SplashActivity.images.get(groupPosition).getPaths().get(position).substring(SplashActivity.images.get(groupPosition).getPaths().get(position).lastIndexOf("/") + 1));
                subtitleLabel.setText(date);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        setupClickListeners();
    }


    public void setupClickListeners() {
        slideShowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting the slideshow slows the scroll to 2000 ms, switches the icon to pause
                // and posts the step at once; pausing restores 500 ms, the play icon, and removes
                // any pending step.
                if (slideshowPaused) {
                    slideshowPaused = false;
                    scroller.setScrollDuration(2000);
                    try {
                        scrollerField.set(imagePager, scroller);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    slideShowButton.setImageResource(R.drawable.pause_btn);
                    // The page count is read now and fixed inside the runnable, so the slideshow
                    // wraps using the album size at the moment it starts.
                    startSlideshow(SplashActivity.images.get(groupPosition).getPaths().size());
                    slideshowHandler.postDelayed(slideshowRunnable, 0);
                } else {
                    slideshowPaused = true;
                    slideShowButton.setImageResource(R.drawable.play_btn);
                    scroller.setScrollDuration(500);
                    try {
                        scrollerField.set(imagePager, scroller);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    slideshowHandler.removeCallbacks(slideshowRunnable);
                }
            }
        });

        moreLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showMoreMenu(v);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        animateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTransformMenu(view);
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The path is looked up from the page current at tap time, not the page the
                // activity opened on.
                shareImage(SplashActivity.images.get(groupPosition).getPaths().get(imagePager.getCurrentItem()));
            }
        });

        deleteLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The index is passed along with the path because deleteImage removes the list
                // entries at that index.
                confirmDelete(SplashActivity.images.get(groupPosition).getPaths().get(imagePager.getCurrentItem()), imagePager.getCurrentItem());
            }
        });

        // Both bars begin hidden, which matches barsHidden starting as false; the first tap on an
        // image shows them.
        headerBar.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
    }


    private void showTransformMenu(View v) {
        // The theme wrapper applies the popupMenuStyle look to this menu only.
        popupMenu = new PopupMenu(new ContextThemeWrapper(ImageViewActivity.this, R.style.popupMenuStyle), v);
        popupMenu.getMenuInflater().inflate(R.menu.animation_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // Each menu id creates a new transformer and re-attaches it with reversed drawing
                // order; an unknown id leaves the current one. The choice is not written back to
                // the stored "animation_position" here.
                if (item.getItemId() == R.id.accordion_transformation) {
                    pageTransformer = new AccordionTransformer();
                    imagePager.setPageTransformer(true, getPageTransformer());
                } else if (item.getItemId() == R.id.backGround_to_foreground_transformation) {
                    pageTransformer = new BackgroundToForegroundTransformer();
                    imagePager.setPageTransformer(true, getPageTransformer());
                } else if (item.getItemId() == R.id.cube_out_transformer) {
                    pageTransformer = new CubeOutTransformer();
                    imagePager.setPageTransformer(true, getPageTransformer());
                } else if (item.getItemId() == R.id.default_transformer) {
                    pageTransformer = new DefaultTransformer();
                    imagePager.setPageTransformer(true, getPageTransformer());
                } else if (item.getItemId() == R.id.foreground_to_background) {
                    pageTransformer = new ForegroundToBackgroundTransformer();
                    imagePager.setPageTransformer(true, getPageTransformer());
                } else if (item.getItemId() == R.id.rotate_down) {
                    pageTransformer = new RotateDownTransformer();
                    imagePager.setPageTransformer(true, getPageTransformer());
                } else if (item.getItemId() == R.id.rotate_up) {
                    pageTransformer = new RotateUpTransformer();
                    imagePager.setPageTransformer(true, getPageTransformer());
                } else if (item.getItemId() == R.id.stack) {
                    pageTransformer = new StackTransformer();
                    imagePager.setPageTransformer(true, getPageTransformer());
                } else if (item.getItemId() == R.id.tablet) {
                    pageTransformer = new TabletTransformer();
                    imagePager.setPageTransformer(true, getPageTransformer());
                } else if (item.getItemId() == R.id.zoom_in) {
                    pageTransformer = new ZoomInTransformer();
                    imagePager.setPageTransformer(true, getPageTransformer());
                } else if (item.getItemId() == R.id.zoom_outside) {
                    pageTransformer = new ZoomOutSlideTransformer();
                    imagePager.setPageTransformer(true, getPageTransformer());
                } else if (item.getItemId() == R.id.zoom_out) {
                    pageTransformer = new ZoomOutTranformer();
                    imagePager.setPageTransformer(true, getPageTransformer());
                }

                // Returning true marks every click as handled, including ids that matched no
                // branch.
                return true;
            }
        });
        popupMenu.show();
    }


    /**
     * Like the transition menu, a fresh PopupMenu replaces the one in the popupMenu field on every
     * open.
     */
    private void showMoreMenu(View v) {
        popupMenu = new PopupMenu(new ContextThemeWrapper(ImageViewActivity.this, R.style.popupMenuStyle), v);
        popupMenu.getMenuInflater().inflate(R.menu.more_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // getRotations holds a rotation in degrees per image, applied by setRotation when a
                // page is created. Angles accumulate without wrapping: three left turns give -270.
                int currentItem = imagePager.getCurrentItem();
                if (item.getItemId() == R.id.rotate_left) {
                    float currentAngle = SplashActivity.images.get(groupPosition).getRotations().get(imagePager.getCurrentItem());
                    SplashActivity.images.get(groupPosition).getRotations().set(currentItem, currentAngle - 90f);
                    // Rotation is applied only when a page is created, so the adapter is rebuilt
                    // to redraw the page with its new angle, and setCurrentItem restores the
                    // position it reset.
                    pagerAdapter = new ImagePagerAdapter(ImageViewActivity.this, SplashActivity.images, groupPosition);
                    imagePager.setAdapter(pagerAdapter);
                    imagePager.setCurrentItem(currentItem);
                } else if (item.getItemId() == R.id.rotate_right) {
                    float currentAngle = SplashActivity.images.get(groupPosition).getRotations().get(imagePager.getCurrentItem());
                    SplashActivity.images.get(groupPosition).getRotations().set(currentItem, currentAngle + 90f);
                    pagerAdapter = new ImagePagerAdapter(ImageViewActivity.this, SplashActivity.images, groupPosition);
                    imagePager.setAdapter(pagerAdapter);
                    imagePager.setCurrentItem(currentItem);
                } else if (item.getItemId() == R.id.set_wallpaper) {
                    try {
                        // Errors here are only logged; nothing is shown to the user.
                        setAsWallpaper(SplashActivity.images.get(groupPosition).getPaths().get(imagePager.getCurrentItem()));
                    } catch (IOException e) {
                        Log.e("setWallpaperError", " : " + e);
                        e.printStackTrace();
                    }
                }


                return true;
            }
        });
        popupMenu.show();
    }


    /**
     * The menu handlers assign pageTransformer first and then read it back through this getter
     * when attaching it.
     */
    public ViewPager.PageTransformer getPageTransformer() {
        return pageTransformer;
    }

    /**
     * Builds one page per path of a single album and applies the per-image rotation when each page
     * is created.
     */
    public class ImagePagerAdapter extends PagerAdapter {

        Context context;
        ArrayList<ModelImages> images;
        LayoutInflater inflater;
        /**
         * Album index into the list, not a page index; destroyItem's position parameter hides this
         * field inside that method.
         */
        int position;

        public ImagePagerAdapter(Context context, ArrayList<ModelImages> images, int position) {
            this.position = position;
            this.context = context;
            this.images = images;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The count is read from the live list on every call, so removing a path shrinks it
            // without a new adapter.
            return images.get(position).getPaths().size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object is the pager_item layout root, a LinearLayout, which destroyItem
            // casts it to.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int index) {
            // The page is inflated without attaching, then added to the container by hand below,
            // because instantiateItem must both add the view and return it.
            View imageLayout = inflater.inflate(R.layout.pager_item, container, false);

            final TouchImageView imageView = (TouchImageView) imageLayout.findViewById(R.id.imageView);


            Glide.with(this.context).load("file://" + images.get(position).getPaths().get(index)).asBitmap().override(1600, 1600).into(new BitmapImageViewTarget(imageView) {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    super.onResourceReady(bitmap, glideAnimation);
                    // super.onResourceReady already places the bitmap; setting it again here
                    // leaves the result the same.
                    imageView.setImageBitmap(bitmap);
                }
            });
            // The rotations list is read with the same index as the paths list, so both lists must
            // stay the same length and in step; deleteImage removes from both for this reason.
            imageView.setRotation(images.get(position).getRotations().get(index));

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Each tap flips both bars together, and bringToFront keeps them drawn above
                    // the pager page on either branch.
                    if (barsHidden) {
                        barsHidden = false;
                        headerBar.bringToFront();
                        bottomBar.bringToFront();

                        headerBar.setVisibility(View.GONE);
                        bottomBar.setVisibility(View.GONE);

                    } else {
                        barsHidden = true;
                        headerBar.bringToFront();
                        bottomBar.bringToFront();

                        headerBar.setVisibility(View.VISIBLE);
                        bottomBar.setVisibility(View.VISIBLE);

                    }
                }
            });

            container.addView(imageLayout);
            return imageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast matches the LinearLayout root that instantiateItem returns for each page.
            container.removeView((LinearLayout) object);
        }
    }

    public void confirmDelete(final String path, final int position) {
        LayoutInflater alertFactory = LayoutInflater.from(this);
        // The dialog uses a custom layout with its own delete and cancel cards in place of
        // standard dialog buttons.
        final View v = alertFactory.inflate(R.layout.dialog_delete_image, null);

        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setView(v);

        v.findViewById(R.id.card_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (deleteImage(path, position)) {
                    // This notifies the old adapter just before it is replaced by a new one.
                    pagerAdapter.notifyDataSetChanged();
                    pagerAdapter = new ImagePagerAdapter(ImageViewActivity.this, SplashActivity.images, groupPosition);
                    imagePager.setAdapter(pagerAdapter);
                    // A new adapter shows page 0 without calling onPageSelected, so the page of the
                    // deleted image is shown again, clamped to the new last page.
                    imagePager.setCurrentItem(position);
                    // When the album has no paths left, the label refresh is skipped because it
                    // would index an empty list.
                    if (pagerAdapter.getCount() > 0) {
                        pageChangeListener.onPageSelected(imagePager.getCurrentItem());
                    }
                    // This checks the number of albums in the shared list, not the paths of the
                    // current album.
                    if (SplashActivity.images.size() <= 0) {
                        DaseBordActivity.instance.onBackPressed();
                    }
                    Toast.makeText(ImageViewActivity.this, "successfully deleted", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ImageViewActivity.this, "Deletion failed", Toast.LENGTH_SHORT).show();
                }
                // The dialog is dismissed whether the delete worked or not.
                dialog.dismiss();
            }
        });

        v.findViewById(R.id.card_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Runs after onCreate as well as on every return to this screen, such as after the crop or
     * share screens, and each time it rebuilds the adapter at startIndex, so the pager goes back
     * to the page it first opened on.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            pagerAdapter = new ImagePagerAdapter(this, SplashActivity.images, groupPosition);
            imagePager.setAdapter(pagerAdapter);
            imagePager.setCurrentItem(startIndex);
            // The manual onPageSelected call refreshes the labels, which a new adapter does not do
            // on its own.
            pageChangeListener.onPageSelected(imagePager.getCurrentItem());

            if (SplashActivity.images.size() <= 0)
                ImageViewActivity.this.finish();

        } catch (Exception e) {
            pagerAdapter.notifyDataSetChanged();

            if (SplashActivity.images.size() <= 0)
                ImageViewActivity.this.finish();
        }
    }

    /**
     * The MediaStore row is found by matching the DATA column to the file's absolute path. Only
     * the first matching row is deleted. The list entries at pos are removed before the provider
     * delete, so pos must still index the current list. Returns true once a matching row was
     * found.
     */
    public boolean deleteImage(String path, int pos) {
        boolean result = false;
        // Logged at error level for every delete, success or not.
        Log.e("string Path", ":" + path);
        File file = new File(path);

        // Only the _ID column is needed, since the row is deleted through a content URI built from
        // it.
        String[] projection = {MediaStore.Images.Media._ID};

        // Match on the file path
        String selection = MediaStore.Images.Media.DATA + " = ?";
        String[] selectionArgs = new String[]{file.getAbsolutePath()};


        // Query for the ID of the media matching the file path
        Uri queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = getContentResolver();
        Cursor c = contentResolver.query(queryUri, projection, selection, selectionArgs, null);

        if (c == null) {
            // We can't get all the info we need for a proper delete
            // so bail out here
            result = false;
        } else if (c.moveToFirst()) {
            // If the album is already empty, nothing is removed and the activity finishes, but the
            // call still reports success.
            if (SplashActivity.images.get(groupPosition).getPaths().size() > 0) {

                SplashActivity.images.get(groupPosition).getPaths().remove(pos);
                SplashActivity.images.get(groupPosition).getRotations().remove(pos);
                long id = c.getLong(c.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                // The row's URI is the external images URI with the _ID appended, so exactly that
                // row is deleted.
                Uri deleteUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                contentResolver.delete(deleteUri, null, null);
                // When paths remain, the current page is set to the deleted index again; deleting
                // the last of five images at index 4 leaves four, and the pager clamps 4 to 3.
                if (SplashActivity.images.get(groupPosition).getPaths().size() > 0) {
                    pagerAdapter = new ImagePagerAdapter(ImageViewActivity.this, SplashActivity.images, groupPosition);
                    imagePager.setAdapter(pagerAdapter);
                    imagePager.setCurrentItem(pos);
                    pageChangeListener.onPageSelected(imagePager.getCurrentItem());
                } else {
                    ImageViewActivity.this.finish();
                }
            } else {
                ImageViewActivity.this.finish();
            }

            result = true;
        } else {
            // Media does not exist in the database
            Toast.makeText(ImageViewActivity.this, "Image Not Found", Toast.LENGTH_SHORT).show();

        }

        // A null cursor reaches this branch, so it is the only case that shows the not-found toast
        // from here; a cursor with no rows showed its toast above.
        if (c != null) {
            c.close();
        } else {
            Toast.makeText(ImageViewActivity.this, "Image Not Found", Toast.LENGTH_SHORT).show();
        }
        return result;
    }


    /**
     * The file goes out as a content URI from the app's FileProvider, whose authority must match
     * the provider in the manifest, together with a subject and text naming this package's store
     * listing.
     */
    public void shareImage(String path) {

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Title");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "photo.video.gallery.provider", new File(path)));
        // The MIME type is always image/png, whatever the real format of the file.
        shareIntent.setType("image/png");
        // Without this flag the receiving app could not open the content URI.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, "send"));

    }

    /**
     * Only forwards the path to the crop launcher.
     */
    public void setAsWallpaper(String path) throws IOException {

        startCropForWallpaper(path);

    }

    /**
     * The file is decoded into a public static field, which CropActivity reads and releases when
     * it finishes. The intent is explicit to CropActivity; the action string does not choose the
     * target.
     */
    private void startCropForWallpaper(String path) {

        int wallpaperDesiredMinimumWidth = getWallpaperDesiredMinimumWidth();
        int wallpaperDesiredMinimumHeight = getWallpaperDesiredMinimumHeight();
        Point displaySize = getDisplaySize(new Point());

        // Decoded at the largest power-of-two reduction that still covers the wallpaper (or, at
        // least, the display) in both directions.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The target is the larger of the wallpaper minimum and the display in each direction. For
        // example, an 8000 by 6000 image against 1080 by 1920 first doubles the sample to 2, since
        // 4000 and 3000 both still meet it; then at 2000 by 1500 the height falls short, so it
        // stays 2 and decodes to 4000 by 3000.
        int minWidth = Math.max(wallpaperDesiredMinimumWidth, displaySize.x), minHeight = Math.max(wallpaperDesiredMinimumHeight, displaySize.y);
        options.inSampleSize = 1;
        // If the file cannot be decoded, outWidth and outHeight are -1, the loop never runs, and
        // the second decode stores null.
        while (options.outWidth / (options.inSampleSize * 2) >= minWidth && options.outHeight / (options.inSampleSize * 2) >= minHeight) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        lastWallpaperBitmap = BitmapFactory.decodeFile(path, options);

        try {
            Intent setWallpaper = new Intent("com.android.camera.action.CROP").setClass(this, CropActivity.class).setDataAndType(FileProvider.getUriForFile(this, "photo.video.gallery.provider", new File(path)), "image/*").addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);

            // The output and aspect extras use the wallpaper's desired size, and the spotlight
            // values give the display's share of it; a 1080-pixel display against a 2160-pixel
            // wallpaper width gives 0.5.
            startActivity(setWallpaper
                    .putExtra("outputX", wallpaperDesiredMinimumWidth)
                    .putExtra("outputY", wallpaperDesiredMinimumHeight)
                    .putExtra("aspectX", wallpaperDesiredMinimumWidth)
                    .putExtra("aspectY", wallpaperDesiredMinimumHeight)
                    .putExtra("spotlightX", (float) displaySize.x / wallpaperDesiredMinimumWidth)
                    .putExtra("spotlightY", (float) displaySize.y / wallpaperDesiredMinimumHeight)
                    .putExtra("scale", true)
                    .putExtra("scaleUpIfNeeded", true)
                    .putExtra("return-data", true)
                    .putExtra("showWhenLocked", true)
                    .putExtra("set-as-wallpaper", true));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the given Point and returns it; before API 13 it falls back to the older width and
     * height getters.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private Point getDisplaySize(Point p) {
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            defaultDisplay.getSize(p);
        } else {
            p.set(defaultDisplay.getWidth(), defaultDisplay.getHeight());
        }
        return p;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            WallpaperManager.getInstance(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A running slideshow stops with the screen.
        if (slideshowHandler != null) {
            slideshowHandler.removeCallbacks(slideshowRunnable);
        }
    }

    /**
     * A new Handler and runnable are made on every start, replacing the earlier pair; the handler
     * binds to the main thread's looper because it is created from a click.
     */
    public void startSlideshow(final int count) {
        slideshowHandler = new Handler();
        slideshowRunnable = new Runnable() {

            public void run() {
                try {
                    if (!slideshowPaused) {
                        // From the last page the runnable jumps to page 0 without animation; every
                        // other step scrolls smoothly at the slideshow's 2000 ms duration. With a
                        // count of 3 the pages go 0, 1, 2, 0.
                        if (imagePager.getCurrentItem() == (count - 1)) {
                            imagePager.setCurrentItem(0);
                        } else {
                            imagePager.setCurrentItem(imagePager.getCurrentItem() + 1, true);
                        }
                        // The runnable reposts itself every 3000 ms only while not paused; an
                        // exception skips the repost, which ends the chain.
                        slideshowHandler.postDelayed(slideshowRunnable, 3000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

}
