/*
 * Shows the report for one self-directed homework. initViews reads a HomeWorkListBean from the
 * arguments, finds the views and calls loadWorkReport, which fetches a HomeWorkDetailModel. On
 * success the detail is stored, buildQuesItems flattens it into quesItems, and bindReportView
 * draws the question grid, the score picture, the message and a summary line. Tapping a question
 * opens its own report. The refresh button chains three HwInfoApi calls and then opens a work
 * screen. Whether homeWorkDetailModel is null decides if the no-data tip is shown.
 */
package com.brasavia.homework.dotikuhomework.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.coorchice.library.SuperTextView
import com.brasavia.common.view.CommonHeaderView
import com.brasavia.common.view.decoration.GridSectionAverageGapItemDecoration
import com.brasavia.homework.api.hwinfo.HwInfoApi
import com.brasavia.homework.common.view.NoDataTipView
import com.brasavia.homework.dohomework.DoHomeWorkActivity
import com.brasavia.homework.dohomework.model.HomeWorkDetailModel
import com.brasavia.homework.dohomework.model.HomeWorkSmallQuesBean
import com.brasavia.homework.dotikuhomework.DoTikuHomeWorkQuesActivity
import com.brasavia.homework.dotikuhomework.TikuHomeWorkQuesReportActivity
import com.brasavia.homework.dotikuhomework.TikuHomeWorkReportActivity
import com.brasavia.homework.dotikuhomework.adapter.TikuHomeWorkAdapter
import com.brasavia.homework.dotikuhomework.model.TikuHomeWorkQuesItemModel
import com.brasavia.homework.homeworkreport.HomeWorkReportActivity
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean
import com.gyf.immersionbar.ImmersionBar
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.ext.getDimenPixelSize
import com.drabelia.mkbase.http.RxHttpBuilder
import com.drabelia.mkbase.utils.RxSchedulers
import com.drabelia.mkbase.utils.ToastUtils
import com.rxjava.rxlife.life
import app.config.flags.ApiUrls
import app.layout.DimenRes2
import app.layout.DrawableIds
import app.layout.IdRes2
import app.layout.LayoutIds
import java.util.Locale

/**
 * 自主作业报告
 */
class AutoHomeWorkReportFragment : BaseFragment() {
    private lateinit var mRecyclerView: RecyclerView
    private var adapter: TikuHomeWorkAdapter? = null
    /**
     * Holds the header and question rows in display order. The adapter gets this same list
     * instance, so buildQuesItems refills it in place.
     */
    private lateinit var quesItems: MutableList<TikuHomeWorkQuesItemModel<*>>
    private lateinit var noDataTipView: NoDataTipView
    private var scoreImage: ImageView? = null
    private var scoreText: SuperTextView? = null
    private var infoText: SuperTextView? = null
    private var homeWorkDetailModel: HomeWorkDetailModel? = null
    /**
     * Assigned in initViews only when the arguments carry the bean; every later read expects that
     * assignment to have happened.
     */
    private lateinit var homeWorkListBean: HomeWorkListBean

    /**
     * The tip shows exactly when no detail is held, so the user can retry after a load that failed
     * or returned nothing.
     */
    private fun updateNoDataTip() {
        noDataTipView.visibility = if (homeWorkDetailModel != null) View.GONE else View.VISIBLE
    }

    /**
     * A null detail leaves quesItems empty and makes bindReportView return early; the completion
     * callback then shows the tip with the data-error text set here. The submit flag is copied
     * from the list bean onto the detail's workInfo.
     */
    private fun onDetailLoaded(detail: HomeWorkDetailModel?) {
        homeWorkDetailModel = detail
        val workInfo = detail?.workInfo
        workInfo?.isSubmit = homeWorkListBean.isSubmit
        buildQuesItems(true)
        bindReportView()
        noDataTipView.setLoadFailText("数据错误，请点击重新加载")
    }

    /**
     * RxJava does not call onComplete after onError, so tip visibility has to be updated here as
     * well.
     */
    private fun onDetailLoadFailed(error: Throwable) {
        ToastUtils.show(error.localizedMessage)
        noDataTipView.setLoadFailText("加载失败，请点击重新加载")
        updateNoDataTip()
    }

    /**
     * No zero padding: 125 seconds gives minute 2 and sec 5, so the result is 2'5".
     */
    private fun formatDuration(seconds: Int): String {
        val minute = seconds / 60
        val sec = seconds % 60
        return "${minute}'${sec}\""
    }

    private fun loadWorkReport() {
        // Hidden while loading. The completion and error callbacks show it again only if no
        // detail was loaded.
        noDataTipView.visibility = View.GONE
        // The request uses the shwId from the arguments, and life(this) ties the subscription to
        // this fragment.
        RxHttpBuilder
            .factory
            .createGet(ApiUrls.getAutonomyWorkReportUrl())
            .addParam("shwId", homeWorkListBean.shwId)
            .addParam("queryType", "2")
            .asResponse2(HomeWorkDetailModel::class.java)
            .compose(RxSchedulers.showLoading())
            .life(this)
            .subscribe({ detail ->
                onDetailLoaded(detail)
            }, { error ->
                onDetailLoadFailed(error)
            }, {
                // Runs after the success callback has stored the detail, so it decides whether the
                // tip shows on the success path.
                updateNoDataTip()
            })
    }

