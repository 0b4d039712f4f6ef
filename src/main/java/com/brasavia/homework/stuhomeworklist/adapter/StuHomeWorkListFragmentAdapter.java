/*
 * Builds the pages of a tabbed homework list: list fragments created with the codes "1" and "2",
 * plus a third with "3" unless hideHistory is set, and titles that line up with those pages by
 * index. getCount and getItem both read the same fragment list, so the pager's page count and
 * getTabTitles stay the same length in either mode.
 */
package com.brasavia.homework.stuhomeworklist.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.brasavia.homework.stuhomeworklist.fragment.StuHomeWorkListFragment;

import java.util.ArrayList;
import java.util.List;

public class StuHomeWorkListFragmentAdapter extends FragmentPagerAdapter {
    private String[] tabTitles = new String[] {"待完成", "已完成", "历史作业"};
    private List<StuHomeWorkListFragment> fragments = new ArrayList<>();
    private Boolean hideHistory=false;
    public StuHomeWorkListFragmentAdapter(Context context, FragmentManager fm,boolean hideHistory) {
        super(fm);
        this.hideHistory = hideHistory;
        // The first two fragments receive the adapter's flag. The third receives false, because it
        // is only created when history is shown.
        fragments.add(StuHomeWorkListFragment.newInstance("1",hideHistory));
        fragments.add(StuHomeWorkListFragment.newInstance("2",hideHistory));
        if(!hideHistory)
            fragments.add(StuHomeWorkListFragment.newInstance("3",false));
    }

    public List<StuHomeWorkListFragment> getFragments() {
        return fragments;
    }

    public String[] getTabTitles() {
        String[] temp = new String[] {"待完成", "已完成"};
        if(hideHistory)
            return temp;
        else
            return tabTitles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

}
