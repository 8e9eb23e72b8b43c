/*
 * Fills a junk-section row holder's six view fields from the source view by id, and nulls them on
 * unbind. ButterKnife's required-view helper checks both presence and type, so a layout without
 * pg_loading, or with a non-ProgressBar under that id, fails at construction.
 */
package com.soldaro.goodcleaner.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldaro.goodcleaner.R;

public class JunkSectionAdapter$SectionViewHolder_ViewBinding<T extends JunkSectionAdapter.SectionViewHolder> implements Unbinder {
  protected T target;

  public JunkSectionAdapter$SectionViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'mIcon'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'mSize'", TextView.class);
    target.mArrow = Utils.findRequiredViewAsType(source, R.id.img_arrow, "field 'mArrow'", ImageView.class);
    // The section row's binding shows or hides this spinner for the LOADING status, so the id must
    // stay in item_junk_section.
    target.mProgressLoading = Utils.findRequiredViewAsType(source, R.id.pg_loading, "field 'mProgressLoading'", ProgressBar.class);
    target.mCheckStatus = Utils.findRequiredViewAsType(source, R.id.img_check, "field 'mCheckStatus'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbind is one-shot: the target is nulled at the end, so a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIcon = null;
    target.mTitle = null;
    target.mSize = null;
    target.mArrow = null;
    target.mProgressLoading = null;
    target.mCheckStatus = null;

    this.target = null;
  }
}
