/*
 * Fills a native-ad row holder's six view fields from the source view by id, and clears them on
 * unbind. The required-view helper throws at construction if an id is absent or has the wrong
 * type.
 */
package com.soldaro.goodcleaner.ui.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldaro.goodcleaner.R;

public class ResultInfoAdapter$NativeAdViewHolder_ViewBinding<T extends ResultInfoAdapter.NativeAdViewHolder> implements Unbinder {
  protected T target;

  public ResultInfoAdapter$NativeAdViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The container must be a FrameLayout and the root (native_content_ad) a RelativeLayout,
    // because the holder's fields are declared with those types.
    target.adChoices = Utils.findRequiredViewAsType(source, R.id.container_ad_choices, "field 'adChoices'", FrameLayout.class);
    target.parent = Utils.findRequiredViewAsType(source, R.id.native_content_ad, "field 'parent'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_ad_mob, "field 'tvTitle'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_ad_description, "field 'tvDescription'", TextView.class);
    target.btnAction = Utils.findRequiredViewAsType(source, R.id.btn_open_ad, "field 'btnAction'", Button.class);
    target.imgAd = Utils.findRequiredViewAsType(source, R.id.img_ad, "field 'imgAd'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, because the target reference is dropped below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.adChoices = null;
    target.parent = null;
    target.tvTitle = null;
    target.tvDescription = null;
    target.btnAction = null;
    target.imgAd = null;

    // Dropping the reference lets the holder be collected while the binding object survives.
    this.target = null;
  }
}
