/*
 * Bottom-anchored popup over a translucent dark backdrop, showing a title, two horizontal item
 * lists (top and bottom) and a cancel button. The companion show() sets everything up in a
 * required order: it stores the title and item lists, then the listener, then calls initViews to
 * bind them to the views, and only then shows the popup. This order matters because initViews
 * reads the stored fields only once. Tapping an item in either list reports its itemId to the
 * listener and dismisses the popup, while cancel only dismisses it.
 */
package com.drabelia.mkwebview.moreview

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.coorchice.library.SuperTextView
import com.drabelia.mkwebview.R
import razerdp.basepopup.BasePopupWindow

/**
 * <pre>
 * desc   : 更多操作
 * </pre>
 */
class MorePopupView(
    context: Context? )
    : BasePopupWindow(context), View.OnClickListener {

    /**
     * Must run after the setters, because the title text and both adapters take the field values
     * here. Setter calls made later do not change what is shown.
     */
    private fun initViews() {

        findViewById<View>(R.id.btn_cancel).setOnClickListener(this)
        findViewById<SuperTextView>(R.id.tv_title).text = popupTitle//往视图中切换数据
        val recyclerViewT = findViewById<RecyclerView>(R.id.recyclerView1)
        val recyclerViewB = findViewById<RecyclerView>(R.id.recyclerView2)
        recyclerViewT.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerViewB.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

        val mAdapter1 = MorePopupAdapter(topItems)
        recyclerViewT.adapter = mAdapter1
        // The lambda passes this popup to the companion handler, so the handler can reach its
        // listener and dismiss it.
        mAdapter1.setOnItemClickListener { adapter, view1, position ->
            onTopItemClick(
                this,
                adapter,
                view1,
                position
            )
        }

        val mAdapter2 = MorePopupAdapter(bottomItems)
        recyclerViewB.adapter = mAdapter2
        mAdapter2.setOnItemClickListener { adapter, view, position ->
            onBottomItemClick(
                this,
                adapter,
                view,
                position
            )
        }
    }

    /**
     * Item taps go through the adapters, so this handler only serves the cancel button.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.btn_cancel) {
            dismiss()
        }
    }

    //用来持有外部传进来的数据
    private var topItems: List<MorePopBean> = ArrayList()
    private var bottomItems: List<MorePopBean> = ArrayList()
    private var popupTitle = ""
    /**
     * When this is null, tapping an item only dismisses the popup.
     */
    private var listener: OnMoreItemClickListener? = null

    init {
        setPopupGravity(Gravity.BOTTOM)
        // #66000000 is black at alpha 0x66, which is about 40% opaque.
        setBackgroundColor(Color.parseColor("#66000000"))//设置全局背景
    }

    companion object {
        /**
         * 显示布局并设置点击事件
         *
         * @param context          上下文
         * @param listener         点击事件监听
         * @param title            标题
         * @param mData1           上方列表数据
         * @param mData2           下方列表数据
         */
        fun show(
            context: Context?,
            listener: OnMoreItemClickListener?,
            title: String,
            mData1: List<MorePopBean>,
            mData2: List<MorePopBean>,
        ) {
            // run scopes the calls to the new popup. this@run is passed to the companion helpers
            // that need the instance explicitly.
            MorePopupView(context).run {
                setPopupTitle(title)
                setTopItems(mData1)
                setBottomItems(mData2)
                setListener(this@run, listener)//设置监听回调
                initViewsOf(this@run)
                showPopupWindow()
            }
        }

        private fun initViewsOf(morePopupView: MorePopupView) {
            morePopupView.initViews()
        }

        private fun setListener(morePopupView: MorePopupView, listener: OnMoreItemClickListener?) {
            morePopupView.listener = listener
        }

        private fun onTopItemClick(
            morePopupView: MorePopupView,
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int,
        ) {
            // The cast relies on both adapters holding MorePopBean items. The listener is notified
            // before the popup is dismissed.
            val item = adapter.getItem(position) as MorePopBean
            morePopupView.listener?.onItemClick(item.itemId)
            morePopupView.dismiss()
        }

        private fun onBottomItemClick(
            morePopupView: MorePopupView,
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int,
        ) {
            val item = adapter.getItem(position) as MorePopBean
            morePopupView.listener?.onItemClick(item.itemId)
            morePopupView.dismiss()
        }
    }


    /**
     * Replacing the list after initViews has run leaves the adapter showing the earlier list.
     */
    fun setTopItems(topItems: List<MorePopBean>){
        this.topItems = topItems
    }

    fun setBottomItems(bottomItems: List<MorePopBean>){
        this.bottomItems = bottomItems
    }

    fun setPopupTitle(popupTitle: String){
        this.popupTitle = popupTitle
    }

    //创建一个弹窗视图，并返回这个对象
    override fun onCreateContentView(): View {
        // BasePopupWindow gets its content from this layout, which must contain the view ids that
        // initViews looks up.
        return createPopupById(R.layout.layout_mkwebview_more)
    }


    //自定义回调
    interface OnMoreItemClickListener {
        /**
         * 返回点击结果
         *
         * @param itemId 点击的item的id
         */
        fun onItemClick(
            itemId: Int
        )
    }
}
