/*
 * Makes batches of MosiacViewItem objects, each built with kind 1, or kind 2 about one time in
 * five, and a number that carries on from the previous batch.
 */
package com.calverel.MosiacView;

import java.util.ArrayList;
import java.util.List;

public final class MosiacViewUtils {

    int currentOffset;

    public List<MosiacViewItem> moarItems(int count) {
        List<MosiacViewItem> items = new ArrayList<>();

        for (int i = 0; i < count; i++) {
            int kind = 1;

            // Roughly one item in five spans two cells.
            if (Math.random() < 0.2f) {
                kind = 2;
            }

            items.add(new MosiacViewItem(kind, kind, i + currentOffset));
        }

        // Calls with count 3 and then count 2 number their items 0, 1, 2 and then 3, 4.
        currentOffset += count;
        return items;
    }
}
