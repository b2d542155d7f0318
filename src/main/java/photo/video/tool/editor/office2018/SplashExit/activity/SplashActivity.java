/*
 * Runs a splash screen that shows two grids of promoted app links, a native ad, like and rate
 * buttons, and a skip button that opens Glorious_MainActivity. onCreate binds the views and sets
 * up the interstitial and permission request. initAds picks the source of the links: online, it
 * shows cached links from AppConfig and asks SplashLoader for fresh splash and exit data; offline,
 * it parses the JSON stored under "splash_json". Fresh results come back through onDataLoaded,
 * which fills the grids and the static AppConfig lists that later calls reuse. A
 * NetworkChangeReceiver built with this activity is registered in each onResume and removed in
 * onPause.
 */
package photo.video.tool.editor.office2018.SplashExit.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import photo.video.tool.editor.office2018.R;
import photo.video.tool.editor.office2018.SplashExit.adapter.SplashAdapter;
import photo.video.tool.editor.office2018.SplashExit.model.AppLink;
import photo.video.tool.editor.office2018.SplashExit.global.AppConfig;
import photo.video.tool.editor.office2018.SplashExit.global.NetworkChangeReceiver;
import photo.video.tool.editor.office2018.SplashExit.loader.SplashLoader;
import photo.video.tool.editor.office2018.SplashExit.pubads.PublisherInterstitial;
import photo.video.tool.editor.office2018.SplashExit.token.RegistrationIntentService;
import photo.video.tool.editor.office2018.main.Glorious_MainActivity;

public class SplashActivity extends AppCompatActivity implements SplashLoader.SplashCallback{

    /**
     * The top grid shows the links in the order given; the bottom grid shows the same links
     * reversed.
     */
    RecyclerView interRecycler,interRecyclerReversed;
    /**
     * Backing list owned by the bottom adapter; setBottomAdapter clears and refills it on each
     * call instead of making a new list.
     */
    ArrayList<AppLink> reversedAppLinks = new ArrayList();

    /**
     * Created in onCreate; its listener shows the ad as soon as a load finishes, so a load started
     * from the skip button ends in display.
     */
    private PublisherInterstitial interstitialAd;

    SplashLoader adLoader;

    LinearLayout adsPart, adLayoutOne, adLayoutThree, likeUsLayout, skipLayout, rateUsLayout;
    ImageView likeUsIcon, rateUsIcon;
    TextView likeUsText, rateUsText;

    /**
     * A new receiver is made in every onResume and unregistered in onPause, so each registration
     * has a matching removal.
     */
    NetworkChangeReceiver networkReceiver;

    /**
     * Builds a new adapter on each call, replacing the previous one, and passes the list as given,
     * so the top grid keeps the source order.
     */
    private void setTopAdapter(ArrayList<AppLink> appLinks) {
        SplashAdapter mAdapter = new SplashAdapter(this, appLinks);
        interRecycler.setAdapter(mAdapter);
    }
    /**
     * Chooses the exit or splash path from the flag; exit and isSkip are handed to the loader and
     * come back unchanged in onDataLoaded.
     */
    private void requestAds(boolean exit,boolean isSkip) {
        adLoader.fetchSplashData(this,exit?AppConfig.exitPath:AppConfig.splashPath,exit,isSkip);
    }

