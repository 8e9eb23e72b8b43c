/*
 * Shows a list of JunkFilesEvent entries as selectable rows and keeps a running byte total of the
 * selected ones. onCreateViewHolder picks one of two row layouts, and onBindViewHolder passes each
 * entry and its position to JunkViewHolder.bind. A tap on a row flips the entry's selected flag in
 * place and reports it to the click listener. removeFirstItem and clearItems shrink the list while
 * notifying the RecyclerView. The constructor keeps the given list itself without copying it, so
 * changes made outside show up here.
 */
package com.soldaro.goodcleaner.ui.adapters;

import android.content.Context;
import android.os.Build;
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
import com.soldaro.goodcleaner.helper.events.JunkFilesEvent;
import com.soldaro.goodcleaner.ui.fragment.JunkAnimationsFragment;

import java.io.File;
import java.util.List;

/**
 * RecyclerView adapter listing junk files that can be selected for cleaning.
 */
public class JunkAdapter extends RecyclerView.Adapter {

    private OnApplicationClickListener clickListener;
    private List<JunkFilesEvent> junkFiles;
    private boolean useAnimationLayout;

    // When set, rows do not react to clicks.
    public boolean readOnly = false;
    /**
     * Changes when a row is toggled while a clickListener is set, and when removeFirstItem drops
     * an entry.
     */
    public long totalSelectedSize = 0;

    public JunkAdapter(List<JunkFilesEvent> junkFiles, boolean useAnimationLayout) {
        this.junkFiles = junkFiles;
        this.useAnimationLayout = useAnimationLayout;
    }

