/*
 * Grid adapter that shows one thumbnail per file path with Glide and overlays a marker on
 * positions the inherited selection set holds. Each row's holder forwards taps and long-presses,
 * with the row's adapter position, to the one ClickListener given at construction. The listener
 * decides what a tap means; the selection changes only when outside code calls toggleSelection.
 * The albums list is kept by reference, so getAlbums returns the same list the rows are drawn
 * from.
 */
package com.soldaro.goodcleaner.whatsapp.whatsappvideo;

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
import com.soldaro.goodcleaner.whatsapp.whatsappimages.ImagesAlbum;

import java.util.ArrayList;

public class VideosAdapter extends VideoMultiSelect {

    private ArrayList<ImagesAlbum> albums ;
    public Context context;
    private ViewHolder.ClickListener clickListener;

    /**
     * The base class is extended without a type argument, so holders arrive as the general
     * RecyclerView type and are cast to this adapter's ViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindItemViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }



    public VideosAdapter(Context context, ArrayList<ImagesAlbum> albums, ViewHolder.ClickListener clickListener) {
        this.albums = albums;
        this.context = context;
        this.clickListener = clickListener;
    }


    /**
     * Inflates listview_item for each row. The holder wires its click handlers at once, so every
     * row reports to the adapter's single listener.
     */
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listview_item, null);
        ViewHolder mh = new ViewHolder(v, clickListener);
        return mh;
    }




    public void bindItemViewHolder( ViewHolder holder, int position) {




            Glide.with(context).
                    load("file://" + albums.get(position).getPath()).centerCrop().placeholder(R.drawable.ic_loading)
                    .crossFade().into(holder.thumbnail);


            // Both visibilities are set on every bind because holders are recycled. A row reused
            // from a selected position would otherwise keep its overlay.
            holder.selectedOverlay.setVisibility(isSelected(position) ? View.VISIBLE : View.INVISIBLE);
            holder.playIcon.setVisibility(View.VISIBLE);


    }

    @Override
    public int getItemCount() {
        // The row count follows the albums list, so changes to that list appear only once the
        // adapter is notified or replaced.
        return albums.size();
    }

   public   ArrayList<ImagesAlbum> getAlbums()
    {
        return albums;
    }

    /**
     * Caches the row's views and turns clicks on the whole row into position-based callbacks.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {

        public ImageView thumbnail;
        ImageView playIcon;
        TextView text;
        private final RelativeLayout selectedOverlay;

        private ClickListener listener;


        public ViewHolder(View itemView, ClickListener listener) {
            super(itemView);
            this.listener = listener;
            thumbnail = (ImageView) itemView.findViewById(R.id.image);
            playIcon = (ImageView) itemView.findViewById(R.id.imagePlay);
            selectedOverlay = (RelativeLayout) itemView.findViewById(R.id.selected_overlay);
            text = (TextView) itemView.findViewById(R.id.text);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // A holder built with a null listener ignores taps.
            if (listener != null) {
                // getAdapterPosition is read at click time, so it reflects inserts or removals
                // made since the row was bound. It can be RecyclerView.NO_POSITION while a layout
                // is pending.
                listener.onItemClick(getAdapterPosition());
            }

        }

        @Override
        public boolean onLongClick(View v) {

            // The listener's return value tells the view whether the long-press was consumed. With
            // no listener it is left unconsumed.
            if (listener != null) {
                return listener.onItemLongClick(getAdapterPosition());
            }
            return false;
        }

        /**
         * Implemented by the host that owns selection logic. onItemLongClick returns whether the
         * event was handled.
         */
        public interface ClickListener {
            void onItemClick( int position);

            boolean onItemLongClick( int position);
        }

    }
}
