/*
 * Feeds DpDownload's document grid. Every row shows the same documents icon, plus an overlay that
 * is visible when DpMultiSelect marks that row's position as selected. Selection is stored by
 * adapter position, so it stays correct only while the albums list keeps its order. Each view
 * holder passes taps and long presses, with its current adapter position, to the ClickListener
 * given to the constructor.
 */
package com.soldaro.goodcleaner.whatsapp.whatsappdp;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.soldaro.goodcleaner.R;

import java.util.ArrayList;

public class DpsAdapter extends DpMultiSelect {
    private ArrayList<DpAlbum> albums;
    public Context context;


    private ViewHolder.ClickListener listener;

    public DpsAdapter(Context context, ArrayList<DpAlbum> albums, ViewHolder.ClickListener listener) {
        this.albums = albums;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always returns this class's ViewHolder.
        bindItemViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the item root's layout_width and layout_height
        // attributes are not applied.
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dp_listview_item, null);
        ViewHolder viewHolder = new ViewHolder(itemLayoutView, listener);
        return viewHolder;
    }

    public void bindItemViewHolder(ViewHolder holder, int position) {
        // Every row gets the same icon; the file at this position is not read.
        Glide.with(context).load(R.drawable.documents_icon).into(holder.thumbnail);

        // INVISIBLE rather than GONE keeps the overlay's space, so selecting a row does not change
        // its layout.
        holder.selectedOverlay.setVisibility(isSelected(position) ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    public ArrayList<DpAlbum> getAlbums(){
        return albums;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {
        public ImageView thumbnail;


        TextView label;
        private ViewHolder.ClickListener listener;
            private final RelativeLayout selectedOverlay;

        public ViewHolder(View itemLayoutView, ViewHolder.ClickListener listener) {
            super(itemLayoutView);
            this.listener = listener;
            thumbnail = (ImageView) itemLayoutView.findViewById(R.id.image);

            selectedOverlay = (RelativeLayout)itemView.findViewById(R.id.selected_overlay);

            label = (TextView) itemView.findViewById(R.id.text);

            itemLayoutView.setOnClickListener(this);
            itemLayoutView.setOnLongClickListener(this);
        }



        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition() can return NO_POSITION (-1) while adapter changes are still
                // pending; that value is passed on unchanged.
                listener.onItemClick(getAdapterPosition());
            }

        }

        @Override
        public boolean onLongClick(View v) {
            // With no listener, the long press is reported as not handled.
            return (listener != null) ? listener.onItemLongClick(getAdapterPosition()): false;
        }

        public interface ClickListener {
            public void onItemClick(int position);
            public boolean onItemLongClick(int position);
        }
    }
}
