/*
 * Callback for a long press on a RecyclerView row, receiving holder, position and view.
 */
package com.calverel.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemLongClickListener {

    void onItemLongClick(RecyclerView.ViewHolder holder, int position, View view);
}
