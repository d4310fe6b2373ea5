/*
 * Supplies the pages of a tabbed pager, building a new fragment for each tab position, with the
 * page count fixed by the constructor.
 */
package com.calverel.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.calverel.Fragment.CommentFragment;
import com.calverel.Fragment.LikeFragment;
import com.calverel.Fragment.OtherFragment;

public class MyAdapter extends FragmentStatePagerAdapter {

    private Context myContext;
    /**
     * getItem only builds fragments for positions 0 to 2, so a count above 3 makes the pager ask
     * for pages that come back null.
     */
    int totalTabs;

    public MyAdapter(Context context, FragmentManager fm, int totalTabs) {
        super(fm);
        myContext = context;
        this.totalTabs = totalTabs;
    }

    // this is for fragment tabs
    @Override
    public Fragment getItem(int position) {
        // Each call returns a new instance; FragmentStatePagerAdapter calls this when it needs to
        // create the page for that position.
        switch (position) {
            case 0:
                System.out.println("test hello adapter");
                return new CommentFragment();
            case 1:
                return new LikeFragment();
            case 2:
                return new OtherFragment();

            default:
                return null;
        }
    }


    // this counts total number of tabs
    @Override
    public int getCount() {
        // Must agree with the positions getItem handles.
        return totalTabs;
    }
}
