// Stand-in for Facebook Audience Network's NativeAd. No ad SDK is served here and no run may
// reach an ad host: loadAd() loads at once and tells the listener through the main looper; the ad
// has no texts or images of its own; nothing is drawn.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd implements Ad {

    /** An ad image (its address and size). */
    public static class Image {
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener;
    private View registered;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdLoaded(NativeAd.this);
            }
        });
    }

    public Image getAdIcon() {
        return new Image();
    }

    public String getAdTitle() {
        return "";
    }

    public String getAdBody() {
        return "";
    }

    public String getAdCallToAction() {
        return "";
    }

    public String getAdSocialContext() {
        return "";
    }

    /**
     * This is empty in this stub, while the real method downloads the image and puts it into the
     * view.
     */
    public static void downloadAndDisplayImage(Image image, ImageView view) {
    }

    /** Registers the views whose clicks count as ad clicks. */
    public void registerViewForInteraction(View view, List<View> clickable) {
        registered = view;
        for (View v : clickable) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the listener is told here, while the real SDK also opens the ad's
                    // destination.
                    if (listener != null) listener.onAdClicked(NativeAd.this);
                }
            });
        }
    }
}
