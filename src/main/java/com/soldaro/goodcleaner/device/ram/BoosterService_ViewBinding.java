package com.soldaro.goodcleaner.device.ram;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldaro.goodcleaner.R;

public class BoosterService_ViewBinding<T extends BoosterService> implements Unbinder {
  protected T target;

  /**
   * Assigns each bound field from source by its view id.
   */
  public BoosterService_ViewBinding(T target, View source) {
    this.target = target;

    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
    target.imgApps = Utils.findRequiredViewAsType(source, R.id.img_apps, "field 'imgApps'", ImageView.class);
    target.bladeLayout = Utils.findRequiredViewAsType(source, R.id.blade_layout, "field 'bladeLayout'", RelativeLayout.class);
    target.bladesBackground = Utils.findRequiredViewAsType(source, R.id.blades_background, "field 'bladesBackground'", ImageView.class);
    target.bladesView = Utils.findRequiredViewAsType(source, R.id.blades_view, "field 'bladesView'", ImageView.class);
    target.haloView = Utils.findRequiredViewAsType(source, R.id.img_halo, "field 'haloView'", ImageView.class);
    target.tvAppCount = Utils.findRequiredViewAsType(source, R.id.tv_app_count, "field 'tvAppCount'", TextView.class);
    target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    target.tvAppsTotalSize = Utils.findRequiredViewAsType(source, R.id.tv_total_size, "field 'tvAppsTotalSize'", TextView.class);
  }

  /**
   * May be called only once. The target is cleared on the first call, so a second call throws.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Drops view references so the target no longer holds the overlay's views.
    target.root = null;
    target.imgApps = null;
    target.bladeLayout = null;
    target.bladesBackground = null;
    target.bladesView = null;
    target.haloView = null;
    target.tvAppCount = null;
    target.rlBack = null;
    target.tvAppsTotalSize = null;

    this.target = null;
  }
}