    /**
     * The clicked view is unused; a retry simply reloads the report.
     */
    private fun onNoDataRetryClick(view: View) {
        loadWorkReport()
    }

    private fun onRetryReportClick(view: View) {
        // Fetches this homework's info by shwId and creates a new work from its workId and labels.
        // It then fetches that work's info as a HomeWorkListBean. A failure at any step ends in
        // one toast.
        HwInfoApi.getAutoHwInfo(homeWorkListBean.shwId)
            .flatMap {
                HwInfoApi.createAutonomyWork(it.workId, it.firstLabel, it.secondLabel, "")
            }.flatMap {
                HwInfoApi.getAutonomyWorkInfo(it)
            }.life(this)
            .subscribe({
                openWorkPage(it)
            }, {
                onOpenFailed(it)
            })
    }

    /**
     * The choice covers four cases: isSubmit == 1 picks a report screen, otherwise an answering
     * screen, and hwType == 1 picks the tiku variant of either. The host activity is then
     * finished, which removes this report from the back stack.
     */
    private fun openWorkPage(bean: HomeWorkListBean) {
        if (bean.isSubmit == 1) {
            if (bean.hwType == 1) {
                TikuHomeWorkReportActivity.start(supportActivity, bean)
            } else {
                HomeWorkReportActivity.start(supportActivity, bean)
            }
        } else {
            if (bean.hwType == 1) {
                DoTikuHomeWorkQuesActivity.start(supportActivity, bean)
            } else {
                DoHomeWorkActivity.start(supportActivity, bean)
            }
        }
        supportActivity.finish()
    }

    private fun onOpenFailed(error: Throwable) {
        ToastUtils.show(error.localizedMessage)
    }

    /**
     * Only the back icon closes the screen; other header clicks are ignored.
     */
    private fun onBackClick(view: View) {
        if (view.id == IdRes2.iv_back) {
            supportActivity.finish()
        }
    }

    /**
     * Adds a header row for each big question before its small questions. With replaceObj, a
     * subjective big question that has a questionId keeps only its first small question, or none;
     * this changes the model itself. bigIndex and smallIndex are positions, and index is a running
     * question number. Example: objective big 0 with 3 smalls gets indexes 0, 1 and 2. Subjective
     * big 1 with a questionId and 4 smalls is cut to 1 small with index 3, and the counter becomes
     * 4.
     */
    private fun buildQuesItems(replaceObj: Boolean) {
        this.quesItems.clear()
        val model = this.homeWorkDetailModel ?: return
        val workInfo = model.workInfo
        workInfo.hwTypeCode = this.homeWorkListBean.hwTypeCode
        var bigIndex = 0
        var index = 0
        for (bigItem in model.bigQuesList) {
            bigItem.index = bigIndex
            this.quesItems.add(TikuHomeWorkQuesItemModel(bigItem, bigItem, true, bigItem.typeId))
            if (!bigItem.isObjQues && !TextUtils.isEmpty(bigItem.questionId) && replaceObj) {
                val replaceQuestionList = mutableListOf<HomeWorkSmallQuesBean>()
                if (bigItem.smallQuesList != null && bigItem.smallQuesList.size > 0) {
                    replaceQuestionList.add(bigItem.smallQuesList[0])
                }
                bigItem.smallQuesList = replaceQuestionList
            }
            var smallIndex = 0
            for (smallItem in bigItem.smallQuesList) {
                smallItem.bigIndex = bigIndex
                smallItem.smallIndex = smallIndex
                smallItem.index = index
                this.quesItems.add(
                    TikuHomeWorkQuesItemModel(
                        bigItem,
                        smallItem,
                        false,
                        smallItem.typeId
                    )
                )
                smallIndex += 1
                if (bigItem.isObjQues || TextUtils.isEmpty(bigItem.questionId)) {
                    index += 1
                }
            }
            // a subjective question with a questionId counts as a single index
            if (!bigItem.isObjQues && !TextUtils.isEmpty(bigItem.questionId)) {
                index += 1
            }
            bigIndex += 1
        }
    }

