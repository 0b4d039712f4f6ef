/*
 * Lets the user pick a textbook: on setup it fetches the grade and publisher data, builds the
 * grade and publisher filter options, then requests the book list for the current filter and shows
 * it in a three-column grid. The shared filter object holds grade level, publisher id and subject.
 * The two tag popups write into it, cancel any running book request and reload; picking a grade
 * also rebuilds the publisher options. Books also reload each time the fragment becomes visible
 * and on pull-to-refresh. Tapping a book posts it to the server and, on success, hands it to the
 * activity-wide WordInfoVM and leaves the screen.
 */
package com.brasavia.word.fragment

import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.brasavia.common.user.stuuser.UserInfoHelper
import com.brasavia.common.view.pop.PopBean
import com.brasavia.word.ColorIds
import com.brasavia.word.Layout
import com.brasavia.word.ViewIds
import com.brasavia.word.adapter.BookSelectAdapter
import com.brasavia.word.api.WordApiUrls
import com.brasavia.word.api.WordTaskApi
import com.brasavia.word.databinding.FragmentBookSelectBinding
import com.brasavia.word.helper.WordCacheHelper
import com.brasavia.word.helper.WordInfoVM
import com.brasavia.word.model.BookFileter
import com.brasavia.word.model.BookInfoModel
import com.brasavia.word.model.CommonModel
import com.brasavia.word.model.PublishModel
import com.brasavia.word.view.tagSelectPopup.TagSelectPopupView
import com.hi.dhl.binding.viewbind.FragmentViewBinding
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.ext.getColor
import com.drabelia.mkbase.ext.handleException
import com.drabelia.mkbase.ext.isJobActive
import com.drabelia.mkbase.ext.isNotDisposed
import com.drabelia.mkbase.ext.launchWithHandler
import com.drabelia.mkbase.ext.toJson
import com.drabelia.mkbase.http.RxHttpBuilder
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Job
import razerdp.basepopup.BasePopupWindow

/**
 * 文件描述：选择课本
 */
