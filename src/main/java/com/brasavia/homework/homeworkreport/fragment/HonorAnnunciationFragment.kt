/*
 * Shows the excellent-homework screen, a ViewPager of pages with an optional tab indicator. A
 * HomeWorkListBean in the arguments decides the mode. Photo-answer homework and paper homework get
 * a fixed header title and no tab strip, while every other homework gets the tab strip linked to
 * the pager. The same arguments Bundle is handed on to the page adapter.
 */
package com.brasavia.homework.homeworkreport.fragment

import android.os.Bundle
import android.view.View
import com.brasavia.common.view.ViewPagerTitleAdapter
import com.brasavia.homework.R
import com.brasavia.homework.homeworkreport.adapter.HonorAnnunciationAdapter
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.ext.applyVisibility
import com.drabelia.mkbase.ext.getColor
import kotlinx.android.synthetic.main.fragment_honor_annunciation.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * 功能描述：优秀作业展示
 */
class HonorAnnunciationFragment : BaseFragment(
    R.layout.fragment_honor_annunciation
) {
    companion object {
        fun newInstance(bundle: Bundle): HonorAnnunciationFragment {
            return HonorAnnunciationFragment()
                .apply {
                    arguments = bundle
                }
        }
    }

    /**
     * This is read lazily from the argument bean, and it is true only when the type code equals
     * "202".
     */
    private val isPhotoAnswer: Boolean by lazy {
        //拍照作业
        "202" == arguments?.getParcelable<HomeWorkListBean>("WORK_LIST_BEAN")?.hwTypeCode
    }

    /**
     * This is true when the bean's firstType is 5 or more.
     */
    private val isPaperPen: Boolean by lazy {
        //纸质作业
        arguments?.getParcelable<HomeWorkListBean>("WORK_LIST_BEAN")?.firstType!! >= 5
    }

    private var showHonorTitle = false


    override fun initViews() {
        // Without arguments, no header listener, adapter or indicator is set up.
        if (arguments == null) {
            return
        }
        mHeaderView.setListener(View.OnClickListener {
            when (it.id) {
                R.id.iv_back -> {
                    _mActivity.finish()
                }
            }
        })
        // In either of the two modes, the title is set, the tab strip is hidden, and the adapter
        // is told not to show tabs.
        showHonorTitle = isPaperPen || isPhotoAnswer
        if (showHonorTitle) {
            mHeaderView.setTitle("优秀作业")
        }
        val adapter = HonorAnnunciationAdapter(childFragmentManager, requireArguments(), !showHonorTitle)
        ViewPager_glory.adapter = adapter
        magic_indicator.applyVisibility(!showHonorTitle)
        //indicator
        val commonNavigator = CommonNavigator(context)
        commonNavigator.setBackgroundColor(getColor(R.color.color_background_white))
        commonNavigator.setAdjustMode(true)
        // The tab titles come from the page adapter, so the tabs match the pages.
        commonNavigator.adapter = ViewPagerTitleAdapter(ViewPager_glory, adapter.getTitles())
        magic_indicator.navigator = commonNavigator
        // Binding keeps the indicator and the pager in step in both directions.
        ViewPagerHelper.bind(magic_indicator, ViewPager_glory)

    }
}
