// Stand-in for the FABsMenu library (not served by any registry here): a column of TitleFABs (its children
// in the layout, each put in a row with its title) above a "+" button that opens and closes them. The
// "+" button is the menu's last child.
package jahirfiquitiva.libs.fabsmenu;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Opens and closes the rows of TitleFABs above its "+" button by switching their visibility at
 * once, without the animation that the library's menu plays.
 */
public class FABsMenu extends LinearLayout {
    private FABsMenuListener menuListener;
    private boolean expanded;

    public FABsMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.END | Gravity.BOTTOM);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            TitleFAB fab = (TitleFAB) getChildAt(0);
            removeViewAt(0);
            LinearLayout row = new LinearLayout(getContext());
            row.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            row.setVisibility(GONE);
            if (fab.getTitle() != null) {
                TextView title = new TextView(getContext());
                title.setText(fab.getTitle());
                title.setTextColor(Color.BLACK);
                title.setBackgroundColor(Color.WHITE);
                title.setPadding(16, 8, 16, 8);
                row.addView(title);
            }
            row.addView(fab);
            addView(row);
        }
        FloatingActionButton button = new FloatingActionButton(getContext());
        button.setImageResource(android.R.drawable.ic_input_add);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuListener != null)
                    menuListener.onMenuClicked(FABsMenu.this);
                else if (expanded)
                    collapse();
                else
                    expand();
            }
        });
        addView(button);
    }

    public void setMenuUpdateListener(FABsMenuListener listener) {
        menuListener = listener;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        showRows(true);
        if (menuListener != null)
            menuListener.onMenuExpanded(this);
    }

    public void collapse() {
        showRows(false);
        if (menuListener != null)
            menuListener.onMenuCollapsed(this);
    }

    private void showRows(boolean show) {
        expanded = show;
        for (int i = 0; i < getChildCount() - 1; i++)
            getChildAt(i).setVisibility(show ? VISIBLE : GONE);
    }
}