class BookSelectFragment : BaseFragment(Layout.fragment_book_select),
    View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private val binding: FragmentBookSelectBinding by FragmentViewBinding(FragmentBookSelectBinding::class.java, this)

    /**
     * Built on the first tap of its tag, then reused; null means the options have not been shown
     * yet.
     */
    private var gradePopup: TagSelectPopupView? = null
    private var pressPopup: TagSelectPopupView? = null
    /**
     * Handles of the running coroutines, kept so a second load is skipped while one is active and
     * so a filter change can cancel the book request.
     */
    private var publishJob: Job? = null
    private var bookJob: Job? = null
    private lateinit var adapter: BookSelectAdapter
    /**
     * Pending save request; book taps are ignored while it is not disposed, and it is disposed
     * when the fragment is destroyed.
     */
    private var requestDisposable: Disposable? = null

    //当前选中的出版社位置
    private var pressPosition = 0
    /**
     * Options shown by the grade and publisher popups; each code is the value written into filter,
     * with an empty code meaning no restriction.
     */
    private val gradeList = mutableListOf<CommonModel>()
    private val pressList = mutableListOf<CommonModel>()
    private var publishModel: PublishModel = PublishModel()
    private val filter = BookFileter()
    /**
     * Publishers matching the current grade and subject, one per id, with an empty-id entry first;
     * rebuilt by filterPublishers.
     */
    private var publisherList = mutableListOf<PublishModel.AllPublishListBean>()

    //书本选择结果回传给Activity共享的WordInfoVM
    private val wordInfoVM by activityViewModels<WordInfoVM>()
    override fun onVisible() {
        super.onVisible()
        loadBookInfo()
    }

    override fun initViews() {
        WordCacheHelper.saveStudyCount(-1)
        binding.headerView.setListener(this)
        binding.gradeTags.setOnClickListener(this)
        binding.pressTags.setOnClickListener(this)
        binding.swipeRefreshLayout.setOnRefreshListener(this)
        // Start unfiltered: empty grade and publisher ids, and subject set to the literal "03",
        // the same value the grade popup restores.
        filter.publisherId = ""
        filter.clazzLevel = ""
        filter.subjectId = "03"
        adapter = BookSelectAdapter().apply {
            setOnItemClickListener { _, _, position ->
                val item = getItem(position) ?: return@setOnItemClickListener
                saveBook(item)
            }
        }
        binding.refreshView.adapter = adapter
        binding.refreshView.layoutManager = GridLayoutManager(context, 3)
        // Publisher data is fetched first; its success path calls onRefresh, which loads the
        // books.
        loadPublishInfo()
    }

    override fun onClick(v: View) {
        when (v.id) {
            ViewIds.iv_back -> pop()
            ViewIds.ll_grade -> {
                // Nothing to choose until loadPublishInfo has filled the list.
                if (gradeList.isEmpty()) {
                    return
                }
                // Reuse the existing popup; otherwise showGradePopup builds it and performs a
                // click on the tag so the popup opens through this listener.
                gradePopup?.let {
                    it.showPopupWindow(binding.gradeTags)
                    binding.gradeTags.tagImgRotation = 180F
                } ?: showGradePopup(true)
            }
            ViewIds.ll_press -> {
                if (pressList.isEmpty()) {
                    return
                }
                pressPopup?.let {
                    // -1 marks a grade change since the last publisher pick, so the highlight
                    // moves back to the first entry, the catch-all one.
                    if (pressPosition == -1) {
                        it.setSelectedIndex(0)
                    }
                    pressPopup?.showPopupWindow(binding.pressTags)
                    binding.pressTags.tagImgRotation = 180F
                } ?: showPressPopup(true)
            }

            else -> {}
        }
    }

    override fun onDestroy() {
        // Disposed first so the save callback cannot update the view model or pop after
        // destruction.
        requestDisposable?.dispose()
        super.onDestroy()
        WordCacheHelper.saveStudyCount(getColor(ColorIds.header_color))
    }

    override fun onRefresh() {
        loadBookInfo()
        binding.swipeRefreshLayout.isRefreshing = false
    }

    /**
     * 通过年级以及出版社ID 重新请求课本划分、课本列表信息
     *
     */
    private fun loadBookInfo() {
        // Skip while a book request is still running; filter changes cancel bookJob first so their
        // reload is not dropped.
        if (isJobActive(bookJob)) {
            return
        }
        bookJob = viewLifecycleOwner.lifecycleScope.launchWithHandler(
            {
                // Subject is sent as the literal "03"; empty clazzLevel or publisherId are sent as
                // is.
                val bookData = WordTaskApi.getBookInfo(filter.clazzLevel, "03", filter.publisherId)
                val list = mutableListOf<BookInfoModel.BookBean>()
                // Books arrive grouped; every group's books are flattened into one list in
                // response order, e.g. groups of 2 and 3 give 5 grid items.
                bookData.book_list.forEach {
                    list += it.books
                }
                adapter.replaceData(list)
                // The empty layout shows only when no group held any book.
                binding.emptyLayout.visibility = if (list.isNotEmpty()) View.GONE else View.VISIBLE
            },
            {
                it.handleException()
            }, null, {

            }
        )
    }

    /**
     * Keeps one entry per publisher_id. The map keeps each key's first position but the last value
     * written, so [A1, B, A2] becomes [A2, B].
     */
    private fun dedupePublishers() {
        val map = mutableMapOf<String, PublishModel.AllPublishListBean>()
        publisherList.forEach {
            map[it.publisher_id] = it
        }
        publisherList.clear()
        publisherList.addAll(map.values)
    }

    private fun loadPublishInfo() {
        if (isJobActive(publishJob)) {
            return
        }
        publishJob = viewLifecycleOwner.lifecycleScope.launchWithHandler(
            {
                val publishData = WordTaskApi.getPublishList()
                // Cleared first so a repeated load does not double the options; an entry with
                // empty clazz_level is inserted at index 0 before conversion.
                gradeList.clear()
                //添加全部年级
                publishData.clazz_level_list.add(
                    0, PublishModel.ClazzLevelListBean().apply {
                        name = "全部年级"
                        clazz_level = ""
                    }
                )
                // That inserted entry becomes gradeList[0], the default selection of the grade
                // popup, and leaves the grade filter unrestricted.
                publishData.clazz_level_list.forEach {
                    val model = CommonModel().apply {
                        name = it.name
                        code = it.clazz_level
                    }
                    gradeList += model
                }
                // Stored before filterPublishers, which reads all_publisher_list from it.
                publishModel = publishData
                filterPublishers("")
                // Reuses the refresh path to load books now that the filter options exist.
                onRefresh()
            },
            {
                it.handleException()
            }, null, {

            }
        )
    }

    private fun filterPublishers(subjectId: String?) {
        //每次筛选先清空出版社列表
        pressList.clear()
        //根据科目、出版社， 过滤标准 clazzType+subject 筛选
        val publishList = mutableListOf<PublishModel.AllPublishListBean>()
        publishModel.all_publisher_list.forEach {
            var matched = false
            // With an empty grade only the subject must match; otherwise clazzType must equal the
            // grade too. E.g. grade "" and subject "03" keeps every publisher whose subject is
            // "03".
            matched = if (filter.clazzLevel.isEmpty()) {
                // 全年级的情况,只按科目筛选
                it.subject == filter.subjectId
            } else {
                it.clazzType == filter.clazzLevel && it.subject == filter.subjectId
            }
            if (matched) {
                publishList.add(it)
            }
        }
        publisherList = publishList

        dedupePublishers()

        // The catch-all entry with empty publisher_id is prepended after deduping, so it is never
        // merged with a real publisher and stays at index 0; its grade field takes the argument,
        // or empty for null.
        PublishModel.AllPublishListBean().apply {
            publisher_id = ""
            clazzType = filter.clazzLevel
            publisher_name = "全部出版社"
            subject = filter.subjectId
            grade = subjectId ?: ""
            publisherList.add(0, this)
        }

        // Mirrors publisherList into pressList, the list the publisher popup is built from.
        publisherList.forEach {
            val model = CommonModel().apply {
                name = it.publisher_name
                code = it.publisher_id
            }
            pressList += model
        }
    }

    private fun showGradePopup(show: Boolean) {
        val arrayList = ArrayList<PopBean>()
        gradeList.forEach {
            arrayList += PopBean(it.name, it.code)
        }
        // Carry over the current selection when rebuilding; with no popup yet start at index 0.
        val index = gradePopup?.findSelectedIndex(arrayList) ?: 0
        gradePopup = TagSelectPopupView(this, arrayList, index, false).apply {
            setOnItemClickListener { adapter, view, position ->
                binding.gradeTags.tagText = arrayList[position].itemName
                // A new grade resets publisher to all and subject to "03", then rebuilds the
                // publisher options for that grade.
                filter.clazzLevel = arrayList[position].itemValue as String
                filter.publisherId = ""
                filter.subjectId = "03"
                binding.pressTags.tagText = "全部出版社"
                filterPublishers(arrayList[position].itemName)
                dismiss()
                // Cancel any running load so the isJobActive guard in loadBookInfo lets the
                // request for the new filter start.
                bookJob?.cancel()
                //重置出版社选择
                pressPosition = -1
                onRefresh()
            }
            setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
                override fun onDismiss() {
                    binding.gradeTags.tagImgRotation = 0f
                }
            })
        }
        val name = arrayList[index].itemName
        binding.gradeTags.tagText = name
        // The tag shows the selected entry's name even when the popup is not opened.
        if (show) {
            //模拟一次点击以弹出选择框
            binding.gradeTags.performClick()
        }
    }

    private fun showPressPopup(show: Boolean) {
        val arrayList = ArrayList<PopBean>()
        pressList.forEach {
            arrayList += PopBean(it.name, it.code)
        }
        val index = pressPopup?.findSelectedIndex(arrayList) ?: 0
        pressPopup = TagSelectPopupView(this, arrayList, index, false).apply {
            setOnItemClickListener { adapter, view, position ->
                pressPosition = position
                binding.pressTags.tagText = arrayList[position].itemName
                // The first entry's empty code clears the publisher filter.
                filter.publisherId = arrayList[position].itemValue as String
                dismiss()
                bookJob?.cancel()
                onRefresh()
            }
            setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
                override fun onDismiss() {
                    binding.pressTags.tagImgRotation = 0f
                }
            })
        }
        binding.pressTags.tagText = arrayList[index].itemName
        if (show) {
            //模拟一次点击以弹出选择框
            binding.pressTags.performClick()
        }
    }

    private fun saveBook(bean: BookInfoModel.BookBean) {
        // Taps are ignored while a save is still pending, so one book is sent at a time.
        if (isNotDisposed(requestDisposable)) {
            return
        }
        requestDisposable =
            RxHttpBuilder.factory.create(WordApiUrls.insertCommonCatchUrl()).apply {
                // Sent as user id, app type "601" and the chosen book serialized to JSON as
                // catchList.
                addParam("uId", UserInfoHelper.getId2())
                addParam("appType", "601")
                addParam("catchList", bean.toJson())
            }.asResponse2(Any::class.java).subscribe(
                { data: Any? ->
                    wordInfoVM.bookLiveData.value = bean
                    pop()
                },
                { err -> err.handleException() }
            )
    }

    companion object {
        /**
         * Takes no arguments because all data is loaded during setup.
         */
        fun newInstance() = BookSelectFragment()
    }
}
