/*
 * Binds the views of a ResultFragment. The constructor looks up each required view by id in the
 * source view, casts it to the field's type and stores it in the target. It also wires two views
 * to target methods through debouncing click listeners. The grant button is both a field and a
 * click target, so it is found once and then cast separately. unbind() clears every bound field
 * and both listeners, and it throws IllegalStateException on a second call because it nulls target
 * first.
 */
package com.soldaro.goodcleaner.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldaro.goodcleaner.R;

public class ResultFragment_ViewBinding<T extends ResultFragment> implements Unbinder {
  protected T target;

  /**
   * Both click views are kept so unbind() can detach their listeners after the target's fields are
   * cleared.
   */
  private View permissionGrantView;
  private View backView;

  public ResultFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // A missing id, or a view of another class, fails here with IllegalStateException naming the
    // quoted field, so the layout must contain every one of these ids.
    target.rlBoost = Utils.findRequiredViewAsType(source, R.id.rl_boost, "field 'rlBoost'", RelativeLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tv_string_3 = Utils.findRequiredViewAsType(source, R.id.tv_string_3, "field 'tv_string_3'", TextView.class);
    target.tv_string_4 = Utils.findRequiredViewAsType(source, R.id.tv_string_4, "field 'tv_string_4'", TextView.class);
    target.rvAd = Utils.findRequiredViewAsType(source, R.id.rv_ad, "field 'rvAd'", RecyclerView.class);
    target.llAds = Utils.findRequiredViewAsType(source, R.id.ll_ads, "field 'llAds'", RelativeLayout.class);
    target.imgRocket = Utils.findRequiredViewAsType(source, R.id.img_rocket, "field 'imgRocket'", ImageView.class);
    target.llText = Utils.findRequiredViewAsType(source, R.id.ll_text, "field 'llText'", LinearLayout.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    target.tvRam = Utils.findRequiredViewAsType(source, R.id.tv_ram, "field 'tvRam'", TextView.class);
    target.tvSignCache = Utils.findRequiredViewAsType(source, R.id.tv_sign_cache, "field 'tvSignCache'", TextView.class);
    target.tvSizeCache = Utils.findRequiredViewAsType(source, R.id.tv_size_cache, "field 'tvSizeCache'", TextView.class);
    target.rlClean = Utils.findRequiredViewAsType(source, R.id.rl_clean, "field 'rlClean'", RelativeLayout.class);
    target.permissionContainer = Utils.findRequiredViewAsType(source, R.id.container_permission, "field 'permissionContainer'", ViewGroup.class);
    target.permissionTitleTV = Utils.findRequiredViewAsType(source, R.id.txt_permission_title, "field 'permissionTitleTV'", TextView.class);
    target.permissionDescTV = Utils.findRequiredViewAsType(source, R.id.txt_permission_desc, "field 'permissionDescTV'", TextView.class);
    View view;
    // The description names both the field and the method, so a failure here points at either use
    // of this id.
    view = Utils.findRequiredView(source, R.id.btn_permission_grant, "field 'permissionGrantButton' and method 'onPermissionGrantClicked'");
    // castView checks that the found view is a Button before it goes into the target's field.
    target.permissionGrantButton = Utils.castView(view, R.id.btn_permission_grant, "field 'permissionGrantButton'", Button.class);
    permissionGrantView = view;
    // The debouncing listener ignores further clicks until its reset runs on the main thread, so a
    // fast double tap does not call onPermissionGrantClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPermissionGrantClicked();
      }
    });
    target.permissionIconIV = Utils.findRequiredViewAsType(source, R.id.img_permission_icon, "field 'permissionIconIV'", ImageView.class);
    // rl_back is bound only for its click and is not stored in any field of the target.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBoost = null;
    target.tvName = null;
    target.tv_string_3 = null;
    target.tv_string_4 = null;
    target.rvAd = null;
    target.llAds = null;
    target.imgRocket = null;
    target.llText = null;
    target.tvSize = null;
    target.tvSign = null;
    target.tvRam = null;
    target.tvSignCache = null;
    target.tvSizeCache = null;
    target.rlClean = null;
    target.permissionContainer = null;
    target.permissionTitleTV = null;
    target.permissionDescTV = null;
    target.permissionGrantButton = null;
    target.permissionIconIV = null;

    // Removing the listeners drops the views' references to the target.
    permissionGrantView.setOnClickListener(null);
    permissionGrantView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
