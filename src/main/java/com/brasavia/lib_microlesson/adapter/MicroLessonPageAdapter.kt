/*
 * Supplies a two-tab pager. Both tabs are MicroLessonListFragment instances, and each one gets its
 * own copy of the incoming bundle plus a type tag.
 */
package com.brasavia.lib_microlesson.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.brasavia.lib_microlesson.fragment.MicroLessonListFragment

class MicroLessonPageAdapter(fm: FragmentManager, data: Bundle) : FragmentPagerAdapter(fm) {
    private val arguments: Bundle = data
    val titles: Array<String> = arrayOf("我的微课", "学校微课")

    override fun getCount(): Int {
        return titles.size
    }

    override fun getItem(i: Int): Fragment {
        return when (i) {
            // Position 0 gets the student type and any other position gets the common type.
            // Bundle(arguments) gives each fragment its own copy, because newInstance writes the
            // type key into the bundle it receives and a shared bundle would let the second tab
            // overwrite the first tab's type.
            0 -> MicroLessonListFragment.newInstance("FRAGMENT_STUDENT",Bundle(arguments))
            else -> MicroLessonListFragment.newInstance("FRAGMENT_COMMON",Bundle(arguments))
        }
    }

    override fun getPageTitle(position: Int): CharSequence {
        return titles[position]
    }
}
