/*
 * Fills a grid of media thumbnails and marks each item from its own isSelected flag; in video mode
 * it also shows a mm:ss duration. Selection state lives on the Image objects rather than in this
 * adapter, so the fragment changes those flags and then asks for a rebind. A tap hands the bound
 * Image itself to the callback.
 */
package com.brasavia.imageselector.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brasavia.imageselector.R
import com.brasavia.imageselector.entry.Image
import com.drabelia.mkbase.ext.loadImage
import java.util.Locale

/**
 * 图片网格：缩略图、选中标记、视频时长
 */
class ImageAdapter(
    private val isVideo: Boolean,
    private val onImageClick: (Image) -> Unit
) : RecyclerView.Adapter<ImageAdapter.Holder>() {

    private val images = ArrayList<Image>()

    fun setImages(list: List<Image>) {
        images.clear()
        images.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Returns null for any out-of-range index, including the -1 that a layout manager reports when
     * no item is visible.
     */
    fun getImage(position: Int): Image? = images.getOrNull(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_images_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val image = images[position]
        holder.image.loadImage(image.path)
        holder.select.setImageResource(
            if (image.isSelected) R.drawable.icon_image_select else R.drawable.icon_image_un_select
        )
        if (isVideo) {
            // videoDuration is in milliseconds, and the minutes are not capped at 59: 3725000 ms
            // gives 3725 s, which shows as 62:05.
            val seconds = image.videoDuration / 1000
            holder.duration.text = String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60)
            holder.duration.visibility = View.VISIBLE
        } else {
            holder.duration.visibility = View.GONE
        }
        holder.itemView.setOnClickListener { onImageClick(image) }
    }

    override fun getItemCount(): Int = images.size

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.iv_image)
        val select: ImageView = view.findViewById(R.id.iv_select)
        val duration: TextView = view.findViewById(R.id.tv_video_duration)
    }
}
