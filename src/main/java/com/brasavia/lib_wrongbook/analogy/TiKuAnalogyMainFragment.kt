/*
 * Shows a ViewPager2 of similar questions whose data comes from the shared SimilarQuesManager
 * list, with back, next and submit buttons and a custom keyboard. Selecting a page pauses audio in
 * child pages, rebuilds the title and submit button, and hides the keyboard. Swiping stays locked
 * until the current question is submitted. Next on the last page asks the manager for more
 * questions, and submit first fetches question details, then sends them through
 * TikuAnalogyUtils.submitSimilarQuestion. Each request is held in a Disposable that blocks
 * overlapping calls and is disposed in onDestroyView.
 */
package com.brasavia.lib_wrongbook.analogy

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.brasavia.common.user.stuuser.UserInfoHelper
import com.brasavia.common.view.CommonHeaderView
import com.brasavia.lib_wrongbook.DialogTags
import com.brasavia.lib_wrongbook.IdRes2
import com.brasavia.lib_wrongbook.LayoutIds
import com.brasavia.lib_wrongbook.analogy.adapter.TikuSimilarPageFragmentAdapter
import com.brasavia.lib_wrongbook.analogy.listops.SimilarQuesManager
import com.brasavia.lib_wrongbook.analogy.model.FillEvaStuAnswerBean
import com.brasavia.lib_wrongbook.analogy.model.TiKuSimilarQuesItemModel
import com.brasavia.lib_wrongbook.analogy.response.TiKuQuesModelResponse
import com.brasavia.lib_wrongbook.common.HttpPath
import com.brasavia.lib_wrongbook.databinding.FragmentTikuSimilarQuesBinding
import com.brasavia.lib_wrongbook.list.bean.JYTiKuQuesModel
import com.gyf.immersionbar.ImmersionBar
import com.hi.dhl.binding.viewbind.FragmentViewBinding
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.ext.applyVisibility
import com.drabelia.mkbase.ext.isNotDisposed
import com.drabelia.mkbase.ext.setGone
import com.drabelia.mkbase.http.MkHttp
import com.drabelia.mkbase.utils.FileUtils
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.ToastUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

@Suppress("unused")
class TiKuAnalogyMainFragment : BaseFragment(LayoutIds.fragment_tiku_similar_ques), View.OnClickListener {

    private val binding by FragmentViewBinding(FragmentTikuSimilarQuesBinding::class.java, this)

    /**
     * Set in initViews; loadMoreQuestions calls notifyDataSetChanged on it after the manager
     * returns new items.
     */
    private lateinit var adapter: TikuSimilarPageFragmentAdapter

    /**
     * Holds the load-more request; while it is still active, further Next taps on the last page do
     * nothing.
     */
    private var listDisposable: Disposable? = null
    /**
     * Holds the submit request; submitAnswer returns early while it is still active, so one
     * question is not sent twice at once.
     */
    private var submitDisposable: Disposable? = null

