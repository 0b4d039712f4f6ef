/*
 * Runs the second do-homework step, in which the student marks wrong small questions per big
 * question and attaches answer resources before submitting. initViews wires everything once: it
 * restores the elapsed duration and starts a counter that mirrors its value into the model, header
 * title and HomeworkCache, then fills the list adapter, whose change callback refreshes the
 * selected-wrong count and re-caches the model. The submit button checks the model's completeness
 * and always shows a dialog. Every path that submits first saves the model to HomeworkCache and
 * then calls SubmitHomeWorkHelper.startSubmit.
 */
package com.brasavia.homework.dohomework.uploadwrong

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.layout.IdRes2
import app.layout.LayoutIds
import app.screen.orientation.HomeworkCache
import app.screen.orientation.ScreenOrientation
import com.brasavia.common.utils.DelayedCounter
import com.brasavia.common.view.CommonHeaderView
import com.brasavia.homework.dohomework.helper.AutoSubmitHelper
import com.brasavia.homework.dohomework.helper.SubmitHomeWorkHelper
import com.brasavia.homework.dohomework.model.HomeWorkDetailModel
import com.brasavia.homework.dohomework.uploadwrong.adapter.UploadWrongBigAdapter
import com.brasavia.homework.dohomework.view.HoweWorkResourceView
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.ext.gone
import com.drabelia.mkbase.ext.visible
import com.drabelia.mkbase.utils.AppContextHolder
import com.drabelia.mkbase.view.PopupDialogs
import java.util.Locale

/**
 * The layout is chosen once, when the fragment is constructed, from the saved orientation, so a
 * later orientation change does not affect an existing instance.
 */
class UploadWrongFragment : BaseFragment(if (ScreenOrientation.readSavedOrientation()) LayoutIds.fragment_upload_wrong_land else LayoutIds.fragment_upload_wrong) {

    private lateinit var adapter: UploadWrongBigAdapter
    private lateinit var wrongCountView: TextView
    private val timer: DelayedCounter = DelayedCounter()

    companion object {
        // Stores model in the caller's bundle, or in a new one when bundle is null. initViews also
        // needs a HomeWorkListBean under KEY_HOMEWORK_LIST_BEAN, which only the caller's bundle
        // can supply; without it the screen is left unset.
        fun newInstance(bundle: Bundle?, model: HomeWorkDetailModel): UploadWrongFragment {
            return UploadWrongFragment().also {
                it.arguments = (bundle
                        ?: Bundle()).also { b -> b.putParcelable("KEY_HOMEWORK_DETAIL_MODEL", model) }
            }
        }
    }

