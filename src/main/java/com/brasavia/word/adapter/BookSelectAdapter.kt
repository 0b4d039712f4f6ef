/*
 * Binds each book row to its name and a cover image loaded with Glide. The cover is center-cropped
 * and then given 10-pixel rounded corners. An empty cover_url loads the bundled testbook_cover
 * directly. Any other value is resolved through ApiUrls.withDefaultHost, with that same drawable
 * shown while loading and on failure.
 */
package com.brasavia.word.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brasavia.common.config.ApiUrls
import com.brasavia.word.Drawable2
import com.brasavia.word.Layout
import com.brasavia.word.ViewIds
import com.brasavia.word.model.BookInfoModel

class BookSelectAdapter : BaseQuickAdapter<BookInfoModel.BookBean, BaseViewHolder>(Layout.item_book_select) {
    override fun convert(helper: BaseViewHolder, item: BookInfoModel.BookBean) {
        helper.setText(ViewIds.tv_name, item.book_name)
        val itemView = helper.getView<ImageView>(ViewIds.iv_book)
        // An empty URL skips the network request completely, so placeholder and error drawables
        // are not needed on this branch.
        if (item.cover_url.isEmpty()) {
            Glide.with(mContext)
                .load(Drawable2.testbook_cover)
                .apply(
                    RequestOptions()
                        .transforms(CenterCrop(), RoundedCorners(10))
                )
                .into(itemView)
        } else {
            Glide.with(mContext)
                .load(ApiUrls.withDefaultHost(item.cover_url))
                .error(Drawable2.testbook_cover)
                .placeholder(Drawable2.testbook_cover)
                .apply(
                    RequestOptions()
                        .transforms(CenterCrop(), RoundedCorners(10))
                )
                .into(itemView)
        }
    }
}
