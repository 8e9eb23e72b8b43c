/*
 * Base RecyclerView adapter that records which item positions are selected and redraws a row
 * whenever its selection flips. Subclasses read isSelected while binding. Callers change the
 * selection only through toggleSelection.
 */
package com.soldaro.goodcleaner.whatsapp.whatsappvideo;

import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;

import java.util.ArrayList;
import java.util.List;

public abstract class VideoMultiSelect<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private static final String TAG = VideoMultiSelect.class.getSimpleName();
    /**
     * Holds only selected positions. A deselected position is deleted rather than stored as false,
     * so size() equals the selection count.
     */
    private SparseBooleanArray selectedItems;

    public VideoMultiSelect() {
        selectedItems = new SparseBooleanArray();
    }

    public boolean isSelected(int position) {
        return getSelectedItems().contains(position);
    }

    public void toggleSelection(int pos) {

        if (selectedItems.get(pos, false)) {
            selectedItems.delete(pos);
        } else {
            selectedItems.put(pos, true);
        }
        // Makes the adapter rebind this row, so the subclass's bind step picks up the new
        // selection state.
        notifyItemChanged(pos);
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }

    /**
     * Builds a new list on every call, so isSelected costs time in proportion to the number of
     * selections.
     */
    public List<Integer> getSelectedItems() {
        List<Integer> items =
                new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }
}