    /**
     * viewType is ignored: every row uses item_app_animations when useAnimationLayout is true and
     * item_app otherwise.
     */
    @Override
    public JunkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        JunkViewHolder viewHolder;
        if (useAnimationLayout) {
            viewHolder = new JunkViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_animations, parent, false));
        } else {
            viewHolder = new JunkViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app, parent, false));
        }
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        JunkViewHolder viewHolder = (JunkViewHolder) holder;
        viewHolder.bind(junkFiles.get(position), position);

    }

    /**
     * Removes the head of the list, notifies the RecyclerView, subtracts that entry's size and
     * only then runs the callback. On an empty list nothing happens and the callback is not
     * called.
     */
    public void removeFirstItem(JunkAnimationsFragment.RemoveCallBack callBack) {
        if (junkFiles.size() >= 1) {
            JunkFilesEvent event = junkFiles.remove(0);
            notifyItemRemoved(0);
            totalSelectedSize -= event.size;
            callBack.onRemoved();
        }
    }

    /**
     * Sends a single range notification for the whole list; an empty list is left alone.
     */
    public void clearItems() {
        if (junkFiles.size() >= 1) {
            notifyItemRangeRemoved(0, junkFiles.size());
            junkFiles.clear();
        }
    }

    @Override
    public int getItemCount() {
        return junkFiles == null ? 0 : junkFiles.size();
    }

    /**
     * ViewHolder for a single junk file row.
     */
    public class JunkViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_icon)
        protected ImageView iconImageView;

        @BindView(R.id.img_check)
        protected ImageView imgCheck;

        @BindView(R.id.txt_title)
        protected TextView titleTextView;

        @BindView(R.id.txt_size)
        protected TextView sizeTextView;

        @BindView(R.id.parent)
        public ConstraintLayout parent;

        /**
         * The entry bound last; the click lambda reads it, so a recycled row toggles whichever
         * entry it currently shows.
         */
        protected JunkFilesEvent fileEvent;

        private Context context;

        public JunkViewHolder(View itemView) {

            super(itemView);
            context = itemView.getContext();
            ButterKnife.bind(this, itemView);

        }

        /**
         * index is the position at bind time; the click lambda captures it and passes it to the
         * listener.
         */
        public void bind(JunkFilesEvent fileEvent, int index) {

            this.fileEvent = fileEvent;

            // The check icon is set on every bind, because a recycled row would otherwise keep the
            // previous entry's icon.
            if (this.fileEvent.selected) {
                imgCheck.setImageResource(R.drawable.check_on);
            } else {
                imgCheck.setImageResource(R.drawable.check_off);
            }

            switch (this.fileEvent.type) {
                case APK:
                    // Context.getDrawable exists only from API 21, so older devices go through
                    // Resources.getDrawable. A type outside these four cases leaves the icon the
                    // recycled view had before.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        iconImageView.setImageDrawable(context.getDrawable(R.drawable.apk_files));
                    } else {
                        iconImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.apk_files));
                    }
                    break;
                case LOG:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        iconImageView.setImageDrawable(context.getDrawable(R.drawable.log_files));
                    } else {
                        iconImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.log_files));
                    }
                    break;
                case JS:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        iconImageView.setImageDrawable(context.getDrawable(R.drawable.ads_files));
                    } else {
                        iconImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ads_files));
                    }
                    break;
                case EMPTY:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        iconImageView.setImageDrawable(context.getDrawable(R.drawable.empty_directories));
                    } else {
                        iconImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.empty_directories));
                    }
                    break;
            }

            File file = new File(fileEvent.path);

            String fileTitle;

            // JS entries always show "Ads Cache" and EMPTY entries show the full directory name.
            // Other types show the name up to its first dot, so report.old.log becomes report, and
            // a name that starts with a dot becomes empty.
            if (this.fileEvent.type == JunkFilesEvent.FileType.EMPTY || this.fileEvent.type == JunkFilesEvent.FileType.JS) {
                if (this.fileEvent.type == JunkFilesEvent.FileType.JS) {
                    fileTitle = "Ads Cache";
                } else {
                    fileTitle = file.getName();
                }
            } else {
                fileTitle = file.getName();
                int dotIndex = fileTitle.indexOf(".");
                if (dotIndex != -1) {
                    fileTitle = fileTitle.substring(0, dotIndex);
                }
            }

            // Names over 27 characters are cut to 24 plus an ellipsis, so a 30-character name is
            // shown as exactly 27.
            if (fileTitle.length() > 27) {
                fileTitle = fileTitle.substring(0, 24) + "...";
            }

            titleTextView.setText(fileTitle);

            sizeTextView.setText(Formatter.formatFileSize(itemView.getContext(), fileEvent.size));

            // The listener is attached only if readOnly is false at bind time, and cleared
            // otherwise. Changing the flag affects a row only when it is bound again.
            if (!readOnly) {
                parent.setOnClickListener(v -> {

                    // The tap edits the entry object in the list directly and swaps the icon
                    // without notifying the adapter, so the state survives a rebind through
                    // fileEvent.selected.
                    if (!this.fileEvent.selected) {
                        imgCheck.setImageResource(R.drawable.check_on);
                        this.fileEvent.selected = true;
                    } else {
                        imgCheck.setImageResource(R.drawable.check_off);
                        this.fileEvent.selected = false;
                    }

                    // The total changes only when a clickListener is set. The listener then
                    // receives the entry, its new state and the bound index.
                    if (clickListener != null) {

                        if (!this.fileEvent.selected) {
                            totalSelectedSize -= this.fileEvent.size;
                        } else {
                            totalSelectedSize += this.fileEvent.size;
                        }

                        if (clickListener != null) {
                            clickListener.onApplicationClick(this.fileEvent, this.fileEvent.selected, index);
                        }
                    }
                });
            } else {
                // Clearing the listener stops a row that was bound while editable from staying
                // clickable after a read-only rebind.
                parent.setOnClickListener(null);
            }

        }

    }

    /**
     * Called after the entry's selected flag has already been flipped, so isChecked is the new
     * state.
     */
    public interface OnApplicationClickListener {
        void onApplicationClick(JunkFilesEvent fileEvent, boolean isChecked, int position);
    }

}
