// Stand-in for Facebook Audience Network's interstitial listener: AdListener's calls, then
// d(ad) displayed and e(ad) dismissed.
package com.facebook.ads;

public interface g extends AdListener {

    void d(Ad ad);

    void e(Ad ad);
}
