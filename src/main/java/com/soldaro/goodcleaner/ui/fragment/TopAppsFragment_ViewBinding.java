/*
 * Assigns TopAppsFragment's recycler view, progress bar and no-apps text from its layout, and
 * sends debounced clicks on the back control to back(). unbind() sets those three fields to null,
 * removes the back listener and clears target. Calling unbind() a second time throws.
 */
package com.soldaro.goodcleaner.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldaro.goodcleaner.R;

public class TopAppsFragment_ViewBinding<T extends TopAppsFragment> implements Unbinder {
  protected T target;

  private View backView;

  public TopAppsFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.appsRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_apps, "field 'appsRecyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    target.noAppsTextView = Utils.findRequiredViewAsType(source, R.id.txt_no_apps, "field 'noAppsTextView'", TextView.class);
    // The back control gets a listener but no field, so it is kept in backView for unbind() to
    // detach.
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
    target.appsRecyclerView = null;
    target.progressBar = null;
    target.noAppsTextView = null;

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
