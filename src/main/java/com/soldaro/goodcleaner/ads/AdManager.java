package com.soldaro.goodcleaner.ads;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.soldaro.goodcleaner.helper.PreferenceUtils;

import io.reactivex.Single;

public class AdManager {

    private static AdManager instance;

    private Context context;

    private AdManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager(context);
        }
        return instance;
    }

    /**
     * Loads one Audience Network native ad for the placement saved as the fb slot. The ad is made
     * and loaded when the Single is subscribed, so callers subscribe on the main thread. The
     * Single gives the loaded ad, or the load's error. onRemove runs once the user has clicked
     * the ad, when its row must leave the list.
     */
    public Single<NativeAd> loadFbNativeAd(final Runnable onRemove) {
        return Single.create(emitter -> {
            final NativeAd nativeAd = new NativeAd(context, PreferenceUtils.getFbSlot(context));
            nativeAd.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    emitter.tryOnError(new IllegalStateException(adError.getErrorMessage()));
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    emitter.onSuccess(nativeAd);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    onRemove.run();
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            nativeAd.loadAd();
        });
    }
}