    /**
     * Adds a missing permission to np whether or not it returns false. It returns false only on
     * API 23+ when the permission is not granted and no rationale should be shown, for example on
     * the first request or after "don't ask again". Example: READ_EXTERNAL_STORAGE not granted and
     * no rationale means np gets it and the result is false. Below API 23 it adds nothing and
     * returns true.
     */
    private boolean collectPermission(List<String> np, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                np.add(permission);
                if (!shouldShowRequestPermissionRationale(permission)) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }
    /**
     * Copies and then reverses, so a caller's list is not reordered: [A, B, C] shows as [C, B, A].
     * Clearing first keeps earlier links from piling up across repeated calls.
     */
    private void setBottomAdapter(ArrayList<AppLink> appLinks) {
        reversedAppLinks.clear();
        reversedAppLinks.addAll(appLinks);
        Collections.reverse(reversedAppLinks);
        SplashAdapter mAdapter = new SplashAdapter(this, reversedAppLinks);
        interRecyclerReversed.setAdapter(mAdapter);
    }
    /**
     * Request code 124 ties this request to the branch in onRequestPermissionsResult. The system
     * dialog appears only if at least one of the three permissions is still missing.
     */
    private void requestStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> per = new ArrayList<>();
            List<String> permissionsNeeded = new ArrayList<>();
            // All three checks run every time, so every ungranted permission ends up in
            // permissionsNeeded.
            if (!collectPermission(permissionsNeeded, Manifest.permission.READ_EXTERNAL_STORAGE))
                per.add("Read Storage");
            if (!collectPermission(permissionsNeeded, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                per.add("Write Storage");
            if (!collectPermission(permissionsNeeded, Manifest.permission.CALL_PHONE))
                per.add("Call Phone");

            // With all three already granted the list is empty, so no request is made.
            if (permissionsNeeded.size() > 0) {
                requestPermissions(permissionsNeeded.toArray(new String[permissionsNeeded.size()])
                        , 124);
            }
        }
    }
    /**
     * Starts the registration service only while the stored "token" flag is false, so a stored
     * true value skips it on later launches.
     */
    private void registerDeviceToken() {
        if (!AppConfig.getStoredBoolean(this,"token"))
            startService(new Intent(this, RegistrationIntentService.class));
    }
    /**
     * Offline path that reuses the last stored splash JSON; an empty or missing string leaves the
     * screen unchanged. A missing "data" array throws JSONException, which is caught and printed,
     * so the grids and section visibility stay as they were.
     */
    private void loadSplashJson() {
        String jsonSplash = AppConfig.getStoredString(this,"splash_json");
        if(!TextUtils.isEmpty(jsonSplash)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonSplash);
                Log.e("xx"," "+jsonObject.toString());


                // optString returns an empty string for a missing key, so the emptiness test
                // decides whether the stored link replaces the current AppConfig value.
                if (jsonObject.optString("ac_link") != null && !TextUtils.isEmpty(jsonObject.optString("ac_link"))){
                    AppConfig.acLink = jsonObject.optString("ac_link");
                }

                if (jsonObject.optString("privacy_link") != null && !TextUtils.isEmpty(jsonObject.optString("privacy_link"))){
                    AppConfig.privacyLink = jsonObject.optString("privacy_link");
                }

                JSONArray jsonArray = jsonObject.getJSONArray("data");
                // An empty array leaves the grids and visibility untouched; only a parsed null or
                // empty list hides the sections.
                if (jsonArray.length() != 0) {
                    ArrayList<AppLink> homeLinks = adLoader.parseAppLinks(jsonArray);
                if (homeLinks!=null){
                    if (homeLinks.size()>0){


                        setTopAdapter(homeLinks);
                        setBottomAdapter(homeLinks);
                    }else {
                        // Nothing to show, so the ad section and both like and rate buttons are
                        // hidden together.
                        adsPart.setVisibility(View.GONE);
                        likeUsLayout.setVisibility(View.GONE);
                        rateUsLayout.setVisibility(View.GONE);
                    }
                }else {
                    adsPart.setVisibility(View.GONE);
                    likeUsLayout.setVisibility(View.GONE);
                    rateUsLayout.setVisibility(View.GONE);
                }
            }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The ad is shown only from onLoaded; a failure is just logged and leaves nothing on screen.
     */
    private void initInterstitial() {
        interstitialAd = new PublisherInterstitial(this);
        interstitialAd.setListener(new PublisherInterstitial.AdListener() {
            @Override
            public void onLoaded() {
                super.onLoaded();
                Log.e("adload finish", " ");
                interstitialAd.show();
            }
            @Override
            public void onFailed(String er) {
                super.onFailed(er);
                Log.e("error", " " + er);
            }
            @Override
            public void onClosed() {
                super.onClosed();
            }
        });

    }
    /**
     * Only starts a load when no ad is ready. Display happens later in the listener's onLoaded,
     * not here.
     */
    private void showInterstitial() {
        if (interstitialAd != null) {
            if (!interstitialAd.isReady()) {
                Log.e("adload start", " ");
                // request a new ad if one isn't loaded
                interstitialAd.loadAd();
            }
        }
    }



    /**
     * Kept as a field so the listener can read the loaded ad's title, body and images.
     */
    com.facebook.ads.NativeAd nativeAd;
    LinearLayout nativeAdView;
    /**
     * Looked up in onCreate; the native ad listener inflates the ad unit into it.
     */
    private LinearLayout nativeAdContainer;


    /**
     * Callback from SplashLoader. A non-empty exit result is stored in AppConfig.adAppLinks for
     * later use. A non-empty splash result shows the sections, is stored in AppConfig.gsAppLinks
     * and fills both grids. A null or empty result of either kind hides the ad section and the
     * like and rate buttons.
     */
    @Override
    public void onDataLoaded(ArrayList<AppLink> appLinks, boolean exit,boolean isSkip) {
        if (appLinks != null && appLinks.size()>0){

            if (exit) {
                AppConfig.adAppLinks = appLinks!=null?appLinks:new ArrayList<>();
            }
            else {

                if (appLinks != null) {
                    adsPart.setVisibility(View.VISIBLE);
                    likeUsLayout.setVisibility(View.VISIBLE);
                    rateUsLayout.setVisibility(View.VISIBLE);
                }else {

                    appLinks = new ArrayList<>();
                }


                // Caching here lets initAds fill the grids at once on a later call, before the
                // fresh request returns.
                AppConfig.gsAppLinks = appLinks;
                setTopAdapter(AppConfig.gsAppLinks);
                setBottomAdapter(AppConfig.gsAppLinks);
            }
        }else {
            adsPart.setVisibility(View.GONE);
            likeUsLayout.setVisibility(View.GONE);
            rateUsLayout.setVisibility(View.GONE);
        }
    }







    /**
     * Online, cached splash links are shown first and then refreshed. Exit links are requested
     * only while AppConfig.adAppLinks is empty, so once fetched they are reused. Both AppConfig
     * lists must be non-null, since size() is called on them.
     */
    public void initAds(){
        if (AppConfig.isNetworkAvailable(this)) {
            loadNativeAd();
            registerDeviceToken();
            if (AppConfig.gsAppLinks.size() > 0) {
                setTopAdapter(AppConfig.gsAppLinks);
                setBottomAdapter(AppConfig.gsAppLinks);
            }
            requestAds(false,false);
            if (AppConfig.adAppLinks.size()<=0) {
                requestAds(true,false);
            }
        }else {
            loadSplashJson();
        }
    }

    /**
     * Loads a native ad for the placement id in R.string.native_fb. On success it fills
     * R.layout.ad_unit with the ad's text, icon, media and AdChoices view and places it in the
     * container. Errors are only logged, so the container keeps whatever it showed before.
     */
    public void loadNativeAd(){
        nativeAd = new com.facebook.ads.NativeAd(this,getString(R.string.native_fb));
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                LayoutInflater inflater = LayoutInflater.from(SplashActivity.this);
                // Inflates against the container so its layout params apply, but does not attach,
                // because the view is added explicitly after the container is emptied.
                nativeAdView = (LinearLayout) inflater.inflate(R.layout.ad_unit, nativeAdContainer, false);
                // Clearing first keeps repeated loads from stacking several ad units in the
                // container.
                if (nativeAdContainer!=null) nativeAdContainer.removeAllViews();
                nativeAdContainer.addView(nativeAdView);

                ImageView adIcon = nativeAdView.findViewById(R.id.native_ad_icon);
                TextView adTitle = nativeAdView.findViewById(R.id.native_ad_title);
                MediaView adMedia = nativeAdView.findViewById(R.id.native_ad_media);
                TextView adSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
                TextView adBody = nativeAdView.findViewById(R.id.native_ad_body);
                Button adCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

                adTitle.setText(nativeAd.getAdTitle());
                adSocialContext.setText(nativeAd.getAdSocialContext());
                adBody.setText(nativeAd.getAdBody());
                adCallToAction.setText(nativeAd.getAdCallToAction());

                com.facebook.ads.NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), adIcon);

