/*
 * Binds the three views RocketFragment uses by id and calls target.back() on a debounced click of
 * rl_back. unbind() clears those fields and the listener, and throws IllegalStateException if the
 * bindings were already cleared.
 */
package com.soldaro.goodcleaner.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldaro.goodcleaner.R;

public class RocketFragment_ViewBinding<T extends RocketFragment> implements Unbinder {
  protected T target;

  private View backView;

  public RocketFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup fails with IllegalStateException naming the quoted field if the id is missing or
    // the view has another class.
    target.llRocket = Utils.findRequiredViewAsType(source, R.id.ll_rocket, "field 'llRocket'", LinearLayout.class);
    target.imgSmoke = Utils.findRequiredViewAsType(source, R.id.img_smoke, "field 'imgSmoke'", ImageView.class);
    target.tvOptimize = Utils.findRequiredViewAsType(source, R.id.tv_optimize, "field 'tvOptimize'", TextView.class);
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
    this.target = null;

    target.llRocket = null;
    target.imgSmoke = null;
    target.tvOptimize = null;

    // backView is kept only so this listener can be removed here.
    backView.setOnClickListener(null);
    backView = null;
  }
}
