package com.soldaro.goodcleaner.whatsapp.whatsappdp;

import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter base that stores only selected positions, each mapped to true. Stored positions are not
 * shifted when items are inserted or removed.
 */
public abstract class DpMultiSelect<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private static final String TAG = DpMultiSelect.class.getSimpleName();

    private SparseBooleanArray selectedItems;


    public DpMultiSelect() {
        selectedItems = new SparseBooleanArray();
    }


    /**
     * Indicates if the item at position position is selected
     * @param position Position of the item to check
     * @return true if the item is selected, false otherwise
     */
    public boolean isSelected(int position) {
        // Builds a fresh list on every call, so the cost grows with the number of selected items.
        return getSelectedItems().contains(position);
    }

    /**
     * Toggle the selection status of the item at a given position
     * @param position Position of the item to toggle the selection status for
     */
    public void toggleSelection(int position) {
        if (selectedItems.get(position, false)) {
            selectedItems.delete(position);


        }
        else {
            selectedItems.put(position, true);


        }
        // Rebinds only the toggled row so its overlay matches the new state.
        notifyItemChanged(position);
    }

    /**
     * Count the selected items
     * @return Selected items count
     */
    public int getSelectedCount() {
        return selectedItems.size();
    }

    /**
     * Indicates the list of selected items
     * @return List of selected item positions
     */
    public List<Integer> getSelectedItems() {
        // Positions come back in ascending order because SparseBooleanArray keeps its keys sorted.
        List<Integer> items =
                new ArrayList<Integer>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); ++i) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }
}
