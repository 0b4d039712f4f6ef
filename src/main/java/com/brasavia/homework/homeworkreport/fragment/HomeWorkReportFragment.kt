/*
 * Shows the report for one submitted homework: the submit time, the score summary, the question
 * and answer resources, the per-question answers, and a per-question statistics list. initViews
 * reads the ids from the arguments and starts three independent requests (statistics, detail,
 * score). Because those can finish in any order, bindHonorView is called from both the detail and
 * the score paths and draws only once both hwDetailModel and scoreBean are set. When the work is
 * open for revision, the detail can be swapped for a cached copy. Edits made in the answer list
 * are written back to that cache, and the submit button sends it.
 */
package com.brasavia.homework.homeworkreport.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brasavia.camera.ui.TakePhotoWithCropActivity
import com.brasavia.common.audio.play.AudioPlayManager
import com.brasavia.common.view.CommonEmptyView
import com.brasavia.homework.dohomework.filleva.bean.FillEvaStuAnswerBean
import com.brasavia.homework.dohomework.helper.HomeWorkItemListener
import com.brasavia.homework.dohomework.helper.SubmitHomeWorkHelper
import com.brasavia.homework.dohomework.model.HomeWorkAnswerResBean
import com.brasavia.homework.dohomework.model.HomeWorkDetailModel
import com.brasavia.homework.dohomework.model.HomeWorkInfoBean
import com.brasavia.homework.dohomework.model.HomeWorkResourceListBean
import com.brasavia.homework.dohomework.model.HomeWorkSmallQuesBean
import com.brasavia.homework.dohomework.uploadwrong.adapter.UploadWrongBigAdapter
import com.brasavia.homework.homeworkreport.HomeWorkHonorActivity
import com.brasavia.homework.homeworkreport.adapter.AnswerAdapter
import com.brasavia.homework.homeworkreport.adapter.HomeWorkSituationAdapter
import com.brasavia.homework.homeworkreport.entity.HighScoreEntity
import com.brasavia.homework.homeworkreport.model.AnswerModel
import com.brasavia.homework.homeworkreport.model.AnswerSectionItem
import com.brasavia.homework.homeworkreport.model.AnswerStaticModel
import com.brasavia.homework.homeworkreport.model.StuHwScoreResponse
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean
import com.brasavia.lib_microlesson.MicroLessonActivity
import com.gyf.immersionbar.ImmersionBar
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.ext.applyVisibility
import com.drabelia.mkbase.ext.getColor
import com.drabelia.mkbase.ext.getDimenPixelSize
import com.drabelia.mkbase.ext.gone
import com.drabelia.mkbase.ext.visible
import com.drabelia.mkbase.http.RxHttpBuilder
import com.drabelia.mkbase.pointreport.model.PointNormal
import com.drabelia.mkbase.utils.AppContextHolder
import com.drabelia.mkbase.utils.RxSchedulers
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.mkbase.view.PopupDialogs
import kotlinx.android.synthetic.main.fragment_home_work_report.*
import com.brasavia.common.user.stuuser.UserInfoHelper
import lib.edu.homework.R
import app.screen.orientation.HomeworkCache
import app.screen.orientation.ScreenOrientation
import app.config.flags.Flags
import app.config.flags.HomeworkFilePaths
import app.config.flags.ApiUrls
import java.util.Calendar
import java.util.Locale

/**
 * 作业报告（作业结果）
 */
class HomeWorkReportFragment : BaseFragment(R.layout.fragment_home_work_report), View.OnClickListener {

