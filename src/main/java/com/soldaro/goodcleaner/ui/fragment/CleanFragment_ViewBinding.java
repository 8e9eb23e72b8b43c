/*
 * Binds CleanFragment's ten view fields by id from its inflated layout and wires two clicks:
 * clean_cache_button calls cleanCache() and rl_back calls back(). The constructor needs the layout
 * to contain every id. unbind() nulls the fields, removes both listeners and clears target, and it
 * can run only once.
 */
package com.soldaro.goodcleaner.ui.fragment;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldaro.goodcleaner.R;

/**
 * Binds CleanFragment's views and the clicks on clean_cache_button and rl_back. unbind() undoes both.
 */
public class CleanFragment_ViewBinding<T extends CleanFragment> implements Unbinder {
    protected T target;

    /**
     * The click views are kept so unbind() can remove their listeners.
     */
    private View cleanCacheButtonView;

    private View backView;

    /**
     * target is final so the click listeners can call into it. They hold the fragment until
     * unbind() removes them.
     */
    public CleanFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
        target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
        target.tvProcessing = Utils.findRequiredViewAsType(source, R.id.tv_processing, "field 'tvProcessing'", TextView.class);
        target.tvPackage = Utils.findRequiredViewAsType(source, R.id.tv_package, "field 'tvPackage'", TextView.class);
        target.tvSelectedSize = Utils.findRequiredViewAsType(source, R.id.selected_size, "field 'tvSelectedSize'", TextView.class);
        target.selectedLayout = Utils.findRequiredViewAsType(source, R.id.selected_layout, "field 'selectedLayout'", RelativeLayout.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
        target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progressLayout'", ConstraintLayout.class);
        // clean_cache_button is both a field and a click target. It is found as a plain View, then
        // cast to TextView for the field and kept as a View for the listener.
        view = Utils.findRequiredView(source, R.id.clean_cache_button, "field 'cleanCacheButton' and method 'cleanCache'");
        target.cleanCacheButton = Utils.castView(view, R.id.clean_cache_button, "field 'cleanCacheButton'", TextView.class);
        cleanCacheButtonView = view;
        // Clicks that arrive before this listener's posted re-enable runs are dropped, so a quick
        // double tap calls cleanCache() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.cleanCache();
            }
        });
        target.rvCacheAppsToClean = Utils.findRequiredViewAsType(source, R.id.rv_cache_apps, "field 'rvCacheAppsToClean'", RecyclerView.class);
        // rl_back has no field. The view is kept only so that unbind() can remove its listener.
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
        // A second unbind() throws here because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvSize = null;
        target.tvSign = null;
        target.tvProcessing = null;
        target.tvPackage = null;
        target.tvSelectedSize = null;
        target.selectedLayout = null;
        target.progress = null;
        target.progressLayout = null;
        target.cleanCacheButton = null;
        target.rvCacheAppsToClean = null;

        // Removing the listeners means the views no longer reach the fragment through target.
        cleanCacheButtonView.setOnClickListener(null);
        cleanCacheButtonView = null;
        backView.setOnClickListener(null);
        backView = null;

        this.target = null;
    }
}
