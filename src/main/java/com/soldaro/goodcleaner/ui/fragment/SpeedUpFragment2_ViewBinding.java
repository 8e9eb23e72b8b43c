/*
 * Connects SpeedUpFragment2's views to its fields and its boost and back taps to its methods,
 * finding each view by id in the inflated layout. A required lookup fails with the quoted field or
 * method name in its message if the id is missing. unbind undoes all of it once and throws if
 * called again.
 */
package com.soldaro.goodcleaner.ui.fragment;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldaro.goodcleaner.R;

public class SpeedUpFragment2_ViewBinding<T extends SpeedUpFragment2> implements Unbinder {
    protected T target;
    private View boostButtonView;
    private View backView;

    /**
     * Assigns the fragment's fields directly, so those fields must not be private.
     */
    public SpeedUpFragment2_ViewBinding(final T target, final View source) {
        this.target = target;

        target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progressLayout'", ConstraintLayout.class);
        target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
        target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
        target.rvApps = Utils.findRequiredViewAsType(source, R.id.rv_apps, "field 'rvApps'", RecyclerView.class);
        target.tvProcessing = Utils.findRequiredViewAsType(source, R.id.tv_processing, "field 'tvProcessing'", TextView.class);
        // boost_button is both a field and a click target, so it is found once, cast, and kept for
        // unbind.
        final View boostView = Utils.findRequiredView(source, R.id.boost_button, "field 'boostButton' and method 'boost'");
        target.boostButton = Utils.castView(boostView, R.id.boost_button, "field 'boostButton'", TextView.class);
        boostButtonView = boostView;
        // DebouncingOnClickListener drops clicks that arrive before the previous one has been
        // handled, so a quick double tap calls boost once.
        boostView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View clickedView) {
                target.boost();
            }
        });
        target.tvRam = Utils.findRequiredViewAsType(source, R.id.ram_info, "field 'tvRam'", TextView.class);
        backView = Utils.findRequiredView(source, R.id.rl_back, "method 'back'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View clickedView) {
                target.back();
            }
        });
    }

    /**
     * Nulls the view fields and removes both click listeners so the views no longer call into the
     * fragment; a null target marks the bindings as cleared.
     */
    @Override
    public void unbind() {
        final T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.progressLayout = null;
        target.tvSize = null;
        target.tvSign = null;
        target.rvApps = null;
        target.tvProcessing = null;
        target.boostButton = null;
        target.tvRam = null;

        boostButtonView.setOnClickListener(null);
        boostButtonView = null;
        backView.setOnClickListener(null);
        backView = null;
        this.target = null;
    }
}
