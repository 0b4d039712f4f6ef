/*
 * Shows a two-page pager under a radio-group header, with a mark-all-read action for the
 * interaction page. Each time the fragment becomes visible it clears all notifications and jumps
 * to the page index in the activity's type extra. Selecting page 1 shows the action text and
 * selecting page 0 hides it. The action sends one request at a time; on success it reloads each
 * InteractiveListFragment among the child fragments and shows a toast.
 */
package com.brasavia.lib_schoolmessage.home

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.school.message.R
import app.api.interact.InteractUrls
import app.ui.widget.RadioGroupAdjuster
import com.brasavia.common.user.stuuser.UserInfoHelper
import com.brasavia.common.view.CommonHeaderView
import com.brasavia.common.view.CustomRadioGroup
import com.brasavia.common.view.NoScrollViewPager
import com.brasavia.lib_schoolmessage.home.interactive.InteractiveListFragment
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.ext.getColor
import com.drabelia.mkbase.ext.isNotDisposed
import com.drabelia.mkbase.http.RxHttpBuilder
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.ToastUtils
import com.rxjava.rxlife.lifeOnMain
import io.reactivex.disposables.Disposable

/**
 * Each access looks the view up again by id and casts it, so a view of another type throws
 * ClassCastException.
 */
private val MessageAndInteractiveFragment.mViewPager
    get() = NoScrollViewPager::class.java.cast(findViewById(R.id.mViewPager))
private val MessageAndInteractiveFragment.rl_title
    get() = CommonHeaderView::class.java.cast(findViewById(R.id.rl_title))

class MessageAndInteractiveFragment : BaseFragment(R.layout.fragment_notication_interactive),
    View.OnClickListener, ViewPager.OnPageChangeListener {


    private var tvRight: TextView? = null
    private var markReadDisposable: Disposable? = null

    override fun initViews() {
        // Inside run the receiver is the radio group, so setButtonCount and setupWithViewPager act
        // on it. The adapter is assigned first so the group gets the page titles and binds to a
        // pager that already has pages.
        findView<CustomRadioGroup>(R.id.mCustomRadioGroup)?.run {
            val adapter = MessageAndInteractivePagerAdapter(childFragmentManager)
            mViewPager.adapter = adapter
            setButtonCount(*adapter.getTitles())
            setupWithViewPager(mViewPager)
            rl_title.setListener(this@MessageAndInteractiveFragment)
            rl_title.setOnLongClickListener(::onTitleLongClick)
            tvRight = findView(R.id.tv_right)
            mViewPager.addOnPageChangeListener(this@MessageAndInteractiveFragment)
            tvRight!!.setOnClickListener(::onRightClick)
            RadioGroupAdjuster.adjustRadioGroupHeight(this@MessageAndInteractiveFragment)
        }
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> mActivity.finish()
            else -> {

            }
        }
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        cancelNotifications()
        // getIntExtra returns the default -1 when the stored value is not an Int. Once the string
        // "-1" is written below, later visits keep the current page.
        if (mActivity.intent != null) {
            if (mViewPager != null) {
                val type = mActivity.intent.getIntExtra("type", -1)
                if (type != -1) {
                    mViewPager.currentItem = type
                    // overwrite the page index so it is applied only once
                    mActivity.intent.putExtra("type", "-1")
                }
            }
        }
    }

    private fun onRightClick(view: View) = markAllRead()

    private fun refreshInteractiveLists() {
        // Only children that are InteractiveListFragment instances are reloaded; other children
        // are left as they are.
        childFragmentManager.fragments.forEach { fragment ->
            if (fragment is InteractiveListFragment) {
                fragment.reload()
            }
        }
    }

    private fun onTitleLongClick(view: View): Boolean {
        LogUtils.uploadLog(UserInfoHelper.getRealname())
        // Returning true marks the long press as handled.
        return true
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // Positions other than 0 and 1 leave the right text as it was.
        when (position) {
            0 -> {
                tvRight!!.visibility = View.GONE
            }
            1 -> {
                tvRight!!.visibility = View.VISIBLE
                tvRight!!.text = "全部已读"
                tvRight!!.setTextColor(getColor(R.color.white))
            }
            else -> {}
        }

    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    private fun cancelNotifications() {
        val notificationManager =
            requireContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // cancelAll removes every notification this app has posted, not only message
        // notifications.
        notificationManager.cancelAll()
    }

    companion object {

        fun newInstance(): MessageAndInteractiveFragment {
            val args = Bundle()
            val fragment = MessageAndInteractiveFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private fun onMarkAllReadSuccess(result: Any?) {
        refreshInteractiveLists()
        ToastUtils.showShort("全部已读")
    }

    // failures are ignored
    private fun onMarkAllReadError(e: Throwable) {

    }

    private fun markAllRead() {
        // While an earlier request is still subscribed, further taps are ignored, so repeated taps
        // send only one request.
        if (markReadDisposable.isNotDisposed()) {
            return
        }
        val getRequest = RxHttpBuilder.createGet(InteractUrls.getClearReadUrl())
            .apply {
                addParam("userType", UserInfoHelper.getUserType())
                addParam("userId", UserInfoHelper.getUserId())
            }
        markReadDisposable =
            getRequest.asResponse(Any::class.java)
                .lifeOnMain(this)
                .subscribe(::onMarkAllReadSuccess, ::onMarkAllReadError)
    }
}
