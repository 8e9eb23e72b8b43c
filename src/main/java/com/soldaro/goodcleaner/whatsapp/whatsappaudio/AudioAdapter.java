/*
 * Grid adapter for the audio list: it shows one icon tile per ImagesAlbum and draws a selection
 * overlay from the positions kept by AudioMultiSelect. Each row's ViewHolder sends taps and long
 * presses, by adapter position, to the ClickListener given to the constructor, which is
 * AudioDownload in the shown code. That listener decides what to select and calls toggleSelection,
 * and the overlay is redrawn through notifyItemChanged.
 */
package com.soldaro.goodcleaner.whatsapp.whatsappaudio;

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

public class AudioAdapter extends AudioMultiSelect {
    private ArrayList<ImagesAlbum> albums;
    public Context context;
    private ViewHolder.ClickListener listener;

    public AudioAdapter(Context con, ArrayList<ImagesAlbum> list, ViewHolder.ClickListener listener) {
        this.albums = list;
        this.context = con;
        this.listener = listener;
    }

    /**
     * AudioMultiSelect is extended without a type argument, so this signature uses the plain
     * RecyclerView.ViewHolder and onBindViewHolder casts it back.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater from = LayoutInflater.from(parent.getContext());
        // With a null parent, LayoutInflater does not apply the layout_* attributes of the item's
        // root view.
        return new ViewHolder(from.inflate(R.layout.audio_listview_item, null), this.listener);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItemViewHolder((ViewHolder) viewHolder, position);
    }

    public void bindItemViewHolder(ViewHolder viewHolder, int position) {
        // Every row gets the same drawable; the album's name and path are not bound here.
        Glide.with(this.context).load(R.drawable.audios_icon).into(viewHolder.image);
        // INVISIBLE rather than GONE keeps the overlay's space in the layout, so tiles keep their
        // size when selection changes.
        viewHolder.selectedOverlay.setVisibility(isSelected(position) ? View.VISIBLE : View.INVISIBLE);
    }

    public int getItemCount() {
        return this.albums.size();
    }

    public ArrayList<ImagesAlbum> getAlbums() {
        return this.albums;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public ImageView image;
        private ClickListener listener;
        private final RelativeLayout selectedOverlay;
        TextView text;

        /**
         * Receives the holder's adapter position; onItemLongClick's return value is passed back as
         * the long-click result, so true consumes the press.
         */
        public interface ClickListener {
            boolean onItemLongClick(int i);

            void onItemClick(int i);
        }

        public ViewHolder(View itemView, ClickListener l) {
            super(itemView);
            this.listener = l;
            this.image = (ImageView) itemView.findViewById(R.id.image);
            this.selectedOverlay = (RelativeLayout) this.itemView.findViewById(R.id.selected_overlay);
            this.text = (TextView) this.itemView.findViewById(R.id.text);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        public void onClick(View v) {
            if (this.listener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the holder waits
                // for a layout pass, and it is passed on without a check.
                this.listener.onItemClick(getAdapterPosition());
            }
        }

        public boolean onLongClick(View v) {
            if (this.listener != null) {
                return this.listener.onItemLongClick(getAdapterPosition());
            }
            return false;
        }
    }
}
