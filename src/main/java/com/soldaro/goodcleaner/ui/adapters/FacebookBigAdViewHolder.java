/*
 * Fills a recycled RecyclerView row with a Facebook native ad taken from an AppInfo. The
 * constructor binds the layout views through ButterKnife. bindAd then replaces the AdChoices
 * badge, loads the cover and icon images with Glide, shortens a long title, sets the body and
 * call-to-action text and registers the action button with the ad.
 */
package com.soldaro.goodcleaner.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.soldaro.goodcleaner.R;
import com.soldaro.goodcleaner.web.model.AppInfo;

/**
 * ViewHolder showing a large Facebook native ad.
 */
public class FacebookBigAdViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.container_ad_choices)
    protected FrameLayout adChoices;
    @BindView(R.id.native_content_ad)
    protected RelativeLayout parent;
    @BindView(R.id.tv_ad_mob)
    protected TextView tvTitle;
    @BindView(R.id.tv_ad_description)
    protected TextView tvDescription;
    @BindView(R.id.btn_open_ad)
    protected Button btnAction;
    @BindView(R.id.img_ad)
    protected ImageView imgAd;
    @BindView(R.id.img_icon)
    protected ImageView imgIcon;

    public FacebookBigAdViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bindAd(AppInfo appInfo) {

        final NativeAd nativeAd = appInfo.nativeAd;

        AdChoicesView adChoicesView = new AdChoicesView(itemView.getContext(), nativeAd, true);

        // Rows are recycled, so the badge from the previous ad is removed first; without this each
        // rebind would stack another AdChoicesView in the container.
        adChoices.removeAllViews();
        adChoices.addView(adChoicesView);

        adChoices.setVisibility(View.VISIBLE);

        // Either image may be absent, and then the ImageView keeps whatever the recycled row
        // showed last.
        if (nativeAd.getAdCoverImage() != null) {
            Glide.with(itemView.getContext()).load(nativeAd.getAdCoverImage().getUrl()).into(imgAd);
        }

        if (nativeAd.getAdIcon() != null) {
            Glide.with(itemView.getContext()).load(nativeAd.getAdIcon().getUrl()).into(imgIcon);
        }

        String title = nativeAd.getAdTitle();
        // Titles over 70 characters keep their first 70 and gain an ellipsis, so a 75-character
        // title is shown as 73 characters.
        if (title.length() > 70) {
            title = title.substring(0, 70) + "...";
        }

        tvTitle.setText(title);
        tvDescription.setText(nativeAd.getAdBody());
        btnAction.setText(nativeAd.getAdCallToAction());
        // Only btnAction is passed to registerViewForInteraction, so the rest of the row is not
        // registered with the ad.
        nativeAd.registerViewForInteraction(btnAction);

    }

}
