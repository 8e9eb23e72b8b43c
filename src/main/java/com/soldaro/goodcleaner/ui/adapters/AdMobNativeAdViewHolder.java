/*
 * Row that fetches and shows its own AdMob native ad. The constructor hides the ad container and
 * starts one request for either an app-install or a content ad, using the ad unit in a string
 * resource; whichever format arrives is copied into the row's views, registered with the
 * NativeContentAdView and only then made visible. A failed load is just logged, so the container
 * stays hidden. Every new holder makes a fresh request.
 */
package com.soldaro.goodcleaner.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.soldaro.goodcleaner.R;

import java.util.List;

public class AdMobNativeAdViewHolder extends RecyclerView.ViewHolder {
    public void recycle(){
    }
    @BindView(R.id.tv_ad_mob)
    protected TextView tvAdMob;
    @BindView(R.id.img_ad)
    protected ImageView imgAd;
    @BindView(R.id.img_icon)
    ImageView imgIcon;
    @BindView(R.id.media_ad)
    protected MediaView mediaView;
    @BindView(R.id.tv_ad_description)
    protected TextView tvDescription;
    @BindView(R.id.btn_open_ad)
    protected TextView btnAd;
    @BindView(R.id.native_content_ad)
    protected NativeContentAdView adView;
    @BindView(R.id.ll_parent)
    protected ViewGroup llParent;
    public AdMobNativeAdViewHolder( View itemView ) {
        super( itemView );
        ButterKnife.bind( this, itemView );
        Context context = itemView.getContext();
        // Hidden until an ad is bound, so an empty ad frame is not shown while loading or after a
        // failure.
        adView.setVisibility( View.GONE );
        // Both formats are accepted on one loader; the matching handler is called once an ad of
        // that format arrives.
        AdLoader adLoader = new AdLoader.Builder( context, context.getResources().getString( R.string.admob_native ) )
                .forAppInstallAd( (NativeAppInstallAd appInstallAd) -> {
                    bindAppInstallAd( appInstallAd );
                    Log.d("ResultInfoAdapterTag","app installed");
                } )
                .forContentAd( (NativeContentAd contentAd) -> {
                    bindContentAd( contentAd );
                    Log.d("ResultInfoAdapterTag","content ad");
                } )
        .withAdListener( new AdListener() {
            @Override
            public void onAdFailedToLoad( int errorCode ) {
                Log.d("ResultInfoAdapterTag","error = " + errorCode);
            }
        } )
        .withNativeAdOptions( new NativeAdOptions.Builder()
                .setAdChoicesPlacement( 1 )
                .setImageOrientation( 1 )
                .build() )
                .build();

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // The request is asynchronous; the constructor returns before either handler runs.
        adLoader.loadAd( adRequest );
    }

    /**
     * Fills headline, optional logo, body and call to action, then picks the media slot: a video
     * goes to mediaView and hides imgAd, otherwise imgAd gets the first image and mediaView is
     * hidden. setNativeAd comes after every asset view is registered.
     */
    private void bindContentAd( NativeContentAd nativeContentAd ) {
        if(nativeContentAd != null){
            tvAdMob.setText( nativeContentAd.getHeadline() );

            adView.setHeadlineView( tvAdMob );
            NativeAd.Image icon = nativeContentAd.getLogo();
            if(icon != null) {
                imgIcon.setImageDrawable( icon.getDrawable() );
            }
            tvDescription.setText( nativeContentAd.getBody() );
            adView.setBodyView( tvDescription );
            btnAd.setText( nativeContentAd.getCallToAction() );
            // The whole llParent group, not btnAd, is registered as the call-to-action view, so a
            // tap anywhere in it counts as an ad click.
            adView.setCallToActionView( llParent );
            if(nativeContentAd.getVideoController().hasVideoContent()) {
                imgAd.setVisibility( View.GONE );
                adView.setMediaView( mediaView );
            } else {
                mediaView.setVisibility( View.GONE );
                adView.setImageView( imgAd );
                List<NativeAd.Image> images = nativeContentAd.getImages();
                // Only the first image is shown; an empty list leaves imgAd without a new
                // drawable.
                if(!images.isEmpty()) {
                    imgAd.setImageDrawable( images.get( 0 ).getDrawable() );
                }
            }

            adView.setNativeAd( nativeContentAd );
            adView.setVisibility( View.VISIBLE );
        }

    }

    /**
     * Same flow as bindContentAd, except the icon comes from getIcon() rather than getLogo().
     */
    private void bindAppInstallAd( NativeAppInstallAd appInstallAd ) {
        if(appInstallAd != null) {
            tvAdMob.setText( appInstallAd.getHeadline() );
            adView.setHeadlineView( tvAdMob );
            NativeAd.Image icon = appInstallAd.getIcon();
            imgIcon.setImageDrawable( icon.getDrawable() );
            tvDescription.setText( appInstallAd.getBody() );
            adView.setBodyView( tvDescription );
            btnAd.setText( appInstallAd.getCallToAction() );
            adView.setCallToActionView( llParent );
            if(appInstallAd.getVideoController().hasVideoContent()) {
                imgAd.setVisibility( View.GONE );
                adView.setMediaView( mediaView );
            } else {
                mediaView.setVisibility( View.GONE );
                adView.setImageView( imgAd );
                List<NativeAd.Image> images = appInstallAd.getImages();
                if(!images.isEmpty()) {
                    imgAd.setImageDrawable( images.get( 0 ).getDrawable() );
                }
            }
            adView.setNativeAd( appInstallAd );
            adView.setVisibility( View.VISIBLE );
        }

    }
}
