// Stand-in for Facebook Audience Network's Ad (no ad SDK is served here): a loaded ad.
package com.facebook.ads;

public interface Ad {
}
