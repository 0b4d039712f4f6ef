/*
 * Binds image path strings into item_pic rows: each path is loaded into the content view,
 * showDelete is applied to the delete icon through setGone, and the icon's taps go to the
 * adapter's child-click listener.
 */
package com.brasavia.camera.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brasavia.camera.R
import com.drabelia.mkbase.ext.loadImage

/**
 * 相机照片适配器
 */
class PhotoAdapter(private val showDelete: Boolean = true, list: MutableList<String>? = null) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_pic, list) {

    override fun convert(helper: BaseViewHolder, item: String) {
        val iv = helper.getView<View>(R.id.iv_content)
        iv.loadImage(item)
        helper.setGone(R.id.iv_item_delete, showDelete)
            .addOnClickListener(R.id.iv_item_delete)
    }
}
