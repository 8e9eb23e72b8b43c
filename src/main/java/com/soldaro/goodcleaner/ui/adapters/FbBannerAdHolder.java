/*
 * Holds a Facebook banner row whose ad is requested as soon as the holder is built. The container
 * starts hidden and is filled and shown only after the AdView reports a successful load, so a row
 * whose request fails stays collapsed.
 */
package com.soldaro.goodcleaner.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.soldaro.goodcleaner.R;
import com.soldaro.goodcleaner.helper.PreferenceUtils;

public class FbBannerAdHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.ad_container)
    protected LinearLayout adContainer;
    private AdView adView;

    public FbBannerAdHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
        // Each holder creates its own 50dp banner, using the slot returned by
        // PreferenceUtils.getFbSlot.
        adView = new AdView(view.getContext(), PreferenceUtils.getFbSlot(view.getContext()), AdSize.BANNER_HEIGHT_50);
        adContainer.setVisibility(View.GONE);
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                showAdView();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        adView.loadAd();
    }

    /**
     * Runs on a successful load; it attaches the AdView to the container and then reveals the
     * container.
     */
    private void showAdView() {
        adContainer.addView(adView);
        adContainer.setVisibility(View.VISIBLE);
    }


    public void release() {
    }
}
