/*
 * Connects a SpeedUpFragment to the views of its inflated layout, and later releases them. The
 * constructor finds nineteen views by id, checks each against its expected class and stores it in
 * the matching field of the fragment. It then makes the back control call target.back() through a
 * debouncing click listener. unbind() undoes all of this and may run only once after construction.
 * The fragment's view fields hold views only between the constructor and unbind().
 */
package com.soldaro.goodcleaner.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.soldaro.goodcleaner.R;

public class SpeedUpFragment_ViewBinding<T extends SpeedUpFragment> implements Unbinder {
  /**
   * Held until unbind() sets it to null; that null is how a second unbind() is detected.
   */
  protected T target;

  /**
   * Kept only so unbind() can remove the click listener it set on the back control.
   */
  private View backView;

  public SpeedUpFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws if the id is absent from source or the view is not
    // of the given class, and the message names the quoted field. A layout that drops or retypes
    // one of these views therefore fails here instead of leaving a null field.
    target.arcProgress = Utils.findRequiredViewAsType(source, R.id.arc_main, "field 'arcProgress'", ArcProgress.class);
    target.tvPercents = Utils.findRequiredViewAsType(source, R.id.tv_percents, "field 'tvPercents'", TextView.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    target.tvPackage = Utils.findRequiredViewAsType(source, R.id.tv_package, "field 'tvPackage'", TextView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.imgCircleRocket = Utils.findRequiredViewAsType(source, R.id.img_circle_rocket, "field 'imgCircleRocket'", ImageView.class);
    target.imgRocketMain = Utils.findRequiredViewAsType(source, R.id.img_rocket_main, "field 'imgRocketMain'", ImageView.class);
    target.tvCacheGarbage = Utils.findRequiredViewAsType(source, R.id.tv_cache_garbage, "field 'tvCacheGarbage'", TextView.class);
    target.imgCacheGarbage = Utils.findRequiredViewAsType(source, R.id.check_cache_garbage, "field 'imgCacheGarbage'", ImageView.class);
    target.prCacheGarbage = Utils.findRequiredViewAsType(source, R.id.pr_cache_garbage, "field 'prCacheGarbage'", ProgressBar.class);
    target.tvAdvJunk = Utils.findRequiredViewAsType(source, R.id.tv_adv_junk, "field 'tvAdvJunk'", TextView.class);
    target.imgAdvJunk = Utils.findRequiredViewAsType(source, R.id.check_adv_junk, "field 'imgAdvJunk'", ImageView.class);
    target.prAdvJunk = Utils.findRequiredViewAsType(source, R.id.pr_adv_junk, "field 'prAdvJunk'", ProgressBar.class);
    target.tvReused = Utils.findRequiredViewAsType(source, R.id.tv_reused, "field 'tvReused'", TextView.class);
    target.imgCheckReused = Utils.findRequiredViewAsType(source, R.id.check_reused, "field 'imgCheckReused'", ImageView.class);
    target.prReused = Utils.findRequiredViewAsType(source, R.id.pr_reused, "field 'prReused'", ProgressBar.class);
    target.tvMemory = Utils.findRequiredViewAsType(source, R.id.tv_memory, "field 'tvMemory'", TextView.class);
    target.imgCheckMemory = Utils.findRequiredViewAsType(source, R.id.check_memory, "field 'imgCheckMemory'", ImageView.class);
    target.prMemory = Utils.findRequiredViewAsType(source, R.id.pr_memory, "field 'prMemory'", ProgressBar.class);
    // The back control is looked up only as a plain View, because the fragment keeps no field for
    // it, only the click.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'back'");
    backView = view;
    // The debouncing listener drops repeated taps that come in before the previous one has been
    // handled, so a quick double tap does not call back() twice.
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
    // A repeated unbind() throws here instead of doing nothing, because the first call set target
    // to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.arcProgress = null;
    target.tvPercents = null;
    target.tvSign = null;
    target.tvPackage = null;
    target.llBottom = null;
    target.imgCircleRocket = null;
    target.imgRocketMain = null;
    target.tvCacheGarbage = null;
    target.imgCacheGarbage = null;
    target.prCacheGarbage = null;
    target.tvAdvJunk = null;
    target.imgAdvJunk = null;
    target.prAdvJunk = null;
    target.tvReused = null;
    target.imgCheckReused = null;
    target.prReused = null;
    target.tvMemory = null;
    target.imgCheckMemory = null;
    target.prMemory = null;

    // The anonymous listener captures target, so removing it stops the view from keeping the
    // fragment reachable after unbinding.
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
