/*
 * Butter Knife binding for AdMobNativeAdViewHolder, created by ButterKnife.bind in the holder's
 * constructor: it looks up eight views by id in the row and stores each in the holder's field, and
 * unbind sets them all back to null.
 */
package com.soldaro.goodcleaner.ui.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.soldaro.goodcleaner.R;

public class AdMobNativeAdViewHolder_ViewBinding<T extends AdMobNativeAdViewHolder> implements Unbinder {
    protected T target;

    /**
     * Each lookup throws if the row layout lacks the id or the view has another type, so a
     * mismatched layout fails as soon as the holder is built.
     */
    public AdMobNativeAdViewHolder_ViewBinding( T target, View source ) {
        this.target = target;

        target.tvAdMob = Utils.findRequiredViewAsType( source, R.id.tv_ad_mob, "field 'tvAdMob'", TextView.class );
        target.imgAd = Utils.findRequiredViewAsType( source, R.id.img_ad, "field 'imgAd'", ImageView.class );
        target.mediaView = Utils.findRequiredViewAsType( source, R.id.media_ad, "field 'mediaView'", MediaView.class );
        target.tvDescription = Utils.findRequiredViewAsType( source, R.id.tv_ad_description, "field 'tvDescription'", TextView.class );
        target.btnAd = Utils.findRequiredViewAsType( source, R.id.btn_open_ad, "field 'btnAd'", TextView.class );
        target.adView = Utils.findRequiredViewAsType( source, R.id.native_content_ad, "field 'adView'", NativeContentAdView.class );
        target.llParent = Utils.findRequiredViewAsType( source, R.id.ll_parent, "field 'llParent'", ViewGroup.class );
        target.imgIcon = Utils.findRequiredViewAsType( source, R.id.img_icon, "field 'imgIcon'", ImageView.class );
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since the first one already cleared target.
        if (target == null) throw new IllegalStateException( "Bindings already cleared." );

        target.tvAdMob = null;
        target.imgAd = null;
        target.mediaView = null;
        target.tvDescription = null;
        target.btnAd = null;
        target.adView = null;
        target.llParent = null;
        target.imgIcon = null;

        // Dropping target marks this binding as used up and releases the holder.
        this.target = null;
    }
}
