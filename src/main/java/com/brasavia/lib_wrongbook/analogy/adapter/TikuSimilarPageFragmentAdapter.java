/*
 * Feeds ViewPager2 one TikuAnalogyPageFragment per similar question and hands each fragment the
 * same shared custom keyboard view.
 */
package com.brasavia.lib_wrongbook.analogy.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.brasavia.common.view.CustomKeyboardView;
import com.brasavia.lib_wrongbook.analogy.TikuAnalogyPageFragment;
import com.brasavia.lib_wrongbook.analogy.listops.SimilarQuesManager;

public class TikuSimilarPageFragmentAdapter extends FragmentStateAdapter {

    private CustomKeyboardView keyboardView;

    public TikuSimilarPageFragmentAdapter(Fragment fragment,CustomKeyboardView keyboardView) {
        super(fragment);
        this.keyboardView = keyboardView;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        TikuAnalogyPageFragment fragment = TikuAnalogyPageFragment.Companion.newInstance(position);
        fragment.setKeyboardView(keyboardView);
        return fragment;
    }

    @Override
    public int getItemCount() {
        // The count is read from the SimilarQuesManager singleton on every call, so the pager's
        // size follows that list rather than a copy held here.
        return SimilarQuesManager.instance.getSimilarQuesItemModels().size();
    }
}
