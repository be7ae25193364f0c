/*
 * Shows the screen after the timed splash: it requests storage and wallpaper permissions, groups
 * the device's images by folder into the shared static list once all are granted, and on some
 * device makers offers a one-time dialog that opens a vendor auto-start settings page. Denials
 * loop back into requestStoragePermissions, either through the permission callback or through the
 * settings-page result. loadContent chooses between online content (native ad, device
 * registration, remote app list) and an offline banner with the app list cached as JSON. Skip
 * opens the dashboard and then a loaded interstitial. Back opens an exit screen whose OK result
 * finishes this one.
 */
package photo.video.gallery.aaaaaaaa.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import photo.video.gallery.Activity.DaseBordActivity;
import photo.video.gallery.Model.ModelImages;
import photo.video.gallery.R;
import photo.video.gallery.app.adapter.AppListAdapter;
import photo.video.gallery.app.data.Info;
import photo.video.gallery.aaaaaaaa.onesignal.RegistrationIntentService;
import photo.video.gallery.remote.parser.AppSettings;
import photo.video.gallery.remote.parser.ConfigLoader;
import photo.video.gallery.remote.parser.NetworkChangeReceiver;
import photo.video.gallery.remote.parser.PrefManager;

public class SplashActivity extends AppCompatActivity implements ConfigLoader.LoadListener
{
    /**
     * Shared static result of loadImages: one entry per image folder, each holding parallel lists
     * of paths, check flags and rotations. loadImages empties the old list and then replaces the
     * field with a new one, so a reference read earlier ends up holding an empty list.
     */
    public static ArrayList<ModelImages> images = new ArrayList<>();

    /**
     * Container the native ad layout is inflated into; it is also the view registered for ad
     * interaction.
     */
    private FrameLayout adPlaceholder;
    private LinearLayout adUnitView;
    private NativeAd nativeAd;
    private GridView appGrid;
    private ImageView bannerImage;
    private NetworkChangeReceiver networkReceiver;
    TextView developerText;
    private AppListAdapter gridAdapter;
    LinearLayout privacyPolicyLayout;
    ImageView skipButton;
    /**
     * Set for each denied permission in onRequestPermissionsResult. Below API 23 it is never
     * updated and keeps its last value, which starts as false.
     */
    boolean shouldShowRationale;
    private PrefManager configStore;
    private InterstitialAd interstitialAd;

    /**
     * Scratch flag for loadImages: true when the current row's folder name already has an entry in
     * images. Each row sets it before reading it, so the value left over from earlier rows or
     * calls is never used.
     */
    boolean bucketExists = false;
    private ConfigLoader dataLoader;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    public static int permissionRequestCode = 0;

    /**
     * Played on the dialog's description text: zoom-in first, then zoom-out when the zoom-in ends.
     */
    private Animation zoomInAnimation;
    private Animation zoomOutAnimation;

    private TextView descriptionText;

