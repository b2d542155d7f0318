/*
 * Runs an exit screen: a four-column grid of promoted app links, a slide-up confirmation panel, an
 * optional rate prompt, and a full-screen interstitial ad that leads to a closing thank-you
 * dialog. onCreate wires the views and buttons, starts the first ad load, and may schedule the
 * rate prompt after 1500 ms. refreshExitItems fills the grid from the cached AppConfig.adAppLinks,
 * from a SplashLoader fetch answered in onDataLoaded, or from stored JSON when offline. A
 * connectivity receiver is registered in onResume and unregistered in onPause, so those two calls
 * must stay paired.
 */
package photo.video.tool.editor.office2018.SplashExit.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import photo.video.tool.editor.office2018.R;
import photo.video.tool.editor.office2018.SplashExit.adapter.SplashAdapter;
import photo.video.tool.editor.office2018.SplashExit.adapter.ThankYouAdapter;
import photo.video.tool.editor.office2018.SplashExit.model.AppLink;
import photo.video.tool.editor.office2018.SplashExit.global.AppConfig;
import photo.video.tool.editor.office2018.SplashExit.global.NetworkChangeReceiver;
import photo.video.tool.editor.office2018.SplashExit.loader.SplashLoader;
import photo.video.tool.editor.office2018.SplashExit.smilerating.SmileRating;

