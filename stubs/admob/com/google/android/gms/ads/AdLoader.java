// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdLoader, the loader of native ads.
// No ad server is reached: loadAd answers "no fill" through the AdListener's onAdFailedToLoad,
// posted on the main thread as the SDK does, unless a test has handed it an ad through
// fillNextLoad; then the content-ad listener gets that ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

public class AdLoader {

    /**
     * The content ad the next load delivers; null means no fill.
     */
    private static NativeContentAd nextFill;

    private final NativeContentAd.OnContentAdLoadedListener contentAdListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        contentAdListener = builder.contentAdListener;
        adListener = builder.adListener;
    }

    /**
     * Test hook: the next loadAd of any AdLoader delivers a content ad with these texts instead of
     * answering "no fill". Only that one load is filled.
     */
    public static void fillNextLoad(CharSequence headline, CharSequence body, CharSequence callToAction) {
        nextFill = new NativeContentAd(headline, body, callToAction);
    }

    public void loadAd(AdRequest adRequest) {
        final NativeContentAd fill = nextFill;
        nextFill = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fill != null && contentAdListener != null) {
                contentAdListener.onContentAdLoaded(fill);
            } else if (adListener != null) {
                adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public static class Builder {

        private NativeContentAd.OnContentAdLoadedListener contentAdListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
        }

        /**
         * The stand-in delivers content ads only, so this listener is never called.
         */
        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            return this;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            contentAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
