/*
 * Shows a word-study report for one unit and lesson, with argument flags from newInstance choosing
 * the header title, whether a continue button shows and whether a two-entry selector switches
 * between report types. Each time the page becomes visible, loadReport fetches statistics of one
 * type, binds them into the header texts and the adapter list, and keeps the result in reportInfo
 * for the study-again action. continueStudy and loadReport share one disposable, so only one of
 * their requests runs at a time. Picking another selector entry disposes the running request
 * before loading.
 */
package com.brasavia.word.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.brasavia.common.user.stuuser.UserInfoHelper
import com.brasavia.word.ColorIds
import com.brasavia.word.DimenIds
import com.brasavia.word.Layout
import com.brasavia.word.ViewIds
import com.brasavia.word.adapter.WordReportAdapter
import com.brasavia.word.api.WordWebPath
import com.brasavia.word.databinding.FragmentWordReportBinding
import com.brasavia.word.helper.WordCacheHelper
import com.brasavia.word.helper.WordInfoVM
import com.brasavia.word.utils.TimeFormatUtils
import com.brasavia.word.model.BookStatisticModel
import com.brasavia.word.model.ReportInfoModel
import com.brasavia.word.model.ReportModel
import com.brasavia.word.pop.BeginQuesDialog
import com.brasavia.word.pop.TopPopup
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.ext.getColor
import com.drabelia.mkbase.ext.getDimenPixelSize
import com.drabelia.mkbase.ext.isNotDisposed
import com.drabelia.mkbase.ext.showError
import com.drabelia.mkbase.http.MkHttp
import com.drabelia.mkbase.utils.RxTransformer
import com.drabelia.mkbase.utils.SpanUtils
import com.drabelia.mkbase.utils.ToastUtils
import com.rxjava.rxlife.lifeOnMain
import io.reactivex.disposables.Disposable
import razerdp.basepopup.BasePopupWindow

class WordReportFragment : BaseFragment(Layout.fragment_word_report), View.OnClickListener {
    private val binding: FragmentWordReportBinding by com.hi.dhl.binding.viewbind.FragmentViewBinding(
        FragmentWordReportBinding::class.java,
        this
    )
    private lateinit var mAdapter: WordReportAdapter
    private var mRequestDisposable: Disposable? = null
    /**
     * Each argument is read once on first access; a missing or wrongly typed value falls back to
     * false or an empty string.
     */
    private val isContinue: Boolean by lazy {
        arguments?.get("IS_CONTINUE") as? Boolean ?: false
    }
    private val unitId: String by lazy {
        arguments?.get("UNIT_ID") as? String ?: ""
    }
    private val lessonId: String by lazy {
        arguments?.get("LESSON_ID") as? String ?: ""
    }
    private val wordInfoVM by activityViewModels<WordInfoVM>()
    private var reportInfo: ReportInfoModel = ReportInfoModel()
    private val reportList = ArrayList<ReportModel>()
    /**
     * Position in reportList. Index 0 is the "我的报告" entry and loads type 1, and any other index
     * loads type 0.
     */
    private var selectedIndex = 0
    private val isMany: Boolean by lazy {
        arguments?.get("IS_MANY") as? Boolean ?: false
    }

    /**
     * The bundle keys written here must match the ones the lazy properties read, or those
     * properties silently fall back to their defaults.
     */
    companion object ReportFragmentFactory {
        fun newInstance(
            isContinue: Boolean,
            unitId: String,
            lessonId: String,
            isMany: Boolean
        ): WordReportFragment {
            val fragment = WordReportFragment()
            val args = Bundle()
            args.putBoolean("IS_CONTINUE", isContinue)
            args.putString("UNIT_ID", unitId)
            args.putString("LESSON_ID", lessonId)
            args.putBoolean("IS_MANY", isMany)
            fragment.arguments = args
            return fragment
        }
    }

