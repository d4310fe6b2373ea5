/*
 * Tests the suggested-tag screen, where rows are ticked by their checkbox and the add button joins
 * the ticked tags into selectedTag. The name helper reads a row's tag text, and ticksMatch presses
 * add and checks each visible checkbox against the joined string. The test covers toggling, the
 * order of the joined tags, ticks surviving holder recycling while scrolling, and the menu entry
 * that opens a dialog.
 */
package com.calverel;

import static com.calverel.SearchCategoryTest.clickRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverel.Retrofit.LoginData;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SearchTagsTest extends AppTest {

    static String name(SuggestedTagActivity screen, int row) {
        return ((TextView) screen.recyclerView.findViewHolderForLayoutPosition(row).itemView.findViewById(R.id.workShopName)).getText().toString();
    }

    /** Presses the add button and checks that each shown row is ticked exactly when the joined string holds it. */
    static void ticksMatch(SuggestedTagActivity screen) {
        screen.btnAddTag.performClick();
        // An empty selectedTag splits into one empty string, so every row must then be unticked
        // unless a tag's text is empty.
        List<String> joined = Arrays.asList(screen.selectedTag.split(","));
        // Only the attached children are checked, that is the rows laid out at the moment, not the
        // whole list.
        for (int i = 0; i < screen.recyclerView.getChildCount(); i++) {
            View row = screen.recyclerView.getChildAt(i);
            String tag = ((TextView) row.findViewById(R.id.workShopName)).getText().toString();
            assertEquals(tag, joined.contains(tag), ((CheckBox) row.findViewById(R.id.checkBox)).isChecked());
        }
    }

    @Test
    public void markedTagsAreJoinedByTheAddButton() throws Exception {
        LoginData me = member("Ann Lee", "ann");
        storeUser(me);
        SuggestedTagActivity screen = open(SuggestedTagActivity.class, null);
        waitFor(() -> count(screen.recyclerView) > 0);
        assertTrue(count(screen.recyclerView) > 10);
        screen.btnAddTag.performClick();
        // Pressing add with nothing ticked gives an empty string, not null.
        assertEquals("", screen.selectedTag);
        // Row 0 is tapped twice, so it ends unticked and only rows 2 and 3 stay marked.
        for (int row : new int[]{0, 2, 3, 0}) clickRow(screen.recyclerView, row, R.id.checkBox);
        screen.btnAddTag.performClick();
        assertEquals(name(screen, 2) + "," + name(screen, 3), screen.selectedTag);
        clickRow(screen.recyclerView, 1, R.id.checkBox);
        screen.btnAddTag.performClick();
        // Row 1 was ticked last yet comes first, so the joined string follows row order, not the
        // order of the taps.
        assertEquals(name(screen, 1) + "," + name(screen, 2) + "," + name(screen, 3), screen.selectedTag);

        // Marked rows scroll out and their holders are bound to other tags: each row shows its own tick.
        Set<RecyclerView.ViewHolder> marked = new HashSet<>();
        for (int row = 1; row <= 3; row++) marked.add(screen.recyclerView.findViewHolderForLayoutPosition(row));
        int last = count(screen.recyclerView) - 1;
        while (screen.recyclerView.findViewHolderForLayoutPosition(last) == null) screen.recyclerView.scrollBy(0, 60);
        // At least one holder that showed a ticked row is now bound to a later position.
        // ticksMatch then proves that the tick followed the tag and not the reused view.
        assertTrue(marked.stream().anyMatch(h -> h.getLayoutPosition() > 3));
        ticksMatch(screen);
        String lastName = name(screen, last);
        clickRow(screen.recyclerView, last, R.id.checkBox);
        while (screen.recyclerView.findViewHolderForLayoutPosition(0) == null) screen.recyclerView.scrollBy(0, -60);
        ticksMatch(screen);
        // The last row is ticked after rows 1 to 3, and its tag closes the joined string.
        assertTrue(screen.selectedTag.endsWith("," + lastName));

        // The menu's last child opens it, and view4 then brings up a dialog that has a yes button.
        screen.menu.getChildAt(screen.menu.getChildCount() - 1).performClick();
        screen.view4.performClick();
        idle(500);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btnYes) != null);
    }
}
