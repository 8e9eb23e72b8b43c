/*
 * Binds JunkAnimationsFragment's four views from the inflated layout into its fields and sends
 * debounced clicks on R.id.rl_back to back(). unbind() nulls those fields, removes the click
 * listener and clears target, after which a second unbind() throws IllegalStateException.
 */
package com.soldaro.goodcleaner.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldaro.goodcleaner.R;

public class JunkAnimationsFragment_ViewBinding<T extends JunkAnimationsFragment> implements Unbinder {
    protected T target;

    private View backButton;

    /**
     * Each lookup throws, naming the quoted field or method, when its id is missing from source.
     * The view passed in must therefore contain all five ids.
     */
    public JunkAnimationsFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
        target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
        target.tvProcessing = Utils.findRequiredViewAsType(source, R.id.tv_processing, "field 'tvProcessing'", TextView.class);
        target.rvSelected = Utils.findRequiredViewAsType(source, R.id.rv_selected, "field 'rvSelected'", RecyclerView.class);

        backButton = Utils.findRequiredView(source, R.id.rl_back, "method 'back'");
        backButton.setOnClickListener(new DebouncingOnClickListener() {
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

        target.tvSize = null;
        target.tvSign = null;
        target.tvProcessing = null;
        target.rvSelected = null;

        // The listener is removed before the reference is dropped, so the button no longer calls
        // into the fragment.
        backButton.setOnClickListener(null);
        backButton = null;

        this.target = null;
    }
}
