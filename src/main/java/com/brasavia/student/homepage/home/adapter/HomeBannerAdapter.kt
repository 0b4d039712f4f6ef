/*
 * Supplies the image pages for the home carousel. Each ThemeAppModel becomes a full-size padded
 * ImageView, loaded with rounded corners from a background URL chosen by screen type, with a local
 * mipmap image as placeholder. getBannerList exposes the current list so HomeAdapter can skip
 * rebinding when the data is equal.
 */
package com.brasavia.student.homepage.home.adapter

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.brasavia.student.themeapp.model.ThemeAppModel
import com.jlwx.student.R
import com.drabelia.mkbase.ext.dimenPixelSize
import com.drabelia.mkbase.ext.loadRoundedWithPlaceholder
import com.drabelia.mkbase.utils.ScreenUtils
import com.youth.banner.adapter.BannerAdapter
import com.drabelia.mkbase.ext.getResourceId

class HomeBannerAdapter(mData: List<ThemeAppModel>) :
    BannerAdapter<ThemeAppModel, HomeBannerAdapter.BannerViewHolder>(mData) {
    class BannerViewHolder(imageView: ImageView) :
        RecyclerView.ViewHolder(imageView) {
        val imageView: ImageView = imageView

    }


    /**
     * Returns the base adapter's list reference; HomeAdapter compares it with new section data by
     * equality.
     */
    fun getBannerList(): MutableList<ThemeAppModel> {
        return mDatas
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val imageView = ImageView(parent.context)
        imageView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // Adds a 14dp inset on the left and right only, so each page sits inside the screen edges.
        imageView.setPadding(dimenPixelSize(R.dimen.dp_14), 0, dimenPixelSize(R.dimen.dp_14), 0)

        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.adjustViewBounds = true
        return BannerViewHolder(imageView)
    }

    override fun onBindView(holder: BannerViewHolder, data: ThemeAppModel, position: Int, size: Int) {
        // Pad screens use the pad banner background and other screens the standard one; the same
        // check picks the local placeholder below.
        val padUrl = if (ScreenUtils.isPad()) {
            data.dataModel.padBannerBgCloud
        } else {
            data.dataModel.bannerBgCloud
        }
        val placeHolder = getResourceId(
            if (ScreenUtils.isPad()) {
                data.dataModel.padBannerBgLocal
            } else {
                data.dataModel.bannerBgLocal
            }, "mipmap", R.mipmap.homepage_banner_bg_other
        )
        // Loads the chosen URL with a 10dp corner radius and the resolved placeholder resource.
        holder.imageView.loadRoundedWithPlaceholder(
            padUrl,
            dimenPixelSize(R.dimen.dp_10), placeHolder
        )
    }
}
