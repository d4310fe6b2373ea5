package com.calverel;

import static com.calverel.SearchCategoryTest.clickRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.calverel.Retrofit.LoginData;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SearchTagsTest extends AppTest {

    static String name(SuggestedTagActivity screen, int row) {
        return ((TextView) screen.recyclerView.findViewHolderForLayoutPosition(row).itemView.findViewById(R.id.workShopName)).getText().toString();
    }

    @Test
    public void markedTagsAreJoinedByTheAddButton() throws Exception {
        LoginData me = member("Ann Lee", "ann");
        storeUser(me);
        SuggestedTagActivity screen = open(SuggestedTagActivity.class, null);
        waitFor(() -> count(screen.recyclerView) > 0);
        assertTrue(count(screen.recyclerView) > 10);
        screen.btnAddTag.performClick();
        assertEquals("", screen.selectedTag);
        for (int row : new int[]{0, 2, 3, 0}) clickRow(screen.recyclerView, row, R.id.checkBox);
        screen.btnAddTag.performClick();
        assertEquals(name(screen, 2) + "," + name(screen, 3), screen.selectedTag);
        clickRow(screen.recyclerView, 1, R.id.checkBox);
        screen.btnAddTag.performClick();
        assertEquals(name(screen, 1) + "," + name(screen, 2) + "," + name(screen, 3), screen.selectedTag);

        screen.menu.getChildAt(screen.menu.getChildCount() - 1).performClick();
        screen.view4.performClick();
        idle(500);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btnYes) != null);
    }
}
