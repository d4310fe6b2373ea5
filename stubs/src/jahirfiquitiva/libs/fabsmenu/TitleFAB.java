// Stand-in for the FABsMenu library (not served by any registry here): one button of the menu; its title
// (shown beside it) is its android:contentDescription.
package jahirfiquitiva.libs.fabsmenu;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class TitleFAB extends FloatingActionButton {

    public TitleFAB(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CharSequence getTitle() {
        return getContentDescription();
    }
}