    /**
     * Set from the arguments when the report was opened from the homework list. Many checks
     * compare its firstType or hwTypeCode, so on the high-score path those checks all see null and
     * fall to their default branch.
     */
    private var homeWorkListBean: HomeWorkListBean? = null
    /**
     * When non-null, it takes priority over homeWorkListBean as the source of the ids and turns
     * off revision submitting.
     */
    private var highScoreEntity: HighScoreEntity? = null
    /**
     * The detail that is currently shown. It may be replaced by a cached model, and its
     * bigQuesList entries are changed in place by the wrong-book filter and the photo picker.
     */
    private var hwDetailModel: HomeWorkDetailModel? = null
    /**
     * The ids start empty and are sent as request parameters unchanged, so a missing argument
     * becomes an empty parameter value.
     */
    private var shwId = ""
    private var classId = ""
    private var workId = ""
    /**
     * Created in initViews after loadAnswerStatic is started; the statistics callback and the
     * show-all toggle both use it.
     */
    private lateinit var homeWorkSituationAdapter: HomeWorkSituationAdapter
    /**
     * Filled by loadScoreInfo. It is read by bindSubmitTime for the percentage line and by
     * bindHonorView for the header data.
     */
    private var scoreBean: StuHwScoreResponse.ScoreBean? = null
    /**
     * Holds the reminder header inflated by createRemindView.
     */
    private var remindView: View? = null
    /**
     * Worked out once per detail load. It is passed to AnswerAdapter and decides whether the
     * submit button and the cache swap apply.
     */
    private var canSubmit = false
    /**
     * When true, the title bar is hidden and the honor link is never shown.
     */
    private var fromClassRoom = false
    // The high-score path never assigns it, so it stays empty there.
    private var workTitle = ""

    // 是否已调用答案统计接口
    private var hasStatistics = false
    /**
     * Flat list for the situation adapter. Each large question adds either its sub-question
     * entries or itself, and entries are appended on each response.
     */
    private val answerStaticList = arrayListOf<AnswerStaticModel>()

    companion object {
        // Builds the fragment from the caller's extras.
        fun newInstance(bundle: Bundle?): HomeWorkReportFragment =
            HomeWorkReportFragment().apply {
                // Copies the caller's entries into a new Bundle, so later changes to the caller's
                // bundle do not reach this fragment's arguments.
                arguments = Bundle(bundle)
            }
    }

    /**
     * Runs when the fragment stops being visible. It releases any audio playing and restores
     * automatic dark-mode handling of the status bar, which initViews had set up for the title
     * bar.
     */
    override fun onSupportInvisible() {
        super.onSupportInvisible()
        // 释放播放音频资源
        AudioPlayManager.release()
        val immersionBar = ImmersionBar.with(this)
        immersionBar.autoDarkModeEnable(true)
        immersionBar.init()
    }

    /**
     * Reads the arguments, wires the clicks, starts the three requests and sets up the status bar.
     */
    override fun initViews() {
        // The argument keys must match the ones used by whatever opens this fragment. A missing
        // parcelable leaves the field null.
        homeWorkListBean = arguments?.getParcelable("KEY_HOMEWORK_LIST_BEAN")
        fromClassRoom = arguments?.getBoolean("KEY_FROM_CLASS_ROOM") ?: false
        highScoreEntity = arguments?.getParcelable("KEY_HOMEWORK_HIGH_SCORE_BEAN")
        // The high-score entity wins whenever both are present.
        if (highScoreEntity != null) {
            shwId = highScoreEntity?.shwId ?: ""
            classId = highScoreEntity?.classId ?: ""
            workId = highScoreEntity?.workId ?: ""
        } else {
            shwId = homeWorkListBean?.shwId ?: ""
            classId = homeWorkListBean?.classId ?: ""
            workTitle = homeWorkListBean?.workTitle ?: ""
            workId = homeWorkListBean?.workId ?: ""
        }

        // Inside a classroom screen the title bar is hidden and the header listener is not set, so
        // only the hosting screen handles navigation.
        if (fromClassRoom) {
            findViewById(R.id.fl_title)?.visibility = View.GONE
        } else {
            mHeaderView.setListener(this)
        }
        // The no-data view retries only the detail request. Statistics and score are not fetched
        // again.
        noDataTipView.setOnNoDataClickListener { loadWorkDetail(shwId) }

        // 交卷结果提交
        btn_submit.setOnClickListener(this)
        // 答案详情
        tv_answer_detail.setOnClickListener(this)
        // 情况分析
        tv_analysis_situation.setOnClickListener(this)
        // 情况汇总——查看更多
        tv_show_all.setOnClickListener(this)
        // The three loads run independently. No binding waits on another except bindHonorView,
        // which needs both the detail and the score.
        loadAnswerStatic()
        loadWorkDetail(shwId)
        loadScoreInfo()
        // The situation block stays hidden until the analysis tab is chosen.
        ll_situation.gone()
        homeWorkSituationAdapter = HomeWorkSituationAdapter(arrayListOf())
        rv_situation.adapter = homeWorkSituationAdapter

        val immersionBar = ImmersionBar.with(this)
        immersionBar.titleBar(R.id.fl_title)
        immersionBar.init()
    }

