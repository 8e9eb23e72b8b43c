/*
 * Connects a VortexAnimationsFragment to its inflated layout. The constructor looks up seven
 * required views by id and stores each one in a field of the target, then attaches a debounced
 * click listener on rl_back that calls target.back(). unbind() reverses this by clearing the
 * target's view fields and that listener, and it may be called only once per binding.
 */
package com.soldaro.goodcleaner.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldaro.goodcleaner.R;

public class VortexAnimationsFragment_ViewBinding<T extends VortexAnimationsFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind() can detach the listener installed on rl_back.
   */
  private View backView;

  public VortexAnimationsFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class, so a layout change that drops or retypes one of these views fails here, at bind
    // time.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
    target.vortexLayout = Utils.findRequiredViewAsType(source, R.id.vortex_layout, "field 'vortexLayout'", RelativeLayout.class);
    target.vortextTop = Utils.findRequiredViewAsType(source, R.id.vortex_top, "field 'vortextTop'", ImageView.class);
    target.vortexBottom = Utils.findRequiredViewAsType(source, R.id.vortex_bottom, "field 'vortexBottom'", ImageView.class);
    target.imgApps = Utils.findRequiredViewAsType(source, R.id.img_apps, "field 'imgApps'", ImageView.class);
    target.tvAppCount = Utils.findRequiredViewAsType(source, R.id.tv_app_count, "field 'tvAppCount'", TextView.class);
    target.tvAppsTotalSize = Utils.findRequiredViewAsType(source, R.id.tv_total_size, "field 'tvAppsTotalSize'", TextView.class);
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
    // A second unbind() finds target already null and throws, because the first call clears it at
    // the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.root = null;
    target.vortexLayout = null;
    target.vortextTop = null;
    target.vortexBottom = null;
    target.imgApps = null;
    target.tvAppCount = null;
    target.tvAppsTotalSize = null;

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
