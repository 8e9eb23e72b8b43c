/*
 * Base RecyclerView adapter that keeps selected positions as keys in a SparseBooleanArray.
 * Subclasses read it through isSelected to draw rows, and callers flip entries with
 * toggleSelection, which also redraws that row. Keys are plain positions and are not shifted when
 * items are inserted or removed.
 */
package com.soldaro.goodcleaner.whatsapp.whatsappaudio;

import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;

import java.util.ArrayList;
import java.util.List;

public abstract class AudioMultiSelect<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private static final String TAG = AudioMultiSelect.class.getSimpleName();
    private SparseBooleanArray selectedItems = new SparseBooleanArray();

    public boolean isSelected(int pos) {
        // Copies every key into a new list and searches it, so the cost grows with the number of
        // selected items.
        return getSelectedItems().contains(Integer.valueOf(pos));
    }

    /**
     * Only true values are stored, and deselecting deletes the key, so getSelectedCount equals the
     * number of selected rows.
     */
    public void toggleSelection(int pos) {
        if (this.selectedItems.get(pos, false)) {
            this.selectedItems.delete(pos);
        } else {
            this.selectedItems.put(pos, true);
        }
        notifyItemChanged(pos);
    }

    public int getSelectedCount() {
        return this.selectedItems.size();
    }

    public List<Integer> getSelectedItems() {
        List<Integer> items = new ArrayList(this.selectedItems.size());
        for (int i = 0; i < this.selectedItems.size(); i++) {
            items.add(Integer.valueOf(this.selectedItems.keyAt(i)));
        }
        return items;
    }
}
