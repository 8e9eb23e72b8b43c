/*
 * Row that shows a Facebook Audience Network native ad taken from AppInfo.nativeAd: bind places a
 * fresh AdChoices view, loads the icon URL with Glide, sets title, body and call-to-action text,
 * and registers the install button for ad clicks.
 */
package com.soldaro.goodcleaner.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public class FacebookAdViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.img_icon)
    ImageView iconImageView;
    @BindView(R.id.txt_title)
    TextView titleTextView;
    @BindView(R.id.txt_description)
    TextView descriptionTextView;
    @BindView(R.id.btn_install)
    Button installButton;
    @BindView(R.id.container)
    RelativeLayout rvFacebook;
    @BindView(R.id.container_ad_choices)
    ViewGroup adChoicesContainer;
    @BindView(R.id.txt_sponsored)
    TextView sponsorred;

    public FacebookAdViewHolder( View itemView ) {
        super( itemView );
        ButterKnife.bind( this, itemView );
    }


    /**
     * info.nativeAd must not be null; every line below reads it.
     */
    public void bind( AppInfo info ) {
        NativeAd nativeAd = info.nativeAd;

        AdChoicesView adChoicesView = new AdChoicesView(itemView.getContext(), nativeAd, true);

        // Clearing first keeps a reused row from stacking one AdChoices view per bind.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adChoicesView);
        adChoicesContainer.setVisibility(View.VISIBLE);

        // Without an icon, iconImageView keeps whatever image it already had.
        if (nativeAd.getAdIcon() != null) {
            Glide.with( itemView.getContext() ).load(nativeAd.getAdIcon().getUrl()).into(iconImageView);
        }
        titleTextView.setText(nativeAd.getAdTitle());

        descriptionTextView.setText(nativeAd.getAdBody());

        installButton.setText(nativeAd.getAdCallToAction());


        // Only installButton is registered, so taps elsewhere in the row are not ad clicks.
        nativeAd.registerViewForInteraction(installButton);
    }
}
