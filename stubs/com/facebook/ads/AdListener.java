// Stand-in for Facebook Audience Network's AdListener: a(ad) loaded, a(ad, error) failed,
// b(ad) clicked, c(ad) impression logged.
package com.facebook.ads;

public interface AdListener {

    void a(Ad ad);

    void a(Ad ad, AdError error);

    void b(Ad ad);

    void c(Ad ad);
}
