/*
 * Connects FragmentForPermissions to its inflated layout. The constructor finds each required view
 * by id, stores it in the fragment's matching field and attaches debounced click listeners that
 * call back(), grantAccess1(), grantAccess2() and grantAccess3(). unbind() undoes this by nulling
 * every field, detaching every listener and clearing target, so a second unbind() throws
 * IllegalStateException. The constructor runs from ButterKnife.bind in onCreateView, so the fields
 * are set before onViewCreated uses them.
 */
package com.soldaro.goodcleaner.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldaro.goodcleaner.R;

public class FragmentForPermissions_ViewBinding<T extends FragmentForPermissions> implements Unbinder {
    protected T target;

    /**
     * The clickable views are kept so unbind() can detach their listeners later.
     */
    private View backButton, grantAccess1Button, grantAccess2Button, grantAccess3Button;

    /**
     * Each lookup throws, naming the quoted field or method, when the id is missing or the view
     * has the wrong type. The layout and these fields must therefore agree.
     */
    public FragmentForPermissions_ViewBinding(T target, View source) {
        this.target = target;

        target.rlBoost = Utils.findRequiredViewAsType(source, R.id.rl_boost, "field 'rlBoost'", RelativeLayout.class);
        target.versionDetected = Utils.findRequiredViewAsType(source, R.id.version, "field 'versionDetected'", TextView.class);
        target.rvAd = Utils.findRequiredViewAsType(source, R.id.rv_ad, "field 'rvAd'", RecyclerView.class);
        target.llAds = Utils.findRequiredViewAsType(source, R.id.ll_ads, "field 'llAds'", RelativeLayout.class);
        target.tvRam = Utils.findRequiredViewAsType(source, R.id.tv_ram, "field 'tvRam'", TextView.class);
        target.permissionLayout1 = Utils.findRequiredViewAsType(source, R.id.permissions1, "field 'permissionLayout1'", RelativeLayout.class);
        target.permissionLayout2 = Utils.findRequiredViewAsType(source,R.id.permissions2, "field 'permissionLayout2'", RelativeLayout.class);
        target.permissionLayout3 = Utils.findRequiredViewAsType(source,R.id.permissions3, "field 'permissionLayout3'", RelativeLayout.class);


        backButton = Utils.findRequiredView(source, R.id.rl_back, "method 'back'");
        // DebouncingOnClickListener ignores further clicks until it resets, so a quick double tap
        // results in a single back() call.
        backButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });

        grantAccess1Button = Utils.findRequiredView(source, R.id.grant_access1, "method 'grantAccess1'");
        grantAccess1Button.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.grantAccess1();
            }
        });

        grantAccess2Button = Utils.findRequiredView(source, R.id.grant_access2, "method 'grantAccess2'");
        grantAccess2Button.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.grantAccess2();
            }
        });

        grantAccess3Button = Utils.findRequiredView(source, R.id.grant_access3, "method 'grantAccess3'");
        grantAccess3Button.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.grantAccess3();
            }
        });
    }

    @Override
    public void unbind() {
        // Reading target into a local first lets the null check catch a repeated unbind before any
        // field is touched.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.rlBoost = null;
        target.versionDetected = null;
        target.rvAd = null;
        target.llAds = null;
        target.tvRam = null;
        target.permissionLayout1 = null;
        target.permissionLayout2 = null;
        target.permissionLayout3 = null;

        // Listeners are removed before the references are dropped, so the views no longer hold
        // listener objects that call into the fragment.
        backButton.setOnClickListener(null);
        backButton = null;
        grantAccess1Button.setOnClickListener(null);
        grantAccess1Button = null;
        grantAccess2Button.setOnClickListener(null);
        grantAccess2Button = null;
        grantAccess3Button.setOnClickListener(null);
        grantAccess3Button = null;

        this.target = null;
    }
}
