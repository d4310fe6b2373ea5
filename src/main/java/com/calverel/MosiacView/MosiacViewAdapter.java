package com.calverel.MosiacView;

import android.widget.ListAdapter;

import java.util.List;

/**
 * List adapter whose items can be replaced wholesale or extended.
 */
public interface MosiacViewAdapter extends ListAdapter {

    /**
     * Set the adapter items to a new list.
     */
    void setItems(List<MosiacViewItem> items);

    /**
     * Append new items to the existing adapter.
     */
    void appendItems(List<MosiacViewItem> items);
}