    private fun bindReportView() {
        val model = homeWorkDetailModel ?: return
        val bigQuesList = model.bigQuesList
        // The column count is the last big question's small-question count, clamped to 1..5: 7
        // gives 5 and 0 gives 1. The grid replaces the linear manager set in initViews.
        val maxCount = Math.min(5, Math.max(bigQuesList.last().smallQuesList.size, 1))
        mRecyclerView.layoutManager = GridLayoutManager(this.supportActivity, maxCount)
        val gap = getDimenPixelSize(DimenRes2.dp_20).toFloat()
        val gapItemDecoration = GridSectionAverageGapItemDecoration(gap, gap, 0f, 0f)
        mRecyclerView.addItemDecoration(gapItemDecoration)
        val workInfo = model.workInfo
        // The adapter's edit flag is true only for submitted work.
        val canEdit = this.homeWorkListBean.isSubmit == 1
        this.adapter =
            TikuHomeWorkAdapter(this.supportActivity, this.quesItems, workInfo, canEdit).apply {
                setOnItemClickListener { adapter, view, position ->
                    onQuesItemClick(adapter, view, position)
                }
            }
        mRecyclerView.adapter = this.adapter
        // Bands by correct rate: up to 0.6, up to 0.8, up to 0.95, then above. A rate of 0.85
        // falls in the third band. These views are expected to have been found in initViews.
        if (model.workInfo.rightRate <= 0.6) {
            scoreImage!!.setImageResource(DrawableIds.auto_homework_50)
            scoreText!!.text = "回归教材，研究错题，相信你肯定可以做的更好！"
        } else if (model.workInfo.rightRate <= 0.8) {
            scoreImage!!.setImageResource(DrawableIds.auto_homework_60)
            scoreText!!.text = "不错呦，再加把劲，错题别放过，一定会有新收获！"
        } else if (model.workInfo.rightRate <= 0.95) {
            scoreImage!!.setImageResource(DrawableIds.auto_homework_80)
            scoreText!!.text = "机智如你，多加练习，知识掌握会更牢固！"
        } else {
            scoreImage!!.setImageResource(DrawableIds.auto_homework_95)
            scoreText!!.text = "太棒啦，堪称完美，要继续保持呦！"
        }
        // The correct count is quesCount minus wrongCount, and the percentage is truncated.
        // quesCount 8, wrongCount 2, 125 s and rate 0.75 give 共8题，对6题，用时2'5" 正确率是75%.
        infoText!!.text = String.format(
            Locale.CHINA, "共%d题，对%d题，用时%s 正确率是%d%%",
            model.workInfo.quesCount,
            model.workInfo.quesCount - model.workInfo.wrongCount,
            formatDuration(model.workInfo.hwDuration),
            (model.workInfo.rightRate * 100).toInt()
        )
    }

    /**
     * position indexes quesItems directly, which holds because the adapter shows that same list.
     */
    private fun onQuesItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        val item = quesItems[position]
        // Header rows do nothing. For a question row, the bigIndex and smallIndex set by
        // buildQuesItems let the report screen find the question in the passed detail.
        if (!item.isHeader) {
            val smallQuesBean = item.t as HomeWorkSmallQuesBean
            TikuHomeWorkQuesReportActivity.startWithQuestion(
                this.supportActivity,
                this.homeWorkListBean,
                this.homeWorkDetailModel,
                smallQuesBean.bigIndex,
                smallQuesBean.smallIndex,
                false,
                "练习报告"
            )
        }
    }

    override val layoutId: Int get() {
        return LayoutIds.fragment_auto_home_work_report
    }

    /**
     * quesItems is created before any early return, so buildQuesItems always has a list to clear.
     * Without arguments, no views are set up and nothing loads.
     */
    override fun initViews() {
        this.quesItems = mutableListOf()
        if (arguments == null) {
            return
        }
        val listBean = requireArguments().getParcelable<HomeWorkListBean>("KEY_HOMEWORK_LIST_BEAN")
        if (listBean != null) {
            this.homeWorkListBean = listBean
        }
        val fromClassRoom = requireArguments().getBoolean("KEY_FROM_CLASS_ROOM", false)
        noDataTipView = findView<NoDataTipView>(IdRes2.noDataTipView)!!
        scoreImage = findView<ImageView>(IdRes2.img_score)
        scoreText = findView<SuperTextView>(IdRes2.stv_score)
        infoText = findView<SuperTextView>(IdRes2.stv_info)
        noDataTipView.setOnNoDataClickListener {
            onNoDataRetryClick(it)
        }
        findView<SuperTextView>(IdRes2.stv_refresh)!!.setOnClickListener {
            onRetryReportClick(it)
        }
        val headerView = findView<CommonHeaderView>(IdRes2.mHeaderView)!!
        // From the classroom the header is hidden; otherwise it gets the back handler and the work
        // title, or 练习报告 when the title is empty.
        if (fromClassRoom) {
            headerView.visibility = View.GONE
        } else {
            headerView.setListener {
                onBackClick(it)
            }
            headerView.setTitle(if (homeWorkListBean.workTitle != null && homeWorkListBean.workTitle.isNotEmpty()) homeWorkListBean.workTitle else "练习报告")
        }
        mRecyclerView = findView<RecyclerView>(IdRes2.quesRecyclerView)!!
        // This list never scrolls on its own, and nested scrolling and focus are turned off.
        mRecyclerView.layoutManager = object : LinearLayoutManager(this.supportActivity) {
            override fun canScrollVertically(): Boolean = false
        }
        mRecyclerView.isNestedScrollingEnabled = false
        mRecyclerView.setHasFixedSize(true)
        mRecyclerView.isFocusable = false
        // The load starts only after every view it touches has been found.
        loadWorkReport()
        ImmersionBar.with(this).titleBar(IdRes2.fl_title).init()
    }

    companion object {
        @JvmStatic
        fun newInstance(bundle: Bundle?): AutoHomeWorkReportFragment {
            val fragment = AutoHomeWorkReportFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
