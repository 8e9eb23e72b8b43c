package com.soldaro.goodcleaner.web.model;

import android.graphics.drawable.Drawable;

import com.bignerdranch.expandablerecyclerview.model.Parent;
import com.soldaro.goodcleaner.helper.events.JunkFilesEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * One junk section of the expandable list, with its findings as children. The summary size is
 * the size of the selected findings; the status stays LOADING until the scan ends.
 */
public class JunkSectionModel implements Parent<JunkFilesEvent> {

    public enum SelectionStatus {
        UNSELECTED, SELECTED_ALL, SELECTED_NOT_ALL, LOADING
    }

    private String title;

    private Drawable icon;

    private long summarySize;

    private List<JunkFilesEvent> children = new ArrayList<>();

    private SelectionStatus selectionStatus = SelectionStatus.LOADING;

    public JunkSectionModel(String title, Drawable icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public long getSummarySize() {
        return summarySize;
    }

    public void setSummarySize(long summarySize) {
        this.summarySize = summarySize;
    }

    @Override
    public List<JunkFilesEvent> getChildList() {
        return children;
    }

    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }

    public void addChild(JunkFilesEvent child) {
        children.add(child);
        if (child.selected) {
            summarySize += child.size;
        }
    }

    public SelectionStatus getSelectionStatus() {
        return selectionStatus;
    }

    public void setSelectionStatus(SelectionStatus selectionStatus) {
        this.selectionStatus = selectionStatus;
    }

    /**
     * SELECTED_ALL when every finding is selected, UNSELECTED when none is, SELECTED_NOT_ALL
     * otherwise.
     */
    public void setActualSelectionStatus() {
        int selected = 0;
        for (JunkFilesEvent child : children) {
            if (child.selected) {
                selected++;
            }
        }
        selectionStatus = selected == 0 ? SelectionStatus.UNSELECTED
                : selected == children.size() ? SelectionStatus.SELECTED_ALL : SelectionStatus.SELECTED_NOT_ALL;
    }
}
