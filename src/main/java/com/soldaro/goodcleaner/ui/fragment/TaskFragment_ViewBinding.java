/*
 * Binds a TaskFragment's fields to its layout views and sends clicks on the size header, name
 * header and back control to sizeSort(), nameSort() and back(). Each header is both a field and a
 * click target, so it is found once with findRequiredView and then cast. unbind() clears the six
 * fields, removes the three listeners and sets target to null. A second call to unbind() throws.
 */
package com.soldaro.goodcleaner.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldaro.goodcleaner.R;

public class TaskFragment_ViewBinding<T extends TaskFragment> implements Unbinder {
  /**
   * Set to null by unbind(); that null is what makes a repeated unbind() throw.
   */
  protected T target;

  /**
   * Views whose listeners unbind() must remove; they are kept here apart from the fragment's
   * fields.
   */
  private View sizeView;

  private View nameView;

  private View backView;

  public TaskFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.rvApps = Utils.findRequiredViewAsType(source, R.id.rv_apps, "field 'rvApps'", RecyclerView.class);
    target.speedUp = Utils.findRequiredViewAsType(source, R.id.btn_kill, "field 'speedUp'", Button.class);
    target.spine = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'spine'", ProgressBar.class);
    target.llSort = Utils.findRequiredViewAsType(source, R.id.ll_size_date, "field 'llSort'", LinearLayout.class);
    // The description names both the field and the method, so the error for a missing view says
    // which bindings depend on it.
    view = Utils.findRequiredView(source, R.id.tv_size, "field 'tvSize' and method 'sizeSort'");
    // castView checks the type of the view already found, instead of looking it up a second time.
    target.tvSize = Utils.castView(view, R.id.tv_size, "field 'tvSize'", TextView.class);
    sizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sizeSort();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_name_, "field 'tvNameE' and method 'nameSort'");
    target.tvNameE = Utils.castView(view, R.id.tv_name_, "field 'tvNameE'", TextView.class);
    nameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.nameSort();
      }
    });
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
    target.rvApps = null;
    target.speedUp = null;
    target.spine = null;
    target.llSort = null;
    target.tvSize = null;
    target.tvNameE = null;

    // The listeners capture target, so they are removed before target is cleared; otherwise the
    // views would keep the fragment reachable.
    sizeView.setOnClickListener(null);
    sizeView = null;
    nameView.setOnClickListener(null);
    nameView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