    @SuppressLint("SetTextI18n", "SimpleDateFormat")
    private fun bindReport(model: ReportInfoModel) {
        // Builds a two-line label: the book name sized sp_16, a line break, then the unit title
        // from getTitleBeforeNumber sized sp_14.
        SpanUtils.with(binding.tvUnitName).apply {
            append(model.bookName)
            setFontSize(getDimenPixelSize(DimenIds.sp_16))
            append("\n")
            append(WordCacheHelper.getTitleBeforeNumber(model.unitName))
            setFontSize(getDimenPixelSize(DimenIds.sp_14))
        }.create()
        binding.tvSectionName.text = WordCacheHelper.getShortTitle(model.lesson)
        binding.tvTimeSubmit.text = "提交时间：${model.dateModified}"
        binding.tvScore.text = "${model.score}"
        // An empty timeLong shows a fixed "01:56". Otherwise the string is parsed as an Int and
        // formatted by TimeFormatUtils.formatTime.
        val timeStr = if (model.timeLong.isEmpty()) {
            "01:56"
        } else {
            TimeFormatUtils.formatTime(model.timeLong.toInt())
        }
        binding.tvTime.text = timeStr
        // Shows passed over total words, for example 12 passed of 20 gives "12/20".
        binding.tvRecord.text = "${model.wordPassCount}/${model.wordCount}"
    }

    private fun continueStudy() {
        if (mRequestDisposable.isNotDisposed) return
        // The next unit is looked up from bookBean's unit and lesson, not from this fragment's
        // unitId and lessonId arguments.
        mRequestDisposable = MkHttp.get(WordWebPath.getStuBookNextUnitLesson())
            .add("bookId", wordInfoVM.saveBean.value?.book_id)
            .add("studentId", UserInfoHelper.getUserId())
            .add("unitId", wordInfoVM.bookBean.value?.unitId)
            .add("lessonId", wordInfoVM.bookBean.value?.lessonId)
            .asResponse(BookStatisticModel::class.java)
            .compose(RxTransformer.switchSchedulers())
            .lifeOnMain(this)
            .subscribe({
                // An empty unitId means there is no next unit, so only a toast shows. A result
                // with question types replaces bookBean and opens StudyListFragment. Any other
                // result opens BeginQuesDialog.
                when {
                    it.unitId.isEmpty() -> {
                        ToastUtils.show("当前已无下一单元，请重新选择")
                    }

                    it.questionTypes.isNotEmpty() -> {
                        wordInfoVM.bookBean.value = it
                        _mActivity.start(StudyListFragment.newInstance(1))
                    }

                    else -> {
                        BeginQuesDialog(requireContext(), _mActivity, it, false, true).showPopupWindow()
                    }
                }
            }) {
                it.showError()
            }
    }


    private fun loadReport(type: Int) {
        if (mRequestDisposable.isNotDisposed) return
        // This guard is shared with continueStudy, so while either request is in flight any other
        // load or continue tap is dropped, not queued; a selector pick cancels it first.
        mRequestDisposable = MkHttp.get(WordWebPath.getStuLessonStatistic())
            .add("bookId", wordInfoVM.saveBean.value!!.book_id)
            .add("studentId", UserInfoHelper.getUserId())
            .add("unitId", unitId)
            .add("lessonId", lessonId)
            .add("type", type)
            .asResponse(ReportInfoModel::class.java)
            .compose(RxTransformer.switchSchedulers())
            .lifeOnMain(this)
            .subscribe({
                // The header is bound before the list is replaced. The empty-state view shows
                // exactly when wordList is empty.
                bindReport(it)
                mAdapter.replaceData(it.wordList)
                if (it.wordList.isNotEmpty()) {
                    binding.clEmpty.visibility = View.GONE
                } else {
                    binding.clEmpty.visibility = View.VISIBLE
                }
                // Kept only after a successful load. Until then it is a default ReportInfoModel,
                // and that is what study-again copies.
                reportInfo = it
            }) {
                it.showError()
            }
    }

    override fun onFragmentVisible() {
        super.onFragmentVisible()
        // Runs on every return to this page and fetches the type of the entry the selector last
        // showed.
        loadReport(if (selectedIndex == 0) 1 else 0)
    }

