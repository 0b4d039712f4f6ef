/*
 * Shows a subject-filter popup anchored to a view, loading subjects from a per-user key-value
 * cache or, when that is empty, from the server. showSubjectPop launches a task in the context's
 * scope, reads the cache through the companion helpers, fetches if needed, writes the list back to
 * the cache, prepends an "all" entry and binds the result to the popup. The popup and job fields
 * persist across calls: a running job makes repeat calls return at once, and the popup is built
 * only once and then reused.
 */
package com.brasavia.common.subjecthelper

import android.content.Context
import android.view.View
import com.brasavia.common.config.ApiUrls
import com.brasavia.common.user.stuuser.UserInfoHelper
import com.brasavia.common.view.pop.TopRightPopupNew
import com.drabelia.mkbase.ext.getContextScope
import com.drabelia.mkbase.ext.isJobRunning
import com.drabelia.mkbase.ext.launchTask
import com.drabelia.mkbase.ext.toJson
import com.drabelia.mkbase.http.RxHttpBuilder
import com.drabelia.mkbase.http.asAwaitable
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.KeyValueStore
import httpext.toParser
import kotlinx.coroutines.Job

/**
 * 科目筛选弹窗辅助类
 * - 负责科目列表网络拉取、缓存和弹窗展示
 * - 对外暴露 showSubjectPop 方法，业务层只关注选中结果
 */
class SubjectPopupHelper {

    private var popup: TopRightPopupNew<SubjectBean>? = null
    private var job: Job? = null

    /**
     * 展示科目筛选弹窗
     * @param view       弹窗锚点的 View
     * @param callback   选中科目后的回调
     */
    fun showSubjectPop(context: Context, view: View, callback: (SubjectBean) -> Unit, extra: String?) {
        // A tap while a load is still running is dropped, so at most one load runs at a time.
        if (job.isJobRunning()) {
            return
        }
        job = getContextScope(context).launchTask({
            val userId = UserInfoHelper.getUserId()
            // 1. 优先从缓存读取科目列表
            val cache = getCachedSubjects(userId)
            val subjectList: List<SubjectBean>
            if (cache.isEmpty()) {
                // 2. 缓存为空时请求服务端
                val builder = RxHttpBuilder.get(ApiUrls.subjectListUrl())
                builder.addParam("phase", UserInfoHelper.getPhase())
                // 依次尝试已构建的请求类型，均未构建时报错
                val awaitable = builder.getRequest()?.toParser(SubjectListFirstToken())?.asAwaitable()
                    ?: builder.postFormRequest()?.toParser(SubjectListSecondToken())?.asAwaitable()
                    ?: builder.postJsonRequest()?.toParser(SubjectListThirdToken())?.asAwaitable()
                    ?: throw IllegalStateException("请先使用get或postForm")
                subjectList = awaitable.await()
            } else {
                subjectList = cache
            }

            // Written back even when it came from the cache, so a fetched list serves the next
            // call for the same user.
            saveCachedSubjects(UserInfoHelper.getUserId(), subjectList)

            // The mutable copy lets the empty-id "all" entry go in at index 0 without changing
            // subjectList.
            val list = subjectList.toMutableList()
            // 3. 在首部插入“全部”选项
            list.add(0, SubjectBean("", "", "全部"))
            // 4. 懒加载弹窗实例并绑定数据
            if (popup == null) {
                popup = TopRightPopupNew<SubjectBean>(context) { _, t ->
                    t?.let { callback(it) }
                }
            }
            popup!!.showPopupWindow(view)
            popup!!.setData(list, 0)
        })
    }

    /**
     * 科目列表简单缓存，区分用户 ID
     */
    companion object {

        /**
         * One store holds the lists for all users, each keyed by user id.
         */
        private const val KEY_SUBJECT_CACHE = "SUBJECT_LIST_TEMP_2"

        /**
         * An empty list here makes showSubjectPop request the server instead.
         */
        private fun getCachedSubjects(userId: String): List<SubjectBean> =
            GsonUtil.jsonToList(
                KeyValueStore.store(KEY_SUBJECT_CACHE).getString(userId),
                SubjectBean::class.java
            )

        private fun saveCachedSubjects(userId: String, list: List<SubjectBean>) {
            KeyValueStore.store(KEY_SUBJECT_CACHE).putString(userId, list.toJson())
        }
    }
}
