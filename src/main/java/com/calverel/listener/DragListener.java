/*
 * Callback pair reporting, as booleans, whether drag and delete states show.
 */
package com.calverel.listener;

public interface DragListener {
    void dragState(boolean show);
    void deleteState(boolean show);
}