    override fun initViews() {
        // Saves the header colour through WordCacheHelper.saveStudyCount while this page is open.
        // onDestroy saves background_word instead, except in continue mode.
        WordCacheHelper.saveStudyCount(getColor(ColorIds.header_color))
        binding.headerView.setListener(this)
        mAdapter = WordReportAdapter()
        binding.refreshView.adapter = mAdapter
        binding.refreshView.layoutManager = LinearLayoutManager(requireContext())
        binding.tvStudyAgain.setOnClickListener(this)
        binding.tvStudyContinue.setOnClickListener(this)
        binding.llSelectReport.setOnClickListener(this)
        // Continue mode shows the continue button and hides the selector. Otherwise the selector
        // appears only when isMany is true, and the header title is left blank in that case.
        if (isContinue) {
            binding.tvStudyContinue.visibility = View.VISIBLE
            binding.llSelectReport.visibility = View.GONE
            binding.headerView.setTitle("我的报告")
        } else {
            binding.tvStudyContinue.visibility = View.GONE
            if (isMany) {
                //显示选学
                binding.llSelectReport.visibility = View.VISIBLE
                binding.headerView.setTitle("")
                // Clearing first keeps the two entries from doubling if initViews runs again.
                // setData here is also the first access that creates the lazy selectDialog.
                reportList.clear()
                reportList.add(ReportModel("我的报告", "1"))
                reportList.add(ReportModel("我的首次报告", "0"))
                selectDialog.setData(reportList, selectedIndex)
            } else {
                binding.llSelectReport.visibility = View.GONE
                binding.headerView.setTitle("我的报告")
            }
        }
    }

    /**
     * Both branches return true, so the back key is always consumed here. Continue mode pops back
     * to WordMainFragment, and otherwise only this page is popped.
     */
    override fun onBackPressed(): Boolean {
        if (isContinue) {
            popTo(WordMainFragment::class.java, false)
            return true
        }
        _mActivity.pop()
        return true
    }


    override fun onClick(view: View) {
        when (view.id) {

            ViewIds.iv_back -> {
                if (isContinue) {
                    popTo(WordMainFragment::class.java, false)
                } else {
                    _mActivity.pop()
                }
            }

            ViewIds.tv_study_continue ->
                continueStudy()

            ViewIds.tv_study_again -> {
                // Only the unit and lesson names and ids are copied from the last loaded report.
                // The flags passed to BeginQuesDialog differ from those used by continueStudy.
                val bookStatisticModel = BookStatisticModel().apply {
                    unitName = reportInfo.unitName
                    lesson = reportInfo.lesson
                    lessonId = reportInfo.lessonId
                    unitId = reportInfo.unitId
                }
                BeginQuesDialog(requireContext(), _mActivity, bookStatisticModel, true, false)
                    .showPopupWindow()
            }

            ViewIds.ll_select_report -> {
                // Anchors the popup to the selector row. If the fragment has no view, a null
                // anchor is passed.
                selectDialog.showPopupWindow(this.view?.findViewById<View>(ViewIds.ll_select_report))
            }
        }
    }

    /**
     * Created lazily with requireContext, so it must first be touched while the fragment is
     * attached. In practice that happens in initViews when isMany is true.
     */
    private val selectDialog: TopPopup<ReportModel> by lazy {
        TopPopup<ReportModel>(requireContext(), object : TopPopup.OnSelectListener {
            override fun onSelected(index: Int) {
                // Re-picking the current entry does nothing, and the popup stays open.
                if (index != selectedIndex) {
                    // Disposing first lets loadReport pass its in-flight guard. selectedIndex is
                    // updated only after the new load starts, and onFragmentVisible later reloads
                    // the same type from it.
                    mRequestDisposable?.dispose()
                    when (index) {
                        0 -> loadReport(1)
                        else -> loadReport(0)
                    }
                    selectedIndex = index
                    // Resets the selector arrow. The dismiss listener resets it again when the
                    // popup closes.
                    requireView().findViewById<ImageView>(ViewIds.iv_select_report).rotation = 0f
                    selectDialog.dismiss()
                }
            }
        }).apply {
            // A separate listener class holding this fragment resets the arrow on every dismissal,
            // including ones not made through onSelected.
            setOnDismissListener(SelectDialogDismissListener(this@WordReportFragment))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // In continue mode the header colour saved in initViews is left in place.
        if (!isContinue) {
            WordCacheHelper.saveStudyCount(getColor(ColorIds.background_word))
        }
    }

    /**
     * Looks the arrow up through fragment.view each time, so a dismissal after the view is gone
     * changes nothing.
     */
    private class SelectDialogDismissListener constructor(val fragment: WordReportFragment) :
        BasePopupWindow.OnDismissListener() {

        override fun onDismiss() {
            (fragment.view?.findViewById<View>(ViewIds.iv_select_report) as? ImageView)?.rotation = 0f
        }

    }
}
