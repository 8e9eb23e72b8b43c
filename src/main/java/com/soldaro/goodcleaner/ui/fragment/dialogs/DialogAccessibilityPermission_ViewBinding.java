/*
 * Keeps the two views it wired so that unbind() can remove their listeners. Each listener is a
 * DebouncingOnClickListener, which filters out rapid repeated clicks before calling the target.
 */
package com.soldaro.goodcleaner.ui.fragment.dialogs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldaro.goodcleaner.R;

/**
 * Wires acceessibility_allow to onAllowClick() and acceessibility_deny to deny().
 */
public class DialogAccessibilityPermission_ViewBinding<T extends DialogAccessibilityPermission> implements Unbinder {
  protected T target;

  private View allowView;

  private View denyView;

  public DialogAccessibilityPermission_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the bound layout and names the method in
    // its message, so both buttons must exist in that layout.
    view = Utils.findRequiredView(source, R.id.acceessibility_allow, "method 'onAllowClick'");
    allowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAllowClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.acceessibility_deny, "method 'deny'");
    denyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deny();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind() twice throws, because the first call ends by clearing target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    allowView.setOnClickListener(null);
    allowView = null;
    denyView.setOnClickListener(null);
    denyView = null;

    this.target = null;
  }
}