    /**
     * Requests per-question statistics for the current student, work and class, and flattens them
     * into virtual question numbers for the situation list.
     */
    private fun loadAnswerStatic() {
        val builder = RxHttpBuilder.create(ApiUrls.getAnswerStaticUrl())
        builder.add("stuId", UserInfoHelper.getUserId())
        builder.add("workId", workId)
        builder.add("classId", classId)
        builder.asList(AnswerStaticModel::class.java)
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                // A non-empty result hides the empty view and marks statistics as present, so the
                // analysis tab will not show the empty view.
                if (it.isNotEmpty()) {
                    hasStatistics = true
                    cl_empty.gone()
                }
                // Example: large question 1 with two sub-questions gives "1-1" and "1-2", and
                // large question 2 with none gives "2". The numbers follow list order, not any id.
                it.forEachIndexed { index, answerStaticModel ->
                    val questionNo = index + 1
                    val tempList = answerStaticModel.slist
                    // slist为空则为大题 不为空则为小题
                    if (tempList.isNotEmpty()) {
                        tempList.forEachIndexed { childIndex, smallQuestionBean ->
                            // 虚拟题号 大题题号-小题题号
                            smallQuestionBean.sortIndex = "$questionNo-${childIndex + 1}"
                            answerStaticList.add(smallQuestionBean)
                        }
                    } else {
                        // 为空 则使用题号作为虚拟题号 大题题号
                        answerStaticModel.sortIndex = "$questionNo"
                        answerStaticList.add(answerStaticModel)
                    }
                }
                homeWorkSituationAdapter.setData(answerStaticList)
                // The "show more" link appears only with more than five entries. For example, 6
                // entries show it and 5 do not.
                tv_show_all.applyVisibility(answerStaticList.size > 5)
                tv_show_all.text = "查看更多 >"
            }, {
                // On failure the empty view is shown and the error message is shown as a toast.
                cl_empty.visible()
                ToastUtils.show(it.localizedMessage)
            })
    }

    /**
     * Fetches the homework detail for hwId and stores it.
     */
    private fun loadWorkDetail(hwId: String) {
        // firstType 2 selects the autonomous-work report address. On the high-score path
        // homeWorkListBean is null, so the regular address is used.
        val url = if (homeWorkListBean?.firstType == 2) {
            // 自主作业报告
            ApiUrls.getAutonomyWorkReportUrl()
        } else {
            ApiUrls.getDoHomeworkUrl()
        }
        val builder = RxHttpBuilder.create(url)
        builder.add("shwId", hwId)
        builder.add("queryType", "2")
        builder.asResponse(HomeWorkDetailModel::class.java)
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                // Submitting needs all four: not the high-score path, isRevise 1, reviseState 0
                // and correctState 2. If any one fails, the button is hidden and the cache is not
                // consulted.
                hwDetailModel = it
                // canSubmit 控制提交按钮是否可见
                canSubmit = highScoreEntity == null && it?.workInfo?.isRevise == 1 && hwDetailModel?.workInfo?.reviseState == 0 && hwDetailModel?.workInfo?.correctState == 2
                btn_submit.applyVisibility(canSubmit)
                if (canSubmit) {
                    // When revision is possible, a cached model for hwId with isRevise 1 replaces
                    // the server copy. Answers stored through cacheDetail are then the ones bound.
                    val tempModel = HomeworkCache.getDoHomeworkModel(hwId)
                    if (tempModel != null && tempModel.workInfo.isRevise == 1) {
                        hwDetailModel = tempModel
                    }
                }
                // Copies the type code from whichever argument is present. bindAnswerList and the
                // list-bean checks compare it with "202" and "203".
                hwDetailModel?.workInfo?.apply {
                    hwTypeCode = homeWorkListBean?.hwTypeCode ?: highScoreEntity?.hwTypeCode
                }
                mHeaderView.setTitle(hwDetailModel?.workInfo?.subjectName)
                // The score may not have arrived yet. bindDetail then draws resources and answers,
                // and the honor view waits for loadScoreInfo.
                bindDetail()
            }, {
                ToastUtils.show(it.localizedMessage)
                noDataTipView.visible()
            })
    }

    /**
     * Loads the score summary for shwId. On success it tries the honor binding, which does nothing
     * until the detail is also loaded.
     */
    private fun loadScoreInfo() {
        val builder = RxHttpBuilder.create(ApiUrls.getStuWorkStatsUrl())
        builder.add("shwId", shwId)
        builder.asResponse(StuHwScoreResponse.ScoreBean::class.java)
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                scoreBean = it
                bindHonorView()
            }, {
                ToastUtils.show(it.localizedMessage)
            })
    }

    /**
     * If the question list, answer list or workInfo is null, it returns before the submit time,
     * answers and honor view are bound.
     */
    private fun bindDetail() {
        val model = hwDetailModel ?: return
        bindResources(
            model.quesResourceList ?: return,
            model.answerResourceList ?: return,
            model.workInfo ?: return
        )
        bindSubmitTime(model.workInfo.submitTimeStamp)
        bindAnswerList(model.workInfo)
        bindHonorView()
    }

    /**
     * Shows the question block when there are resources or remarks. The answer block is shown only
     * when there are answer resources and isPublishAnswer is not 0.
     */
    private fun bindResources(
        quesList: List<HomeWorkResourceListBean>,
        answerList: List<HomeWorkResourceListBean>,
        workInfoBean: HomeWorkInfoBean
    ) {
        if (quesList.isNotEmpty() || !workInfoBean.remarks.isNullOrEmpty()) {
            wv_ques.visible()
            wv_ques.bindContent("作业题目", quesList, workInfoBean.remarks)
        }
        if (answerList.isNotEmpty() && workInfoBean.isPublishAnswer != 0) {
            wv_answer.visible()
            wv_answer.bindContent("作业答案", answerList, "")
        }
    }

    /**
     * Formats the submit moment in the device's default time zone.
     */
    @SuppressLint("SetTextI18n")
    private fun bindSubmitTime(submitTime: Long) {
        val cal = Calendar.getInstance()
        cal.timeInMillis = submitTime
        // Calendar.MONTH starts at 0, hence the +1. For 5 January at 9:07 the text is "1月5日 09:07
        // 提交". Month and day are not zero-padded, while the hour and minute are.
        val month = cal.get(Calendar.MONTH) + 1
        val day = cal.get(Calendar.DAY_OF_MONTH)
        val hour = cal.get(Calendar.HOUR_OF_DAY)
        val minute = cal.get(Calendar.MINUTE)
        // The percentage line reads scoreBean at call time. bindHonorView calls this again once
        // the score is present, which rewrites the text with overSubmit.
        layout_work_details_title.gone()
        tv_work_details_time.text =
            "${
                String.format(
                    Locale.CHINA,
                    "%s月%s日 %02d:%02d 提交",
                    month,
                    day,
                    hour,
                    minute
                )
            }\n超过年级${scoreBean?.overSubmit}%的同学"
    }

    /**
     * Both guards must pass, so whichever of the detail or score responses arrives second triggers
     * the actual binding.
     */
    private fun bindHonorView() {
        hwDetailModel ?: return
        scoreBean ?: return
        mTitleView.visible()
        bindSubmitTime(hwDetailModel!!.workInfo.submitTimeStamp)
        val honorView = mTitleView.findViewById<View>(R.id.tv_view_honor)
        honorView.setOnClickListener(this)
        // The honor link shows only for list-opened, non-classroom work that is neither wrong-book
        // ("203") nor firstType 4.
        honorView.applyVisibility(
            homeWorkListBean != null
                    && !fromClassRoom
                    && !isWrongBookType()
                    && !isTypeFour()
        )

        mTitleView.setData(scoreBean!!, hwDetailModel!!.workInfo, isTypeFour(), workTitle)
    }

    /**
     * Returns false when there is no list bean, and true only for firstType 4.
     */
    private fun isTypeFour(): Boolean {
        val typeCode = homeWorkListBean?.firstType ?: return false
        return typeCode == 4
    }

    /**
     * Picks one of two adapters: a wrong-book adapter listing only wrong sub-questions, or a
     * sectioned answer list with the editing and photo callbacks.
     */
    private fun bindAnswerList(workInfo: HomeWorkInfoBean) {
        mRecyclerView.visible()
        when {
            // Types "203" and "202" hide the tab bar that switches between answer detail and
            // analysis. All other types show it with the detail tab highlighted.
            workInfo.hwTypeCode.equals("203") || workInfo.hwTypeCode.equals("202") -> {
                cl_detail_change.visibility = View.GONE
            }
            else -> {
                cl_detail_change.visibility = View.VISIBLE
                tv_answer_detail.setTextColor(getColor(R.color.myMainColor))
                tv_situation.text = "小题分析"
            }
        }

        // Uses homeWorkListBean's type, not workInfo's. On the high-score path this is always the
        // sectioned branch.
        val adapter: BaseQuickAdapter<*, *> = if (isWrongBookType()) {
            // 错题本作业只显示错题
            hwDetailModel?.bigQuesList?.forEach {
                // A sub-question counts as wrong only when stuScores equals exactly 0. Scores 2, 0
                // and 0 select the last two ids, and any partial score is left out.
                val list = it.smallQuesList.filter { smallQ ->
                    smallQ.stuScores == 0f
                }.map { smallQ -> smallQ.smallId }
                it.selectSmallList = ArrayList(list)
            }
            mRecyclerView.setBackgroundResource(0)
            //所有大题的错题集合都为空
            val oneSmallOneImg = hwDetailModel?.bigQuesList?.all { it.selectSmallList.isEmpty() } ?: false
            //存在拍照作答为空的大题
            val img = hwDetailModel?.bigQuesList?.any { it.isAnswerResEmpty() } ?: false
            // When no large question has a wrong sub-question and at least one has empty answer
            // resources, the adapter gets null instead of the questions. With no rows, the "well
            // done" empty view set below is what appears.
            val wrongQuesList = if (oneSmallOneImg && img) null else hwDetailModel?.bigQuesList ?: return
            val workInfo = hwDetailModel?.workInfo ?: return
            UploadWrongBigAdapter(wrongQuesList, workInfo, "TYPE_REPORT").apply {
                val emptyView = CommonEmptyView(requireContext())
                emptyView.setTextAndImage(
                    "本次作业完成得很好，请继续保持~",
                    R.mipmap.icon_none_good,
                    getDimenPixelSize(R.dimen.dp_205),
                    getDimenPixelSize(R.dimen.dp_151)
                )
                setEmptyView(emptyView)
            }
        } else {
            // Builds the sections: a header per large question, then one row per sub-question, but
            // only when that large question's isPhoto is 0. Photo questions show only their
            // header.
            val list = arrayListOf<AnswerSectionItem>()
            hwDetailModel?.bigQuesList?.forEach {
                val smallQuesList = it.smallQuesList
                list.add(
                    AnswerSectionItem(
                        true,
                        AnswerModel(
                            hwDetailModel!!.workInfo,
                            it
                        )
                    )
                )
                smallQuesList.forEach { smallQuesBean ->
                    if (it.isPhoto == 0) {
                        list.add(
                            AnswerSectionItem(
                                AnswerModel(
                                    hwDetailModel!!.workInfo,
                                    smallQuesBean
                                )
                            )
                        )
                    }
                }
            } ?: return
            val workInfo = hwDetailModel!!.workInfo
            // Of the listener callbacks, only onSaveAnswer and onAddImageClick do anything. The
            // choice, judge and fill-in callbacks are empty because the report has nothing to
            // change for them.
            AnswerAdapter(workInfo, list, canSubmit, object : HomeWorkItemListener {
                override fun onSaveAnswer() {
                    cacheDetail()
                }

                override fun onItemSingleChoiceClick(smallQuesBean: HomeWorkSmallQuesBean, parentIndex: Int) {}

                override fun onItemMultipleChoiceClick(smallQuesBean: HomeWorkSmallQuesBean, parentIndex: Int) {}

                override fun onItemJudgeClick(smallQuesBean: HomeWorkSmallQuesBean, parentIndex: Int) {}

                override fun onItemFillEvaClick(
                    adapter: BaseQuickAdapter<*, *>?,
                    answerBean: FillEvaStuAnswerBean.AnswerBean,
                    smallId: String, bigIndex: Int
                ) {
                }

                override fun onAddImageClick(
                    adapter: BaseQuickAdapter<*, *>,
                    imgs: List<HomeWorkAnswerResBean>,
                    selectIndex: Int
                ) {
                    // Works on the image adapter's own data list, so inserts show after
                    // notifyDataSetChanged.
                    val list = adapter.data
                    if (list.size == 0) return
                    // An index past the end is treated as the add button. For example, selectIndex
                    // 3 on a 3-item list builds a new add-button item.
                    val item = if (selectIndex >= list.size) {
                        HomeWorkAnswerResBean(true)
                    } else {
                        list[selectIndex] as HomeWorkAnswerResBean
                    }
                    if (item.isAddButton()) {
                        // Casts the list to a mutable one so the picker callback can insert into
                        // it.
                        list as MutableList<HomeWorkAnswerResBean>
                        // The limit is 9 images. With 6 counted, the picker is asked for at most 3
                        // more.
                        val ph = countImages(list)
                        if (ph >= 9) {
                            ToastUtils.show("最多支持添加9张图片")
                            return
                        } else {
                            TakePhotoWithCropActivity.openDefaults(
                                requireActivity(),
                                9 - ph,
                                HomeworkFilePaths.getAnswerDir()
                            ) { results ->
                                for (path in results) {
                                    // Recounts for each returned path, in case the picker returns
                                    // more than requested. Inserting stops at 9.
                                    val cnt = countImages(list)
                                    if (cnt >= 9) {
                                        ToastUtils.show("最多支持添加9张图片")
                                        break
                                    }
                                    val resBean = HomeWorkAnswerResBean(8, path)
                                    // 如果存在添加按钮则插在添加按钮前一个位置
                                    if (list.size > 0 && list[list.size - 1].isAddButton()) {
                                        list.add(list.size - 1, resBean)
                                    } else {
                                        list.add(resBean)
                                    }
                                }
                                // After all inserts, the list is redrawn once and the whole detail
                                // is written to the cache.
                                adapter.notifyDataSetChanged()
                                cacheDetail()
                            }
                        }
                    }
                }
            }).apply {
                // 微课
                setOnItemChildClickListener { _, tView, index ->
                    val item = getItem(index) ?: return@setOnItemChildClickListener
                    // A header row opens the large question's lessons, and a sub-question row
                    // opens its own. Both pass the saved screen orientation.
                    if (tView.id == R.id.stv_micro_lesson) {
                        if (item.isHeader) {
                            val lessonModels =
                                (item.t as AnswerModel).mHomeWorkBigQuesBean.lessonModels
                            MicroLessonActivity.startWithModels(_mActivity, lessonModels, ScreenOrientation.readSavedOrientation())
                        } else {
                            val smallItem = item.t as AnswerModel
                            val lessonModels = smallItem.mHomeWorkSmallQuesBean.lessonModels
                            MicroLessonActivity.startWithModels(_mActivity, lessonModels, ScreenOrientation.readSavedOrientation())
                        }
                    }
                }
                // Photo-type work ("202") gets no reminder header.
                if (!isPhotoType()) addHeaderView(createRemindView())
            }
        }
        mRecyclerView.adapter = adapter
    }

    /**
     * Counts items that have no resId, ignoring the add button.
     */
    private fun countImages(list: List<HomeWorkAnswerResBean>): Int {
        return list.count { it.resId.isNullOrEmpty() && !it.isAddButton() }
    }

    /**
     * Inflates with the RecyclerView as the parent for layout params but does not attach. The view
     * is kept in remindView.
     */
    private fun createRemindView(): View {
        val inflater = LayoutInflater.from(_mActivity)
        val view =
            inflater.inflate(R.layout.item_home_work_report_details_remind, mRecyclerView, false)
        remindView = view
        return view
    }

    /**
     * Checks the list bean's type. It is false when that bean is null.
     */
    private fun isPhotoType(): Boolean {
        return "202" == homeWorkListBean?.hwTypeCode
    }

    /*
    * 如果为true则为错题作业
    * */
    private fun isWrongBookType(): Boolean {
        return "203" == homeWorkListBean?.hwTypeCode
    }

    /**
     * True gives the answer area wrap-content height, which the unpublished-answer empty page
     * uses. False sets it to the dp_0 dimension, which the detail tab and published analysis use.
     */
    fun setAnswerLayoutFull(isFull: Boolean) {
        // 需要显示空页面，把作答详情至底部高度设为0
        val layoutParams = nsl_answer.layoutParams
        if (isFull) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            nsl_answer.layoutParams = layoutParams
        } else {
            layoutParams.height = getDimenPixelSize(R.dimen.dp_0)
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            nsl_answer.layoutParams = layoutParams
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> _mActivity.finish()
            // Submission runs three checks in order: there is a large-question list, no revisions
            // are left undone, and the user confirms.
            R.id.btn_submit -> {
                val bigList = hwDetailModel?.bigQuesList
                if (bigList.isNullOrEmpty()) {
                    ToastUtils.show("没有作业数据")
                    return
                }
                // Any undone revision stops the submit and shows a message-only dialog.
                val leftCount = SubmitHomeWorkHelper.getReviseUnDoCount(hwDetailModel)
                if (leftCount > 0) {
                    PopupDialogs.showMessageDialog(
                        context,
                        "还有 ${leftCount}题 尚未订正，请全部订正后再提交",
                        "继续订正"
                    ) {
                    }
                    return
                }
                PopupDialogs.showTwoButtonDialog(
                    context,
                    "提交后不可修改，确定提交吗？",
                    "日改一错，日进一步~",
                    "确定",
                    "取消",
                    {
                        // The current model is cached before submitting, and the submit is passed
                        // shwId from workInfo rather than the field.
                        HomeworkCache.saveDoHomeworkModel(hwDetailModel)

                        val shwId = hwDetailModel?.workInfo?.shwId
                        SubmitHomeWorkHelper.startSubmit(
                            AppContextHolder.getApplication(),
                            shwId,
                            homeWorkListBean,
                            false
                        )
                    },
                    {

                    }
                )
            }
            //查看光荣榜
            R.id.tv_view_honor -> {
                // The honor screen opens only after answers are published. The point id recorded
                // depends on Flags.enabled.
                if (hwDetailModel != null && hwDetailModel!!.workInfo.isPublishAnswer != 0) {
                    val ctx = context
                    if (ctx != null) {
                        HomeWorkHonorActivity.start(
                            ctx, classId, hwDetailModel!!.workInfo.workId, homeWorkListBean
                        )
                    }

                    if (Flags.enabled) {
                        PointNormal.save("0065")
                    } else {
                        PointNormal.save("0069")
                    }
                } else {
                    ToastUtils.show("未到答案公布时间")
                }
            }
            // Switches to the answer list, hides the analysis and all-empty views, and collapses
            // the answer area.
            R.id.tv_answer_detail -> {
                mRecyclerView.visible()
                s_empty.visible()
                ll_situation.gone()
                cl_all_empty.gone()
                setAnswerLayoutFull(false)
                tv_answer_detail.setTextColor(getColor(R.color.myMainColor))
                tv_analysis_situation.setTextColor(getColor(R.color.text_black_9))
            }
            R.id.tv_analysis_situation -> {
                mRecyclerView.gone()
                // The statistics empty view is shown only on the first switch when no statistics
                // arrived, because the flag is then set to true.
                if (!hasStatistics) {
                    cl_empty.visible()
                }
                hasStatistics = true
                tv_analysis_situation.setTextColor(getColor(R.color.myMainColor))
                tv_answer_detail.setTextColor(getColor(R.color.text_black_9))
                // 未公布答案时显示空页面
                if (hwDetailModel!!.workInfo.isPublishAnswer == 0) {
                    setAnswerLayoutFull(true)
                    s_empty.gone()
                    cl_all_empty.visible()
                    if (hwDetailModel!!.workInfo.correctState != 2) {
                        tv_empty.text = "作业暂未批改"
                    } else {
                        tv_empty.text = "未到答案公布时间"
                    }
                    ll_situation.gone()
                } else {
                    setAnswerLayoutFull(false)
                    s_empty.visible()
                    ll_situation.visible()
                    cl_all_empty.gone()
                }
            }
            // Toggles between collapsed and expanded and updates the link text to match. It does
            // nothing when there are no statistics.
            R.id.tv_show_all -> {
                if (answerStaticList.size == 0) return
                homeWorkSituationAdapter.setExpanded(!homeWorkSituationAdapter.isExpanded())
                tv_show_all.text = if (homeWorkSituationAdapter.isExpanded()) "收起更多 >" else "查看更多 >"
            }
            else -> {
            }
        }
    }

    /**
     * Reloads only the detail, for the "HW_ID" extra, using empty when it is missing. The id
     * fields, statistics and score keep their earlier values.
     */
    override fun onNewBundle(args: Bundle?) {
        super.onNewBundle(args)
        val s = args?.getString("HW_ID") ?: ""
        loadWorkDetail(s)
    }

    /**
     * Called after answer edits and image inserts, so the cache holds the model as it is on
     * screen.
     */
    private fun cacheDetail() {
        HomeworkCache.saveDoHomeworkModel(hwDetailModel)
    }
}
