// Stand-in for Google Mobile Ads' InterstitialAd. No ad SDK is served here and no run may reach
// an ad host: loadAd loads at once and tells the listener through the main looper; isLoaded()
// says whether one is loaded; show() tells opened and then closed; nothing is drawn.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) listener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        if (listener != null) {
            // Opened and closed both fire inside show(), while the real SDK sends closed only when
            // the user dismisses the ad.
            listener.onAdOpened();
            listener.onAdClosed();
        }
    }
}
