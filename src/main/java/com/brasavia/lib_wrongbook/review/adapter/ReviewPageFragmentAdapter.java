/*
 * Supplies the review pager with one page per cached question: the page count comes from the
 * question list cache, and each page fragment is created from its position alone.
 */
package com.brasavia.lib_wrongbook.review.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.brasavia.lib_wrongbook.list.query.QuestionListCache;
import com.brasavia.lib_wrongbook.review.ReviewPageFragment;

public class ReviewPageFragmentAdapter extends FragmentPagerAdapter {

    public ReviewPageFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return QuestionListCache.getInstance().getQuestions().size();
    }

    @Override
    public Fragment getItem(int position) {
        return ReviewPageFragment.newInstance(position);
    }

}
