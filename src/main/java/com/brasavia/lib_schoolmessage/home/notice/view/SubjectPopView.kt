/*
 * Fills a drop-down with subjects fetched from the server for the current user's phase. The list
 * is always headed by an all-subjects entry with an empty id and code, and each row shows
 * subject_name.
 */
package com.brasavia.lib_schoolmessage.home.notice.view

import android.content.Context
import android.util.AttributeSet
import com.brasavia.common.config.ApiUrls
import com.brasavia.common.subjecthelper.SubjectBean
import com.brasavia.common.user.stuuser.UserInfoHelper
import com.brasavia.common.view.downselectpop.BaseDownSelectPopView
import com.drabelia.mkbase.http.ResponseParser
import com.drabelia.mkbase.http.RxHttpBuilder
import com.drabelia.mkbase.http.asAwaitable
import j.a

class SubjectPopView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseDownSelectPopView<SubjectBean>(context, attrs, defStyleAttr) {
    override fun getItemText(t: SubjectBean): String = t.subject_name

    override suspend fun loadBeanList(): List<SubjectBean> {
        val def = SubjectBean().apply {
            id = ""
            subject_code = ""
            subject_name = "全部学科"
        }
        val builder = RxHttpBuilder.create(ApiUrls.subjectListUrl())
        builder.addParam("phase", UserInfoHelper.getPhase2())
        // Use whichever request type the builder was set up with
        val awaitable =
            builder.noBodyRequest()?.a(object : ResponseParser<MutableList<SubjectBean>>() {})?.asAwaitable()
                ?: builder.formRequest()?.a(object : ResponseParser<MutableList<SubjectBean>>() {})?.asAwaitable()
                ?: builder.jsonRequest()?.a(object : ResponseParser<MutableList<SubjectBean>>() {})?.asAwaitable()
                ?: throw IllegalStateException("请先使用get或postForm")
        // The awaitable comes from the first of noBodyRequest, formRequest and jsonRequest that
        // returns non-null; if all three are null, the exception is thrown before any request is
        // made. Await suspends until the list arrives, and nothing here catches a failure.
        val list = awaitable.await()
        // Inserting at index 0 keeps the all-subjects entry first, ahead of every fetched subject.
        return list.apply {
            add(0, def)
        }
    }

}
