/*
 * Butter Knife binding for FacebookAdViewHolder: the constructor copies seven views from the row
 * into the holder's fields and unbind clears them again; it sets no listeners, so unbinding only
 * drops references.
 */
package com.soldaro.goodcleaner.ui.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldaro.goodcleaner.R;

public class FacebookAdViewHolder_ViewBinding<T extends FacebookAdViewHolder> implements Unbinder {
    protected T target;

    /**
     * Each lookup throws when the id is absent from the row layout or names a view of another
     * type, so the holder cannot be built on a mismatched layout.
     */
    public FacebookAdViewHolder_ViewBinding( T target, View source ) {
        this.target = target;

        target.iconImageView = Utils.findRequiredViewAsType( source, R.id.img_icon, "field 'iconImageView'", ImageView.class );
        target.titleTextView = Utils.findRequiredViewAsType( source, R.id.txt_title, "field 'titleTextView'", TextView.class );
        target.descriptionTextView = Utils.findRequiredViewAsType( source, R.id.txt_description, "field 'descriptionTextView'", TextView.class );
        target.installButton = Utils.findRequiredViewAsType( source, R.id.btn_install, "field 'installButton'", Button.class );
        target.rvFacebook = Utils.findRequiredViewAsType( source, R.id.container, "field 'rvFacebook'", RelativeLayout.class );
        target.adChoicesContainer = Utils.findRequiredViewAsType( source, R.id.container_ad_choices, "field 'adChoicesContainer'", ViewGroup.class );
        target.sponsorred = Utils.findRequiredViewAsType( source, R.id.txt_sponsored, "field 'sponsorred'", TextView.class );
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws because the first one already cleared target.
        if (target == null) throw new IllegalStateException( "Bindings already cleared." );

        target.iconImageView = null;
        target.titleTextView = null;
        target.descriptionTextView = null;
        target.installButton = null;
        target.rvFacebook = null;
        target.adChoicesContainer = null;
        target.sponsorred = null;

        // With target gone, this object keeps no reference to the holder.
        this.target = null;
    }
}
