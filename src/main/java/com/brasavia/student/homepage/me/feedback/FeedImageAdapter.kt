/*
 * Binds a grid of feedback image paths, where the literal item "ADD" is drawn as an add-picture
 * tile and every other item is loaded with Glide, centre-cropped and then passed through
 * GlideTransform. Each cell registers img_del as a child click so the host screen can remove that
 * entry.
 */
package com.brasavia.student.homepage.me.feedback

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jlwx.student.R
import com.drabelia.mkbase.glide.GlideTransform

class FeedImageAdapter(data: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_feedback_image, data) {

    override fun convert(helper: BaseViewHolder, item: String) {
        // The "ADD" sentinel shows only the illustrate icon and hides both the delete button and
        // the picture view.
        if (item == "ADD") {
            helper.setVisible(R.id.img_del, false)
            helper.setVisible(R.id.img_pic, false)
            helper.setVisible(R.id.img_illustrate, true)
            helper.setImageResource(R.id.img_illustrate, R.mipmap.pingjia_edit_add)
        } else {
            val iv = helper.getView<ImageView>(R.id.img_pic)
            helper.setVisible(R.id.img_del, true) //显示删除按钮
            helper.setVisible(R.id.img_pic, true) //显示图片
            helper.setVisible(R.id.img_illustrate, false) //隐藏添加图片按钮
            Glide.with(mContext).load(item).apply(
                RequestOptions().transform(
                    MultiTransformation(
                        CenterCrop(), GlideTransform()
                    )
                )
            ).into(iv)
        }
        helper.addOnClickListener(R.id.img_del)
    }
}