                adMedia.setNativeAd(nativeAd);

                LinearLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);

                AdChoicesView adChoicesView = new AdChoicesView(SplashActivity.this,nativeAd,true);
                adChoicesContainer.addView(adChoicesView);

                List<View> clickable = new ArrayList<>();
                clickable.add(adTitle);
                clickable.add(adCallToAction);

                // Registers the container but limits clicks to the title and the call-to-action
                // button.
                nativeAd.registerViewForInteraction(nativeAdContainer,clickable);
            }
            @Override
            public void onError(Ad ad, AdError error) {
                Log.i("jj", "onError:n " + error.getErrorCode()+" "+error.getErrorMessage());
            }
            @Override
            public void onAdClicked(Ad ad) {

            }
            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        nativeAd.loadAd();

    }

    /**
     * Back does not call super, so this activity stays open; ExitActivity is started with request
     * code 1020 instead.
     */
    @Override
    public void onBackPressed() {
            startActivityForResult(new Intent(this, ExitActivity.class),1020);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView adds content, or the framework
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        initInterstitial();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestStoragePermissions();
        }

        // The loader and the view fields must be set here before initAds or onDataLoaded use them.
        adLoader = new SplashLoader();
        nativeAdContainer = (LinearLayout)findViewById(R.id.native_ad_container);

        adsPart =  findViewById(R.id.adspart);
        adLayoutOne =  findViewById(R.id.rl_ad1);
        adLayoutThree =  findViewById(R.id.rl_ad3);
        likeUsLayout =  findViewById(R.id.likeus);
        likeUsIcon =  findViewById(R.id.iv_likeus);
        likeUsText =  findViewById(R.id.tv_likeus);
        skipLayout=  findViewById(R.id.ll_skip);
        rateUsLayout =  findViewById(R.id.rateus);
        rateUsIcon =  findViewById(R.id.iv_rateus);
        rateUsText =  findViewById(R.id.tv_rateus);

        // Opens the main screen and then starts an interstitial load; when it finishes, the
        // listener shows the ad.
        skipLayout.setOnClickListener(view -> {
            Intent intent = new Intent(this, Glorious_MainActivity.class);
            startActivity(intent);
            showInterstitial();
        });

        // Switches between the rl_ad3 and rl_ad1 panels and highlights "like" only while rl_ad3 is
        // shown. The rate button is always reset to its normal look.
        likeUsLayout.setOnClickListener(view -> {
            if (adLayoutThree.getVisibility() == View.VISIBLE) {
                adLayoutThree.setVisibility(View.GONE);
                adLayoutOne.setVisibility(View.VISIBLE);
                likeUsIcon.setImageResource(R.drawable.ic_like);
                likeUsText.setTextColor(getResources().getColor(R.color.normalcolor));
            } else {
                adLayoutThree.setVisibility(View.VISIBLE);
                adLayoutOne.setVisibility(View.GONE);
                likeUsIcon.setImageResource(R.drawable.ic_like_h);
                likeUsText.setTextColor(getResources().getColor(R.color.selectedcolor));
            }

            rateUsIcon.setImageResource(R.drawable.ic_rateapp);
            rateUsText.setTextColor(getResources().getColor(R.color.normalcolor));
        });

        // If the rl_ad3 panel is open, it collapses back to rl_ad1 and both buttons reset;
        // otherwise only "rate" is highlighted. Either way it then opens this app's store listing.
        rateUsLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                if (adLayoutThree.getVisibility() == View.VISIBLE) {
                    adLayoutThree.setVisibility(View.GONE);
                    adLayoutOne.setVisibility(View.VISIBLE);
                    likeUsIcon.setImageResource(R.drawable.ic_like);
                    likeUsText.setTextColor(getResources().getColor(R.color.normalcolor));
                    rateUsIcon.setImageResource(R.drawable.ic_rateapp);
                    rateUsText.setTextColor(getResources().getColor(R.color.normalcolor));
                } else {
                    rateUsIcon.setImageResource(R.drawable.ic_rateapp_h);
                    rateUsText.setTextColor(getResources().getColor(R.color.selectedcolor));
                    likeUsIcon.setImageResource(R.drawable.ic_like);
                    likeUsText.setTextColor(getResources().getColor(R.color.normalcolor));
                }

                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);


                // NO_HISTORY keeps the store page out of the back stack once left, and
                // NEW_DOCUMENT with MULTIPLE_TASK opens it in a separate task.
                int flags = Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
                goToMarket.addFlags(flags);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });

        //Ad List
        interRecycler = findViewById(R.id.ad_inter_recycle_view);
        interRecycler.setHasFixedSize(true);
        interRecycler.setLayoutFrozen(true);
        // Four columns laid out vertically, so for example eight links fill two rows.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 4);
        mLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        interRecycler.setLayoutManager(mLayoutManager);

        //Ad List Reversed
        interRecyclerReversed = findViewById(R.id.ad_inter_recycle_view1);
        interRecyclerReversed.setHasFixedSize(true);
        interRecyclerReversed.setLayoutFrozen(true);
        // Same four-column setup as the top grid, so the reversed links line up with it.
        GridLayoutManager mLayoutManager1 = new GridLayoutManager(this, 4);
        mLayoutManager1.setOrientation(GridLayoutManager.VERTICAL);
        interRecyclerReversed.setLayoutManager(mLayoutManager1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Matches the registration in onResume; unregistering a receiver that was never registered
        // would throw IllegalArgumentException.
        unregisterReceiver(networkReceiver);
    }

    /**
     * All three permissions start as granted and are then overwritten with the actual results. A
     * permission left out of the request, because it was already granted, therefore counts as
     * granted. Other request codes go to the superclass.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 124) {
            Map<String, Integer> perms = new HashMap<String, Integer>();

            perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.CALL_PHONE, PackageManager.PERMISSION_GRANTED);


            for (int i = 0; i < permissions.length; i++) {
                // Relies on the permissions and grantResults arrays having the same length and
                // order.
                perms.put(permissions[i], grantResults[i]);
            }
            if (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && perms.get(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {

            }
        } else super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Built with this activity and listens for connectivity changes only while the screen is
        // in the foreground.
        networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
