/*
 * Runs a full-screen screen with a skip button that opens SplashActivity, up to four horizontal
 * grids of promoted app links, and an interstitial ad. onCreate sets up the interstitial, finds
 * the views, wires click handlers and starts a timed background cycle on the skip button. Link
 * data reaches showAppLists either from the SplashLoader callback onDataLoaded or, through initAds
 * when offline, from JSON strings stored by AppConfig. showAppLists writes the static AppConfig
 * lists, and the grid click handlers later index those same lists. A NetworkChangeReceiver is
 * registered only between onResume and onPause.
 */
package photo.video.tool.editor.office2018.SplashExit.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import photo.video.tool.editor.office2018.R;
import photo.video.tool.editor.office2018.SplashExit.adapter.AppListAdapter;
import photo.video.tool.editor.office2018.SplashExit.global.AppConfig;
import photo.video.tool.editor.office2018.SplashExit.global.NetworkChangeReceiver;
import photo.video.tool.editor.office2018.SplashExit.horizontalgridview.GridItemView;
import photo.video.tool.editor.office2018.SplashExit.horizontalgridview.TwoWayGridView;
import photo.video.tool.editor.office2018.SplashExit.loader.SplashLoader;
import photo.video.tool.editor.office2018.SplashExit.model.AppLink;
import photo.video.tool.editor.office2018.SplashExit.pubads.AdItem;
import photo.video.tool.editor.office2018.SplashExit.pubads.AdsLoader;
import photo.video.tool.editor.office2018.SplashExit.pubads.PublisherInterstitial;
import photo.video.tool.editor.office2018.SplashExit.token.RegistrationIntentService;

public class SkipActivity extends AppCompatActivity implements SplashLoader.SplashCallback, AdsLoader.AdsCallback {
    /**
     * Index into stateImages of the image the next cross-fade starts from; it starts at 0 and
     * wraps to 0 when it reaches the array length.
     */
    int[] click_pos = {0};
    /**
     * Index of the image the next cross-fade ends on, kept one step ahead of click_pos and wrapped
     * the same way, so with nine images the ninth tick fades index 8 to index 0.
     */
    int[] next = {1};
    LinearLayout startLayout;
    /**
     * Both prepareInterstitial and loadInterstitial assign this field, so after onCreate it holds
     * the instance created by loadInterstitial, the one showInterstitial and requestNewAd act on.
     */
    private InterstitialAd interstitialAd;
    AdsLoader pubAdsLoader;
    SplashLoader appListLoader;
    AppListAdapter gridAdapter, gridAdapter4;
    TwoWayGridView appList1;
    TwoWayGridView appList2;
    TwoWayGridView appList3;
    TwoWayGridView appList4;
    TextView skipView;
    LinearLayout adsLayout;
    LinearLayout list1Layout;
    LinearLayout list2Layout;
    LinearLayout list3Layout;
    LinearLayout list4Layout;
    NetworkChangeReceiver networkReceiver;
    private String state = "0";
    private Handler handler = new Handler();
    /**
     * Nine background drawables cycled by the runnable posted in onCreate.
     */
    int[] stateImages = {R.drawable.original_state, R.drawable.new_state, R.drawable.new_state1, R.drawable.new_state2, R.drawable.new_state3, R.drawable.new_state4, R.drawable.new_state5, R.drawable.new_state6, R.drawable.new_state7};


