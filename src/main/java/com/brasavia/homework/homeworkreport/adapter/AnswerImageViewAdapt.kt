/*
 * Binds answer images for a homework question into a list. A row flagged isAddButton shows a
 * camera icon, and every other row loads its picture with Glide. The delete button opens a confirm
 * dialog, and deleteAnswer then removes the resource from the server, from OSS storage or only
 * locally. Every successful path ends in removeItem, which deletes the local file, drops the row,
 * refreshes the list and tells callback to save. A comment mark appears on the last image row only
 * while commentText is non-empty.
 */
package com.brasavia.homework.homeworkreport.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import app.layout.DrawableIds
import app.layout.IdRes2
import app.layout.LayoutIds
import app.config.flags.ApiUrls
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brasavia.homework.dohomework.helper.HomeWorkItemListener
import com.brasavia.homework.dohomework.model.HomeWorkAnswerResBean
import com.brasavia.homework.dohomework.model.HomeWorkInfoBean
import com.drabelia.mkbase.ext.setVisible
import com.drabelia.mkbase.ext.setVisibleIf
import com.drabelia.mkbase.glide.GlideTransform
import com.drabelia.mkbase.http.RxHttpBuilder
import com.drabelia.mkbase.oss.OssCallback
import com.drabelia.mkbase.oss.OssHelper
import com.drabelia.mkbase.utils.FileUtils
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.RxSchedulers
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.mkbase.view.PopupDialogs

class AnswerImageViewAdapt(
    data: List<HomeWorkAnswerResBean>,
    private val homeWorkInfoBean: HomeWorkInfoBean,
    private val isRevise: Boolean,
    private var commentText: String,
    private val callback: HomeWorkItemListener?//删除条目监听
) :
    BaseQuickAdapter<HomeWorkAnswerResBean, BaseViewHolder>(LayoutIds.item_image_view_recycler_homework_question, data) {

    override fun convert(helper: BaseViewHolder, item: HomeWorkAnswerResBean) {
        // Delete is hidden on the add button, and in revise mode it is also hidden on items that
        // already have a server resId; for example, isRevise true with a non-empty resId hides it.
        helper.getView<View>(IdRes2.dele).setVisibleIf(
            !item.isAddButton && (!isRevise || item.resId.isNullOrEmpty())
        )
        // reviseNumber 1 picks the second revision icon and 2 picks the third; any other value, 0
        // included, picks the first.
        val image = when (item.reviseNumber) {
            1 -> {
                DrawableIds.icon_revision_two
            }
            2 -> {
                DrawableIds.icon_revision_three
            }
            else -> {
                DrawableIds.icon_revision_one
            }
        }
        // setGone shows the view when its condition is true and sets it GONE otherwise, so the
        // revision icon appears only on resType 8 items that have a resId.
        helper.setGone(
            IdRes2.tipimg,
            item.resType == 8 && !TextUtils.isEmpty(item.resId)
        )
            .setImageResource(IdRes2.tipimg, image)
            .setGone(IdRes2.iv_comment_mark, showCommentMark(helper.adapterPosition, item))
        helper.getView<View>(IdRes2.dele).setOnClickListener {
            onDeleteClick(item, it)
        }
        val imageView = helper.getView<ImageView>(IdRes2.img)
        if (item.isAddButton) {
            Glide.with(mContext)
                .load(if (isRevise) DrawableIds.icon_revise_camera else DrawableIds.icon_camera)
                .fitCenter()
                .into(imageView)
        } else {
            // Both the disk cache and the memory cache are skipped, so every bind reads the image
            // from its source and a file rewritten at the same path is not shown stale.
            Glide.with(mContext)
                .load(item.pathOrRealUrl)
                .placeholder(DrawableIds.img_loading)
                .error(DrawableIds.img_failed)
                .apply(
                    RequestOptions().transform(
                        MultiTransformation(
                            CenterCrop(), GlideTransform()
                        )
                    )
                )
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(imageView)
        }
    }

    private fun onDeleteClick(item: HomeWorkAnswerResBean, view: View) {
        PopupDialogs.showMessageDialog(
            mContext, "删除后不可恢复，确定删除吗？",
            "确定"
        ) {
            deleteAnswer(item)
        }
    }

    private fun deleteAnswer(bean: HomeWorkAnswerResBean) {
        // Branch order matters: a server resId takes precedence over a url, and an item with
        // neither is only removed locally.
        when {
            !TextUtils.isEmpty(bean.resId) -> {
                val url = ApiUrls.getDeleteWorkResourceUrl()
                val builder = RxHttpBuilder.createGet(url)
                builder.addParam("shwId", homeWorkInfoBean.shwId)
                builder.addParam("resId", bean.resId)
                // The response body is ignored, and success only removes the row. An error leaves
                // the row in place and shows a toast if the error has a message.
                builder.asResponse2<Any>(Any::class.java)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe({ onDeleteResponse(bean, it) }, { onDeleteError(it) })
            }
            !TextUtils.isEmpty(bean.url) -> OssHelper.deleteAsync(
                bean.url,
                "datedu",
                object : OssCallback {
                    // On an OSS failure the message is shown and the row stays in the list.
                    override fun onFailure(msg: String) {
                        ToastUtils.show(msg)
                    }

                    override fun onSuccess() {
                        removeItem(bean)
                    }

                    override fun onProgress(progress: Float) {}
                })
            else -> removeItem(bean)
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onDeleteResponse(item: HomeWorkAnswerResBean, response: Any?) {
        removeItem(item)
    }

    private fun onDeleteError(e: Throwable) {
        e.message?.let {
            ToastUtils.show(it)
        }
    }

    /**
     * Every successful delete branch runs this method; onSaveAnswer is called after the list has
     * already changed, so the callback sees the shortened data.
     */
    private fun removeItem(bean: HomeWorkAnswerResBean) {
        LogUtils.log("删除文件", "path = ${bean.path}")
        FileUtils.delete(bean.path)
        this.data.remove(bean)
        this.notifyDataSetChanged()
        callback?.onSaveAnswer()
    }

    /**
     * 显示批语红点
     */
    private fun showCommentMark(position: Int, bean: HomeWorkAnswerResBean): Boolean {
        // Example: for data [image, image, add] with a comment, position 1 is followed by the add
        // button and gets the mark, while position 0 does not. Without an add button, the last
        // position gets the mark.
        if (TextUtils.isEmpty(commentText) || bean.isAddButton) {
            return false
        }
        // position + 1 stays in range here because position is not the last index.
        if (position != (this.data.size - 1)) {
            val lastBean = this.getItem(position + 1)
            return lastBean?.isAddButton == true
        }
        return true
    }

    //批语改变，更新
    fun setComment(comment: String) {
        // Only stores the text. Rows already bound keep their old mark until they are bound again,
        // for example after notifyDataSetChanged.
        commentText = comment
    }
}
