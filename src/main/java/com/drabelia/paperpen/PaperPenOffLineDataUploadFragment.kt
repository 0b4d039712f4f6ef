/*
 * Loads offline pen data over the BLE client, groups the streamed dots into one PenDataModel per
 * student and paper run, lists those models, and uploads each through PenCorrectVM. startUpload
 * requests the data, and penDataFlow feeds every dot through handleDot. handleDot switches the
 * student on student-code dots, resolves papers through handlePaper on code dots, and stores
 * ordinary dots with finishDot. pendingModel and penOfflineDataVM.currentPaper are the state these
 * steps share, and flushPendingModel moves the finished model into the adapter. When loading
 * succeeds the last model is flushed and the upload starts; going back asks before the offline
 * cache is cleared.
 */
package com.drabelia.paperpen

import android.graphics.Color
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.user.session.UserSession
import com.brasavia.common.config.Flags
import com.brasavia.common.view.CommonEmptyView
import com.brasavia.common.view.pop.TopRightPopupNew
import com.hi.dhl.binding.viewbind.FragmentViewBinding
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.ext.handleError
import com.drabelia.mkbase.ext.launchSafe
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.mkbase.utils.formatNumber
import com.drabelia.mkbase.view.showConfirmPopupInFragment
import com.drabelia.paperpen.data.PaperPenHelper
import com.drabelia.paperpen.data.codeKey
import com.drabelia.paperpen.data.isCodeDot
import com.drabelia.paperpen.data.isSplitDot
import com.drabelia.paperpen.data.isStudentCode
import com.drabelia.paperpen.databinding.FragmentPenOfflinedataUploadBinding
import com.drabelia.paperpen.model.CorrectStudent
import com.drabelia.paperpen.model.Paper
import com.drabelia.paperpen.model.PenDataModel
import com.drabelia.paperpen.model.UploadState
import com.drabelia.paperpen.viewmodel.PaperPenVM
import com.drabelia.paperpen.viewmodel.PenCorrectVM
import com.drabelia.paperpen.viewmodel.PenOfflineDataVM
import com.tqltech.tqlpencomm.bean.Dot
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * 功能描述：离线数据批改加载
 */
