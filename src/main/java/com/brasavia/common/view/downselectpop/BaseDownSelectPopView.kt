/*
 * Turns a text view into a dropdown picker backed by a list that a subclass loads. On creation it
 * loads the list once and shows the text of the item at getSelectedIndex. A tap opens a popup
 * under the view that lists every item's text, and the row whose text matches the current text
 * gets the onItemSelected style. Picking a row closes the popup, shows that item's text and calls
 * the listener. beanList is shared by the view and the popup, and the arrow drawable turns to 180
 * degrees while the popup is open.
 */
package com.brasavia.common.view.downselectpop

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.lifecycle.ViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coorchice.library.SuperTextView
import com.brasavia.common.R
import com.brasavia.common.utils.ScreenUtil
import com.brasavia.common.view.MaxHeightRecyclerView
import com.drabelia.mkbase.ext.getContextScope
import com.drabelia.mkbase.ext.getDimenPixelSize
import com.drabelia.mkbase.ext.parseColor
import com.drabelia.mkbase.ext.rxLaunch
import kotlinx.coroutines.CoroutineScope
import razerdp.basepopup.BasePopupWindow

/**
 * 使用流程：
 * 1、继承此类，实现抽象方法
 * 2、重写 onItemSelected / onItemUnselected 方法更改item样式
 */
abstract class BaseDownSelectPopView<T : Any> @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SuperTextView(context, attrs, defStyleAttr) {
    /**
     * Lazy, so it is resolved once at first use in init and then reused for the popup's loads.
     */
    private val rxLifeScope: CoroutineScope by lazy {
        ViewTreeLifecycleOwner.get(this)?.lifecycleScope ?: context.getContextScope()
    }
    /**
     * Null or empty counts as not loaded yet, so checkAndGetBeanList will call loadBeanList again.
     */
    private var beanList: List<T>? = null
    private var itemClickListener: ((T) -> Unit)? = null
    private val popViewLazy = lazy {
        PopView(context).apply {
            // Returning true lets the show go ahead after the arrow is rotated.
            setOnBeforeShowCallback { _, _, _ ->
                this@BaseDownSelectPopView.setDrawableRotate(180F)
                true
            }
            setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
                override fun onDismiss() {
                    this@BaseDownSelectPopView.setDrawableRotate(0F)
                }
            })
        }
    }
    protected val popView: PopView by popViewLazy

    /**
     * Runs after initViews has styled the view, and "未知" stays as the text until a loaded item
     * replaces it.
     */
    init {
        initViews()
        setOnClickListener {
            popView.showPopupWindow(this)
        }
        rxLifeScope.rxLaunch({
            text = "未知"
            checkAndGetBeanList()
        })
    }

    private fun initViews() {
        setMaxLines(1)
        gravity = Gravity.CENTER
        val dp9 = getDimenPixelSize(R.dimen.dp_9)
        val dp34 = getDimenPixelSize(R.dimen.dp_34)
        // The larger end padding leaves room for the arrow drawn on the right.
        setPadding(dp9, paddingTop, dp34, paddingBottom)
        setSolid("#ffffff".parseColor())
        setCorner(getDimenPixelSize(R.dimen.dp_2))
        setDrawable(R.drawable.common_down_gray)
        setShowState(true)
        setDrawableWidth(getDimenPixelSize(R.dimen.dp_12))
        setDrawableHeight(getDimenPixelSize(R.dimen.dp_7))
        setDrawableMode(SuperTextView.DrawableMode.RIGHT)
        setDrawablePaddingLeft(getDimenPixelSize(R.dimen.dp_m_10))
    }

    fun setOnItemClickListener(listener: (T) -> Unit) {
        this.itemClickListener = listener
    }

    /**
     * 检查并获取列表数据
     */
    private suspend fun checkAndGetBeanList() {
        // If loadBeanList returns an empty list, nothing is shown and the next popup open tries
        // the load again.
        if (beanList.isNullOrEmpty()) {
            beanList = loadBeanList()
            val selectedIndex = getSelectedIndex(beanList)
            // getOrNull leaves the text unchanged when the index is out of range, for example
            // index 3 with two items.
            beanList?.getOrNull(selectedIndex)?.apply {
                text = getItemText(this)
            }
        }
    }

    /**
     * 获取选中的Item的索引
     */
    open fun getSelectedIndex(list: List<T>?): Int {
        // By default the first item is shown.
        return 0
    }

    /**
     * 获取Item的文本
     */
    abstract fun getItemText(item: T): String

    /**
     * 加载数据源
     */
    abstract suspend fun loadBeanList(): List<T>

    /**
     * Item不选中时的样式
     */
    open fun onItemUnselected(textView: SuperTextView) {

    }

    /**
     * Item选中时的样式
     */
    open fun onItemSelected(textView: SuperTextView) {

    }

    inner class PopView(context: Context) : BasePopupWindow(context) {
        private val recyclerView: MaxHeightRecyclerView = findViewById(R.id.popup_lv)
        private val adapter = PopAdapter()

        init {
            adapter.setOnItemClickListener { _, _, position ->
                dismiss()
                // The position indexes beanList directly because the adapter rows are built from
                // beanList in the same order. notifyDataSetChanged runs convert again so the
                // highlight follows the new text.
                beanList?.getOrNull(position)?.apply {
                    text = getItemText(this)
                    adapter.notifyDataSetChanged()
                    itemClickListener?.invoke(this)
                }
            }
            setPopupGravity(Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM)
            // Caps the list at 60% of the shorter screen side, for example 648 px on a 1080 px
            // wide screen.
            recyclerView.setMaxHeight((ScreenUtil.getMinScreenSide() * 0.6).toInt())
            recyclerView.adapter = adapter
            setAlignBackground(true)
            setBackgroundColor(0x33000000.toInt())
            setOffsetY(getDimenPixelSize(R.dimen.dp_2))
        }

        override fun showPopupWindow(view: View?) {
            // The popup opens at once and its rows are filled when the load coroutine finishes.
            super.showPopupWindow(view)
            rxLifeScope.rxLaunch({
                checkAndGetBeanList()
                adapter.replaceData(ArrayList(beanList?.map { getItemText(it) }))
            })
        }

        override fun onCreateContentView(): View = createPopupById(R.layout.layout_down_select_popup)
    }

    inner class PopAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_down_select_popup) {
        override fun convert(helper: BaseViewHolder, item: String) {
            helper.setText(R.id.popup_tv, item)
            val tv = helper.getView<SuperTextView>(R.id.popup_tv)
            // Rows are matched by text, so two items with the same text are both styled as
            // selected.
            if (text.toString() == item) {
                onItemSelected(tv)
            } else {
                onItemUnselected(tv)
            }
        }
    }
}
