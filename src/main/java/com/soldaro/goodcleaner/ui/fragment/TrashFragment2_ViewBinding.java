/*
 * Binds TrashFragment2's parent and tvSize fields to the views with ids parent and tv_size in the
 * source view. Clicks on rl_back go to the fragment's back() through a DebouncingOnClickListener,
 * and unbind undoes these links once.
 */
package com.soldaro.goodcleaner.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldaro.goodcleaner.R;

public class TrashFragment2_ViewBinding<T extends TrashFragment2> implements Unbinder {
    protected T target;

    private View backView;

    public TrashFragment2_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The description string names the missing field in the error raised when the view is
        // absent or of another type.
        target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", RelativeLayout.class);
        target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_back, "method 'back'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.back();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.parent = null;
        target.tvSize = null;

        // Clearing the listener cuts the click path to the fragment, so the view no longer reaches
        // it.
        backView.setOnClickListener(null);
        backView = null;

        this.target = null;
    }
}
