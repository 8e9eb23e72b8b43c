/*
 * Adapter that lists PackageInfo entries as tappable rows with an icon, a shortened name, a size
 * and a check mark. It works on the caller's list directly, inserts and removes only at the top
 * with matching notify calls, and picks one of two row layouts by cleanMode when a holder is
 * created. Tapping a row flips its selected flag and, when a listener is set, adjusts selectedSize
 * by the entry's cacheSize before reporting the click.
 */
package com.soldaro.goodcleaner.ui.adapters;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldaro.goodcleaner.R;
import com.soldaro.goodcleaner.device.storage.PackageInfo;

import java.util.ArrayList;
import java.util.List;

public class CacheAdapter extends RecyclerView.Adapter {
    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position ) {
        bindItem( (ApplicationViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
        return createApplicationViewHolder( parent, viewType);
    }

    /**
     * Read on every bind: true shows cacheSize, false shows totalSize.
     */
    public boolean showCacheSize = true;
    /**
     * Read only when a holder is created, so changing it leaves rows already created on their old
     * layout.
     */
    public boolean cleanMode = false;
    /**
     * Running sum of cacheSize over rows selected by tap; it changes only while a click listener
     * is set.
     */
    public long selectedSize = 0;

    public interface OnApplicationClickListener {
        void onApplicationClick( PackageInfo info, boolean state, int position );
    }

    private List<PackageInfo> items = new ArrayList<>();
    private OnApplicationClickListener clickListener;

    /**
     * The list is kept, not copied, so changes made by the caller need their own notify calls; a
     * null list gives a count of zero but makes the add and remove methods throw.
     */
    public CacheAdapter( List<PackageInfo> items ) {
        this.items = items;
    }

    public ApplicationViewHolder createApplicationViewHolder(ViewGroup parent, int viewType){
        View view;
        if(cleanMode) {
            view = LayoutInflater.from( parent.getContext() ).inflate( R.layout.item_app_clean, parent, false);
        }
        else {
            view = LayoutInflater.from( parent.getContext() ).inflate( R.layout.item_app, parent, false);
        }

        return new ApplicationViewHolder( view );
    }

    public void bindItem(ApplicationViewHolder holder, int position){
        PackageInfo info = items.get( position );
        holder.bind( info );
    }

    /**
     * Uses PackageInfo.equals to reject duplicates, returning false for them; a new entry goes to
     * index 0, so [A, B] plus C becomes [C, A, B].
     */
    public boolean addItem( PackageInfo info ) {
        if(!items.contains( info )) {
            items.add( 0, info );
            notifyItemInserted(0);
            return true;
        }
        return false;
    }

    public List<PackageInfo> getItems() {
        return items;
    }

    public void setOnApplicationClickListener( OnApplicationClickListener callback ) {
        this.clickListener = callback;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Returns true only when the list was already empty; with [A] the first call removes A and
     * returns false, the next returns true.
     */
    public boolean removeTopItem() {
        if(items.isEmpty()) {
            return true;
        } else {
            items.remove( 0 );
            notifyItemRemoved(0);
            return false;
        }
    }
    /**
     * Never removes the last entry: size 2 drops to 1, size 1 is left alone.
     */
    public void removeTopItemIfAtLeastTwo() {
        if(items.size() >= 2) {
            items.remove( 0 );
            notifyItemRemoved( 0 );
        }
    }
    /**
     * Keeps at least two entries: size 3 drops to 2, size 2 is left alone.
     */
    public void removeTopItemIfAtLeastThree() {
        if(items.size() >= 3) {
            items.remove( 0 );
            notifyItemRemoved( 0 );
        }
    }

    public class ApplicationViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_icon)
        protected ImageView iconImageView;
        @BindView(R.id.img_check)
        protected ImageView imgCheck;
        @BindView(R.id.txt_title)
        protected TextView titleTextView;
        @BindView(R.id.txt_size)
        protected TextView sizeTextView;
        @BindView(R.id.parent)
        protected ConstraintLayout parent;

        protected PackageInfo packageInfo;

        public ApplicationViewHolder( View itemView ) {
            super( itemView );
            ButterKnife.bind( this, itemView);
        }

        /**
         * The click callback gets the row's position at click time, so rows inserted above since
         * the bind are counted.
         */
        public void bind(final PackageInfo packageInfo) {
            this.packageInfo = packageInfo;
            if (this.packageInfo.selected)
                imgCheck.setImageResource(R.drawable.check_on);
            else
                imgCheck.setImageResource(R.drawable.check_off);

            try {
                // The lookup throws NameNotFoundException when the package is not installed, which
                // falls back to the system default icon.
                Drawable icon = iconImageView.getContext().getPackageManager().getApplicationIcon(packageInfo.packageName);
                iconImageView.setImageDrawable(icon);
            } catch (PackageManager.NameNotFoundException e) {
                // Use default icon
                iconImageView.setImageResource(android.R.mipmap.sym_def_app_icon);
            }
            String name= packageInfo.appName;
            // Names over 27 characters are cut to 24 plus three dots, so the result is 27; a
            // 30-character name shows its first 24 characters and "...".
            if(name.length() > 27) {
                name = name.substring( 0, 24 ) + "...";
            }
            titleTextView.setText( name);
            if(CacheAdapter.this.showCacheSize) {
                // A zero cache shows as empty text rather than a formatted zero; totalSize below
                // is shown even when zero.
                if(packageInfo.cacheSize != 0) {
                    sizeTextView.setText( Formatter.formatFileSize( itemView.getContext(),packageInfo.cacheSize) );
                } else {
                    sizeTextView.setText( "" );
                }
            } else{
                sizeTextView.setText( Formatter.formatFileSize( itemView.getContext(), packageInfo.totalSize ) );
            }

            parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag and check image flip on every tap, with or without a listener.
                    if(!ApplicationViewHolder.this.packageInfo.selected) {
                        imgCheck.setImageResource( R.drawable.check_on );
                        ApplicationViewHolder.this.packageInfo.selected = true;
                    } else {
                        imgCheck.setImageResource( R.drawable.check_off );
                        ApplicationViewHolder.this.packageInfo.selected = false;
                    }
                    // With a listener, a tap on an entry with cacheSize 1024 raises selectedSize
                    // from 0 to 1024, and a second tap lowers it back to 0.
                    if(clickListener != null) {
                        if(!ApplicationViewHolder.this.packageInfo.selected) {
                            selectedSize -= ApplicationViewHolder.this.packageInfo.cacheSize;
                        } else {
                            selectedSize += ApplicationViewHolder.this.packageInfo.cacheSize;
                        }
                        if(clickListener != null) {
                            // getAdapterPosition can return NO_POSITION (-1) for a row that has
                            // just been removed.
                            clickListener.onApplicationClick( ApplicationViewHolder.this.packageInfo, ApplicationViewHolder.this.packageInfo.selected, getAdapterPosition());
                        }
                    }
                }
            });

        }
    }

}
