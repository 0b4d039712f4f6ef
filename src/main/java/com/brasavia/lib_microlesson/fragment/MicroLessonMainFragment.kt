/*
 * Hosts the micro-lesson pages. initViews gives the view pager a page adapter built from this
 * fragment's arguments, then builds a white tab indicator from that adapter's titles and binds it
 * to the pager's scrolling. Arguments passed to newInstance are the only input, so they must be
 * set before initViews runs.
 */
package com.brasavia.lib_microlesson.fragment

import android.graphics.Color
import android.os.Bundle
import com.brasavia.common.view.ViewPagerTitleAdapter
import com.brasavia.lib_microlesson.LayoutIds
import com.brasavia.lib_microlesson.adapter.MicroLessonPageAdapter
import com.brasavia.lib_microlesson.databinding.FragmentMicroLessonMainBinding
import com.hi.dhl.binding.viewbind.FragmentViewBinding
import com.drabelia.mkbase.base.BaseFragment
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class MicroLessonMainFragment : BaseFragment(LayoutIds.fragment_micro_lesson_main) {
    companion object {
        fun newInstance(extras: Bundle?): MicroLessonMainFragment {
            return MicroLessonMainFragment().apply {
                arguments = extras
            }
        }
    }

    private val bindingDelegate = FragmentViewBinding(FragmentMicroLessonMainBinding::class.java, this)
    private val binding: FragmentMicroLessonMainBinding
        get() = bindingDelegate.getValue(this, MicroLessonMainFragment::binding)

    override fun initViews() {
        binding.viewPager.apply {
            // If arguments is null, initViews returns here, so neither the indicator nor its
            // binding to the pager is set up.
            adapter = MicroLessonPageAdapter(
                childFragmentManager,
                arguments ?: return
            )
        }
        //init Indicator
        binding.magicIndicator.apply {
            val commonNavigator = CommonNavigator(this@MicroLessonMainFragment.context)
            commonNavigator.setBackgroundColor(Color.WHITE)
            commonNavigator.setAdjustMode(true)
            commonNavigator.adapter = ViewPagerTitleAdapter(
                binding.viewPager,
                (binding.viewPager.adapter as MicroLessonPageAdapter).titles
            )
            setNavigator(commonNavigator)
        }
        ViewPagerHelper.bind(binding.magicIndicator, binding.viewPager)
    }
}
