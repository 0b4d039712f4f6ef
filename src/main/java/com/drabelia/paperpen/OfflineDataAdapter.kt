/*
 * Fills each offline pen data row with its title, an upload progress bar, and an upload label
 * whose text, color and fail icon come from the item's uploadState.
 */
package com.drabelia.paperpen

import android.widget.ProgressBar
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.drabelia.mkbase.ext.getDrawable
import com.drabelia.paperpen.model.PenDataModel

/**
 * 笔离线数据adapter
 */
class OfflineDataAdapter() : BaseQuickAdapter<PenDataModel, BaseViewHolder>(LayoutIds.item_pen_offlinedata) {

    override fun convert(helper: BaseViewHolder, item: PenDataModel) {
        helper.setText(ViewIds.tvTitle, item.title)
        helper.getView<ProgressBar>(ViewIds.progressBar).run {
            progress = item.uploadProgress
        }
        helper.getView<TextView>(ViewIds.tvUpload).run {
            text = item.uploadState.itemText()
            setTextColor(item.uploadState.itemColor())
            if (item.uploadState.isFail()) {
                getDrawable(DrawableIds.icon_fail_reload)?.apply {
                    // Compound drawables are invisible without bounds, so its minimum size is
                    // used.
                    setBounds(0, 0, minimumWidth, minimumHeight)
                    setCompoundDrawables(null, null, this, null)
                }
            } else {
                // Recycled rows keep old drawables, so a failed item's icon must be cleared here.
                setCompoundDrawables(null, null, null, null)
            }
        }
        // Taps on label and title reach the adapter's child click listener.
        helper.addOnClickListener(ViewIds.tvUpload, ViewIds.tvTitle)
    }
}
