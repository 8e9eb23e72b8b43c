/*
 * Looks up each view that FacebookBigAdViewHolder declares with @BindView and stores it in the
 * holder's fields, then clears those fields again on unbind. ButterKnife.bind in the holder finds
 * this class by the holder's name, so this constructor runs once per holder. The ids and field
 * names here must match the holder's annotations.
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

public class FacebookBigAdViewHolder_ViewBinding<T extends com.soldaro.goodcleaner.ui.adapters.FacebookBigAdViewHolder> implements Unbinder {
  protected T target;

  public FacebookBigAdViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the inflated layout or the view is not of the
    // given class, and the quoted field name appears in that error.
    target.adChoices = Utils.findRequiredViewAsType(source, R.id.container_ad_choices, "field 'adChoices'", FrameLayout.class);
    target.parent = Utils.findRequiredViewAsType(source, R.id.native_content_ad, "field 'parent'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_ad_mob, "field 'tvTitle'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_ad_description, "field 'tvDescription'", TextView.class);
    target.btnAction = Utils.findRequiredViewAsType(source, R.id.btn_open_ad, "field 'btnAction'", Button.class);
    target.imgAd = Utils.findRequiredViewAsType(source, R.id.img_ad, "field 'imgAd'", ImageView.class);
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws here, because the first call sets target to null at its
    // end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.adChoices = null;
    target.parent = null;
    target.tvTitle = null;
    target.tvDescription = null;
    target.btnAction = null;
    target.imgAd = null;
    target.imgIcon = null;

    this.target = null;
  }
}