    /**
     * Creates a new InterstitialAd, replacing whatever the field held, and gives it a listener
     * whose only added behavior is reloading after the ad is closed, so a fresh ad is ready for
     * the next showInterstitial call.
     */
    private void loadInterstitial(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getResources().getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Loads the next ad as soon as this one is dismissed.
                requestNewAd();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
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
     * The result comes back asynchronously through onDataLoaded with the same isExit and isSkip
     * flags.
     */
    private void requestAppList(boolean isExit, boolean isSkip) {
        appListLoader.fetchSplashData(this, AppConfig.splashSkipPath, isExit, isSkip);
    }

    /**
     * Clears all four static AppConfig lists and refills them by position, then shows or hides
     * each row's layout depending on whether its list is empty. For example, 12 links give rows of
     * 5, 5, 2 and 0, so the fourth layout is hidden. Because the click handlers read these static
     * lists by position, they must stay in step with the adapters set here.
     */
    private void showAppLists(ArrayList<AppLink> appLinks) {
        AppConfig.splashAppLinks.clear();
        AppConfig.pubAdsAppLinks.clear();
        AppConfig.skipAppLinks.clear();
        AppConfig.exitAppLinks.clear();
        if (appLinks.size() > 0) {
            // Split the links into rows of five; everything past the third row goes to the last one.
            for (int i = 0; i < appLinks.size(); i++) {

                if (i < 5) {
                    AppConfig.splashAppLinks.add(appLinks.get(i));
                } else if (i >= 5 && i < 10) {
                    AppConfig.skipAppLinks.add(appLinks.get(i));
                } else if (i >= 10 && i < 15) {
                    AppConfig.pubAdsAppLinks.add(appLinks.get(i));

                } else {
                    AppConfig.exitAppLinks.add(appLinks.get(i));
                }
            }
        }
        if (AppConfig.splashAppLinks.size() > 0) {
            list1Layout.setVisibility(View.VISIBLE);
            appList1.setVisibility(View.VISIBLE);
            // gridAdapter is reassigned for the first three rows; each grid keeps its own adapter
            // instance after setAdapter.
            gridAdapter = new AppListAdapter(this, AppConfig.splashAppLinks, true, false);
            appList1.setAdapter(gridAdapter);
        } else {
            list1Layout.setVisibility(View.GONE);
        }
        if (AppConfig.skipAppLinks.size() > 0) {
            list2Layout.setVisibility(View.VISIBLE);
            appList2.setVisibility(View.VISIBLE);
            gridAdapter = new AppListAdapter(this, AppConfig.skipAppLinks, false, false);
            appList2.setAdapter(gridAdapter);
        } else {
            list2Layout.setVisibility(View.GONE);
        }
        if (AppConfig.pubAdsAppLinks.size() > 0) {
            list3Layout.setVisibility(View.VISIBLE);
            appList3.setVisibility(View.VISIBLE);
            gridAdapter = new AppListAdapter(this, AppConfig.pubAdsAppLinks, true, false);
            appList3.setAdapter(gridAdapter);
        } else {
            list3Layout.setVisibility(View.GONE);
        }
        if (AppConfig.exitAppLinks.size() > 0) {
            list4Layout.setVisibility(View.VISIBLE);
            appList4.setVisibility(View.VISIBLE);
            gridAdapter4 = new AppListAdapter(this, AppConfig.exitAppLinks, false, false);
            appList4.setAdapter(gridAdapter4);
        } else {
            list4Layout.setVisibility(View.GONE);
        }
    }

    private void loadPubAds() {
        pubAdsLoader.loadAds(this, AppConfig.pubAdsPath);
    }

    /**
     * Offline fallback for publisher ads: reads the stored "ads_json" string and, when its
     * "status" is true and "data" is non-empty, puts the parsed items into
     * PublisherInterstitial.ads. A missing key throws JSONException, which is only printed; in
     * that case, or with a false status or empty array, the existing ads are left unchanged.
     */
    private void parseAdsJson() {
        String adsJson = AppConfig.getStoredString(this, "ads_json");
        if (!TextUtils.isEmpty(adsJson)) {
            try {
                JSONObject jsonObject = new JSONObject(adsJson);
                Boolean status = jsonObject.getBoolean("status");

                if (status) {
                    JSONArray array = jsonObject.getJSONArray("data");
                    if (array.length() != 0) {
                        ArrayList<AdItem> adItems = pubAdsLoader.parseAds(array);
                        if (adItems == null) {
                            adItems = new ArrayList<AdItem>();
                        }
                        PublisherInterstitial.ads = adItems;
                        return;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void startRegistrationService() {
        // Starts the service only while the stored "token" flag is false.
        if (!AppConfig.getStoredBoolean(this, "token")) {

            Intent itIntent = new Intent(this, RegistrationIntentService.class);
            startService(itIntent);
        }
    }

    /**
     * Offline fallback for the app lists, using the stored "skip_json" string. A null parse result
     * or an empty list hides adsLayout; an empty "data" array or a JSON error leaves the layout as
     * it was.
     */
    private void parseSkipJson() {
        String skipJson = AppConfig.getStoredString(this, "skip_json");
        if (!TextUtils.isEmpty(skipJson)) {
            try {
                JSONObject jsonObject = new JSONObject(skipJson);
                JSONArray array = jsonObject.getJSONArray("data");
                if (array.length() != 0) {
                    ArrayList<AppLink> appLinks = appListLoader.parseAppLinks(array);
                    if (appLinks == null) {
                        adsLayout.setVisibility(View.GONE);
                        return;
                    }
                    if (appLinks.size() > 0) {
                        showAppLists(appLinks);
                    } else {
                        adsLayout.setVisibility(View.GONE);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Empty override without calling super, so the back key does nothing on this screen; the skip
     * button is the way forward.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_skip);
        // prepareInterstitial creates and loads a first ad that shows itself on load;
        // loadInterstitial then replaces the field with a second instance that requestNewAd loads.
        prepareInterstitial();
        loadInterstitial(this);
        requestNewAd();
        pubAdsLoader = new AdsLoader();
        appListLoader = new SplashLoader();
        adsLayout = (LinearLayout) findViewById(R.id.llads);
        startLayout = (LinearLayout) findViewById(R.id.llstart);
        list1Layout = (LinearLayout) findViewById(R.id.llList1);
        list2Layout = (LinearLayout) findViewById(R.id.llList2);
        list3Layout = (LinearLayout) findViewById(R.id.llList3);
        list4Layout = (LinearLayout) findViewById(R.id.llList4);
        appList1 = (TwoWayGridView) findViewById(R.id.rvAppList1);
        appList2 = (TwoWayGridView) findViewById(R.id.rvAppList2);
        appList3 = (TwoWayGridView) findViewById(R.id.rvAppList3);
        appList4 = (TwoWayGridView) findViewById(R.id.rvAppList4);
        skipView = (TextView) findViewById(R.id.tvSkip);
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SplashActivity is started before the interstitial is shown, and this activity is
                // not finished, so it stays on the back stack.
                startActivity(new Intent(SkipActivity.this, SplashActivity.class));
                showInterstitial();
            }
        });
        // Each grid's handler reads the AppConfig list that showAppLists attached to that grid, so
        // the tapped position maps to the same link the adapter displays.
        appList1.setOnItemClickListener(new GridItemView.OnGridItemClickListener() {
            @Override
            public void onItemClick(GridItemView<?> parent, View view, int position, long id) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(AppConfig.splashAppLinks.get(position).getAppLink()));


                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // Only a missing handler for the link is caught; any other exception from get
                    // or parse propagates.
                    Toast.makeText(SkipActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
        appList2.setOnItemClickListener(new GridItemView.OnGridItemClickListener() {
            @Override
            public void onItemClick(GridItemView<?> parent, View view, int position, long id) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(AppConfig.skipAppLinks.get(position).getAppLink()));


                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(SkipActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
        appList3.setOnItemClickListener(new GridItemView.OnGridItemClickListener() {
            @Override
            public void onItemClick(GridItemView<?> parent, View view, int position, long id) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(AppConfig.pubAdsAppLinks.get(position).getAppLink()));


                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(SkipActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
        appList4.setOnItemClickListener(new GridItemView.OnGridItemClickListener() {
            @Override
            public void onItemClick(GridItemView<?> parent, View view, int position, long id) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(AppConfig.exitAppLinks.get(position).getAppLink()));


                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(SkipActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Endlessly cross-fade the skip button's background through the state images.
        handler.postDelayed(new Runnable() {
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {

                        // Each tick builds a two-layer drawable from the current and next images
                        // and starts a 4000 ms fade, then advances both indexes by one.
                        Resources res = getApplicationContext().getResources();
                        TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{res.getDrawable(stateImages[click_pos[0]]),
                                res.getDrawable(stateImages[next[0]])});
                        transitionDrawable.setCrossFadeEnabled(true);
                        skipView.setBackgroundDrawable(transitionDrawable);
                        transitionDrawable.startTransition(4000);
                        click_pos[0]++;
                        next[0]++;
                        if (next[0] == stateImages.length)
                            next[0] = 0;
                        if (click_pos[0] == stateImages.length)
                            click_pos[0] = 0;
                        // This reposts itself on handler, so the cycle keeps running until
                        // onDestroy removes it. The first tick comes 1000 ms after onCreate.
                        handler.postDelayed(this, 2000);
                    }
                });
            }

        }, 1000);

    }

    /**
     * Online, it starts token registration, loads publisher ads, immediately shows any cached
     * gsAppLinks and then requests a fresh skip list, which replaces the rows when onDataLoaded
     * fires. Offline, it rebuilds ads and rows from the JSON stored on earlier runs.
     */
    public void initAds() {
        if (AppConfig.isNetworkAvailable(this)) {
            startRegistrationService();
            loadPubAds();
            if (AppConfig.gsAppLinks.size() > 0) {

                showAppLists(AppConfig.gsAppLinks);
            }
            requestAppList(false, true);
        } else {
            parseAdsJson();
            parseSkipJson();
        }
    }

    /**
     * Only results requested with isSkip true update AppConfig.appLinks, make adsLayout visible
     * and rebuild the rows through showAppLists.
     */
    @Override
    public void onDataLoaded(ArrayList<AppLink> appLinks, boolean isExit, boolean isSkip) {
        // A null or empty result hides adsLayout whatever isSkip is.
        if (appLinks == null || appLinks.size() <= 0) {
            adsLayout.setVisibility(View.GONE);
            return;
        }
        // Results with isSkip false are not shown here.
        if (isSkip) {

            if (appLinks != null) {
                AppConfig.appLinks = appLinks;
                adsLayout.setVisibility(View.VISIBLE);

            } else {
                AppConfig.appLinks = new ArrayList<AppLink>();

            }

            showAppLists(AppConfig.appLinks);
        }


    }

    @Override
    public void onAdsLoaded(ArrayList<AdItem> adItems) {
        // A null or empty result becomes an empty list, so this callback never leaves
        // PublisherInterstitial.ads null.
        if (adItems != null && adItems.size() > 0) {
            PublisherInterstitial.ads = adItems;
        } else {
            PublisherInterstitial.ads = new ArrayList<AdItem>();
        }

    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback on this handler, including the
        // self-reposting background cycle, so it stops touching skipView once the activity is
        // gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; a new receiver object is created on each
        // resume, so every unregister matches the latest register.
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Creates an InterstitialAd, starts loading it, then attaches a listener that shows it on
     * load. The listener reads the interstitialAd field, so it checks and shows whatever instance
     * the field holds when the callback fires.
     */
    private void prepareInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest);
        Log.e("rrrrrr", "onAdLoaded: " + interstitialAd);
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {

                // The same isLoaded() guard that showInterstitial uses before calling show().
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    Log.e("rrrrrr123", "onAdshow: " + interstitialAd);

                }

            }
        });
    }



    /**
     * The null check covers calls made before any InterstitialAd has been created.
     */
    private void requestNewAd() {
        if (interstitialAd != null)
        {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Shows the ad only once it has finished loading; otherwise the tap just opens SplashActivity.
     */
    private void showInterstitial() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
}
