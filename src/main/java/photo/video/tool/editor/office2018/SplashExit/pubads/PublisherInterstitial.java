/*
 * Picks one ad at random from the public static ads list, preloads its banner and icon with Glide,
 * and displays it as a full-screen Activity. A caller constructs it with a Context, sets an
 * AdListener, calls loadAd, waits for onLoaded or polls isReady, and then calls show. The ad text
 * and bitmaps sit in static fields shared with the Activity that Android creates. reset clears
 * them on failure, back press, close, destroy and in the default AdListener.onClosed. The listener
 * hears onLoaded when loading completes, onFailed with a message, and onClosed when the displayed
 * Activity is destroyed.
 */
package photo.video.tool.editor.office2018.SplashExit.pubads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import photo.video.tool.editor.office2018.R;

/**
 * Full-screen house ad that is also its own Activity. Loaded data is kept in static fields because
 * the Activity started by show is a new object made by Android through the no-argument
 * constructor, so onCreate takes the listener of the instance that loaded the ad.
 */
public class PublisherInterstitial extends AppCompatActivity {
    /**
     * loadAd shuffles this pool in place, so its order changes for every other reader of the list
     * too.
     */
    public static ArrayList<AdItem> ads = new ArrayList<>();
    /**
     * Holds the last instance built with the Context constructor. onCreate copies this instance's
     * listener.
     */
    private static PublisherInterstitial instance;
    private static String appName = "";
    private static String description = "";
    private static String installUrl = "";
    private static Bitmap bannerBitmap;
    private static Bitmap iconBitmap;
    /**
     * adShown blocks further loads until reset. ready turns true once in checkReady, which stops
     * onLoaded from firing again until reset.
     */
    private static boolean adShown, ready;
    private static CountDownTimer autoHideTimer;
    /**
     * True only while the policy text was opened by the info button, so the timer hides it only in
     * that case.
     */
    private boolean policyVisible;
    private ImageView iconView, bannerView, closeView, infoView;
    private TextView appNameView, descriptionView, policyView;
    private Context context;
    private PublisherInterstitial.AdListener listener;
    /**
     * True when layout 1 is used. That layout adds a "(N0K)" suffix to the app name.
     */
    private boolean useAlternateLayout = false;

    /**
     * Android uses this constructor for the displayed Activity. Its context and listener stay null
     * until onCreate fills them.
     */
    public PublisherInterstitial() {
    }

    /**
     * Clears any state left by an earlier ad, so a new load starts from empty text and no bitmaps.
     */
    public PublisherInterstitial(Context context) {
        this.context = context;
        instance = this;
        reset();
    }

