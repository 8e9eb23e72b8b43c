package com.soldaro.goodcleaner.ui.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldaro.goodcleaner.R;

/**
 * Fills the ServerAdViewHolder fields from a view tree. unbind() releases them again.
 */
public class TopAppsAdapter$ServerAdViewHolder_ViewBinding<T extends TopAppsAdapter.ServerAdViewHolder> implements Unbinder {
    protected T target;

    public TopAppsAdapter$ServerAdViewHolder_ViewBinding(T target, View source) {
        // target is held until unbind() runs, so its six fields can be reset.
        this.target = target;

        target.iconImageView = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'iconImageView'", ImageView.class);
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'titleTextView'", TextView.class);
        target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.txt_description, "field 'descriptionTextView'", TextView.class);
        target.installButton = Utils.findRequiredViewAsType(source, R.id.btn_install, "field 'installButton'", Button.class);
        target.sponsoredTextView = Utils.findRequiredViewAsType(source, R.id.txt_sponsored, "field 'sponsoredTextView'", TextView.class);
        target.adChoicesContainer = Utils.findRequiredViewAsType(source, R.id.container_ad_choices, "field 'adChoicesContainer'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // unbind() is single-use. After the first call target is null, and any further call throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.iconImageView = null;
        target.titleTextView = null;
        target.descriptionTextView = null;
        target.installButton = null;
        target.sponsoredTextView = null;
        target.adChoicesContainer = null;

        // A null target is the cleared state that the check above looks for.
        this.target = null;
    }
}
