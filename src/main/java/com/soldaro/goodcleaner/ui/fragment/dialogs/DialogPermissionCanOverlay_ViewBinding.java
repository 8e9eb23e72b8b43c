/*
 * Keeps the two clicked views so that unbind() can strip their listeners. Clicks pass through
 * DebouncingOnClickListener, which filters rapid repeats before calling the target's
 * package-private handlers.
 */
package com.soldaro.goodcleaner.ui.fragment.dialogs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldaro.goodcleaner.R;

/**
 * Binds R.id.deny to onLaterClick() and R.id.allow to onAllowClick(). Both ids must be present in
 * the layout.
 */
public class DialogPermissionCanOverlay_ViewBinding<T extends DialogPermissionCanOverlay> implements Unbinder {
  protected T target;

  private View denyView;

  private View allowView;

  public DialogPermissionCanOverlay_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The third argument only labels the lookup in the exception thrown when the id is absent.
    view = Utils.findRequiredView(source, R.id.deny, "method 'onLaterClick'");
    denyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLaterClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.allow, "method 'onAllowClick'");
    allowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAllowClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind() works once: it ends by clearing target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Removing the listeners drops the references they hold to the fragment.
    denyView.setOnClickListener(null);
    denyView = null;
    allowView.setOnClickListener(null);
    allowView = null;

    this.target = null;
  }
}
