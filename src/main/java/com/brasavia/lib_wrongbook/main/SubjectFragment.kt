/*
 * Shows a grid of subjects with their wrong-question totals and opens WrongBookH5Activity for the
 * subject tapped. initViews builds the adapter and the grid, then calls initData, which fetches
 * the subject list for the current student id and phase and appends it to the adapter. Separately,
 * each time the fragment becomes visible it reads the total, passed and unpassed counts from
 * WrongQueStateRepository into the header. Both the back key and the back icon finish the host
 * activity.
 */
package com.brasavia.lib_wrongbook.main

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.brasavia.common.user.stuuser.UserInfoHelper
import com.brasavia.common.view.CommonEmptyView
import com.brasavia.lib_wrongbook.R
import com.brasavia.lib_wrongbook.WrongBookH5Activity
import com.brasavia.lib_wrongbook.api.WrongBookApi
import com.brasavia.lib_wrongbook.data.repository.WrongQueStateRepository
import com.brasavia.lib_wrongbook.databinding.LandFragmentSubjectBinding
import com.brasavia.lib_wrongbook.main.adapter.SubjectPieceAdapter
import com.brasavia.lib_wrongbook.main.bean.SubjectPieceBean
import com.brasavia.common.view.decoration.GridSpaceDecoration
import com.gyf.immersionbar.ImmersionBar
import com.hi.dhl.binding.viewbind.FragmentViewBinding
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.ext.getDimenPixelSize
import com.drabelia.mkbase.ext.isNotDisposed
import com.drabelia.mkbase.http.RxHttpBuilder
import com.drabelia.mkbase.pointreport.model.PointNormal
import com.drabelia.mkbase.utils.RxSchedulers
import com.drabelia.mkbase.utils.ToastUtils
import com.rxjava.rxlife.life
import io.reactivex.disposables.Disposable

/**
 * 错题本科目选择页
 */
class SubjectFragment : BaseFragment(R.layout.land_fragment_subject), View.OnClickListener {

    private lateinit var mAdapter: SubjectPieceAdapter

    private lateinit var emptyView: CommonEmptyView

    private var requestDisposable: Disposable? = null

    private val binding: LandFragmentSubjectBinding by FragmentViewBinding(LandFragmentSubjectBinding::class.java, this)
    override fun onSupportVisible() {
        super.onSupportVisible()
        // Subscribes again on every visible call so the three header counts refresh; life(this)
        // ties the subscription to this fragment, and errors go to ignoreError, so the text stays
        // as it was.
        WrongQueStateRepository.getWrongQueState().life(this)
            .subscribe({ state ->
                binding.stvCount1.text = "${state.totalCount}"
                binding.stvCount2.text = "${state.passCount}"
                binding.stvCount3.text = "${state.noPassCount}"
            }, ::ignoreError)
    }

    private fun ignoreError(throwable: Throwable) {

    }

    override fun initViews() {
        findView<View>(R.id.iv_back)?.setOnClickListener(this)
        findView<View>(R.id.rl_title)?.setBackgroundColor(Color.TRANSPARENT)
        emptyView = CommonEmptyView(requireContext(), "暂无错题")
        mAdapter = SubjectPieceAdapter()
        binding.mRecyclerView.run {
            // Four columns when the host activity is set to landscape, otherwise two; the same
            // orientation check later decides the landscape flag passed to the H5 page.
            layoutManager = GridLayoutManager(
                this@SubjectFragment.context,
                if (mActivity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) 4 else 2
            )
            // One 10dp value is used as the spacing on all four sides of each grid item.
            val spacePx = getDimenPixelSize(R.dimen.dp_10)
            addItemDecoration(
                GridSpaceDecoration(
                    spacePx, spacePx, spacePx, spacePx
                )
            )
            adapter = mAdapter
        }
        // getItem gives null for a position with no item, and then the tap does nothing.
        mAdapter.setOnItemClickListener { _, _, pos ->
            mAdapter.getItem(pos)?.run {
                context?.let {
                    WrongBookH5Activity.start(
                        it,
                        this,
                        mActivity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    )
                }

                // Records a click event with the tapped subject's name as its extra data.
                PointNormal.save("0021") {
                    dy_data = mapOf("sub" to subName)
                }
            }
        }
        initData()
        ImmersionBar.with(this).titleBar(R.id.common_title, view).init()
    }

    private fun initData() {
        // A new request starts only when isNotDisposed returns false for the stored disposable,
        // which is null before the first call.
        if (!isNotDisposed(requestDisposable)) {
            requestDisposable = RxHttpBuilder.get(WrongBookApi.subjectQuestionInfoUrl())
                .addParam("stuId", UserInfoHelper.getId())
                .addParam("phase", UserInfoHelper.getPhase())
                .asList(SubjectPieceBean::class.java)
                .compose(RxSchedulers.defaultSchedulers())
                .doFinally {
                    // doFinally runs after both success and error, so the empty view is attached
                    // only once loading ends, and only the first time.
                    if (mAdapter.emptyView == null) {
                        mAdapter.setEmptyView(emptyView)
                    }
                }
                .subscribe({
                    // Appends the fetched subjects; an empty list leaves the adapter with no rows,
                    // so the empty view attached in doFinally shows.
                    mAdapter.addData(it)
                }, {
                    // A failure shows a toast only when the throwable carries a message.
                    it.message?.let(ToastUtils::show)
                })
        }
    }

    /**
     * Finishes the whole activity instead of popping this fragment, and returns true to mark the
     * press as handled.
     */
    override fun onBackPressedSupport(): Boolean {
        mActivity.finish()
        return true
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> {
                mActivity.finish()
            }
        }
    }
}
