/*
 * Fills and clears the view fields of a CleanCacheService from an inflated overlay, which
 * ButterKnife.bind in CleanCacheService relies on. The constructor assigns every bound field at
 * once; unbind nulls them all and may run only once per binding.
 */
package com.soldaro.goodcleaner.device.storage;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldaro.goodcleaner.R;

public class CleanCacheService_ViewBinding<T extends CleanCacheService> implements Unbinder {
  protected T target;

  /**
   * Each lookup throws if the id is missing from source or the view is not of the given class; the
   * quoted text names the field in that error.
   */
  public CleanCacheService_ViewBinding(T target, View source) {
    this.target = target;

    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
    target.vortexLayout = Utils.findRequiredViewAsType(source, R.id.vortex_layout, "field 'vortexLayout'", RelativeLayout.class);
    target.vortextTop = Utils.findRequiredViewAsType(source, R.id.vortex_top, "field 'vortextTop'", ImageView.class);
    target.vortexBottom = Utils.findRequiredViewAsType(source, R.id.vortex_bottom, "field 'vortexBottom'", ImageView.class);
    target.imgApps = Utils.findRequiredViewAsType(source, R.id.img_apps, "field 'imgApps'", ImageView.class);
    target.tvAppCount = Utils.findRequiredViewAsType(source, R.id.tv_app_count, "field 'tvAppCount'", TextView.class);
    target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    target.tvAppsTotalSize = Utils.findRequiredViewAsType(source, R.id.tv_total_size, "field 'tvAppsTotalSize'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.root = null;
    target.vortexLayout = null;
    target.vortextTop = null;
    target.vortexBottom = null;
    target.imgApps = null;
    target.tvAppCount = null;
    target.rlBack = null;
    target.tvAppsTotalSize = null;

    this.target = null;
  }
}