    override fun initViews() {
        binding.btnSubmit.setOnClickListener(this)
        binding.btnLast.setOnClickListener(this)
        binding.btnNext.setOnClickListener(this)
        findView<View>(IdRes2.iv_back)?.setOnClickListener(this)

        val topTitleBg = arguments?.getString(TOP_TITLE_BG)
        if (!TextUtils.isEmpty(topTitleBg)) {
            findView<CommonHeaderView>(IdRes2.common_title)
        }

        binding.customKeyboard.setSwitchView(findView<View>(IdRes2.group_switch))

        adapter = TikuSimilarPageFragmentAdapter(this, binding.customKeyboard)
        binding.viewPager.adapter = adapter

        // Every page change pauses audio in all child pages, recomputes the title and submit
        // button for the new position, and closes the custom keyboard.
        binding.viewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                refreshChildPages()
                updateTitleAndSubmit()
                binding.customKeyboard.hideKeyboard()
            }
        })

        // Runs once for the starting page; it returns without changes if the manager has no
        // question at that position.
        updateTitleAndSubmit()

        // The immersion bar is applied only when newInstance was called with useImmersionBar true.
        if (arguments?.getBoolean(USE_IMMERSIONBAR) == true) {
            ImmersionBar.with(this).apply {
                titleBar(IdRes2.common_title, view)
                init()
            }
        }
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        refreshChildPages()
    }

    /**
     * Loops over every child fragment, not just the visible page, so audio stops in all
     * TikuAnalogyPageFragment instances the pager has kept.
     */
    private fun refreshChildPages() {
        val childFragments = childFragmentManager.fragments
        for (childFragment in childFragments) {
            if (childFragment is TikuAnalogyPageFragment) {
                childFragment.pauseAudio()
            }
        }
    }

    /**
     * isSubmit drives two opposite states: the submit button shows only before submission, and
     * swiping is allowed only after it. Example: currentItem 0 and typename "X" give the title
     * "1、X".
     */
    private fun updateTitleAndSubmit() {
        val similarQuesItemModel =
            SimilarQuesManager.getSimilarQuesAt(binding.viewPager.currentItem)
                ?: return
        binding.btnSubmit.applyVisibility(!similarQuesItemModel.stuSimilarRecords.isSubmit)
        binding.tvQuesTitle.text =
            String.format("%s、%s", binding.viewPager.currentItem + 1, similarQuesItemModel.typename)
        binding.viewPager.isUserInputEnabled =
            similarQuesItemModel.stuSimilarRecords.isSubmit
    }

    override fun onClick(v: View) {
        // Back and Last both leave this screen: pop() when the back stack holds more than one
        // entry, otherwise the activity finishes. A null fragmentManager counts as 0 entries.
        if (v.id == IdRes2.btn_last || v.id == IdRes2.iv_back) {
            if ((fragmentManager?.backStackEntryCount ?: 0) > 1) {
                pop()
            } else {
                mActivity.finish()
            }
        } else if (v.id == IdRes2.btn_next) {
            goToNext()
        } else if (v.id == IdRes2.btn_submit) {
            submitAnswer()
        }
    }

    private fun goToNext() {
        // Example: with 5 questions, currentItem 4 is not below 4, so more are loaded. With an
        // empty list the limit is -1, so any tap loads more.
        if (binding.viewPager.currentItem >= SimilarQuesManager.similarQuesItemModels.size - 1) {
            // The last item, load more
            loadMoreQuestions()
        } else {
            binding.viewPager.currentItem = binding.viewPager.currentItem + 1
        }
    }

    private fun loadMoreQuestions() {
        if (isNotDisposed(listDisposable)) {
            return
        }
        listDisposable = SimilarQuesManager.loadSimilarQues()
            .subscribe({ items ->
                if (!items.isEmpty()) {
                    adapter.notifyDataSetChanged()
                    binding.viewPager.currentItem = binding.viewPager.currentItem + 1
                } else {
                    ToastUtils.showShort("没有更多题目了~")
                }
            }, { e ->
                e.message?.let { ToastUtils.showShort(it) }
                LogUtils.eTag("hqq", e.message)
            })
    }

    private fun submitAnswer() {
        if (isNotDisposed(submitDisposable)) {
            return
        }
        val manager = SimilarQuesManager
        val model = manager.getSimilarQuesAt(binding.viewPager.currentItem) ?: return
        // An incomplete answer only shows a toast; no request is made.
        if (!isAnswerComplete(model)) {
            ToastUtils.showShort("请先作答")
            return
        }

        // 按作业类型选择题目详情接口
        val single = if (manager.hwTypeCode == "103") {
            val url = HttpPath.jyeooquesGetQues()
            MkHttp.get(url)
                .add("id", model.queId)
                .add("subjectId", manager.subjectId2)
                .add("userId", manager.teaId)
                .asResponse(
                    JYTiKuQuesModel::class.java
                )
                .flatMap {
                    // Detail fields are copied only when jyeooSimilarQues is non-null; the model
                    // is emitted either way.
                    model.jyeooSimilarQues?.also { jyeooModel ->
                        jyeooModel.Analyse = it.Analyse
                        jyeooModel.Points = it.Points
                        jyeooModel.Method = it.Method
                        jyeooModel.Discuss = it.Discuss
                        jyeooModel.Options = it.Options
                    }
                    Observable.just(model)
                }
        } else {
            val url = HttpPath.getTKHomeWorkQuesDetails()
            MkHttp.get(url)
                .add("questionId", model.queId)
                .add("subId", manager.subjectId2)
                .add("stuId", UserInfoHelper.getUserId())
                .asResponseStringToBean(
                    TiKuQuesModelResponse.DataContentBean::class.java
                )
                .flatMap {
                    // Sub-questions are matched by index. Local entries beyond the response's qs
                    // list get "" and an empty tag list, so 3 local items against 2 returned
                    // leaves the third blank.
                    model.stuSimilarQues?.also { ques ->
                        ques.html = it.html
                        ques.tag_ids = it.tag_ids
                        ques.qs.forEachIndexed { index, item ->
                            item.q_html = it.qs.getOrNull(index)?.q_html ?: ""
                            item.tag_ids = it.qs.getOrNull(index)?.tag_ids ?: emptyList()
                        }
                    }
                    Observable.just(model)
                }
        }

        submitDisposable = single
            .compose(TikuAnalogyUtils.submitSimilarQuestion(context))
            .subscribe({ result ->
                model.stuSimilarRecords.isSubmit = true
                model.stuSimilarRecords.score = result.score
                model.stuSimilarRecords.stuScore = result.stuScore
                model.stuSimilarRecords.stuAnswer = result.stuAnswer
                model.stuSimilarRecords.stuAnswerList = result.stuAnswerList

                // stuAnswerList is parsed as a JSON map keyed by string index. For example,
                // {"0":"A","1":"B"} gives the first web model "A" and the second "B".
                if (!TextUtils.isEmpty(result.stuAnswerList)) {
                    val stuAnswerMap = GsonUtil.jsonToMap(result.stuAnswerList)
                    val size = model.questionWebModelList
                    for (i in 0..size.size - 1) {
                        val webModel =
                            model.questionWebModelList.get(i)
                        webModel.stuAnswer = stuAnswerMap[i.toString()] as String
                    }
                }

                // Find current fragment
                val currentFragment = findPageFragment(binding.viewPager.currentItem)
                // Only the page whose position argument matches is redrawn; if the pager no longer
                // holds it, nothing is refreshed.
                currentFragment?.refreshContent()

                // The same UI state updateTitleAndSubmit would produce for a submitted question is
                // set directly here.
                binding.btnSubmit.setGone()
                binding.viewPager.isUserInputEnabled = true
            }, {
                // On failure the records are left unchanged, so the question still counts as
                // unsubmitted. The button stays visible with a retry label.
                it.message?.let { msg -> ToastUtils.showShort(msg) }
                binding.btnSubmit.text = "重试保存"
            })
    }

    /**
     * Pages are identified by their "KEY_TIKU_SIMILAR_POS" argument; null means no child fragment
     * for that position is currently kept.
     */
    private fun findPageFragment(position: Int): TikuAnalogyPageFragment? {
        val childFragments = childFragmentManager.fragments
        for (fragment in childFragments) {
            if (fragment is TikuAnalogyPageFragment &&
                fragment.arguments?.getInt("KEY_TIKU_SIMILAR_POS") == position
            ) {
                return fragment
            }
        }
        return null
    }

    override fun onDestroyView() {
        // Both requests are disposed before the view goes away, so their callbacks cannot touch
        // the destroyed binding.
        listDisposable?.dispose()
        submitDisposable?.dispose()
        super.onDestroyView()
        // After teardown, the file or directory at DialogTags.getPath() is deleted.
        FileUtils.delete(DialogTags.getPath())
    }

    companion object {
        fun newInstance(
            useImmersionBar: Boolean,
            parentLeftBg: String?,
        ): TiKuAnalogyMainFragment {
            // initViews reads these two arguments; parentLeftBg may be null.
            val args = Bundle().apply {
                putBoolean(USE_IMMERSIONBAR, useImmersionBar)
                putString(TOP_TITLE_BG, parentLeftBg)
            }
            return TiKuAnalogyMainFragment().apply {
                arguments = args
            }
        }

        /**
         * An objective question is complete only when every web model has an answer; with no web
         * models it counts as complete. For typeid 7, each stuAnswer must parse to a
         * FillEvaStuAnswerBean with a non-empty answer list, and every entry in that list must be
         * filled. A non-objective question needs more than one entry in answerResListWithAdd, so
         * size 1 returns false and size 2 returns true.
         */
        fun isAnswerComplete(model: TiKuSimilarQuesItemModel): Boolean {
            if (model.isObjQues) {
                for (objModel in model.questionWebModelList) {
                    if (model.typeid == 7) {
                        // 每一空都需要作答
                        val fillEvaStuAnswerBean = GsonUtil.fromJson(
                            objModel.stuAnswer,
                            FillEvaStuAnswerBean::class.java
                        )
                        if (fillEvaStuAnswerBean != null && !fillEvaStuAnswerBean.answer.isNullOrEmpty()) {
                            for (ans in fillEvaStuAnswerBean.answer) {
                                if (TextUtils.isEmpty(ans.stuAnswer)) {
                                    return false
                                }
                            }
                        } else {
                            return false
                        }
                    } else {
                        if (TextUtils.isEmpty(objModel.stuAnswer)) {
                            return false
                        }
                    }
                }
                return true
            } else {
                val size = model.stuSimilarRecords.answerResListWithAdd.size
                return size > 1
            }
        }

        /**
         * Bundle keys shared by newInstance and initViews.
         */
        private const val USE_IMMERSIONBAR = "USE_IMMERSIONBAR"
        private const val TOP_TITLE_BG = "TOP_TITLE_BG"
    }
}
