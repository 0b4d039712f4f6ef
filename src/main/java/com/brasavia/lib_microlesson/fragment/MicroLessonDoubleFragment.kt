/*
 * Shows a model list passed in the arguments, with no network call. It splits the list into two
 * RecyclerViews by targetType. Items whose targetType is "2" go to the student list, under the
 * header "仅自己可看". All other items go to the common list, under the header "全部学生可看". In both lists,
 * tapping a row opens SimpleVideoPlayActivity with the item title and the full URL built from
 * realUrl.
 */
package com.brasavia.lib_microlesson.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brasavia.common.config.ApiUrls
import com.brasavia.lib_microlesson.LayoutIds
import com.brasavia.lib_microlesson.MicroLessonIds
import com.brasavia.lib_microlesson.adapter.MicroLessonAdapter
import com.brasavia.lib_microlesson.model.MicroLessonModel
import com.brasavia.video.SimpleVideoPlayActivity
import com.drabelia.mkbase.base.BaseFragment

class MicroLessonDoubleFragment : BaseFragment(LayoutIds.fragment_micro_lesson_double) {
    companion object {
        fun newInstance(bundle: Bundle?) = MicroLessonDoubleFragment().apply {
            arguments = bundle
        }
    }

    private lateinit var mStuAdapter: MicroLessonAdapter
    private lateinit var mCommonAdapter: MicroLessonAdapter

    override fun initViews() {
        // findView may return null, and each use below is null-safe. If a view is missing, its
        // adapter is still built and filled but never attached.
        val mRecyclerViewStudent = findView<RecyclerView>(MicroLessonIds.mRecyclerView_student)
        val mRecyclerViewCommon = findView<RecyclerView>(MicroLessonIds.mRecyclerView_common)
        mStuAdapter = MicroLessonAdapter().apply {
            setOnItemClickListener { _, _, position ->
                val item = getItem(position) ?: return@setOnItemClickListener
                SimpleVideoPlayActivity.start(requireContext(), item.title, ApiUrls.getFullUrl(item.realUrl))
            }
        }
        mRecyclerViewStudent?.adapter = mStuAdapter

        mCommonAdapter = MicroLessonAdapter().apply {
            setOnItemClickListener { _, _, position ->
                val item = getItem(position) ?: return@setOnItemClickListener
                SimpleVideoPlayActivity.start(requireContext(), item.title, ApiUrls.getFullUrl(item.realUrl))
            }
        }
        mRecyclerViewCommon?.adapter = mCommonAdapter
        val data = arguments?.getParcelableArrayList<MicroLessonModel>("KEY_MODEL_LIST")
        // Each item goes to exactly one list; targetTypes "2", "1" and "" give one student item
        // and two common items. A missing list yields two empty lists.
        val stuLessonList = data?.filter {
            it.targetType == "2"
        } ?: emptyList()
        val commLessonList = data?.filter {
            it.targetType != "2"
        } ?: emptyList()
        mStuAdapter.run {
            replaceData(stuLessonList)
            if (stuLessonList.isNotEmpty()) {
                // A header is added only when the list has items, so an empty list shows neither
                // header nor rows.
                addHeaderView(mRecyclerViewStudent?.createHeaderView("仅自己可看"))
            }
        }
        mCommonAdapter.run {
            replaceData(commLessonList)
            if (commLessonList.isNotEmpty()) {
                addHeaderView(mRecyclerViewCommon?.createHeaderView("全部学生可看"))
            }
        }
    }

    /**
     * Inflates with the RecyclerView as parent but without attaching, so the layout params fit the
     * list while the adapter adds the view itself as a header.
     */
    private fun RecyclerView.createHeaderView(title: String): View {
        return layoutInflater.inflate(LayoutIds.item_home_work_mark_top_view, this, false).apply {
            findViewById<TextView>(MicroLessonIds.tv_title).text = title
        }
    }
}
