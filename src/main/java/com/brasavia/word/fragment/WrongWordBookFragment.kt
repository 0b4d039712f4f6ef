/*
 * Shows a paged list of a student's words, either the wrong-word book or the favorites, depending
 * on a flag read from the activity-scoped WordInfoVM. The screen offers search, two mutually
 * exclusive sort orders, audio playback and a multi-select mode that leads to deleting words or
 * starting study. Every refresh, search or sort change passes through onRefresh into loadWords,
 * which builds a request from the page counter, keyword and the sort values held in WrongBookVM,
 * then hands the rows to WrongWordBookAdapter. Selection lives both in each item's isSelect flag
 * and in the selectedCount and allSelected fields, which the click handlers keep in step and cap
 * at 50. initViews creates mAdapter, so it must run before any load or click.
 */
package com.brasavia.word.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brasavia.common.audio.play.AudioPlayManager
import com.brasavia.common.user.stuuser.UserInfoHelper
import com.brasavia.common.view.CommonEmptyView
import com.brasavia.word.R
import com.brasavia.word.adapter.WrongWordBookAdapter
import com.brasavia.word.api.WordApiUrls
import com.brasavia.word.api.WordTaskApi
import com.brasavia.word.databinding.FragmentWrongWordBookBinding
import com.brasavia.word.helper.WordCacheHelper
import com.brasavia.word.helper.WordInfoVM
import com.brasavia.word.helper.WrongBookVM
import com.brasavia.word.model.WrongWordBookModel
import com.brasavia.word.pop.WordDeleteDialog
import com.brasavia.word.pop.WrongBookDialog
import com.brasavia.word.view.WordSearchView
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.ext.handleError
import com.drabelia.mkbase.ext.isRunning
import com.drabelia.mkbase.ext.launchSafe
import com.drabelia.mkbase.ext.parseColor
import com.drabelia.mkbase.ext.setGone
import com.drabelia.mkbase.ext.setVisible
import com.drabelia.mkbase.http.PageList
import com.drabelia.mkbase.http.RxHttpBuilder
import com.drabelia.mkbase.utils.RxSchedulers
import com.drabelia.mkbase.utils.ToastUtils
import kotlinx.coroutines.Job

