/*
 * Hosts the gallery's screens in one container and switches between them with showFragment, which
 * names each back stack entry after the screen's tag and keeps at most one entry per tag. The
 * drawer items and the header popup choose the screen to show. onBackStackChanged then sets the
 * title and the toolbar icon from the top fragment's tag, and onBackPressed closes the drawer,
 * clears selection flags in static folder lists, pops, or finishes. A native ad fills a
 * placeholder, and two interstitials are shown only when the Videos or Settings drawer items are
 * picked. The static views are assigned in initViews, which onCreate must run before showFragment,
 * because showFragment writes titleLabel.
 */
package photo.video.gallery.Activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.List;

import photo.video.gallery.Fragment.DashboardFragment;
import photo.video.gallery.Fragment.FragmentDrawer;
import photo.video.gallery.Fragment.InnerViewFragment;
import photo.video.gallery.Fragment.SettingsFragment;
import photo.video.gallery.Fragment.VideoInnerFragment;
import photo.video.gallery.Fragment.VideosFragment;
import photo.video.gallery.R;
import photo.video.gallery.aaaaaaaa.activities.SplashActivity;
import photo.video.gallery.remote.parser.AppSettings;
import photo.video.gallery.utils.AppUtils;

public class DaseBordActivity extends AppCompatActivity implements FragmentManager.OnBackStackChangedListener, FragmentDrawer.DrawerItemListener {
    /**
     * These static view references stay null until initViews runs, and each later onCreate
     * overwrites them with the newest activity's views.
     */
    public static ImageView menuButton;
    public static ImageView deleteButton;
    public static TextView titleLabel;
    /**
     * Set in onCreate, so it points at the most recently created instance.
     */
    public static DaseBordActivity instance;
    public static Toolbar toolbar;
    /**
     * Looked up in initViews from the layout's fragment_navigation_drawer fragment and not created
     * here.
     */
    public FragmentDrawer navigationDrawer;
    PopupMenu popupMenu;
    DrawerLayout drawerLayout;
    /**
     * Built in initAdMobInterstitial and reloaded by its own listener after each close.
     */
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    /**
     * Created by loadFbInterstitial; each call replaces this instance with a new one.
     */
    private InterstitialAd fbInterstitial;