    //load banner form Url
    private void loadBanner(String url) {
        // With no context, no request is made and neither callback runs. ready then stays false
        // and the listener hears nothing.
        if (context != null) {
            Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                    // The banner and icon can arrive in either order. Each one calls checkReady,
                    // and readiness succeeds only once both bitmaps are present.
                    bannerBitmap = resource;
                    checkReady();
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    // A failure clears all loaded state, including a bitmap that already arrived,
                    // and then reports through onFailed.
                    reportError("Can't load ad try again");
                }
            });
        }

    }

    private void applyAd(AdItem item) {
        try {
            loadBanner(item.getBannerUrl());
            loadIcon(item.getIconUrl());
            appName = item.getName();
            // The leading space keeps description non-empty even for an empty ad description, so
            // it never blocks readiness. A null description becomes " null".
            description = " " + item.getDescription();
            installUrl = item.getLink();
            // If both bitmaps were delivered before the fields above were set, their checkReady
            // calls saw empty text. This call catches that case.
            checkReady();
        } catch (Exception e) {
            reportError("" + e.getMessage());
        }
    }

    //load icon form Url
    private void loadIcon(String url) {
        if (context != null) {
            Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                    iconBitmap = resource;
                    checkReady();
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    reportError("Can't load ad1 try again");
                }
            });
        }
    }

    /**
     * Clears static state first, so a later loadAd starts fresh after onFailed.
     */
    private void reportError(String message) {
        reset();
        if (listener != null) {
            listener.onFailed(message);
        }
    }

    // Marks the ad ready once name, description, link, banner and icon are all loaded
    private void checkReady() {
        if (!ready) {
            Log.e("error", this + " " + appName + " " + description + " " + installUrl + " " + bannerBitmap + " " + iconBitmap);
            // Empty strings are the values reset leaves behind. Any missing text or bitmap keeps
            // ready false and fires no callback.
            if (appName.equalsIgnoreCase("") || description.equalsIgnoreCase("") || installUrl.equalsIgnoreCase("") || bannerBitmap == null || iconBitmap == null) {
                ready = false;
            } else {
                ready = true;
                if (listener != null) {
                    listener.onLoaded();
                }
            }
        }
    }

    /**
     * Static so that AdListener.onClosed can call it without an instance. It leaves the ads list
     * and the listener untouched.
     */
    private static void reset() {
        appName = "";
        description = "";
        installUrl = "";
        bannerBitmap = null;
        iconBitmap = null;
        adShown = false;
        ready = false;
    }

    //check Wether you have Internet or not
    public Boolean isNetworkAvailable(Context c) {
        ConnectivityManager connectivityManager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    //Adlistener
    public void setListener(PublisherInterstitial.AdListener listener) {
        this.listener = listener;
    }

    //Show Interstitial Ads
    public void show() {
        if (context != null) {
            Intent intent = new Intent(context, PublisherInterstitial.class);
            context.startActivity(intent);
            adShown = true;
        }
    }

    //Load ads
    public void loadAd() {
        // Checks network, then listener, then that no ad is showing. Each failed precondition just
        // logs and clears ready, without calling onFailed.
        if (isNetworkAvailable(context)) {
            if (listener != null) {
                if (!adShown) {
                    if (ads != null && ads.size() > 0) {
                        // Shuffling and then taking the first element picks a random ad. For
                        // example, with three items each has a one-in-three chance.
                        Collections.shuffle(ads);
                        try {
                            if (ads.get(0) != null) {
                                applyAd(ads.get(0));
                            } else {
                                reportError("No Ads Found");
                            }
                        } catch (Exception e) {
                            reportError("" + e.getMessage());
                        }
                    } else {
                        if (ads != null && ads.size() > 0) {

                        } else {
                            // A null or empty pool reports "No Ads Found" through onFailed.
                            reportError("No Ads Found");
                        }
                    }
                } else {
                    ready = false;
                    Log.v("PubAdInterstitial", "Can't load while showing ad.");
                }
            } else {
                ready = false;
                Log.v("PubAdInterstitial", "First you have to set PubAdListener.");
            }
        } else {
            ready = false;
            Log.v("PubAdInterstitial", "Check your internet connection.");
        }
    }

    //if Ads ready to show or not
    public boolean isReady() {
        return ready;
    }

    @Override
    public void onBackPressed() {
        // Clears the shared ad state before the Activity finishes. onDestroy clears it again and
        // notifies the listener.
        reset();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Activity becomes its own context, so the install toast can use it.
        context = this;
        if (instance != null) {
            // Copies the listener from the instance that loaded the ad, so onClosed reaches the
            // caller.
            listener = instance.listener;
        }
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // An even draw from 0 to 99 picks layout 1. An odd draw picks layout 2 with a count from
        // 500000 to 1000000 and a four- or five-star image.
        int random = new Random().nextInt(100);
        if (random % 2 == 0) {
            setContentView(R.layout.publisher_interstitial1);
            useAlternateLayout = true;
        } else {
            setContentView(R.layout.publisher_interstitial2);
            useAlternateLayout = false;
            ((TextView) findViewById(R.id.txtAdsCount)).setText("(" + (new Random().nextInt(500001) + 500000) + ")");
            if (new Random().nextInt(100) % 2 == 0) {
                ((ImageView) findViewById(R.id.ivAdsStar)).setImageResource(R.drawable.ads_star_4);
            } else {
                ((ImageView) findViewById(R.id.ivAdsStar)).setImageResource(R.drawable.ads_star_5);
            }
        }
        iconView = (ImageView) findViewById(R.id.ivAdsIcon);
        bannerView = (ImageView) findViewById(R.id.ivAdsBanner);
        closeView = (ImageView) findViewById(R.id.ivAdsClose);
        infoView = (ImageView) findViewById(R.id.ivAdsInfo);
        policyView = (TextView) findViewById(R.id.txtAdsPolicy);
        appNameView = (TextView) findViewById(R.id.txtAdsAppName);
        descriptionView = (TextView) findViewById(R.id.txtAdsDescription);
        if (useAlternateLayout) {
            // For example, a draw of 37 shows "Name (370K)".
            appNameView.setText(appName + " (" + (new Random().nextInt(100)) + "0K)");
        } else {
            appNameView.setText(appName);
        }
        descriptionView.setText(description);
        bannerView.setImageBitmap(bannerBitmap);
        iconView.setImageBitmap(iconBitmap);
        // A two-second countdown with unused one-second ticks. It only serves to hide the policy
        // text two seconds after the info tap.
        autoHideTimer = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // The flag skips the hide if a second info tap already closed the text.
                if (policyVisible) {
                    policyVisible = false;
                    policyView.setVisibility(View.GONE);
                }
            }
        };
        infoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (policyView.getVisibility() == View.VISIBLE) {
                    policyVisible = false;
                    policyView.setVisibility(View.GONE);
                    // Cancelling stops a pending hide from acting after the text was closed by
                    // hand.
                    autoHideTimer.cancel();
                } else {
                    policyView.setVisibility(View.VISIBLE);
                    policyVisible = true;
                    autoHideTimer.start();
                }
            }
        });
        policyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://policy.example/")));
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears state before finishing. onDestroy then runs and calls onClosed.
                reset();
                finish();
            }
        });
        findViewById(R.id.txtAdsInstall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // installUrl comes from the ad's link. If no app can open it, a toast appears
                    // instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(installUrl)));
                } catch (ActivityNotFoundException e) {
                    if (context != null) {
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onClosed fires whenever this Activity is destroyed, after the shared state has been
        // cleared.
        reset();
        if (listener != null) {
            listener.onClosed();
        }
    }

    /**
     * A listener base class with empty defaults, so callers override only what they need. The
     * default onClosed also clears the static ad state.
     */
    public static class AdListener {
        public void onLoaded() {
        }

        public void onFailed(String message) {
        }

        public void onClosed() {
            PublisherInterstitial.reset();
        }
    }
}
