// Stand-in for Facebook Audience Network 4.x's com.facebook.ads.Ad (the SDK is served by no
// registry here): the type every AdListener callback names.
package com.facebook.ads;

public interface Ad {

    void loadAd();
}