    //permission when autostart
    private void showAutoStartDialog(final SplashActivity splashActivity) {
        // Full-screen translucent dialog. It is made non-cancelable below, so back and outside
        // taps cannot close it. Only the OK button dismisses it, and that is also where the shown
        // flag is saved.
        Dialog dialog = new Dialog(splashActivity, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dailog_permission);
        dialog.setCancelable(false);

        //animation
        zoomInAnimation = AnimationUtils.loadAnimation(this, R.anim.zoomin);
        zoomOutAnimation = AnimationUtils.loadAnimation(this, R.anim.zoomout);

         descriptionText = (TextView) dialog.findViewById(R.id.textView);
        descriptionText.startAnimation(zoomInAnimation);
        zoomInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                descriptionText.startAnimation(zoomOutAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Its callbacks are empty, so the chain stops after one zoom-in and one zoom-out.
        zoomOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        TextView txtDescription = (TextView) dialog.findViewById(R.id.txtDescription2);
        // description2 is used as a format string, and the app name fills its placeholder.
        txtDescription.setText(String.format(getString(R.string.description2), getString(R.string.app_name)));
        ((TextView) dialog.findViewById(R.id.txtOk)).setOnClickListener(new View.OnClickListener() {

            // Opens the vendor's auto-start settings screen
            @Override
            public void onClick(View v) {
                // The first three checks choose a settings screen by device brand and the rest by
                // manufacturer, while the check in onCreate uses only the manufacturer. When no
                // branch matches, no screen opens, but the finally block still dismisses the
                // dialog and saves the flag.
                try {
                    if (Build.BRAND.equalsIgnoreCase("xiaomi")) {
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                        startActivity(intent);
                    } else if (Build.BRAND.equalsIgnoreCase("Letv")) {
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"));
                        startActivity(intent);
                    } else if (Build.BRAND.equalsIgnoreCase("Honor")) {
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"));
                        startActivity(intent);
                    }else if (Build.MANUFACTURER.equalsIgnoreCase("oppo")) {
                        // startActivity throws ActivityNotFoundException when the named component
                        // is not installed, so each nested try falls through to the next known
                        // screen. A failure of the last one is ignored.
                        try {
                            Intent intent = new Intent();
                            intent.setClassName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity");
                            startActivity(intent);
                        } catch (Exception e) {
                            try {
                                Intent intent = new Intent();
                                intent.setClassName("com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity");
                                startActivity(intent);
                            } catch (Exception ex) {

                                try {
                                    Intent intent = new Intent();
                                    intent.setClassName("com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity");
                                    startActivity(intent);
                                } catch (Exception exx) {

                                }
                            }
                        }
                    }else if (Build.MANUFACTURER.contains("vivo")) {
                        // Same fallback chain of three screens. When all three fail, the stack
                        // trace of the second failure is printed.
                        try {
                            Intent intent = new Intent();
                            intent.setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"));
                            startActivity(intent);

                        } catch (Exception e) {

                            try {
                                Intent intent = new Intent();
                                intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
                                startActivity(intent);

                            } catch (Exception ex) {
                                try {
                                    Intent intent = new Intent();
                                    intent.setClassName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager");
                                    startActivity(intent);
                                } catch (Exception exx) {

                                    ex.printStackTrace();
                                }
                            }

                        }
                    }
                } catch (ActivityNotFoundException e) {
                    // Reached by branches without nested tries, whose failed launch is only logged
                    // here.
                    Log.e(" ", "Failed to launch AutoStart Screen ", e);

                } catch (Exception e) {
                    Log.e(" ", "Failed to launch AutoStart Screen ", e);

                } finally {
                    // Runs whether or not a screen opened, so the dialog is shown only until the
                    // first OK tap: onCreate skips it once isPermission is true.
                    dialog.dismiss();
                    AppSettings.saveBoolean(SplashActivity.this, "isPermission", true);
                }
            }
        });
        dialog.show();
    }

    /**
     * Builds the interstitial once for the activity. Closing it starts a new load, so a later
     * showInterstitialAd can find another ad ready.
     */
    private InterstitialAd createInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_inter));
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                loadInterstitialAd();
            }

            @Override
            public void onAdOpened() {
            }
        });
        return interstitialAd;
    }

    private void loadInterstitialAd() {
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the ad only when one has finished loading; otherwise it does nothing, so the skip
     * button never waits for an ad.
     */
    private void showInterstitialAd() {
        if (this.interstitialAd != null && this.interstitialAd.isLoaded()) {
            this.interstitialAd.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature is requested before setContentView. The interstitial is created
        // before loadInterstitialAd uses it, and bindViews needs the layout to be set.
        // requestStoragePermissions may call loadImages right away when everything is already
        // granted.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        this.interstitialAd = createInterstitialAd();
        loadInterstitialAd();
        this.dataLoader = new ConfigLoader();
        this.configStore = PrefManager.getInstance(this);
        bindViews();
        requestStoragePermissions();

        // The auto-start dialog is offered only while isPermission is unset and the manufacturer
        // is one of the six listed.
        if ((!(AppSettings.getBooleanPref(this, "isPermission")) && (Build.MANUFACTURER.equalsIgnoreCase("xiaomi") ||
                Build.MANUFACTURER.equalsIgnoreCase("Letv") || Build.MANUFACTURER.equalsIgnoreCase("oppo") || Build.MANUFACTURER.equalsIgnoreCase("vivo")
                || Build.MANUFACTURER.equalsIgnoreCase("huawei") || Build.MANUFACTURER.equalsIgnoreCase("Honor"))


        )) {
            showAutoStartDialog(this);
        }
    }

    /**
     * Called once all four permissions are granted, either directly from requestStoragePermissions
     * or from the result callback. It rebuilds the folder list.
     */
    public void onPermissionGranted() {
        loadImages();
    }


    // for check permissions of storage and wallpaper
    private void requestStoragePermissions() {

        // All four checks must pass to load images. When any fails below API 23, no request is
        // made and loadImages is not called.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.SET_WALLPAPER) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.SET_WALLPAPER_HINTS) == PackageManager.PERMISSION_GRANTED) {
            onPermissionGranted();

            Log.e("permission", ": granted");
        } else if (Build.VERSION.SDK_INT >= 23) {
            // Asks for all four in a single request. The answer arrives in
            // onRequestPermissionsResult with the same code.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.SET_WALLPAPER, Manifest.permission.SET_WALLPAPER_HINTS}, permissionRequestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Empty arrays are a cancelled request: one was still pending, e.g. when the screen is
        // recreated while the system asks, and its answer comes later.
        if (requestCode == permissionRequestCode && grantResults.length > 0) {
            // Assumes the result arrays hold the four permissions in the order they were
            // requested. Any value other than PERMISSION_GRANTED counts as a denial.
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED
                    || grantResults[2] != PackageManager.PERMISSION_GRANTED || grantResults[3] != PackageManager.PERMISSION_GRANTED) {
                // The first permission that still allows a rationale triggers one new request
                // (Android takes one request at a time). The first one without a rationale shows
                // the settings dialog. Either stops the loop with return.
                for (String per : permissions) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        shouldShowRationale = shouldShowRequestPermissionRationale(per);
                    }
                    if (shouldShowRationale) {
                        // The new request asks for all four again, not only the permission that
                        // has a rationale.
                        requestStoragePermissions();
                        return;
                    } else {
                        AlertDialog.Builder alertEn = new AlertDialog.Builder(this);
                        alertEn.setTitle("Permission Denied").setMessage("Without permission you can't access this App. By click ok you redirect to get permission\"").setCancelable(false)
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Opens this app's system details page, where the
                                        // permissions can be granted by hand.
                                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                                        startActivityForResult(intent, 0);
                                    }
                                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            // Cancel only closes the dialog; images stay unloaded.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
                        return;
                    }
                }
            } else {
                //Permission granted
                onPermissionGranted();
            }
        }
    }


    /**
     * Looks up views from activity_splash, so it must run after setContentView. The app grid and
     * the developer label start hidden; showAppGrid and onConfigLoaded show them.
     */
    private void bindViews() {


        adPlaceholder = (FrameLayout) findViewById(R.id.fl_adplaceholder);
        appGrid = (GridView) findViewById(R.id.rvApplist);
        appGrid.setVisibility(View.GONE);
        developerText = (TextView) findViewById(R.id.developer);
        developerText.setVisibility(View.GONE);
        bannerImage = (ImageView) findViewById(R.id.ivBanner);
        privacyPolicyLayout = (LinearLayout) findViewById(R.id.privacypolicy);
        skipButton = (ImageView) findViewById(R.id.skip);
        privacyPolicyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SplashActivity.this, WebActivity.class);
                startActivity(intent);
            }
        });
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dashboard starts first, and the interstitial, if one is loaded, is shown
                // after it. This activity is not finished here.
                startActivity(new Intent(SplashActivity.this, DaseBordActivity.class));
                showInterstitialAd();
            }

        });


    }


    /**
     * Queries every image in external storage, newest DATE_TAKEN first, and groups the images by
     * folder display name into images, returning that same list. Folders are matched by display
     * name alone, so two folders with the same name share one entry. For each row the existing
     * entries are searched linearly, so the cost grows with rows times folders. Within an entry,
     * paths keep the query order.
     */
    @SuppressLint("Recycle")
    public ArrayList<ModelImages> loadImages() {
        // Clearing first also empties the list object that any other holder still references,
        // before the field points to a new list.
        images.clear();
        images = new ArrayList<>();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor;
        int column_index_data, column_index_folder_name;

        String absolutePathOfImage;

        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

         // A null cursor skips the loop and leaves images empty.
         cursor = getApplicationContext().getContentResolver().query(uri,
                projection, // Which columns to return
                null,        // Return all rows
                null,
                MediaStore.Images.Media.DATE_TAKEN + " DESC");

        if (cursor != null) {
            // getColumnIndexOrThrow throws IllegalArgumentException if a projected column is
            // absent.
            column_index_data = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
            column_index_folder_name = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);

            int cnt = 0;

            while (cursor.moveToNext()) {
                absolutePathOfImage = cursor.getString(column_index_data);

                // Finds the entry whose name equals this row's folder, and cnt keeps its index for
                // the update below. Example: with folders A and B already seen, a row from B sets
                // cnt to 1.
                if (images.size() > 0) {
                    for (int i = 0; i < images.size(); i++) {
                        if (images.get(i).getName().equals(cursor.getString(column_index_folder_name))) {
                            bucketExists = true;
                            cnt = i;
                            break;
                        } else {
                            bucketExists = false;
                        }
                    }
                } else {
                    bucketExists = false;
                }


                if (bucketExists) {
                    // The lists are rebuilt, not appended to in place. Checks and rotations are reset
                    // for every path in the folder. For example, a folder with 2 paths that gains
                    // a third ends with 3 paths, 3 false checks and 3 zero rotations.
                    ArrayList<String> paths = new ArrayList<>();
                    paths.addAll(images.get(cnt).getPaths());
                    paths.add(absolutePathOfImage);
                    ArrayList<Boolean> checks = new ArrayList<>();
                    for (int j = 0; j < images.get(cnt).getPaths().size(); j++) {
                        checks.add(false);
                    }
                    checks.add(false);

                    images.get(cnt).setChecked(checks);

                    ArrayList<Float> rotations = new ArrayList<>();
                    for (int j = 0; j < paths.size(); j++) {
                        rotations.add(0f);

                    }
                    images.get(cnt).setRotations(rotations);
                    images.get(cnt).setPaths(paths);


                } else {
                    // First image of a new folder: one path, one false check and one zero rotation,
                    // so the three lists start the same length.
                    ArrayList<String> paths = new ArrayList<>();
                    paths.add(absolutePathOfImage);
                    ModelImages model = new ModelImages();
                    model.setName(cursor.getString(column_index_folder_name));
                    model.setPaths(paths);
                    ArrayList<Boolean> checks = new ArrayList<>();
                    checks.add(false);
                    ArrayList<Float> rotations = new ArrayList<>();
                    for (int j = 0; j < paths.size(); j++) {
                        rotations.add(0f);

                    }
                    model.setRotations(rotations);
                    model.setChecked(checks);
                    images.add(model);
                }


            }
            // Closed only inside the null check; the null case has nothing to close.
            cursor.close();
        }

        return images;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is created and registered on each resume and unregistered in onPause, so
        // registration and removal stay paired while the activity is in the foreground.
        this.networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(this.networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(this.networkReceiver);
    }

    /**
     * Requests one native ad and puts it into the placeholder when it arrives. Load errors are
     * ignored and leave the placeholder unchanged.
     */
    public void loadNativeAd() {
        this.nativeAd = new NativeAd(this, getResources().getString(R.string.native_fb));
        this.nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                LayoutInflater inflater = LayoutInflater.from(SplashActivity.this);
                // The layout is inflated without attaching it, then added by hand after any
                // earlier ad view is removed, so a second load replaces the old ad instead of
                // stacking a new one.
                SplashActivity.this.adUnitView = (LinearLayout) inflater.inflate(R.layout.ad_unit, SplashActivity.this.adPlaceholder, false);
                if (SplashActivity.this.adPlaceholder != null) {
                    SplashActivity.this.adPlaceholder.removeAllViews();
                }
                SplashActivity.this.adPlaceholder.addView(SplashActivity.this.adUnitView);
                ImageView adIcon = (ImageView) SplashActivity.this.adUnitView.findViewById(R.id.native_ad_icon);
                TextView adTitle = (TextView) SplashActivity.this.adUnitView.findViewById(R.id.native_ad_title);
                MediaView adMedia = (MediaView) SplashActivity.this.adUnitView.findViewById(R.id.native_ad_media);
                TextView adSocialContext = (TextView) SplashActivity.this.adUnitView.findViewById(R.id.native_ad_social_context);
                TextView adBody = (TextView) SplashActivity.this.adUnitView.findViewById(R.id.native_ad_body);
                Button adCallToAction = (Button) SplashActivity.this.adUnitView.findViewById(R.id.native_ad_call_to_action);
                adTitle.setText(SplashActivity.this.nativeAd.getAdTitle());
                adSocialContext.setText(SplashActivity.this.nativeAd.getAdSocialContext());
                adBody.setText(SplashActivity.this.nativeAd.getAdBody());
                adCallToAction.setText(SplashActivity.this.nativeAd.getAdCallToAction());
                NativeAd.downloadAndDisplayImage(SplashActivity.this.nativeAd.getAdIcon(), adIcon);
                adMedia.setNativeAd(SplashActivity.this.nativeAd);
                ((LinearLayout) SplashActivity.this.adUnitView.findViewById(R.id.ad_choices_container)).addView(new AdChoicesView(SplashActivity.this, SplashActivity.this.nativeAd, true));
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(adTitle);
                clickableViews.add(adCallToAction);
                // Only the title and the call-to-action button respond to clicks, while the whole
                // placeholder is the view tracked for the ad.
                SplashActivity.this.nativeAd.registerViewForInteraction(SplashActivity.this.adPlaceholder, clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        this.nativeAd.loadAd();
    }

    /**
     * Online, it hides the offline banner, registers the device if needed, loads the native ad,
     * shows the last known app list at once if there is one, then asks ConfigLoader for a fresh
     * list. Offline, it shows the banner and the app list from the cached JSON.
     */
    public void loadContent() {
        if (AppSettings.isNetworkAvailable(this)) {
            bannerImage.setVisibility(View.GONE);
            registerDevice();
            loadNativeAd();
            if (AppSettings.splashApps.size() > 0) {
                showAppGrid(AppSettings.splashApps);
            }
            loadRemoteItems();
            return;
        }

        bannerImage.setVisibility(View.VISIBLE);
        loadCachedItems();
    }


    @Override
    public void onBackPressed() {

        // Back does not close the screen. It opens the exit screen with request 1020, and
        // onActivityResult finishes only on RESULT_OK.
        Intent myIntent = new Intent(this, ExitActivity.class);
        startActivityForResult(myIntent, 1020);
    }


    private void registerDevice() {
        // Starts the registration service only while the token preference is false.
        if (!AppSettings.getBooleanPref(this, "token"))
            startService(new Intent(this, RegistrationIntentService.class));
    }

    private void loadRemoteItems() {
        dataLoader.fetchConfig(this, AppSettings.splashLinkPath, false);
    }

    /**
     * Does nothing when no JSON has been cached. optString returns an empty string for missing
     * keys, so a missing or empty link keeps the current AppSettings value. A missing data array
     * throws JSONException, which is logged, and links already read stay set. Example: a cached
     * object with ac_link but no data updates acLink and then stops without showing a grid.
     */
    private void loadCachedItems() {
        String configJson = this.configStore.getPref("splash_json");
        if (!TextUtils.isEmpty(configJson)) {
            try {
                JSONObject configObject = new JSONObject(configJson);
                if (!(configObject.optString("ac_link") == null || TextUtils.isEmpty(configObject.optString("ac_link")))) {
                    AppSettings.acLink = configObject.optString("ac_link");
                }

                if (!(configObject.optString("privacy_link") == null || TextUtils.isEmpty(configObject.optString("privacy_link")))) {
                    AppSettings.privacyLink = configObject.optString("privacy_link");
                }
                JSONArray dataArray = configObject.getJSONArray("data");
                // An empty array leaves the grid as it was.
                if (dataArray.length() != 0) {
                    ArrayList<Info> configApps = this.dataLoader.parseApplications(dataArray);
                    showAppGrid(configApps);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Makes the grid visible and sets a fresh adapter on each call, even for an empty list. When
     * online, a tap opens the item's subtitle as a URI with ACTION_VIEW. When offline, or when no
     * app handles that URI, a toast is shown instead.
     */
    private void showAppGrid(final ArrayList<Info> infos) {
        this.appGrid.setVisibility(View.VISIBLE);
        this.gridAdapter = new AppListAdapter(this, infos, false);
        this.appGrid.setAdapter(this.gridAdapter);
        this.appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (AppSettings.isNetworkAvailable(SplashActivity.this)) {
                    Intent playStore = new Intent("android.intent.action.VIEW", Uri.parse(infos.get(position).getSubtitle()));
                    try {
                        SplashActivity.this.startActivity(playStore);
                        return;
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(SplashActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                Toast.makeText(SplashActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1020 is the exit screen started from onBackPressed.
        if (resultCode == RESULT_OK && requestCode == 1020) {
            finish();
        }
        // Back from the app's settings page (request 0): the permissions are checked again.
        if (requestCode == 0) {
            requestStoragePermissions();
        }
    }

    @Override
    public void onConfigLoaded(ArrayList<Info> splashApps, boolean isExitConfig) {
        // A null or empty result resets both lists to new empty ones and hides the developer
        // label, yet the grid is still shown, now empty. Otherwise exitApps and splashApps point
        // to the same list object.
        if (splashApps == null || splashApps.size() <= 0) {
            this.developerText.setVisibility(View.GONE);
            AppSettings.splashApps = new ArrayList<>();
            AppSettings.exitApps = new ArrayList<>();

        } else {
            AppSettings.splashApps = splashApps;
            AppSettings.exitApps = AppSettings.splashApps;

            this.developerText.setVisibility(View.VISIBLE);

        }
        showAppGrid(AppSettings.splashApps);
    }
}
