/*
 * Butter Knife binding for CacheAdapter.ApplicationViewHolder; the $ in its name matches the
 * nested class's binary name, which is how ButterKnife.bind finds it. The constructor fills five
 * view fields from the row and unbind nulls them.
 */
package com.soldaro.goodcleaner.ui.adapters;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldaro.goodcleaner.R;

public class CacheAdapter$ApplicationViewHolder_ViewBinding<T extends CacheAdapter.ApplicationViewHolder> implements Unbinder {
    protected T target;

    /**
     * A row layout missing any of these ids, or holding another view type under one, makes the
     * lookup throw while the holder is created.
     */
    public CacheAdapter$ApplicationViewHolder_ViewBinding( T target, View source ) {
        this.target = target;

        target.iconImageView = Utils.findRequiredViewAsType( source, R.id.img_icon, "field 'iconImageView'", ImageView.class );
        target.imgCheck = Utils.findRequiredViewAsType( source, R.id.img_check, "field 'imgCheck'", ImageView.class );
        target.titleTextView = Utils.findRequiredViewAsType( source, R.id.txt_title, "field 'titleTextView'", TextView.class );
        target.sizeTextView = Utils.findRequiredViewAsType( source, R.id.txt_size, "field 'sizeTextView'", TextView.class );
        target.parent = Utils.findRequiredViewAsType( source, R.id.parent, "field 'parent'", ConstraintLayout.class );
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Calling unbind twice throws.
        if (target == null) throw new IllegalStateException( "Bindings already cleared." );

        target.iconImageView = null;
        target.imgCheck = null;
        target.titleTextView = null;
        target.sizeTextView = null;
        target.parent = null;

        this.target = null;
    }
}