class PaperPenOffLineDataUploadFragment() :
    BaseFragment(R.layout.fragment_pen_offlinedata_upload), View.OnClickListener {
    private val paperPenVM: PaperPenVM by activityViewModels()
    private val penOfflineDataVM: PenOfflineDataVM by activityViewModels()
    private val bindingDelegate = FragmentViewBinding(FragmentPenOfflinedataUploadBinding::class.java, this)
    private val binding: FragmentPenOfflinedataUploadBinding by bindingDelegate
    private val penCorrectVM: PenCorrectVM by activityViewModels()

    /**
     * 离线数据列表，每个元素为一个 PenDataModel
     */
    private val offlineDataAdapter = OfflineDataAdapter()
    /**
     * Model for the current student and paper run that dots are being added to; it is null between
     * a flush and the next student or paper dot, and dots arriving then are dropped by finishDot.
     */
    var pendingModel: PenDataModel? = null
    private var popup: TopRightPopupNew<Paper>? = null

    /**
     * This runs on every visit, but startUpload only sends a request in the default or fail state,
     * so a load in progress or already done is not restarted.
     */
    override fun onVisible() {
        super.onVisible()
        startUpload()
    }

    override fun initViews() {
        binding.deviceList.adapter = offlineDataAdapter
        binding.header.setListener(this)
        offlineDataAdapter.setEmptyView(CommonEmptyView(requireContext(), "暂无批改数据..."))
        binding.dataUpload.setOnClickListener(this)
        // brightnessLive is used as the total data size and the progress value as a percent of it,
        // so progress 40 with a total of 250 shows 100 / 250; both observers build the same text
        // so that either update refreshes it.
        PaperPenHelper.brightnessLive.observe(this) {
            binding.dataSize.text = ((PenOfflineDataVM.penOffLineDataProgress.value ?: 0) * it.toFloat() / 100).formatNumber() + " / " + it.toFloat().formatNumber()
        }
        PenOfflineDataVM.penOffLineDataProgress.observe(this) {
            binding.progressBar.progress = it
            binding.dataSize.text = (it * (PaperPenHelper.brightnessLive.value?.toFloat() ?: 0f) / 100)
                .formatNumber() + " / " + (PaperPenHelper.brightnessLive.value?.toFloat() ?: 0f)
                .formatNumber()
        }
        PenOfflineDataVM.penOffLineDataState.observe(this) {
            when (it) {
                UploadState.default -> {
                    binding.dataUpload.text = "加载离线数据"
                }
                UploadState.ing -> {
                    binding.dataUpload.text = "加载中..."
                }
                UploadState.success -> {
                    // The last group has no later student or split dot to flush it, so it is
                    // flushed here before uploadData reads the adapter list.
                    flushPendingModel()
                    binding.dataUpload.text = "加载完成"
                    uploadData()
                    // Runs in the fragment's own lifecycleScope and swaps the label 500 ms after
                    // the completion text.
                    lifecycleScope.launchSafe({
                        delay(500)
                        binding.dataUpload.text = "总作业数"
                    })
                }
                UploadState.fail -> {
                    binding.dataUpload.text = "加载失败"

                }
            }
            LogUtils.debug("huoqudian state", it)
        }
        // Collected in the view lifecycle scope, so collection stops with the view; handleDot
        // suspends, so dots are handled one at a time in arrival order.
        viewLifecycleOwner.lifecycleScope.launch {
            PenOfflineDataVM.penDataFlow.onEach {
                handleDot(it)
            }.collect { }
        }
        offlineDataAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.tvUpload) {
                // A single item may only be uploaded after the whole offline load has succeeded,
                // because the last group is only flushed into the list at that point.
                if (PenOfflineDataVM.penOffLineDataState.value?.isSuccess() != true) {
                    ToastUtils.showShort("请等待加载完成...")
                    return@setOnItemChildClickListener
                }
                val item = offlineDataAdapter.getItem(position) ?: return@setOnItemChildClickListener
                // Only items in the default or fail state start an upload; taps on items that are
                // in progress or already successful are ignored.
                if (item.uploadState == UploadState.default || item.uploadState == UploadState.fail) {
                    item.uploadState = UploadState.ing
                    offlineDataAdapter.notifyItemChanged(position)
                    // correct suspends until the push ends and reports progress through the
                    // callback; if it throws, the error lambda marks the item failed so it can be
                    // tapped again.
                    viewLifecycleOwner.lifecycleScope.launchSafe({
                        // 推送数据
                        penCorrectVM.correct(item) { progress ->
                            item.uploadProgress = progress.toInt()
                            offlineDataAdapter.notifyItemChanged(position)
                        }
                        item.uploadState = UploadState.success
                        offlineDataAdapter.notifyItemChanged(position)
                        // After a successful push, each paper key of the item is removed from
                        // PaperPenVM using the teacher id and the item's student and class ids.
                        item.papers.keys.forEach { key ->
                            PaperPenVM.removePaper(
                                key, UserSession.getUserId(), item.student.userId, item.student.classId
                            )
                        }
                        offlineDataAdapter.notifyItemChanged(position)
                    }, {
                        item.uploadState = UploadState.fail
                        it.handleError()
                        offlineDataAdapter.notifyItemChanged(position)
                    })
                } else {
                    return@setOnItemChildClickListener
                }
            } else if (view.id == R.id.tvTitle) {
                val item = offlineDataAdapter.getItem(position) ?: return@setOnItemChildClickListener
                // The popup only opens when the item holds at least one paper.
                if (item.papers.values.isNotEmpty()) {
                    showMultiSubjectPopup(view, item)
                }
            }
        }
    }

    /**
     * Returns true to consume back while loading, or after a successful load once a confirm popup
     * is shown; otherwise it returns false and the normal back handling runs.
     */
    override fun onBackPressedSupport(): Boolean {
        if (PenOfflineDataVM.penOffLineDataState.value?.isIng() == true) {
            ToastUtils.showShort("加载中...")
            return true
        }
        if (PenOfflineDataVM.penOffLineDataState.value?.isSuccess() == true) {
            if (offlineDataAdapter.data.isEmpty()) {
                showConfirmPopupInFragment(
                    title = "加载完成但未解析到批改数据",
                    message = "是否清空离线缓存数据",
                    okButtonCaption = "清空并退出",
                    cancelButtonCaption = "取消",
                    okDialogBtn = {
                        PaperPenHelper.getBleClient().clearOfflineData()
                        pop()
                    })
            } else {
                // No false in this list means isUnUpload holds for every item, which gives the
                // unsaved prompt; in all four prompts the ok button clears the pen's offline data
                // and leaves.
                val unupload = offlineDataAdapter.data.map {
                    it.uploadState.isUnUpload()
                }
                if (!unupload.contains(false)) {
                    showConfirmPopupInFragment(
                        title = "未保存",
                        message = "是否清空离线缓存数据",
                        okButtonCaption = "清空并退出",
                        cancelButtonCaption = "取消",
                        okDialogBtn = {
                            PaperPenHelper.getBleClient().clearOfflineData()
                            pop()
                        })
                } else {
                    // A false here means at least one item has not reached success, for example
                    // one still loading or failed.
                    val success = offlineDataAdapter.data.map {
                        it.uploadState.isSuccess()
                    }
                    if (success.contains(false)) {
                        showConfirmPopupInFragment(
                            title = "未全部保存完成，请保存完成再退出",
                            message = "直接退出将清空未上传数据",
                            okButtonCaption = "清空并退出",
                            cancelButtonCaption = "取消",
                            okDialogBtn = {
                                PaperPenHelper.getBleClient().clearOfflineData()
                                pop()
                            })
                    } else {
                        showConfirmPopupInFragment(
                            title = "已上传完成",
                            message = "是否清空离线缓存数据",
                            okButtonCaption = "清空并退出",
                            cancelButtonCaption = "取消",
                            okDialogBtn = {
                                // 清空
                                PaperPenHelper.getBleClient().clearOfflineData()
                                pop()
                            })
                    }
                }
            }
            return true
        }
        return false
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                mActivity.onBackPressed()
            }
            R.id.tv_right -> {
                uploadData()
            }
            // Both the tvDataUpload id and the dataUpload view's id lead to startUpload.
            R.id.tvDataUpload, binding.dataUpload.id -> {
                startUpload()
            }
        }
    }

    /**
     * The dot data is cleared through the PenOfflineDataVM class and the paper info through the
     * activity-scoped instance, since both outlive this fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        PenOfflineDataVM.clearDotData()
        penOfflineDataVM.clearPaperInfo()
    }

    /**
     * 处理单个点
     * @param dot Dot对象
     */
    private suspend fun handleDot(dot: Dot) {
        // Student-code dots never reach finishDot: non-code ones are skipped, and code ones only
        // pick the student.
        if (dot.isStudentCode) {
            if (!dot.isCodeDot) {
                LogUtils.debug("huoqudian", "正在获取点。。")
                return
            }
            // If the lookup returns null, a CorrectStudent carrying only this codeKey is used, so
            // the group still has a key.
            val student = paperPenVM.getOrPutStudent(
                dot.codeKey,
                onError = {
                    it.handleError()
                }
            ) ?: CorrectStudent().apply {
                codeKey = dot.codeKey
            }
            // A change in userId or codeKey closes the current group; for example, pending student
            // a followed by a code dot resolving to b flushes a's model and starts one for b. With
            // no pending model the ids differ from null, so a new model is started.
            if (pendingModel?.student?.userId != student.userId || pendingModel?.student?.codeKey != student.codeKey) {
                flushPendingModel()
                // flushPendingModel always leaves pendingModel null, so a fresh model is created
                // here.
                if (pendingModel == null) {
                    pendingModel = PenDataModel()
                }
                pendingModel?.student = student
            } else {
                LogUtils.debug("huoqudian", "正在获取点。。")
                return
            }
            LogUtils.debug("huoqudian", "正在获取点。。")
            return
        }
        if (dot.isCodeDot) {
            // The paper is looked up with the teacher id and the pending student's ids, which are
            // null when no student dot came first.
            val paper = paperPenVM.getOrPutPaper(
                dot.codeKey,
                UserSession.getUserId(),
                pendingModel?.student?.userId,
                pendingModel?.student?.classId,
                onError = {
                    it.handleError()
                }
            )
            handlePaper(dot, paper)
        }

        // Code dots also go through finishDot, so they are stored unless they are split dots.
        finishDot(dot)
    }

    /**
     * 处理试卷
     * @param dot1 Dot对象
     */
    private fun handlePaper(dot1: Dot, paper1: Paper?) {
        paper1?.also { paper ->
            if (paper.relationType != 3 && paper.relationType != 2 && paper.relationType != 6) return
            if (pendingModel == null) {
                pendingModel = PenDataModel()
            }
            val oldCurrentPaper = penOfflineDataVM.currentPaper
            when {
                // A paper from another book closes the current group and starts a new model whose
                // current paper is this one.
                oldCurrentPaper != null && oldCurrentPaper.bookId != paper.bookId -> {
                    flushPendingModel()

                    if (pendingModel == null) {
                        pendingModel = PenDataModel()
                    }
                    penOfflineDataVM.currentPaper = pendingModel?.getOrPut(paper)
                }
                // A different paper from the same book, or the first paper when none is current,
                // is added to the same model and made current.
                oldCurrentPaper?.codeKey != paper.codeKey -> {
                    penOfflineDataVM.currentPaper = pendingModel?.getOrPut(paper)
                }
            }
            // A split dot closes the group; later dots are dropped until a new student or paper
            // dot creates a model.
            if (isSplitDot(dot1, penOfflineDataVM.currentPaper)) {
                flushPendingModel()
            }
        }
    }

    /**
     * 完成一个点
     * @param dot Dot对象
     */
    private fun finishDot(dot: Dot) {
        // Split dots are never stored; this is the same check handlePaper uses to flush.
        if (!isSplitDot(dot, penOfflineDataVM.currentPaper)) {
            // 默认黑色的点按模式换色
            if (dot.color == Color.BLACK) {
                if (Flags.isTeacherMode()) {
                    dot.color = Color.parseColor("#E12719")
                } else {
                    dot.color = Color.parseColor("#112211")
                }
            }
            pendingModel?.addDot(dot)
        }
        LogUtils.debug("huoqudian", "正在获取点。。")
    }


    // 未加载或加载失败时请求离线数据
    private fun startUpload() {
        // A null state matches neither case, so no request is sent before the state has a value.
        when (PenOfflineDataVM.penOffLineDataState.value) {
            UploadState.default, UploadState.fail -> {
                PaperPenHelper.getBleClient().requestOfflineData(true)
            }
            else -> {
            }
        }
    }

    /**
     * 展示paper
     */
    private fun showMultiSubjectPopup(
        v: View,
        penModel: PenDataModel
    ) {
        // Choosing an entry stores its position as selectIndex, publishes the model through
        // PenCorrectVM.penOneData and opens the correct screen.
        popup = TopRightPopupNew<Paper>(this, { pos, data ->
            penModel.selectIndex = pos
            PenCorrectVM.penOneData.value = penModel
            start(PaperPenCorrectFragment())
        })
        popup?.setData(penModel.papers.values.toList(), -1)
        popup?.showPopupWindow(v)
    }


    // 数据上传
    private fun uploadData() {
        // Uploading needs a successful load, since only then is the last group in the list.
        if (PenOfflineDataVM.penOffLineDataState.value == null || PenOfflineDataVM.penOffLineDataState.value?.isSuccess() != true) {
            ToastUtils.showShort("请先加载完成...")
            return
        }
        if (offlineDataAdapter.data.isEmpty()) {
            ToastUtils.showShort("没有解析到批改数据")
            return
        }
        val upload = offlineDataAdapter.data.map {
            it.uploadState.isSuccess()
        }
        // When every item is already successful, it offers to clear the cache instead of uploading
        // again.
        if (!upload.contains(false)) {
            showConfirmPopupInFragment(
                title = "已上传完成",
                message = "是否清空离线缓存数据",
                okButtonCaption = "清空并退出",
                cancelButtonCaption = "取消",
                okDialogBtn = {
                    // 清空
                    PaperPenHelper.getBleClient().clearOfflineData()
                    pop()
                })
            return
        }
        viewLifecycleOwner.lifecycleScope.launchSafe({
            binding.header.setRightEnabled(false)
            // Each un-uploaded item gets its own launch, so items upload at the same time and a
            // failure marks only that item failed.
            offlineDataAdapter.data.forEach { item ->
                val index = offlineDataAdapter.data.indexOf(item)
                if (item.uploadState.isUnUpload()) {
                    viewLifecycleOwner.lifecycleScope.launchSafe({
                        // 推送数据
                        item.uploadState = UploadState.ing
                        offlineDataAdapter.notifyItemChanged(index)
                        penCorrectVM.correct(item) { progress ->
                            item.uploadProgress = progress.toInt()
                            offlineDataAdapter.notifyItemChanged(index)
                        }
                        item.uploadState = UploadState.success
                        offlineDataAdapter.notifyItemChanged(index)
                        item.papers.keys.forEach { key ->
                            PaperPenVM.removePaper(
                                key, UserSession.getUserId(), item.student.userId, item.student.classId
                            )
                        }
                    }, {
                        it.handleError()
                        item.uploadState = UploadState.fail
                        offlineDataAdapter.notifyItemChanged(index)
                    })
                }
            }
            binding.header.setRightEnabled(true)
        }, {
            it.handleError()
            binding.header.setRightEnabled(true)
        })
    }

    private fun flushPendingModel() {
        pendingModel?.also {
            // A model with neither a student userId nor any paper is discarded; otherwise it is
            // appended and the count label shows, for example, （3）.
            if (it.student.userId.isNotEmpty() || it.papers.values.isNotEmpty()) {
                offlineDataAdapter.addData(it)
                binding.dataNum.text = "（${offlineDataAdapter.data.size}）"
            }
            // Cleared in both cases, so the next student or paper dot has to create a new model.
            pendingModel = null
        }
    }
}
