package com.brasavia.homework.homeworkreport.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brasavia.homework.dohomework.model.HomeWorkResourceListBean
import com.brasavia.homework.homeworkreport.adapter.WorkAdapter

/**
 * 作业报告里的"作业题目 / 作业答案"区：标题、文字说明和资源缩略图
 */
class WorkView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val titleView = TextView(context)
    private val remarksView = TextView(context)
    private val recyclerView = RecyclerView(context)

    init {
        orientation = VERTICAL
        val pad = (10 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
        setBackgroundColor(Color.WHITE)
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        titleView.setTextColor(Color.parseColor("#333333"))
        remarksView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        remarksView.setTextColor(Color.parseColor("#666666"))
        recyclerView.layoutManager = GridLayoutManager(context, 4)
        addView(titleView)
        addView(remarksView)
        addView(recyclerView)
    }

    fun bindContent(title: String, list: List<HomeWorkResourceListBean>, remarks: String?) {
        titleView.text = title
        remarksView.text = remarks ?: ""
        remarksView.visibility = if (remarks.isNullOrEmpty()) GONE else VISIBLE
        recyclerView.adapter = WorkAdapter(list)
    }
}
