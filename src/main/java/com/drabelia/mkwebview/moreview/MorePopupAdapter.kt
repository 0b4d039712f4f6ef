/*
 * Binds each menu item's title and icon into one row of the more-actions popup lists.
 */
package com.drabelia.mkwebview.moreview

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.drabelia.mkbase.utils.AppContextHolder
import com.drabelia.mkwebview.R

/**
 * <pre>
 * desc   : adapter
 * </pre>
 */
class MorePopupAdapter(items: List<MorePopBean>) : BaseQuickAdapter<MorePopBean, BaseViewHolder>(R.layout.item_more_popup, items) {
    /**
     * The icon is looked up by name among the app's mipmap resources. getIdentifier returns 0 when
     * no mipmap has that name, so the load fails and Glide's error option shows mkweb_icon_more
     * instead.
     */
    override fun convert(helper: BaseViewHolder, item: MorePopBean?) {
        helper.setText(R.id.tv_title, item?.title)
        val iconView = helper.getView<ImageView>(R.id.iv_icon)
        Glide.with(mContext)
            .load(
                AppContextHolder.getApp()
                    .resources
                    .getIdentifier(
                        item?.iconName,
                        "mipmap",
                        AppContextHolder.getApp().packageName
                    )
            )
            .apply(RequestOptions().error(R.mipmap.mkweb_icon_more))
            .into(iconView)
    }
}
