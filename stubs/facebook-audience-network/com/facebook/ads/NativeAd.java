// Stand-in for Facebook Audience Network 4.x's com.facebook.ads.NativeAd (the SDK is served by no
// registry here). No ad server is reached: loadAd() answers "no fill" through the listener's
// onError, posted on the main thread as the SDK does, unless a test has handed it an ad through
// fillNextLoad; then the listener gets onAdLoaded and the getters give that ad's texts.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class NativeAd implements Ad {

    /**
     * Title, body and call to action of the ad the next load delivers; null means no fill.
     */
    private static String[] nextFill;

    private AdListener adListener;
    private boolean adLoaded;
    private String adTitle;
    private String adBody;
    private String adCallToAction;

    public NativeAd(Context context, String placementId) {
    }

    /**
     * Test hook: the next loadAd() of any NativeAd delivers an ad with these texts instead of
     * answering "no fill". Only that one load is filled.
     */
    public static void fillNextLoad(String title, String body, String callToAction) {
        nextFill = new String[]{title, body, callToAction};
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void loadAd() {
        final String[] fill = nextFill;
        nextFill = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fill != null) {
                adTitle = fill[0];
                adBody = fill[1];
                adCallToAction = fill[2];
                adLoaded = true;
            }
            if (adListener == null) {
                return;
            }
            if (adLoaded) {
                adListener.onAdLoaded(this);
            } else {
                adListener.onError(this, AdError.NO_FILL);
            }
        });
    }

    public boolean isAdLoaded() {
        return adLoaded;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public String getAdBody() {
        return adBody;
    }

    public String getAdCallToAction() {
        return adCallToAction;
    }

    /**
     * The stand-in's ads carry no pictures.
     */
    public Image getAdIcon() {
        return null;
    }

    public Image getAdCoverImage() {
        return null;
    }

    /**
     * Clicks on the view count as clicks on the ad (the SDK would also open the advertiser's page).
     */
    public void registerViewForInteraction(View view) {
        view.setOnClickListener(v -> {
            if (adListener != null) {
                adListener.onAdClicked(this);
            }
        });
    }

    /**
     * A picture of an ad, given by its address.
     */
    public static class Image {

        private final String url;

        private Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
