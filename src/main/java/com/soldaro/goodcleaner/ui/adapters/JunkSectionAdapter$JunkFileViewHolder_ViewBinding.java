/*
 * Fills a junk-file row holder's five view fields by looking each id up in the source view, and
 * sets them back to null on unbind. Each lookup uses ButterKnife's required-view helper, so a
 * missing id or a wrong view type fails in the constructor, not at first use. The constructor
 * binds; unbind can run only once.
 */
package com.soldaro.goodcleaner.ui.adapters;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldaro.goodcleaner.R;

public class JunkSectionAdapter$JunkFileViewHolder_ViewBinding<T extends JunkSectionAdapter.JunkFileViewHolder> implements Unbinder {
  protected T target;

  public JunkSectionAdapter$JunkFileViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The ids here must exist in the row layout the holder is built from, which is item_app in the
    // adapter.
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'mIcon'", ImageView.class);
    target.mCheckStatus = Utils.findRequiredViewAsType(source, R.id.img_check, "field 'mCheckStatus'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTitle'", TextView.class);
    target.mSize = Utils.findRequiredViewAsType(source, R.id.txt_size, "field 'mSize'", TextView.class);
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIcon = null;
    target.mCheckStatus = null;
    target.mTitle = null;
    target.mSize = null;
    target.parent = null;

    this.target = null;
  }
}
