/*
 * Supplies the drop-down base view with a fixed local list of read-state filters, shown by name;
 * the codes are 2 for all messages, 1 for read and -1 for unread.
 */
package com.brasavia.lib_schoolmessage.home.notice.view

import android.content.Context
import android.util.AttributeSet
import com.brasavia.common.view.downselectpop.BaseDownSelectPopView

class NoticeReadPopView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseDownSelectPopView<NoticeReadPopView.ReadOption>(context, attrs, defStyleAttr) {

    override fun getItemText(t: ReadOption): String = t.name

    override suspend fun loadBeanList(): List<ReadOption> {

        return listOf(
            ReadOption(2, "全部消息"),
            ReadOption(1, "已读"),
            ReadOption(-1, "未读")
        )
    }

    class ReadOption(val code: Int, val name: String)
}
