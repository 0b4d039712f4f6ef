/*
 * Hosts a tabbed notice screen made of a ViewPager, whose pages come from NotificationViewAdapter,
 * and a MagicIndicator title bar bound to it. initViews wires up the pager, the title navigator
 * and a page listener that reloads the selected NotificationChildFragment once that fragment's
 * view exists. The fragment is registered on the default EventBus from onCreate until onDestroy. A
 * posted PushConstants event turns on the new-notice tip in the title adapter, and
 * hideNewNoticeTip turns it off.
 */
package com.brasavia.lib_schoolmessage.home.notification

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.brasavia.common.view.ViewPagerTitleAdapter
import com.brasavia.lib_schoolmessage.R
import com.brasavia.lib_schoolmessage.home.notification_child.NotificationChildFragment
import com.brasavia.lib_schoolmessage.push.PushConstants
import com.drabelia.mkbase.base.BaseFragment

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class StuNotificationFragment : BaseFragment(R.layout.fragment_notification) {

    companion object {
        /**
         * The arguments bundle is empty, but it gives the fragment a non-null arguments object.
         */
        fun newInstance(): StuNotificationFragment {
            val args = Bundle()
            val fragment = StuNotificationFragment()
            fragment.arguments = args
            return fragment
        }
    }
    /**
     * This stays null until initViews runs, so the safe calls drop any tip update that arrives
     * earlier.
     */
    private var navigatorAdapter: ViewPagerTitleAdapter? = null
    override fun initViews() {
        val b = NotificationViewAdapter(childFragmentManager)
        // If either view is missing, setup stops here and leaves the pager or the indicator
        // unbound.
        val vp = findView<ViewPager>(R.id.vp_notification) ?: return
        vp.adapter = b
        val indicator = findView<MagicIndicator>(R.id.magic_indicator) ?: return
        val commonNavigator = CommonNavigator(context)
        // Adjust mode spreads the titles evenly across the indicator's width instead of making it
        // scroll.
        commonNavigator.isAdjustMode = true
        navigatorAdapter = ViewPagerTitleAdapter(vp, b.titles)
        commonNavigator.adapter = navigatorAdapter
        indicator.navigator = commonNavigator
        // Keeps the indicator's selection and scroll offset in step with swipes on the pager.
        ViewPagerHelper.bind(indicator, vp)
        vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int,
            ) {
            }

            override fun onPageSelected(position: Int) {
                // The pager adapter keeps its pages only in the FragmentManager, so the page is
                // looked up by its tag each time rather than held in a field.
                val fragment = findPageFragment(b, position)
                // Pages whose view is not yet initialized are skipped, so loadNotices only runs on
                // a fragment with views; every other switch to a page reloads it with true.
                if (fragment is NotificationChildFragment && fragment.isViewInitialized()) {
                    fragment.loadNotices(true)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    // FragmentPagerAdapter tags its pages as "android:switcher:<viewId>:<itemId>"
    private fun findPageFragment(b: FragmentPagerAdapter, i: Int): Fragment? {
        // This returns null if the page for that item id has not been instantiated yet, and the
        // caller then does nothing.
        val name = "android:switcher:" + R.id.vp_notification + ":" + b.getItemId(i)
        return childFragmentManager.findFragmentByTag(name)
    }

    fun hideNewNoticeTip(){
        navigatorAdapter?.showNewTip(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super<BaseFragment>.onCreate(savedInstanceState)
        // The fragment stays registered for its whole lifetime, not only while visible, so push
        // events update the tip even when the fragment is not on screen.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super<BaseFragment>.onDestroy()
    }

    @Subscribe
    fun subscribeNewNoticeEvent(event: PushConstants){
        navigatorAdapter?.showNewTip(true)
    }
}
