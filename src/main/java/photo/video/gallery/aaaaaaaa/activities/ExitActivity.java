/*
 * Shows an exit screen with a bottom panel of Yes, No, Home and Rate buttons, an interstitial ad,
 * a rate prompt, and a grid of other apps. onCreate sets up a full-screen layout, starts loading
 * the ad, wires the buttons, and checks a stored open counter to decide whether to post the rate
 * dialog a second later. Yes tries to show a loaded ad when online, then shows a thank-you dialog
 * whose Done returns RESULT_OK and finishes. The app grid is filled from ConfigLoader results
 * delivered to onConfigLoaded, which also stores them in AppSettings' static lists, or, when
 * offline, from JSON cached under "exit_json". A network receiver is registered in onResume and
 * unregistered in onPause, so those two calls must stay paired.
 */
package photo.video.gallery.aaaaaaaa.activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import photo.video.gallery.R;
import photo.video.gallery.app.adapter.AppListAdapter;
import photo.video.gallery.app.data.Info;
import photo.video.gallery.remote.parser.AppSettings;
import photo.video.gallery.remote.parser.ConfigLoader;
import photo.video.gallery.remote.parser.NetworkChangeReceiver;
import photo.video.gallery.remote.parser.PrefManager;

public class ExitActivity extends AppCompatActivity implements ConfigLoader.LoadListener {

    /**
     * Bottom panel whose visibility is the screen's only open/closed state: back shows it when
     * hidden, and No hides it when shown.
     */
    RelativeLayout exitDialog;
    private AppListAdapter appAdapter;
    private GridView appGrid;
    private TextView rateButton;
    private InterstitialAd interstitialAd;
    /**
     * Fetches the remote app list with this activity as listener, and also parses the cached JSON
     * array offline.
     */
    private ConfigLoader appParser;
    private PrefManager configStore;
    private TextView noButton, yesButton, homeButton;
    /**
     * Static, so it carries across instances within one process but restarts at 0 in a new
     * process. The count that is kept and checked is "dialog_count", which persists.
     */
    public static int dialogCount = 0;
    /**
     * A new receiver is made on every onResume, and onPause unregisters the one made by the latest
     * onResume.
     */
    private NetworkChangeReceiver networkReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the framework throws because
        // content has already been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_exit);

        appParser = new ConfigLoader();
        configStore = PrefManager.getInstance(this);

        // The field must be set before loadInterstitialAd, which reads it; loading starts early so
        // an ad may be ready by the time Yes is pressed.
        interstitialAd = createInterstitialAd();
        loadInterstitialAd();

