/*
 * Supplies the pages for a fragment pager, where every page is built from the same Bundle. With
 * showHighScore on there are two pages: position 0 is a HighScoreFragment and any other position
 * is an ExcellentAnswerFragment. With it off there is a single ExcellentAnswerFragment page. The
 * two-entry titles array is exposed for a tab strip, and its size sets the two-page count.
 */
package com.brasavia.homework.homeworkreport.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.brasavia.homework.homeworkreport.fragment.ExcellentAnswerFragment
import com.brasavia.homework.homeworkreport.fragment.HighScoreFragment

class HonorAnnunciationAdapter(
    fm: FragmentManager,
    private val data: Bundle,
    private val showHighScore: Boolean
) : FragmentPagerAdapter(fm) {
    private val titles = arrayOf("班级互学", "优秀作答")
    fun getTitles(): Array<String> {
        return titles
    }

    override fun getCount(): Int {
        // The count is 2 or 1, and it ignores the titles array when showHighScore is off.
        return if (showHighScore) titles.size else 1
    }

    override fun getItem(position: Int): Fragment {
        return if (showHighScore) {
            when (position) {
                0 -> HighScoreFragment.newInstance(data)
                else -> ExcellentAnswerFragment.newInstance(data)
            }
        } else {
            // The position is not checked here, because only position 0 exists in this case.
            ExcellentAnswerFragment.newInstance(data)
        }
    }


}
