/*
 * Binds the views of a RazorAnimationsFragment. The constructor looks up each required view by id
 * in the source view, casts it, and stores it in a field of the target. It then wires the rl_back
 * view to call target.back() through a debouncing click listener. unbind() reverses this by
 * clearing the target's view fields and removing the listener, and it can succeed only once.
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

public class RazorAnimationsFragment_ViewBinding<T extends RazorAnimationsFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind() can remove the click listener set on the rl_back view.
   */
  private View backView;

  public RazorAnimationsFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another class, and the quoted text
    // names the field in that error.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
    target.imgApps = Utils.findRequiredViewAsType(source, R.id.img_apps, "field 'imgApps'", ImageView.class);
    target.bladeLayout = Utils.findRequiredViewAsType(source, R.id.blade_layout, "field 'bladeLayout'", RelativeLayout.class);
    target.bladesBackground = Utils.findRequiredViewAsType(source, R.id.blades_background, "field 'bladesBackground'", ImageView.class);
    target.bladesView = Utils.findRequiredViewAsType(source, R.id.blades_view, "field 'bladesView'", ImageView.class);
    target.haloView = Utils.findRequiredViewAsType(source, R.id.img_halo, "field 'haloView'", ImageView.class);
    target.tvAppCount = Utils.findRequiredViewAsType(source, R.id.tv_app_count, "field 'tvAppCount'", TextView.class);
    target.tvAppsTotalSize = Utils.findRequiredViewAsType(source, R.id.tv_total_size, "field 'tvAppsTotalSize'", TextView.class);
    View view;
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
    // Cleared before anything else, so a second unbind() call fails the null check above.
    this.target = null;

    target.root = null;
    target.imgApps = null;
    target.bladeLayout = null;
    target.bladesBackground = null;
    target.bladesView = null;
    target.haloView = null;
    target.tvAppCount = null;
    target.tvAppsTotalSize = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
