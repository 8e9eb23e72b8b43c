/*
 * Binds the views of a MainFragment layout into the fragment's fields and connects the boost,
 * clean, speed-up, top-apps and tasks views to its methods. The constructor looks up every id in a
 * single pass and fails on the first one missing. unbind() reverses that work and can run only
 * once. The speed-up button is the only view that gets two listeners, a click listener and a touch
 * listener, and both are removed on unbind.
 */
package com.soldaro.goodcleaner.ui.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.soldaro.goodcleaner.R;

public class MainFragment_ViewBinding<T extends MainFragment> implements Unbinder {
  protected T target;

  private View viewBoost;

  private View viewTasks;

  private View viewSpeedUp;

  private View viewTopApps;

  private View viewClean;

  public MainFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException with the quoted description if the id is
    // absent or the view has the wrong type.
    target.rlForScale = Utils.findRequiredViewAsType(source, R.id.rl_for_scale, "field 'rlForScale'", RelativeLayout.class);
    target.imgCircleRocket = Utils.findRequiredViewAsType(source, R.id.img_circle_rocket, "field 'imgCircleRocket'", ImageView.class);
    target.imRocketMain = Utils.findRequiredViewAsType(source, R.id.img_rocket_main, "field 'imRocketMain'", ImageView.class);
    target.imgTriangle = Utils.findRequiredViewAsType(source, R.id.img_triangle, "field 'imgTriangle'", ImageView.class);
    target.arcProgress = Utils.findRequiredViewAsType(source, R.id.arc_main, "field 'arcProgress'", ArcProgress.class);
    target.tvRam = Utils.findRequiredViewAsType(source, R.id.tv_ram, "field 'tvRam'", TextView.class);
    target.tvPercents = Utils.findRequiredViewAsType(source, R.id.tv_percents, "field 'tvPercents'", TextView.class);
    // These views are bound only for clicks, so they live only in the private fields that unbind()
    // uses to detach them.
    view = Utils.findRequiredView(source, R.id.ll_boost, "method 'boost'");
    viewBoost = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.boost();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_clean, "method 'clean'");
    viewClean = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clean();
      }
    });
    // One lookup serves two handlers, which is why the description names both speedUp and
    // touchSpeedUp.
    view = Utils.findRequiredView(source, R.id.btn_speed_up, "method 'speedUp' and method 'touchSpeedUp'");
    viewSpeedUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.speedUp();
      }
    });
    // Touch events reach this listener before the click logic runs. If touchSpeedUp returns true,
    // Android treats the event as consumed, and the click listener above does not fire for that
    // gesture.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // The return value is passed straight back to Android, so the fragment alone decides
        // whether the touch is consumed.
        return target.touchSpeedUp(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_top_apps, "method 'topApps'");
    viewTopApps = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.topApps();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_tasks, "method 'tasks'");
    viewTasks = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tasks();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call fails here, because the first call cleared this.target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlForScale = null;
    target.imgCircleRocket = null;
    target.imRocketMain = null;
    target.imgTriangle = null;
    target.arcProgress = null;
    target.tvRam = null;
    target.tvPercents = null;

    viewBoost.setOnClickListener(null);
    viewBoost = null;
    viewClean.setOnClickListener(null);
    viewClean = null;
    // Both listeners capture target, so both must be cleared. Clearing only the click listener
    // would leave the touch listener holding the fragment.
    viewSpeedUp.setOnClickListener(null);
    viewSpeedUp.setOnTouchListener(null);
    viewSpeedUp = null;
    viewTopApps.setOnClickListener(null);
    viewTopApps = null;
    viewTasks.setOnClickListener(null);
    viewTasks = null;

    this.target = null;
  }
}
