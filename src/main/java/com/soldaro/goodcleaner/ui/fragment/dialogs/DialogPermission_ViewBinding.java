/*
 * Ties a DialogPermission to its inflated layout. Two TextViews go into the target's fields, and
 * two buttons get debounced listeners that call its click methods. unbind() clears those fields
 * and listeners and can run only once.
 */
package com.soldaro.goodcleaner.ui.fragment.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldaro.goodcleaner.R;

/**
 * Fills version and version2, and binds not_now to onLaterClick() and grant to onGrantClick().
 */
public class DialogPermission_ViewBinding<T extends DialogPermission> implements Unbinder {
  protected T target;

  private View notNowView;

  private View grantView;

  public DialogPermission_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing, and these two also throw if the view is not a
    // TextView, so the layout must keep all four ids.
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    target.version2 = Utils.findRequiredViewAsType(source, R.id.version_2, "field 'version2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.not_now, "method 'onLaterClick'");
    notNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLaterClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.grant, "method 'onGrantClick'");
    grantView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGrantClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this, DialogPermission.version and version2 are null again, so nothing may touch them
    // until the next bind.
    target.version = null;
    target.version2 = null;

    notNowView.setOnClickListener(null);
    notNowView = null;
    grantView.setOnClickListener(null);
    grantView = null;

    this.target = null;
  }
}
