/*
 * Fills a server-app row holder's six view fields from the source view by id, then nulls them on
 * unbind. The required-view helper makes a missing or mistyped view fail while the holder is
 * built.
 */
package com.soldaro.goodcleaner.ui.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldaro.goodcleaner.R;

public class ResultInfoAdapter$ServerAdViewHolder_ViewBinding<T extends ResultInfoAdapter.ServerAdViewHolder> implements Unbinder {
  protected T target;

  public ResultInfoAdapter$ServerAdViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.iconImageView = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'iconImageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'titleTextView'", TextView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.txt_description, "field 'descriptionTextView'", TextView.class);
    // ServerAdViewHolder.bind sets the install click listener on this button, so btn_install must
    // exist in item_top_app.
    target.installButton = Utils.findRequiredViewAsType(source, R.id.btn_install, "field 'installButton'", Button.class);
    target.sponsoredTextView = Utils.findRequiredViewAsType(source, R.id.txt_sponsored, "field 'sponsoredTextView'", TextView.class);
    // The holder only needs a ViewGroup here, so the layout can use any container type under this
    // id.
    target.adChoicesContainer = Utils.findRequiredViewAsType(source, R.id.container_ad_choices, "field 'adChoicesContainer'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeat unbind throws, because the target is nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iconImageView = null;
    target.titleTextView = null;
    target.descriptionTextView = null;
    target.installButton = null;
    target.sponsoredTextView = null;
    target.adChoicesContainer = null;

    this.target = null;
  }
}
