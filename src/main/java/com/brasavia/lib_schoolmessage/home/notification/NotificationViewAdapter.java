/*
 * Feeds four notification tabs to a pager. titles and types are parallel arrays, so position i
 * shows titles[i] and builds a NotificationChildFragment for types[i].
 */
package com.brasavia.lib_schoolmessage.home.notification;

import androidx.annotation.IntRange;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.brasavia.lib_schoolmessage.home.notification_child.NotificationChildFragment;

public class NotificationViewAdapter extends FragmentPagerAdapter {
    private String[] titles = {"全部", "通知", "作业", "分享"};
    private String[] types = {"all", "notice", "homeWork", "share"};

    public NotificationViewAdapter(FragmentManager fm) {
        super(fm);
    }

    public String[] getTitles() {
        return titles;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(@IntRange(from = 0, to = 3) int position) {
        return NotificationChildFragment.newInstance(types[position]);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
