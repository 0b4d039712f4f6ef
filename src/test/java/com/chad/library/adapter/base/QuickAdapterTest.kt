package com.chad.library.adapter.base

import android.app.Activity
import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.entity.SectionEntity
import com.jlwx.student.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The BRVAH 2.x stand-in on a real RecyclerView, used the way the app's adapters use it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class QuickAdapterTest {

    private val context = RuntimeEnvironment.getApplication()

    private class TextAdapter(data: MutableList<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_2, data) {
        override fun convert(helper: BaseViewHolder, item: String) {
            helper.setText(android.R.id.text1, item).addOnClickListener(android.R.id.text2)
        }
    }

    /** A RecyclerView in an activity's window (View.post runs only on attached views). */
    private fun newRecyclerView(): RecyclerView {
        val rv = RecyclerView(context)
        rv.itemAnimator = null
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(rv)
        return rv
    }

    private fun recyclerView(adapter: RecyclerView.Adapter<*>, grid: Int = 0): RecyclerView {
        val rv = newRecyclerView()
        rv.layoutManager = if (grid > 0) GridLayoutManager(context, grid) else LinearLayoutManager(context)
        rv.adapter = adapter
        layout(rv)
        return rv
    }

    private fun layout(rv: RecyclerView) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 480, 4000)
    }

    private fun textAt(rv: RecyclerView, position: Int): String =
        rv.findViewHolderForLayoutPosition(position)!!.itemView.findViewById<TextView>(android.R.id.text1).text.toString()

    @Test
    fun bindsRowsUnderHeaderAndReportsDataPositions() {
        val adapter = TextAdapter(mutableListOf("a", "b", "c"))
        var clicked = -1
        var childClicked = -1
        adapter.setOnItemClickListener { _, _, position -> clicked = position }
        adapter.setOnItemChildClickListener { a, _, position -> childClicked = position; assertEquals(adapter, a) }
        adapter.addHeaderView(TextView(context))
        val rv = recyclerView(adapter)

        assertEquals(4, adapter.itemCount)
        assertEquals(true, adapter.headerLayout != null)
        assertEquals("a", textAt(rv, 1))
        assertEquals("c", textAt(rv, 3))
        rv.findViewHolderForLayoutPosition(2)!!.itemView.performClick()
        assertEquals(1, clicked)
        rv.findViewHolderForLayoutPosition(3)!!.itemView.findViewById<View>(android.R.id.text2).performClick()
        assertEquals(2, childClicked)

        adapter.addData(listOf("d"))
        adapter.remove(0)
        layout(rv)
        assertEquals(listOf("b", "c", "d"), adapter.data)
        assertEquals("b", textAt(rv, 1))
        assertNull(adapter.getItem(3))
    }

    @Test
    fun emptyViewIsTheOnlyRowWhileThereIsNoData() {
        val adapter = TextAdapter(mutableListOf())
        adapter.emptyView = TextView(context)
        val rv = recyclerView(adapter)
        assertEquals(1, adapter.itemCount)
        assertEquals(BaseQuickAdapter.EMPTY_VIEW, rv.findViewHolderForLayoutPosition(0)!!.itemViewType)

        adapter.setNewData(mutableListOf("x", "y"))
        layout(rv)
        assertEquals(2, adapter.itemCount)
        assertEquals("y", textAt(rv, 1))
    }

    @Test
    fun loadMoreRowAsksForTheNextPageAndShowsItsStatus() {
        val adapter = TextAdapter(mutableListOf("1", "2"))
        var requests = 0
        val rv = newRecyclerView()
        adapter.setOnLoadMoreListener({ requests++ }, rv)
        rv.layoutManager = LinearLayoutManager(context)
        rv.adapter = adapter
        layout(rv)
        ShadowLooper.idleMainLooper()
        assertEquals(3, adapter.itemCount)
        assertEquals(1, requests)
        fun loadMoreRow() = rv.findViewHolderForLayoutPosition(adapter.itemCount - 1) as BaseViewHolder
        assertEquals(View.VISIBLE, loadMoreRow().getView<View>(R.id.load_more_loading_view).visibility)

        // a failed page: tapping the row asks again
        adapter.loadMoreFail()
        layout(rv)
        assertEquals(View.VISIBLE, loadMoreRow().getView<View>(R.id.load_more_load_fail_view).visibility)
        loadMoreRow().itemView.performClick()
        layout(rv)
        ShadowLooper.idleMainLooper()
        assertEquals(2, requests)

        // the page came: the new rows bind, and the load-more row, shown again, asks for the next one
        adapter.addData(listOf("3", "4"))
        adapter.loadMoreComplete()
        layout(rv)
        ShadowLooper.idleMainLooper()
        assertEquals("4", textAt(rv, 3))
        assertEquals(3, requests)

        adapter.loadMoreEnd()
        layout(rv)
        assertEquals(View.VISIBLE, loadMoreRow().getView<View>(R.id.load_more_load_end_view).visibility)
        assertEquals(View.GONE, loadMoreRow().getView<View>(R.id.load_more_loading_view).visibility)
        adapter.loadMoreEnd(true)
        assertEquals(4, adapter.itemCount)

        adapter.setNewData(mutableListOf("5"))
        assertEquals(2, adapter.itemCount)
        adapter.setEnableLoadMore(false)
        assertEquals(1, adapter.itemCount)
    }

    private class Typed(val type: Int, val text: String) : MultiItemEntity {
        override fun getItemType() = type
    }

    @Test
    fun multiItemAdapterInflatesTheLayoutOfEachType() {
        val adapter = object : BaseMultiItemQuickAdapter<Typed, BaseViewHolder>(
            mutableListOf(Typed(1, "one"), Typed(2, "two"))) {
            init {
                addItemType(1, android.R.layout.simple_list_item_1)
                addItemType(2, android.R.layout.simple_list_item_2)
            }

            override fun convert(helper: BaseViewHolder, item: Typed) {
                helper.setText(android.R.id.text1, item.text)
            }
        }
        val rv = recyclerView(adapter)
        assertEquals("one", textAt(rv, 0))
        assertEquals("two", textAt(rv, 1))
        assertEquals(2, rv.findViewHolderForLayoutPosition(1)!!.itemViewType)
        assertEquals(true, rv.findViewHolderForLayoutPosition(1)!!.itemView.findViewById<View>(android.R.id.text2) != null)
    }

    private class Section : SectionEntity<String> {
        constructor(isHeader: Boolean, header: String) : super(isHeader, header)
        constructor(t: String) : super(t)
    }

    @Test
    fun sectionHeadersBindThroughConvertHeadAndSpanTheGrid() {
        val adapter = object : BaseSectionQuickAdapter<Section, BaseViewHolder>(
            android.R.layout.simple_list_item_1, android.R.layout.simple_list_item_2,
            mutableListOf(Section(true, "H"), Section("x"), Section("y"))) {
            override fun convert(helper: BaseViewHolder, item: Section) {
                helper.setText(android.R.id.text1, item.t)
            }

            override fun convertHead(helper: BaseViewHolder, item: Section) {
                helper.setText(android.R.id.text1, item.header)
            }
        }
        val rv = recyclerView(adapter, grid = 3)
        assertEquals("H", textAt(rv, 0))
        assertEquals("y", textAt(rv, 2))
        val lookup = (rv.layoutManager as GridLayoutManager).spanSizeLookup
        assertEquals(3, lookup.getSpanSize(0))
        assertEquals(1, lookup.getSpanSize(1))
    }
}