    /**
     * Requests one native content ad for the unit id in R.string.admob_native_advance, with video
     * options that start unmuted. On success it inflates ad_content_small, fills it through
     * bindNativeAd and puts it into fl_adplaceholder. On failure it only logs the error code, and
     * nothing retries the request.
     */
    private void loadNativeAd() {

        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native_advance));
        NativeContentAd.OnContentAdLoadedListener listener = new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd nativeAd) {
                FrameLayout adContainer = (FrameLayout) findViewById(R.id.fl_adplaceholder);
                NativeContentAdView adview = (NativeContentAdView) getLayoutInflater().inflate(R.layout.ad_content_small, null);
                bindNativeAd(nativeAd, adview);

                // Clearing first means a later load replaces the earlier ad view instead of
                // stacking under it.
                adContainer.removeAllViews();
                adContainer.addView(adview);
            }
        };
        builder.forContentAd(listener);
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(false).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("jorin", "Failed to load native ad:: " + errorCode);
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * The asset views are registered first because the getters below return exactly these views.
     * The casts require the layout's ids to be TextViews and ImageViews.
     */
    private void bindNativeAd(NativeContentAd nativeContentAd, NativeContentAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());

        // Only the first image is shown. With an empty list the image view keeps whatever the
        // layout gave it.
        List<NativeAd.Image> images = nativeContentAd.getImages();
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        NativeAd.Image logoImage = nativeContentAd.getLogo();
        // INVISIBLE rather than GONE keeps the logo's space, so the layout does not shift when an
        // ad has no logo.
        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        // Called after every asset is filled in, so the view is tied to this ad only once it is
        // complete.
        adView.setNativeAd(nativeContentAd);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The content view must be set before ButterKnife binding and every findViewById below, or
        // they find nothing.
        setContentView(R.layout.activity_dashboard);
        ButterKnife.bind(this);
        // Both interstitials start loading here. The AdMob one loads again after each close.
        loadNativeAd();
        initAdMobInterstitial(this);
        loadAdMobInterstitial();
        loadFbInterstitial();
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        instance = this;
        // Registered before the first showFragment, so that first commit already updates the title
        // and toolbar icon.
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        initViews();
        // The start screen uses the tag "Images", which onBackStackChanged treats as the home
        // screen with the menu icon.
        showFragment(new DashboardFragment(), "Images");
        menuButton.setVisibility(View.VISIBLE);
    }

    /**
     * Besides looking up the views, this wires the popup menu button and hands the toolbar to the
     * drawer fragment. The delete button starts hidden.
     */
    public void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        menuButton = (ImageView) findViewById(R.id.btn_setting_menu);
        menuButton.setVisibility(View.VISIBLE);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenuPopup(v);
            }
        });
        deleteButton = (ImageView) findViewById(R.id.btn_delete);
        deleteButton.setVisibility(View.GONE);
        titleLabel = (TextView) findViewById(R.id.lbl_title);
        navigationDrawer = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        navigationDrawer.setupDrawer(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
        navigationDrawer.setItemListener(this);
    }

    @Override
    public void onDrawerItemClick(View view, int position) {
        selectDrawerItem(position);
    }

    /**
     * Position 0 shows Images. Position 1 shows Videos and then shows the first interstitial, and
     * position 2 shows Settings, hides the menu button and shows the second interstitial. Each
     * interstitial appears only if it is already loaded. Position 3 opens AppSettings.acLink in an
     * external viewer. Any other position falls back to Images.
     */
    private void selectDrawerItem(int position) {
        switch (position) {
            case  0:
                showFragment(new DashboardFragment(), "Images");
                menuButton.setVisibility(View.VISIBLE);

                break;
            case 1:
                showFragment(new VideosFragment(), "Videos");
                menuButton.setVisibility(View.VISIBLE);
                showAdMobInterstitial();
                break;
            case 2:
                showFragment(new SettingsFragment(), "Settings");
                menuButton.setVisibility(View.GONE);
                showFbInterstitial();
                break;
            case 3:
                // If no installed app handles the ACTION_VIEW intent for this link, the catch
                // below shows a toast and the screen stays as it is.
                Uri uri = Uri.parse(AppSettings.acLink);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW,uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText( this ,"You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
                break;

            // Out-of-range positions act like position 0, so a bad index never leaves the
            // container empty.
            default:
                showFragment(new DashboardFragment(), "Images");
                menuButton.setVisibility(View.VISIBLE);

        }
    }

    /**
     * showFragment and onBackPressed get the manager through this method rather than calling
     * getSupportFragmentManager directly.
     */
    protected FragmentManager supportFragmentManager() {
        return getSupportFragmentManager();
    }

    /**
     * This returns the lowest back stack index whose name equals tag, or -1. tag must not be null.
     */
    public int findBackStackIndex(FragmentManager fragmentManager, String tag) {
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            if (tag.equals(fragmentManager.getBackStackEntryAt(i).getName())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Sets the title to the tag, replaces container_body with the new fragment under that tag, and
     * pushes a back stack entry named after it. Example: with entries Images, Videos, Settings,
     * showing Videos again pops entry 1 and everything above it, then adds Videos, which leaves
     * Images, Videos.
     */
    public void showFragment(Fragment fragment, String tag) {
        titleLabel.setText(tag);
        int i;
        FragmentManager supportFragmentManager = supportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        if (supportFragmentManager.findFragmentByTag(tag) != null) {
            // Drop the existing back stack entry for this tag (inclusive) before adding it again
            i = findBackStackIndex(supportFragmentManager, tag);
            // Nothing is popped when a fragment with the tag exists but no entry carries the name
            // (index -1), or when the index is no longer within the stack.
            if (!(i == -1 || supportFragmentManager.getBackStackEntryCount() <= i)) {
                // The pop is queued before the commit below, so it runs first, and each tag ends up
                // with at most one back stack entry.
                supportFragmentManager.popBackStack(supportFragmentManager.getBackStackEntryAt(i).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }
        transaction.replace(R.id.container_body, fragment, tag);
        transaction.addToBackStack(tag);
        // Unlike commit, this does not throw when the activity state has already been saved, but
        // the transaction may then be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }


    /**
     * The comparison ignores case. The tag must not be null, or this throws.
     */
    private boolean isNotImagesTag(String tagName) {
        return !tagName.equalsIgnoreCase("Images");
    }

    private boolean isImagesTag(String tagName) {
        return tagName.equalsIgnoreCase("Images");
    }

    @Override
    protected void onResume() {
        super.onResume();

    }



    /**
     * The checks run in order, and the first one that matches decides what the press does.
     */
    @Override
    public void onBackPressed() {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.container_body);
        // An open drawer takes the press: it closes, and nothing else happens.
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
            return;
        }

        // The dashboard screen exits the activity directly, whatever else is on the back stack. A
        // pending toast is cancelled first so it does not stay on screen after the activity
        // closes.
        if (currentFragment instanceof DashboardFragment) {
            if (AppUtils.toast != null) {
                AppUtils.toast.cancel();
            }
            finish();
        } else if (currentFragment instanceof InnerViewFragment) {
            // Clear the selection state of every image folder
            for (int i = 0; i < SplashActivity.images.size(); i++) {
                // The loop assumes each folder's checked list is at least as long as its paths
                // list, or set throws.
                for (int j = 0; j < SplashActivity.images.get(i).getPaths().size(); j++) {
                    SplashActivity.images.get(i).getChecked().set(j, false);
                }
            }
            // The pop is queued, and onBackStackChanged then sets the title and the icon for the
            // screen underneath.
            supportFragmentManager().popBackStack();

            menuButton.setVisibility(View.VISIBLE);
        } else if (currentFragment instanceof VideoInnerFragment) {
            // Clear the selection state of every video folder
            for (int i = 0; i < VideosFragment.videoFolders.size(); i++) {
                // Here too the loop requires the selected list to be at least as long as the paths
                // list for every video folder.
                for (int j = 0; j < VideosFragment.videoFolders.get(i).getPaths().size(); j++) {
                    VideosFragment.videoFolders.get(i).getSelected().set(j, false);
                }
            }
            supportFragmentManager().popBackStack();

            menuButton.setVisibility(View.VISIBLE);
        } else if (supportFragmentManager().getBackStackEntryCount() > 1) {
            supportFragmentManager().popBackStack();
            menuButton.setVisibility(View.VISIBLE);
        } else {
            if (AppUtils.toast != null) {
                AppUtils.toast.cancel();
            }
            finish();
        }
    }



    /**
     * Runs after every commit and every pop. A tag other than "Images" gets the back icon, which
     * routes to onBackPressed. The "Images" tag gets the menu icon, which opens the drawer. A
     * fresh click listener replaces the old one each time.
     */
    @Override
    public void onBackStackChanged() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        if (supportFragmentManager != null) {
            Fragment currentFragment = supportFragmentManager.findFragmentById(R.id.container_body);
            if (currentFragment != null && isNotImagesTag(currentFragment.getTag())) {
                titleLabel.setText(currentFragment.getTag());
                toolbar.setNavigationIcon(R.drawable.back_icon);

                    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onBackPressed();
                        }
                    });

            } else if (currentFragment != null && isImagesTag(currentFragment.getTag())) {
                titleLabel.setText(currentFragment.getTag());
                toolbar.setNavigationIcon(R.drawable.menu_icon);
                    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onClickMenu();
                        }
                    });

            } else {
                // When the container is empty, the drawer setup runs again with the toolbar so the
                // toolbar gets the drawer's behaviour back.
                this.navigationDrawer.setupDrawer(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
            }
        }
    }

    /**
     * Bound by the generated view binding to btn_setting_menu1, and also called from the toolbar's
     * navigation icon on the Images screen.
     */
    @OnClick({R.id.btn_setting_menu1})
    public void onClickMenu() {
        drawerLayout.openDrawer(Gravity.LEFT);
    }

    /**
     * Builds a new themed PopupMenu on every click. Only the setting item does anything, but
     * returning true marks every item click as handled.
     */
    private void showMenuPopup(View v) {
        this.popupMenu = new PopupMenu(new ContextThemeWrapper(this, R.style.popupMenuStyle), v);
        this.popupMenu.getMenuInflater().inflate(R.menu.header_menu, this.popupMenu.getMenu());
        this.popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.setting) {
                    showFragment(new SettingsFragment(), "Settings");
                    menuButton.setVisibility(View.GONE);
                }
                return true;
            }
        });
        this.popupMenu.show();
    }

    /**
     * Building the ad does not load it. onCreate requests the first load, and onAdClosed each next one.
     */
    private void initAdMobInterstitial(Context context) {
        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
        adMobInterstitial.setAdUnitId(context.getResources().getString(R.string.admob_inter));
        adMobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                loadAdMobInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }
        });
    }

    /**
     * Does nothing before initAdMobInterstitial has created the ad.
     */
    private void loadAdMobInterstitial() {
        if (adMobInterstitial != null) {

            adMobInterstitial.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * When no ad is loaded yet, the call is skipped silently and no new load is requested here.
     */
    public void showAdMobInterstitial() {
        if (adMobInterstitial != null) {
            if (adMobInterstitial.isLoaded()) {
                adMobInterstitial.show();

            }
        }
    }

    /**
     * Each call makes a new ad object, points its listener at it and starts a load. A dismissal
     * reloads the same object, while errors are only logged and are not retried.
     */
    private void loadFbInterstitial() {
        fbInterstitial = new InterstitialAd(this, getResources().getString(R.string.fb_inter));
        InterstitialAdListener listener = new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("abc", "bu" + adError.getErrorCode()+adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                fbInterstitial.loadAd();
            }
        };
        fbInterstitial.setAdListener(listener);
        fbInterstitial.loadAd();
    }

    /**
     * Like the other interstitial, this shows the ad only when one has finished loading and
     * otherwise does nothing.
     */
    public void showFbInterstitial() {
        if (fbInterstitial != null) {
            if (fbInterstitial.isAdLoaded()) {
                fbInterstitial.show();

            }
        }
    }

}
