/*
 * Pager adapter for two tabs whose count and titles come from the titles array. Position 0 builds
 * the notification fragment, and every other position builds the interaction list fragment.
 */
package com.brasavia.lib_schoolmessage.home;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.brasavia.lib_schoolmessage.home.interactive.InteractiveListFragment;
import com.brasavia.lib_schoolmessage.home.notification.StuNotificationFragment;

/**
 * Two pages: the school notices (0) and the teacher chats (1). The index is the "type" that
 * MainActivity.start passes.
 */
public class MessageAndInteractivePagerAdapter extends FragmentPagerAdapter {
    /**
     * The order must match getItem: index 0 is the notification page.
     */
    private final String[] titles = {"学校通知", "师生互动"};

    public MessageAndInteractivePagerAdapter(FragmentManager fm) {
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
    public Fragment getItem(int position) {
        // Any position other than 0 gives the interaction list.
        if (position == 0) {
            return StuNotificationFragment.Companion.newInstance();
        }
        return InteractiveListFragment.newInstance();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position outside 0 to 1 throws ArrayIndexOutOfBoundsException.
        return titles[position];
    }
}
