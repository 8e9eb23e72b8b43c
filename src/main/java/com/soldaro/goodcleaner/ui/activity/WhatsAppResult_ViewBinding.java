/*
 * Butter Knife binding for WhatsAppResult: the constructor looks up each required view in source,
 * stores it in the activity's field and routes clicks on rl_back to back(); unbind undoes all of
 * it and may run only once.
 */
package com.soldaro.goodcleaner.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldaro.goodcleaner.R;

public class WhatsAppResult_ViewBinding<T extends WhatsAppResult> implements Unbinder {
    protected T target;

    private View backView;

    /**
     * findRequiredViewAsType throws when an id is missing or the view has another type, so a
     * layout lacking any of these views fails at bind time.
     */
    public WhatsAppResult_ViewBinding( final T target, View source ) {
        this.target = target;

        target.tvName = Utils.findRequiredViewAsType( source, R.id.tv_name, "field 'tvName'", TextView.class );
        target.rvAd = Utils.findRequiredViewAsType( source, R.id.rv_ad, "field 'rvAd'", RecyclerView.class );
        target.llAds = Utils.findRequiredViewAsType( source, R.id.ll_ads, "field 'llAds'", RelativeLayout.class );
        target.tvSize = Utils.findRequiredViewAsType( source, R.id.tv_size, "field 'tvSize'", TextView.class );
        target.tvSign = Utils.findRequiredViewAsType( source, R.id.tv_sign, "field 'tvSign'", TextView.class );
        target.rlClean = Utils.findRequiredViewAsType( source, R.id.rl_clean, "field 'rlClean'", RelativeLayout.class );
        View view;
        view = Utils.findRequiredView( source, R.id.rl_back, "method 'back'" );
        // backView is kept only so unbind can detach the listener.
        backView = view;
        // The debouncing listener drops clicks that come in quick succession, so back() runs once
        // per burst of taps.
        view.setOnClickListener( new DebouncingOnClickListener() {
            @Override
            public void doClick( View v ) {
                target.back();
            }
        } );
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException( "Bindings already cleared." );

        target.tvName = null;
        target.rvAd = null;
        target.llAds = null;
        target.tvSize = null;
        target.tvSign = null;
        target.rlClean = null;

        backView.setOnClickListener( null );
        backView = null;

        this.target = null;
    }
}