public class ExitActivity extends AppCompatActivity
        implements SplashLoader.SplashCallback{
    /**
     * The slide-up confirmation panel; its visibility, GONE or VISIBLE, is the state that the back
     * key and the No button toggle.
     */
    RelativeLayout exitDialog;
    RecyclerView exitRecycler;
    private InterstitialAd interstitialAd;
    LinearLayout privacyLayout;
    BroadcastReceiver networkReceiver;
    /**
     * Static, so it is shared by every instance and outlives this activity; the thank-you dialog
     * clears it and refills it with at most four links each time it opens.
     */
    public static ArrayList<AppLink> exitItems = new ArrayList<>();
    TextView yesButton, noButton, homeButton;
    SplashLoader dataLoader;
    /**
     * Main-thread handler that delays the rate prompt; onDestroy clears its queue.
     */
    private Handler rateHandler = new Handler();

    /**
     * Sets AppConfig.splashLoaded before anything else, and that is one of the two flags onCreate
     * checks, so later onCreate calls in the same process do not schedule this dialog again. The
     * dialog is not cancelable, so it closes only through the close icon or a Rate Now tap made
     * with a smiley selected.
     */
    private void showRateDialog(Context context) {
        AppConfig.splashLoaded = true;
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rate_us_dailog);
        dialog.setCancelable(false);
        ImageView closeDialogButton = (ImageView) dialog.findViewById(R.id.ivCloseRate);
        TextView rateNow = (TextView) dialog.findViewById(R.id.tv_rateNow);
        SmileRating smileRating = (SmileRating) dialog.findViewById(R.id.ratingView);
        smileRating.setOnSmileySelectionListener(new SmileRating.OnSmileySelectionListener() {
            @Override
            public void onSmileySelected(int smiley, boolean reselected) {
                // Smiley indices 0 to 4 run from Terrible to Great, and -1 means none; a selection
                // here is only logged and changes no state.
                switch (smiley) {
                    case 0:
                        Log.i(" ", "Terrible");
                        break;
                    case 1:
                        Log.i(" ", "Bad");
                        break;
                    case 2:
                        Log.i(" ", "Okay");
                        break;
                    case 3:
                        Log.i(" ", "Good");
                        break;
                    case 4:
                        Log.i(" ", "Great");
                        break;
                    case -1:
                        Log.i(" ", "None");
                        break;
                }
            }
        });
        smileRating.setOnRatingSelectedListener(new SmileRating.OnRatingSelectedListener() {
            @Override
            public void onRatingSelected(int level, boolean reselected) {
                Log.i("", "Rated as: " + level + " - " + reselected);
            }
        });
        rateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // -1 means no smiley has been selected yet
                if (smileRating.getSelectedSmile() == -1) {
                    Toast.makeText(ExitActivity.this, "Please Select Rating.", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        Uri uri = Uri.parse("market://details?id=" + ExitActivity.this.getPackageName());
                        Intent intent = new Intent("android.intent.action.VIEW", uri);
                        ExitActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    } finally {
                        dialog.dismiss();
                    }
                }
            }
        });
        closeDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Each call builds a new SplashAdapter over the given list and replaces the grid's adapter.
     */
    private void showExitItems(ArrayList<AppLink> exitList) {
        SplashAdapter exitAdapter = new SplashAdapter(this, exitList);
        exitRecycler.setAdapter(exitAdapter);
    }

    /**
     * isExit and isSkip are passed through to SplashLoader and come back in onDataLoaded;
     * refreshExitItems passes true and false.
     */
    private void loadExitData(boolean isExit, boolean isSkip) {
        dataLoader.fetchSplashData(this, AppConfig.exitPath, isExit, isSkip);
    }

    private void showThankYouDialog(final Context context) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_thankyou);
        dialog.setCancelable(false);

        RecyclerView showRecyclerView = (RecyclerView) dialog.findViewById(R.id.thankyou_recycle_view);
        showRecyclerView.setHasFixedSize(true);
        showRecyclerView.setLayoutFrozen(true);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        showRecyclerView.setLayoutManager(layoutManager);

        // Clearing first stops links from piling up across repeated opens. For example, 10 cached
        // links give indices 0 to 3, so 4 items; 2 links give both; an empty cache leaves the grid
        // empty.
        exitItems.clear();
        // Collections.shuffle reorders the shared AppConfig.adAppLinks in place, so the order that
        // other readers of that list see changes as well.
        Collections.shuffle(AppConfig.adAppLinks);
        if (AppConfig.adAppLinks.size() > 0) {
            for (int i = 0; i < AppConfig.adAppLinks.size(); i++){
                if (i < 4)
                exitItems.add(AppConfig.adAppLinks.get(i));
            }
            Log.e("SIZE", "" + exitItems.size());
        }

        ThankYouAdapter thankYouAdapter = new ThankYouAdapter(context, exitItems);
        showRecyclerView.setAdapter(thankYouAdapter);
        ImageView btnFinalDone = (ImageView) dialog.findViewById(R.id.iv_finaldone);
        btnFinalDone.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onClick(View v) {
                // Done launches the home screen, finishes this activity and then ends the process
                // with System.exit(0).
                Intent startMain = new Intent("android.intent.action.MAIN");
                startMain.addCategory("android.intent.category.HOME");
                startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(startMain);
                finish();
                System.exit(0);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Offline fallback that reads the stored "exit_json" string as an object holding a "data"
     * array and turns it into links through SplashLoader.parseAppLinks. An empty string, an empty
     * array or malformed JSON leaves the grid unchanged; JSON errors are only printed.
     */
    private void loadExitJson() {
        String exitJson = AppConfig.getStoredString(this, "exit_json");
        if (!TextUtils.isEmpty(exitJson)) {
            try {
                JSONArray jsonArray = new JSONObject(exitJson).getJSONArray("data");
                if (jsonArray.length() != 0) {
                    this.showExitItems(this.dataLoader.parseAppLinks(jsonArray));
                    return;
                }
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * The only listener method with a body is onAdClosed: it requests a new ad for the next show
     * and then opens the thank-you dialog, so a user who watches the ad still reaches that dialog.
     */
    private InterstitialAd createInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                loadInterstitialAd();
                showThankYouDialog(ExitActivity.this);
            }
        });
        return interstitialAd;
    }

    private void loadInterstitialAd() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * This shows the ad only when one exists and isLoaded() returns true. Otherwise it does nothing.
     */
    private void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * A non-null list from SplashLoader replaces the shared AppConfig.adAppLinks and is shown at
     * once; a null list leaves both the cache and the grid untouched. isExit and isSkip are not
     * read here.
     */
    @Override
    public void onDataLoaded(ArrayList<AppLink> applinks, boolean isExit, boolean isSkip) {
        if (applinks != null) {
            AppConfig.adAppLinks = applinks == null ? new ArrayList<AppLink>() : applinks;
            showExitItems(AppConfig.adAppLinks);
        }
    }


    /**
     * With a network connection, cached links are shown at once if there are any. A refresh is
     * then requested as an exit request, and its result arrives in onDataLoaded.
     * Without a connection, the stored JSON is used instead.
     */
    public void refreshExitItems() {
        // For example, online with 6 cached links, the grid shows those 6 at once and is redrawn
        // again when the fetch reaches onDataLoaded.
        if (AppConfig.isNetworkAvailable(this)) {
            if (AppConfig.adAppLinks.size() > 0) {
                showExitItems(AppConfig.adAppLinks);
            }
            loadExitData(true, false);
        } else {
            loadExitJson();
        }
    }

    /**
     * super is never called, so back never closes the activity; it only slides the panel up when
     * it is hidden and does nothing when it is already showing.
     */
    @Override
    public void onBackPressed() {
        if (exitDialog.getVisibility() == View.GONE) {
            exitDialog.setVisibility(View.VISIBLE);
            exitDialog.setAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_bottom_slide));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, which is why these
        // two calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_exit);

        // The first ad request goes out here, because the Yes button shows the ad only once
        // isLoaded() is true.
        interstitialAd = createInterstitialAd();
        loadInterstitialAd();

        dataLoader = new SplashLoader();

        exitRecycler =  (RecyclerView) findViewById(R.id.ad_inter_recycle_view);
        exitRecycler.setHasFixedSize(true);
        exitRecycler.setLayoutFrozen(true);
        // Same four-column vertical grid as the thank-you dialog uses.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        exitRecycler.setLayoutManager(layoutManager);

        privacyLayout = (LinearLayout) findViewById(R.id.ll_privacypolicy);
        privacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens AppConfig.privacyLink in whichever app handles a VIEW intent for that URI.
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(String.valueOf(AppConfig.privacyLink)
                )));
            }
        });
        noButton = (TextView) findViewById(R.id.btnNo);
        yesButton = (TextView) findViewById(R.id.btnYes);
        homeButton = (TextView) findViewById(R.id.btnHome);
        exitDialog =  (RelativeLayout) findViewById(R.id.exit_dialog);
        exitDialog.setSelected(true);

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onClick(View v) {
                // Home finishes this screen and starts the app's own launch intent with
                // FLAG_ACTIVITY_CLEAR_TOP.
                finish();
                Intent startMain = getBaseContext().getPackageManager().getLaunchIntentForPackage(getApplicationContext().getPackageName());
                startMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(startMain);
            }
        });
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a loaded ad, the thank-you dialog follows later from onAdClosed; without
                // one, it opens at once.
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    showInterstitialAd();
                } else {
                    showThankYouDialog(ExitActivity.this);
                }
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors onBackPressed: the panel slides down and hides only while it is visible.
                if (exitDialog.getVisibility() == View.VISIBLE) {
                    exitDialog.setAnimation(AnimationUtils.loadAnimation(ExitActivity.this, R.anim.anim_bottom_slide_down));
                    exitDialog.setVisibility(View.GONE);
                }
            }
        });

        // The rate prompt is scheduled only while splashLoaded is false and the stored "isRate"
        // flag is false, and it appears 1500 ms after creation.
        if (!AppConfig.splashLoaded && !AppConfig.getStoredBoolean(this, "isRate")) {
            rateHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showRateDialog(ExitActivity.this);
                }
            }, 1500);
        }
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending post, so the delayed rate dialog cannot open once the
        // activity is destroyed.
        rateHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters the receiver created in the matching onResume; without that registration,
        // this call would fail.
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onResume(){
        super.onResume();
        // A fresh receiver bound to this activity is created on every resume, so each one is
        // paired with the unregister in the next onPause.
        networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