    override fun initViews() {
        val model = arguments?.getParcelable<HomeWorkDetailModel>("KEY_HOMEWORK_DETAIL_MODEL")
                ?: return
        val homeWorkListBean =
            arguments?.getParcelable<HomeWorkListBean>("KEY_HOMEWORK_LIST_BEAN")
                ?: return
        // Resumes from the duration saved for this shwId, falling back to the model's own value,
        // so the counter continues rather than restarting.
        model.workInfo.hwDuration =
            AutoSubmitHelper.getSavedDuration(homeWorkListBean.shwId, model.workInfo.hwDuration)
        // Each counter callback writes its value into the model, redraws the title and persists
        // it, so the cached time always matches what is displayed.
        timer.start(1000, {
            model.workInfo.hwDuration = it
            showDuration(it)
            HomeworkCache.saveHomeworkTime(model.workInfo.shwId, model.workInfo.hwDuration)
        }, model.workInfo.hwDuration)
        showDuration(model.workInfo.hwDuration)
        requireView().findViewById<CommonHeaderView>(IdRes2.mHeaderView).setListener {
            onBackClick(it)
        }
        val resourceList = model.answerResourceList
        if (resourceList.isNotEmpty()) {
            requireView().findViewById<View>(IdRes2.layout_resource).visible()
            requireView().findViewById<View>(IdRes2.ll_mark_header).visible()
            requireView().findViewById<HoweWorkResourceView>(IdRes2.layout_resource).setResourceMin(model.answerResourceList, 0)
        } else {
            requireView().findViewById<View>(IdRes2.layout_resource).gone()
            requireView().findViewById<View>(IdRes2.ll_mark_header).gone()
            // In the landscape layout, the right pane is stretched to fill the parent once the
            // resource panel is hidden.
            if (ScreenOrientation.readSavedOrientation()) {
                val layoutParams: ConstraintLayout.LayoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.MATCH_PARENT
                )
                requireView().findViewById<ConstraintLayout>(IdRes2.fl_right_view).layoutParams = layoutParams
            }
        }
        // The callback keeps the header count and the cached model in step with every selection
        // change made in the adapter.
        adapter = UploadWrongBigAdapter(model.bigQuesList, model.workInfo, "TYPE_DO_WORK_STEP_2") {
            updateWrongCount(model)
            HomeworkCache.saveDoHomeworkModel(model)
        }
        requireView().findViewById<RecyclerView>(IdRes2.rv_upload_wrong).adapter = adapter
        val header =
            LayoutInflater.from(requireContext())
                .inflate(LayoutIds.item_upload_wrong_mark, requireView().findViewById<RecyclerView>(IdRes2.rv_upload_wrong), false)
        wrongCountView = header.findViewById<TextView>(IdRes2.tv_wrong_count)
        adapter.addHeaderView(header)
        requireView().findViewById<TextView>(IdRes2.btn_submit).setOnClickListener {
            var submitView = false
            // With no wrong question selected and every isAnswerResEmpty() true, only a
            // confirm-or-cancel dialog is offered; cancelling leaves the screen as it is.
            if (countSelectedWrong(model) == 0 && model.bigQuesList.all { it.isAnswerResEmpty() }) {
                PopupDialogs.showTwoButtonDialog(
                    context,
                    "本次作业没有错题，确定提交？",
                    null,
                    "提交",
                    "重选错题",
                    {
                        HomeworkCache.saveDoHomeworkModel(model)
                        SubmitHomeWorkHelper.startSubmit(AppContextHolder.getAppContext(), model.workInfo.shwId, homeWorkListBean, false)
                    },
                    {
                        // 什么都不做
                    }
                )
                return@setOnClickListener
            }
            var name = ""
            // First searches for a big question with selections but no answer resources (photo
            // prompt), then for one with resources but no selections (select-wrong prompt).
            // Example: [A: 2 selected with photo, B: 0 selected with photo] gives no first match,
            // so the second search finds B at index 1.
            var pos_ =
                adapter.data.indexOfFirst { it.selectSmallList.isNotEmpty() && it.isAnswerResEmpty() }
            if (pos_ == -1) {
                pos_ =
                    adapter.data.indexOfFirst { it.selectSmallList.isEmpty() && !it.isAnswerResEmpty() }
                if (pos_ == -1) {
                    // No incomplete big question remains, so the final confirmation is shown
                    // instead of a prompt.
                    submitView = true
                }
                name = "请勾选错题"
            } else {
                name = "请拍照"
            }
            if (submitView) {
                PopupDialogs.showTwoButtonDialog(
                    context,
                    "提交后不可修改，确定提交吗？",
                    null,
                    "提交",
                    "保存",
                    {
                        // 提交
                        HomeworkCache.saveDoHomeworkModel(model)
                        SubmitHomeWorkHelper.startSubmit(
                            AppContextHolder.getAppContext(), model.workInfo.shwId, homeWorkListBean, false
                        )
                    },
                    {
                        // The second button also submits, but first sets submitType to 1 so the
                        // submission is marked differently.
                        model.submitType = 1
                        HomeworkCache.saveDoHomeworkModel(model)
                        SubmitHomeWorkHelper.startSubmit(
                            AppContextHolder.getAppContext(), model.workInfo.shwId, homeWorkListBean, false
                        )
                    }
                )
            } else {
                if (pos_ > -1) {
                    PopupDialogs.showTwoButtonDialog(
                        context,
                        "${adapter.data[pos_].title}\n${name}",
                        null,
                        "确定",
                        "保存",
                        {
                            // Adds the header count because adapter.data indexes skip the header;
                            // with one header, B at index 1 scrolls to row 2.
                            scrollToPosition(pos_ + adapter.headerLayoutCount)
                        },
                        {
                            model.submitType = 1
                            HomeworkCache.saveDoHomeworkModel(model)
                            SubmitHomeWorkHelper.startSubmit(
                                AppContextHolder.getAppContext(), model.workInfo.shwId, homeWorkListBean, false
                            )
                        }
                    )
                }
            }
        }
        updateWrongCount(model)
    }

    private fun countSelectedWrong(model: HomeWorkDetailModel): Int {
        // Counts selections across all big questions. Sizes 2 and 3 give 5, and an empty model
        // gives 0.
        val list = mutableListOf<Any>()
        model.bigQuesList.map {
            list.addAll(it.selectSmallList)
        }
        return list.size
    }

    @SuppressLint("SetTextI18n")
    private fun updateWrongCount(model: HomeWorkDetailModel) {
        val count = countSelectedWrong(model)
        wrongCountView.text = "已选择${count}道错题"
    }

    private fun scrollToPosition(pos: Int) {
        // Ignores negative positions, such as an index that was not found.
        if (pos <= -1) {
            return
        }
        requireView().findViewById<RecyclerView>(IdRes2.rv_upload_wrong).scrollToPosition(pos)
        (requireView().findViewById<RecyclerView>(IdRes2.rv_upload_wrong).layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(
            pos, 0
        )
    }

    private fun onBackClick(it: View) {
        // 返回
        if (it.id == IdRes2.iv_back) {
            // Only the back icon pops the fragment; other header clicks are ignored.
            pop()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the counter when the view goes away, so its callback no longer touches a destroyed
        // view. The returned count is not used.
        timer.cancelAndGetCount()
    }


    private fun showDuration(duration: Int) {
        // Formats duration as duration/60 and duration%60, each padded to two digits. For example,
        // 125 shows 02:05, and 6000 shows 100:00.
        requireView().findViewById<CommonHeaderView>(IdRes2.mHeaderView).setTitle(
            String.format(
                Locale.getDefault(), "%02d:%02d", duration / 60, duration % 60
            )
        )
    }

}
