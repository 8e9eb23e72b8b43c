/*
 * Connects the six view fields of a TopAppsAdapter.NativeAdViewHolder to views found by id inside
 * a given view tree, and sets them back to null on unbind().
 */
package com.soldaro.goodcleaner.ui.adapters;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldaro.goodcleaner.R;

/**
 * Fills the NativeAdViewHolder fields from a view tree. unbind() clears them again.
 */
public class TopAppsAdapter$NativeAdViewHolder_ViewBinding<T extends TopAppsAdapter.NativeAdViewHolder> implements Unbinder {
    protected T target;

    public TopAppsAdapter$NativeAdViewHolder_ViewBinding(T target, View source) {
        // target is kept so that unbind() can null its fields later.
        this.target = target;

        // Each lookup is required. ButterKnife throws if the id is absent from source or the view
        // is not of the given class, so the layout must contain all six ids.
        target.adChoices = Utils.findRequiredViewAsType(source, R.id.container_ad_choices, "field 'adChoices'", FrameLayout.class);
        target.parent = Utils.findRequiredViewAsType(source, R.id.native_content_ad, "field 'parent'", CardView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_ad_mob, "field 'tvTitle'", TextView.class);
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_ad_description, "field 'tvDescription'", TextView.class);
        target.btnAction = Utils.findRequiredViewAsType(source, R.id.btn_open_ad, "field 'btnAction'", Button.class);
        target.imgAd = Utils.findRequiredViewAsType(source, R.id.img_ad, "field 'imgAd'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // unbind() works only once. A second call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.adChoices = null;
        target.parent = null;
        target.tvTitle = null;
        target.tvDescription = null;
        target.btnAction = null;
        target.imgAd = null;

        // Clearing target is what makes a later unbind() fail at the null check instead of nulling
        // the fields again.
        this.target = null;
    }
}