class WrongWordBookFragment : BaseFragment(
    R.layout.fragment_wrong_word_book),
    View.OnClickListener,
    WordSearchView.SearchListener,
    SwipeRefreshLayout.OnRefreshListener {

    private val binding by com.hi.dhl.binding.viewbind.FragmentViewBinding(FragmentWrongWordBookBinding::class.java, this)

    private val wrongBookVM by viewModels<WrongBookVM>()
    private val wordInfoVM by activityViewModels<WordInfoVM>()
    /**
     * Copied from WordInfoVM in initViews; it picks the list endpoint, the page title, the
     * empty-state text, the delete call and which dialog variant is shown.
     */
    private var isFavorites = false
    private var emptyView: CommonEmptyView? = null
    /**
     * The current search text, sent as keyWord on every request; an empty value means no filter
     * and also picks the non-search empty-state text.
     */
    private var keyword = ""

    private val pageSize = 10
    /**
     * The next page to request, 1-based; it is reset to 1 on refresh and advanced only after a
     * response arrives, so a failed load-more retries the same page.
     */
    private var page = 1

    /**
     * Held so that a new load, or destroying the view, can dispose of an in-flight request before
     * its doFinally touches the binding.
     */
    private var loadDisposable: io.reactivex.disposables.Disposable? = null
    private var deleteJob: Job? = null

    /**
     * The number of items whose isSelect is true, kept by hand rather than counted from the data;
     * the click handlers hold it at 50 or less.
     */
    private var selectedCount = 0
    private var allSelected = false

    private lateinit var mAdapter: WrongWordBookAdapter

    private fun applySearch(text: String) {
        keyword = text
        onRefresh()
    }

    /**
     * Acts as a toggle: if any audio is playing, the tap only stops it. Otherwise it plays this
     * word's audio, or shows a toast when the word has no audio URL.
     */
    private fun playWordAudio(model: WrongWordBookModel) {
        mAdapter.stopPlaying()
        if (AudioPlayManager.isPlaying()) {
            AudioPlayManager.release()
            return
        }
        if (TextUtils.isEmpty(model.wordAudioUrl)) {
            ToastUtils.showShort("无法获取音频")
            return
        }
        mAdapter.playAudio(model)
    }

    /**
     * The label reads "start learning" in select-all mode and "delete" otherwise, followed by the
     * count in brackets; the colour switches once at least one word is selected.
     */
    private fun updateActionText(count: Int) {
        val prefix = if (mAdapter.isSelectAll()) "开始学习（" else "删除（"
        binding.tvDeleteWord.text = prefix + count + "）"
        val colorRes = if (selectedCount == 0) "#999999" else "#27ceb7"
        binding.tvDeleteWord.setTextColor(parseColor(colorRes))
    }

    /**
     * When edit is true, the normal browsing layout is restored, with pull-to-refresh, search, the
     * sort groups and the study button, and the adapter leaves selection mode. When edit is false,
     * the selection layout is shown instead. In that layout selectAll picks between the study flow
     * (stv_learning) and the delete flow (tv_edit).
     */
    private fun switchEditMode(edit: Boolean, selectAll: Boolean) {
        if (edit) {
            binding.swipeRefreshLayout.isEnabled = true
            binding.ivSearch.visibility = View.VISIBLE
            binding.tvEdit.text = "编辑"
            binding.groupFirst.visibility = View.VISIBLE
            binding.groupSecond.visibility = View.VISIBLE
            binding.clSelectAll.visibility = View.GONE
            binding.stvLearning.visibility = View.VISIBLE
            binding.tvDeleteWord.visibility = View.GONE
            mAdapter.setModes(false, selectAll)
            return
        }
        // Pull-to-refresh is disabled while selecting, because a refresh replaces the data that
        // the selection flags live on.
        binding.swipeRefreshLayout.isEnabled = false
        binding.ivSearch.visibility = View.GONE
        val prefix = if (selectAll) "开始学习（" else "删除（"
        binding.tvDeleteWord.text = prefix + selectedCount + "）"
        binding.tvDeleteWord.setTextColor(parseColor(if (selectedCount == 0) "#999999" else "#27ceb7"))
        binding.tvDeleteWord.visibility = View.VISIBLE
        binding.tvEdit.text = if (selectAll) "取消" else "取消编辑"
        binding.groupFirst.visibility = View.GONE
        binding.groupSecond.visibility = View.GONE
        binding.clSelectAll.visibility = View.VISIBLE
        binding.stvLearning.visibility = View.GONE
        mAdapter.setModes(true, selectAll)
    }

    private fun updateSelectAllIcon(selected: Boolean) {
        if (selected) {
            binding.ivSelectAll.setImageResource(R.drawable.choose_ed)
        } else {
            binding.ivSelectAll.setImageResource(R.drawable.choose)
        }
    }

    /**
     * Only one delete runs at a time; taps during a running job are ignored. The row at pos is
     * removed only after the API call returns without throwing. The job runs in the view lifecycle
     * scope, so it is cancelled with the view.
     */
    private fun deleteWord(wordId: String, pos: Int) {
        if (deleteJob.isRunning()) return
        deleteJob = viewLifecycleOwner.lifecycleScope.launchSafe(
            block = {
                if (isFavorites) {
                    WordTaskApi.cancelCollectWord(wordId)
                } else {
                    WordTaskApi.getQuestionListByWordIds(wordId)
                }
                mAdapter.remove(pos)
            },
            onError = { handleError(it) },
            onComplete = {}
        )
    }

    /**
     * With isRefresh true, page 1 is loaded and the adapter data is replaced; with false, the next
     * page is appended.
     */
    private fun loadWords(isRefresh: Boolean) {
        // Drops any earlier request so that an older response can't land after a newer one and
        // bump page twice.
        loadDisposable?.dispose()
        // A blank placeholder stands in while loading, so the "no data" message doesn't flash
        // before results arrive; doFinally puts the real empty view back.
        mAdapter.setEmptyView(View(requireContext()))
        if (isRefresh) {
            mAdapter.setEnableLoadMore(false)
            page = 1
            // A refresh under a search clears the old rows at once, so results for the previous
            // keyword are not shown while the new ones load.
            if (keyword.isNotEmpty()) {
                mAdapter.replaceData(ArrayList())
            }
        }
        // sortType 1 orders by time, 2 orders by letter
        val sortType: Int
        val order: String
        // sortLetter "0" means letter sort is off and time sort applies. In both branches a value
        // of "1" maps to asc and anything else to desc; for example, sortLetter "2" gives sortType
        // 2 with desc.
        if (wrongBookVM.sortLetter.value == "0") {
            sortType = 1
            order = if (wrongBookVM.sortTime.value == "1") "asc" else "desc"
        } else {
            sortType = 2
            order = if (wrongBookVM.sortLetter.value == "1") "asc" else "desc"
        }
        val request = RxHttpBuilder.create(
            if (isFavorites) WordApiUrls.getCollectWordListUrl() else WordApiUrls.getErrorWordListUrl()
        )
        request.addParam("studentId", UserInfoHelper.getId2())
        request.addParam("page", page.toString())
        request.addParam("limit", pageSize.toString())
        request.addParam("sortType", sortType)
        request.addParam("order", order)
        request.addParam("keyWord", keyword)
        loadDisposable = request
            .toPageList(WrongWordBookModel::class.java)
            .compose(RxSchedulers.ioToMain<PageList<WrongWordBookModel>>())
            .flatMap { response: PageList<WrongWordBookModel> ->
                page++
                io.reactivex.Observable.just(response.rows)
            }
            .compose(RxSchedulers.ioToMain<List<WrongWordBookModel>>())
            .doFinally {
                binding.swipeRefreshLayout.setRefreshing(false)
                mAdapter.setEmptyView(getEmptyView())
                mAdapter.setEnableLoadMore(true)
            }.subscribe({ models: List<WrongWordBookModel> ->
                if (models.size < pageSize) {
                    mAdapter.loadMoreEnd(isRefresh)
                } else {
                    mAdapter.loadMoreComplete()
                }
                // A fresh page expands its first word, drops any selection layout and replaces the
                // data, so old isSelect flags are discarded.
                if (isRefresh) {
                    if (models.isNotEmpty()) {
                        models[0].isExpand = true
                    }
                    switchEditMode(true, false)
                    mAdapter.setNewData(models)
                } else {
                    mAdapter.addData(models)
                    // Appended rows arrive unselected, so the list can no longer be fully
                    // selected.
                    allSelected = false
                    updateSelectAllIcon(false)
                }
            }, { throwable: Throwable ->
                mAdapter.loadMoreFail()
                handleError(throwable)
            })
    }

    /**
     * Created once and reused; only its text is refreshed, to suit a search with no results or an
     * empty favorites or wrong-word list.
     */
    private fun getEmptyView(): CommonEmptyView {
        if (emptyView == null) {
            emptyView = CommonEmptyView(requireContext())
        }
        val view = emptyView ?: return emptyView!!
        if (keyword.isNotEmpty()) {
            view.setTextAndImage("未搜索到相关单词", R.mipmap.icon_no_data)
        } else {
            view.setTextAndImage(
                if (isFavorites) "暂无收藏" else "暂无错词",
                R.mipmap.icon_no_data)
        }
        return emptyView!!
    }

    /**
     * Runs on the fragment's deferred first load: it shows the refresh spinner, then fetches page
     * 1.
     */
    override fun onLazyLoad4() {
        super.onLazyLoad4()
        binding.swipeRefreshLayout.setRefreshing(true)
        loadWords(true)
    }

    override fun initViews() {
        isFavorites = wordInfoVM.isCollection
        binding.wordHeaderView.setListener(this)
        binding.tvEdit.setOnClickListener(this)
        binding.stvLearning.setOnClickListener(this)
        binding.clSelectAll.setOnClickListener(this)
        binding.tvDeleteWord.setOnClickListener(this)
        binding.tvSortTime.setOnClickListener(this)
        binding.tvLetterSort.setOnClickListener(this)
        binding.saLetterSort.setOnClickListener(this)
        binding.saSortTime.setOnClickListener(this)
        // The sort values are read with !!, so WrongBookVM must give both LiveData fields an
        // initial value.
        binding.saSortTime.setSortState(wrongBookVM.sortTime.value!!)
        binding.saLetterSort.setSortState(wrongBookVM.sortLetter.value!!)
        binding.ivSearch.setOnClickListener(this)
        binding.svSearchBar.setSearchListener(this)
        binding.swipeRefreshLayout.setOnRefreshListener(this)
        binding.wordHeaderView.setTitle(if (isFavorites) "我的收藏" else "错词本")
        mAdapter = WrongWordBookAdapter(isFavorites)
        // Child views of a row: cl_word toggles selection, iv_radio plays audio, and cl_content
        // expands or collapses the word details.
        mAdapter.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { _, view: View, i: Int ->
            val item = mAdapter.getItem(i) ?: return@OnItemChildClickListener
            when (view.id) {
                R.id.cl_word -> {
                    // The count is changed first and undone if it passes 50. For example, with 50
                    // selected, tapping an unselected word gives 51, so the count drops back to
                    // 50, the item stays unselected and a toast is shown. Tapping an already
                    // selected word just lowers the count.
                    selectedCount = if (!item.isSelect) selectedCount + 1 else selectedCount - 1
                    if (selectedCount > 50) {
                        allSelected = true
                        updateSelectAllIcon(false)
                        selectedCount--
                        ToastUtils.showShort("每次最多支持选择50个哦！")
                    } else {
                        item.isSelect = !item.isSelect
                        mAdapter.notifyItemChanged(i)
                        // The select-all icon is lit only when every loaded row is selected, which
                        // can happen only while the list holds 50 rows or fewer.
                        if (mAdapter.data.size <= 50) {
                            if (selectedCount == mAdapter.data.size) {
                                allSelected = true
                                updateSelectAllIcon(true)
                            } else {
                                allSelected = false
                                updateSelectAllIcon(false)
                            }
                        } else {
                            allSelected = false
                            updateSelectAllIcon(false)
                        }
                    }
                    updateActionText(selectedCount)
                }
                R.id.iv_radio -> {
                    playWordAudio(item)
                }
                R.id.cl_content -> {
                    // Expanding is ignored in either selection layout. Opening a collapsed word
                    // stops any current audio first, so playWordAudio then plays this word instead
                    // of treating the tap as a stop.
                    if (!mAdapter.isEditMode() && !mAdapter.isSelectAll()) {
                        if (!item.isExpand) {
                            AudioPlayManager.release()
                            playWordAudio(item)
                        }
                        item.isExpand = !item.isExpand
                        mAdapter.notifyItemChanged(i)
                    }
                }
            }
        })
        // The adapter calls this when the list is scrolled to its end, appending the next page.
        mAdapter.setOnLoadMoreListener({ loadWords(false) }, binding.recyclerView)
        mAdapter.setDeleteListener(object : WrongWordBookAdapter.OnDeleteListener {
            override fun onDelete(wordId: String, i: Int) {
                deleteWord(wordId, i)
            }
        })
        binding.recyclerView.adapter = mAdapter
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // Both sort values are mirrored onto their arrow views, so the icons follow changes made
        // by the click handlers.
        wrongBookVM.sortLetter.observe(this, Observer { s: String ->
            binding.saLetterSort.setSortState(s)
        })
        wrongBookVM.sortTime.observe(this, Observer { s: String ->
            binding.saSortTime.setSortState(s)
        })
        // Another screen posts "deleteWord" or "refreshData" here; the selection and search are
        // then reset and the list reloads. The message is reset to an empty string, so the stored
        // value no longer matches a trigger when the observer is attached again.
        WordCacheHelper.messageLiveData.observe(viewLifecycleOwner, Observer { s: String ->
            if ("deleteWord" == s || "refreshData" == s) {
                allSelected = false
                selectedCount = 0
                updateSelectAllIcon(false)
                binding.svSearchBar.setGone()
                binding.svSearchBar.edtInput.setText("")
                keyword = ""
                WordCacheHelper.postMessage("")
                onRefresh()
            }
        })
    }


    /**
     * A search always reloads from page 1 with the new keyword.
     */
    override fun onSearch(search: String) {
        applySearch(search)
        hideSoftInput()
    }

    /**
     * Cancelling clears the keyword and reloads the unfiltered list.
     */
    override fun onCancel() {
        applySearch("")
        binding.svSearchBar.setGone()
        binding.svSearchBar.edtInput.setText("")
        hideSoftInput()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_edit -> {
                hideSoftInput()
                // The current edit state is passed in, so this tap switches the layout: editing
                // returns to browsing, and browsing enters delete selection.
                switchEditMode(mAdapter.isEditMode(), false)
                // On leaving selection, every flag and the counter are cleared together, so they
                // can't fall out of step.
                if (!mAdapter.isEditMode()) {
                    for (wrongWordModel in mAdapter.data) {
                        wrongWordModel.isSelect = false
                    }
                    allSelected = false
                    selectedCount = 0
                    updateSelectAllIcon(false)
                }
            }
            R.id.stv_learning -> {
                hideSoftInput()
                switchEditMode(false, true)
            }
            R.id.iv_back -> _mActivity.pop()
            // Collects the ids of the selected words. In select-all mode they go to the study
            // dialog, otherwise to the delete-confirm dialog; with none selected, only a toast is
            // shown.
            R.id.tv_delete_word -> {
                val deleteWordList = ArrayList<String>()
                for (model in mAdapter.data) {
                    if (model.isSelect) {
                        deleteWordList.add(model.wordId)
                    }
                }
                if (deleteWordList.isEmpty()) {
                    ToastUtils.showShort("请先选择哦！")
                    return
                }
                if (mAdapter.isSelectAll()) {
                    WrongBookDialog(requireContext(), _mActivity, isFavorites, deleteWordList).showDialog()
                } else {
                    WordDeleteDialog(requireContext(), mAdapter, deleteWordList, isFavorites).showDialog()
                }
            }
            // Cycles the time order "2" (desc) and "1" (asc); from "0" it starts at "2". Letter
            // sort is set to "0", so loadWords uses time sort.
            R.id.tv_sort_time, R.id.sa_sort_time -> {
                if (wrongBookVM.sortTime.value == "2") {
                    wrongBookVM.sortTime.value = "1"
                } else if (wrongBookVM.sortTime.value == "1") {
                    wrongBookVM.sortTime.value = "2"
                } else {
                    wrongBookVM.sortTime.value = "2"
                }
                if (wrongBookVM.sortLetter.value != "0") {
                    wrongBookVM.sortLetter.value = "0"
                }
                onRefresh()
            }
            // Cycles the letter order "1" (asc) and "2" (desc); from "0" it starts at "1". Time
            // sort is set to "0", which the layout reads as inactive.
            R.id.tv_letter_sort, R.id.sa_letter_sort -> {
                if (wrongBookVM.sortLetter.value == "2") {
                    wrongBookVM.sortLetter.value = "1"
                } else if (wrongBookVM.sortLetter.value == "1") {
                    wrongBookVM.sortLetter.value = "2"
                } else {
                    wrongBookVM.sortLetter.value = "1"
                }
                if (wrongBookVM.sortTime.value != "0") {
                    wrongBookVM.sortTime.value = "0"
                }
                onRefresh()
            }
            R.id.iv_search -> {
                binding.svSearchBar.setVisible()
                showSoftInput(binding.svSearchBar.edtInput)
            }
            // With more than 50 rows, select-all marks the first 50. For example, with 80 rows and
            // none selected, rows 0–49 become selected and the count is set to 50. Once the count
            // is already 50 or more, the tap only shows the limit toast. With 50 or fewer rows,
            // the tap toggles every row on or off.
            R.id.cl_select_all -> {
                if (mAdapter.data.size == 0) return
                if (mAdapter.data.size > 50) {
                    if (selectedCount + 1 > 50) {
                        updateSelectAllIcon(false)
                        ToastUtils.showShort("每次最多支持选择50个哦！")
                        return
                    }
                    allSelected = true
                    updateSelectAllIcon(false)
                    ToastUtils.showShort("每次最多支持选择50个哦！")
                    selectedCount = 50
                } else {
                    allSelected = !allSelected
                    updateSelectAllIcon(allSelected)
                    selectedCount = if (allSelected) mAdapter.data.size else 0
                }
                // At most the first 50 words are selected
                var i = 0
                for (model in mAdapter.data) {
                    if (allSelected) {
                        model.isSelect = i < 50
                    } else {
                        model.isSelect = false
                    }
                    i++
                }
                updateActionText(selectedCount)
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onRefresh() {
        loadWords(true)
    }

    /**
     * The request is disposed before the view goes away, so its callbacks never reach a destroyed
     * binding.
     */
    override fun onDestroyView() {
        loadDisposable?.dispose()
        loadDisposable = null
        super.onDestroyView()
    }

    companion object {

        /**
         * Creates the fragment with an empty argument bundle; its mode comes from WordInfoVM, not
         * from arguments.
         */
        fun newInstance(): WrongWordBookFragment {
            val args = Bundle()
            val fragment = WrongWordBookFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
