// Stand-in for Facebook Audience Network 4.x's com.facebook.ads.AdListener: the callbacks of a
// native ad or banner load, all four of which the project overrides.
package com.facebook.ads;

public interface AdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
