// Stand-in for Facebook Audience Network's AdChoicesView: an empty view beside a native ad.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The ad and expandable flag are ignored in this stub, unlike the Audience Network view, which
 * shows the ad's AdChoices icon.
 */
public class AdChoicesView extends LinearLayout {

    public AdChoicesView(Context context, NativeAd ad, boolean expandable) {
        super(context);
    }
}
