/*
 * Wires RateFragment's three clickable views, close_ad, rate_btn and parent, to onLaterClick(),
 * onRateClick() and onOutDialogClicked() through debounced listeners. Each view is kept so that
 * unbind() can detach it. All three ids must be in the bound layout or construction throws, and
 * unbind() may be called only once.
 */
package com.soldaro.goodcleaner.ui.fragment.dialogs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldaro.goodcleaner.R;

public class RateFragment_ViewBinding<T extends RateFragment> implements Unbinder {
  protected T target;

  private View closeAdView;

  private View rateButtonView;

  private View parentView;

  public RateFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.close_ad, "method 'onLaterClick'");
    closeAdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLaterClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rate_btn, "method 'onRateClick'");
    rateButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRateClick();
      }
    });
    // parent gets its own listener, so a click on it calls onOutDialogClicked(); clicks on child
    // views that have their own listeners do not reach it.
    view = Utils.findRequiredView(source, R.id.parent, "method 'onOutDialogClicked'");
    parentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOutDialogClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The first unbind() ends by nulling target, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    closeAdView.setOnClickListener(null);
    closeAdView = null;
    rateButtonView.setOnClickListener(null);
    rateButtonView = null;
    parentView.setOnClickListener(null);
    parentView = null;

    this.target = null;
  }
}