        initViews();
        // Runs on every onCreate, so each creation of this activity advances the stored counter
        // once.
        checkRatePrompt();
    }

    private void initViews() {
        appGrid = (GridView) findViewById(R.id.rvApplist);
        // Stays hidden until showAppGrid receives a list.
        appGrid.setVisibility(View.GONE);
        exitDialog = (RelativeLayout) findViewById(R.id.exit_dialog);
        exitDialog.setSelected(true);
        noButton = (TextView) findViewById(R.id.btnNo);
        yesButton = (TextView) findViewById(R.id.btnYes);
        homeButton = (TextView) findViewById(R.id.btnHome);
        rateButton = (TextView) findViewById(R.id.btnRate);

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Web store link opened in a fresh task; openPlayStore uses the market scheme
                // without flags instead.
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                Intent playStore = new Intent(Intent.ACTION_VIEW, uri);
                playStore.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                try {
                    startActivity(playStore);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The thank-you dialog appears either way; only the ad attempt depends on the
                // network, and it is skipped if no ad has loaded yet.
                if (AppSettings.isNetworkAvailable(ExitActivity.this)) {
                    showInterstitialAd();
                    showThankYouDialog();
                } else {
                    showThankYouDialog();
                }
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guarded so repeated taps on an already hidden panel don't replay the slide-down
                // animation.
                if (exitDialog.getVisibility() == View.VISIBLE) {
                    exitDialog.setAnimation(AnimationUtils.loadAnimation(ExitActivity.this, R.anim.anim_bottom_slide_down));
                    exitDialog.setVisibility(View.GONE);
                }
            }
        });
    }

    public void showThankYouDialog() {
        // Translucent full-screen dialog; it is not cancelable, so back cannot dismiss it and only
        // Done closes it.
        final Dialog dialog = new Dialog(ExitActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The dialog fills the display, e.g. 1080 x 2340 px.
        int dlgHeight = displayMetrics.heightPixels;
        int dlgWidth = displayMetrics.widthPixels;
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(dlgWidth, dlgHeight);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        dialog.setContentView(R.layout.thankyou1);
        TextView done = (TextView) dialog.findViewById(R.id.done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setResult must come before finish for the caller to receive RESULT_OK. finish
                // only schedules teardown, so the dismiss in the same click still runs while the
                // window is attached.
                setResult(RESULT_OK);
                ExitActivity.this.finish();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private InterstitialAd createInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_inter));
        // An interstitial can be shown once per load, so onAdClosed starts a new load to make
        // another show possible.
        interstitialAd.setAdListener(new AdListener() {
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
        // Loading is asynchronous; isLoaded turns true only after it completes.
        interstitialAd.loadAd(new AdRequest.Builder()
                .build());
    }

    private void showInterstitialAd() {
        // If the ad has not finished loading, nothing is shown, and no retry happens here.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    // Resets the counter every fourth time and shows the rate dialog until the user has rated.
    private void checkRatePrompt() {
        // Trace: when the stored count reads 4, it is reset to 0 and isRated is cleared, then
        // incremented to 1 below. After a user rates, the count restarts at 0, climbs 1, 2, 3, 4
        // on the next opens, and the open after that clears isRated and the prompt returns.
        if (AppSettings.getIntPref(this, "dialog_count") == 4) {
            AppSettings.saveInt(this, "dialog_count", 0);
            dialogCount = 0;
            AppSettings.saveBoolean(this, "isRated", false);

        }
        // The stored count goes up by one on every open, across processes.
        AppSettings.saveInt(this, "dialog_count", AppSettings.getIntPref(this, "dialog_count") + 1);
        // The prompt is posted on every open while isRated is false.
        if (!AppSettings.getBooleanPref(ExitActivity.this, "isRated")) {
            // By the time this runs a second later, the activity may be finishing or destroyed
            // (e.g. recreated on rotation), and a dialog cannot be attached to a closed window.
            new Handler().postDelayed(
                    new Runnable() {
                        public void run() {
                            if (!(ExitActivity.this.isFinishing() || ExitActivity.this.isDestroyed())) {
                                showRateDialog();
                            }
                        }
                    }, 1000);

        }
    }


    public void showRateDialog() {
        final Dialog dialog = new Dialog(ExitActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int dlgHeight = displayMetrics.heightPixels;
        int dlgWidth = displayMetrics.widthPixels;
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(dlgWidth, dlgHeight);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        dialog.setContentView(R.layout.rateus1);
        CardView btnRate = (CardView) dialog.findViewById(R.id.ivRateIcon);
        CardView btnMaybeLater = (CardView) dialog.findViewById(R.id.txtReminmeLater);
        ImageView star = (ImageView) dialog.findViewById(R.id.s1);
        Animation blink = AnimationUtils.loadAnimation(this, R.anim.blink);
        star.setAnimation(blink);
        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openPlayStore();
                // Rate marks the user as rated and restarts the count, which suppresses the prompt
                // until the counter cycle above clears isRated.
                dialogCount = 0;
                AppSettings.saveInt(ExitActivity.this, "dialog_count", 0);
                AppSettings.saveBoolean(ExitActivity.this, "isRated", true);
                dialog.dismiss();
            }
        });

        btnMaybeLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maybe later leaves isRated false, so the prompt is posted again on the next
                // open; only the count restarts.
                dialogCount = 0;
                AppSettings.saveBoolean(ExitActivity.this, "isRated", false);
                AppSettings.saveInt(ExitActivity.this, "dialog_count", 0);
                dialog.dismiss();

            }
        });
        dialog.show();
    }
    public void openPlayStore() {
        // The market scheme needs an installed store app to handle it; without one,
        // ActivityNotFoundException is caught and only a toast is shown, with no web fallback.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent playStore = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(playStore);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Must stay paired with unregisterReceiver in onPause, which fails if no receiver is
        // registered.
        networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(networkReceiver);

    }

    public void refreshAppList() {
        if (AppSettings.isNetworkAvailable(this)) {
            // A list already held in memory is shown at once, and a fetch still follows; its
            // result replaces the grid through onConfigLoaded.
            if (AppSettings.otherApps.size() > 0) {
                showAppGrid(AppSettings.otherApps);

            }
            fetchAppsFromServer();
        } else {
            // Offline, the grid can only come from the stored JSON.
            loadCachedApps();
        }

    }

    @Override
    public void onBackPressed() {
        // Back never finishes this screen; it only reopens the panel if hidden. Leaving goes
        // through Home, Done, or a RESULT_OK for request 1020.
        if (exitDialog.getVisibility() == View.GONE) {
            exitDialog.setVisibility(View.VISIBLE);
            exitDialog.setAnimation(AnimationUtils.loadAnimation(ExitActivity.this, R.anim.anim_bottom_slide));
        }
    }

    private void fetchAppsFromServer() {
        // The result arrives asynchronously in onConfigLoaded, because this activity is the
        // listener.
        appParser.fetchConfig(this,AppSettings.exitLinkPath, true);
    }

    private void loadCachedApps() {

        // Expects an object with a "data" array. An empty or missing string and an empty array
        // both leave the grid hidden, and malformed JSON or a missing "data" key is caught with
        // the grid also left hidden.
        String jsonData = configStore.getPref("exit_json");
        if (!TextUtils.isEmpty(jsonData)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                if (jsonArray.length() != 0) {
                    ArrayList<Info> appList = appParser.parseApplications(jsonArray);
                    showAppGrid(appList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }


    private void showAppGrid(final ArrayList<Info> items) {
        appGrid.setVisibility(View.VISIBLE);
        // Each call builds a new adapter that replaces the previous one. The click listener below
        // captures this same list, so a position indexes the list currently shown.
        appAdapter = new AppListAdapter(this, items, false);
        appGrid.setAdapter(appAdapter);

        appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (AppSettings.isNetworkAvailable(ExitActivity.this)) {
                    // The item's subtitle is used as the link opened on tap; the check before it
                    // covers only connectivity, not the link itself.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(items.get(position).getSubtitle()));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(ExitActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request 1020 finishes this screen.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1020: {
                    finish();
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void onConfigLoaded(final ArrayList<Info> items, boolean isExitConfig) {
        // Null or empty results make both static lists new empty lists, so the grid becomes
        // visible but empty. Otherwise both fields refer to the same list object.
        if (items != null && items.size() > 0) {
            AppSettings.otherApps = items;
            AppSettings.exitApps = AppSettings.otherApps;
        } else {
            AppSettings.otherApps = new ArrayList<>();
            AppSettings.exitApps = new ArrayList<>();
        }
        showAppGrid(AppSettings.otherApps);

    }
}
