// Stand-in for Facebook Audience Network's interstitial ad. No ad SDK is served here and no
// run may reach an ad host: a() loads at once and tells the listener through the main looper;
// c() tells displayed and then dismissed; destroy() drops the listener and a pending load;
// nothing is drawn.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class e implements Ad {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private g listener;
    private boolean loaded;

    public e(Context context, String placementId) {
    }

    public void a(g listener) {
        this.listener = listener;
    }

    public void a() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) listener.a(e.this);
            }
        });
    }

    public boolean b() {
        return loaded;
    }

    public boolean c() {
        if (!loaded) return false;
        loaded = false;
        if (listener != null) {
            listener.d(this);
            listener.e(this);
        }
        return true;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
