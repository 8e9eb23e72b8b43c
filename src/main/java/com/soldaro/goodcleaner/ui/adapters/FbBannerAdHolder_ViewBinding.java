/*
 * Binds the holder's single adContainer view and later clears it; ButterKnife.bind in
 * FbBannerAdHolder finds this class by its name.
 */
package com.soldaro.goodcleaner.ui.adapters;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldaro.goodcleaner.R;

public class FbBannerAdHolder_ViewBinding<T extends FbBannerAdHolder> implements Unbinder {
    protected T target;

    public FbBannerAdHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.adContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'adContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.adContainer = null;

        this.target = null;
    }
}
