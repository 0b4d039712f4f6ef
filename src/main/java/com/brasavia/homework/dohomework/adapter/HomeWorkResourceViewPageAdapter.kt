/*
 * Pages a list of homework resources in a ViewPager and builds each page according to the item's
 * type. Audio pages bind a player, image pages load into a zoomable view, and document pages show
 * a cover that opens, downloads or deletes the local file. Video pages only inflate a layout. Each
 * built page is kept in a position-keyed cache of soft references, with its ViewHolder stored as
 * the view tag. This lets instantiateItem reuse a page, and lets stopAllAudio and rotateImage
 * reach that page's widgets later.
 */
package com.brasavia.homework.dohomework.adapter

import android.Manifest
import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.brasavia.common.audio.play.HorAudioPlayView
import com.brasavia.homework.R
import com.github.chrisbanes.photoview.PhotoView
import com.drabelia.mkbase.oss.OssCallback
import com.drabelia.mkbase.oss.OssHelper
import com.drabelia.mkbase.permission.PermissionUtils
import com.drabelia.mkbase.utils.ActivityUtils
import com.drabelia.mkbase.utils.FileOpenUtil
import com.drabelia.mkbase.utils.FileUtils
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.mkbase.view.showConfirmPopup
import image.glide.util.transform.SizeLimitTransformation
import java.lang.ref.SoftReference

class HomeWorkResourceViewPageAdapter(
    private val context: Context,
    private val resources: List<ResourceItem>
) : PagerAdapter() {
    /**
     * The initial capacity is resources.size. Entries are soft references, so the garbage
     * collector may reclaim an off-screen page under memory pressure, and instantiateItem then
     * rebuilds it.
     */
    private val viewCache = SparseArray<SoftReference<View>>(resources.size)

    enum class ResourceType {
        IMAGE,
        AUDIO,
        VIDEO,
        DOC
    }

    /**
     * rotation accumulates the degrees added by rotateImage. filePath is the local file a document
     * is opened from, downloaded to or deleted at. cover is the document thumbnail, and duration
     * is handed to the audio view.
     */
    class ResourceItem(val type: ResourceType = ResourceType.IMAGE, val uri: String = "") {
        var rotation = 0F
        var duration = 0L
        var filePath = ""
        var cover = ""
    }

    /**
     * Only the widget field matching the item's type is filled in; a VIDEO holder leaves all three
     * null.
     */
    class ViewHolder internal constructor(internal val item: ResourceItem) {
        //IMAGE
        internal var photoView: PhotoView? = null
        // DOC
        internal var docIcon: ImageView? = null
        //AUDIO
        internal var audioView: HorAudioPlayView? = null
    }

    override fun getCount(): Int {
        return resources.size
    }

    /**
     * Returns null when the position was never built, its soft reference was cleared, or the tag
     * is not a ViewHolder.
     */
    private fun getViewHolder(position: Int): ViewHolder? {
        var result: ViewHolder? = null
        val viewRef = viewCache[position]
        val view = viewRef?.get()
        if (view != null) {
            val viewTag = view.tag
            if (viewTag is ViewHolder) {
                result = viewTag
            }
        }
        return result
    }

    /**
     * 开始缓存图片
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val viewRef = viewCache[position]
        var cache: View? = if (viewRef == null) {
            null
        } else {
            viewRef.get()
        }

        // A page is built when there is no cache entry or when its view has been reclaimed.
        if (cache == null) {
            val holder = ViewHolder(resources[position])
            cache = when {
                holder.item.type == ResourceType.VIDEO -> {
                    LayoutInflater.from(context).inflate(R.layout.resource_vp_item_video, container, false)
                }
                holder.item.type == ResourceType.AUDIO -> {
                    LayoutInflater.from(context).inflate(R.layout.resource_vp_item_audio, container, false).also {
                        holder.audioView = it.findViewById(R.id.audioview)
                        // The Long duration is narrowed with toInt before it reaches the player.
                        holder.audioView?.bindAudio(holder.item.uri, holder.item.duration.toInt())
                    }
                }
                holder.item.type == ResourceType.IMAGE -> {
                    LayoutInflater.from(context).inflate(R.layout.vp_item_image, container, false).also {
                        holder.photoView = it.findViewById(R.id.mPhotoView)
                        // skipMemoryCache(true) keeps the bitmap out of Glide's memory cache, so
                        // rebuilding the page loads the image again.
                        Glide.with(context)
                            .load(holder.item.uri)
                            .error(R.drawable.img_failed)
                            .skipMemoryCache(true)
                            .transform(SizeLimitTransformation(4000))
                            .into(holder.photoView!!)
                    }
                }
                else -> {
                    LayoutInflater.from(context).inflate(R.layout.resource_vp_item_doc, container, false).also {
                        holder.docIcon = it.findViewById(R.id.docIcon)
                        Glide.with(context)
                            .load(holder.item.cover)
                            .placeholder(R.drawable.img_loading)
                            .error(R.drawable.img_failed)
                            .fitCenter()
                            .into(holder.docIcon!!)
                        // confirmDelete returns true, which consumes the long press, so the click
                        // listener does not also fire.
                        it.setOnLongClickListener { v -> confirmDelete(holder, v) }
                        it.setOnClickListener { v -> openResource(holder, v) }
                    }
                }
            }
            // The tag must be set before caching, because getViewHolder recovers the holder only
            // through view.tag.
            cache!!.tag = holder
            viewCache.put(position, SoftReference(cache))
        }
        container.addView(cache)
        return cache!!
    }

    /**
     * Only the local file at filePath is deleted, and only after the popup's OK button. The item
     * stays in the list and its page is left in place.
     */
    private fun confirmDelete(viewHolder: ViewHolder, v: View): Boolean {
        context.showConfirmPopup(
            null,
            "是否删除已下载的文件？",
            "删除",
            okDialogBtn = {
                ToastUtils.show(if (FileUtils.delete(viewHolder.item.filePath)) "删除成功" else "删除失败")
            })
        return true
    }

    /**
     * An existing local file opens at once. Otherwise, storage write permission is requested on
     * the top activity, and on grant the uri is downloaded to filePath. A successful download
     * opens the file, a failure shows its message, and progress is ignored.
     */
    private fun openResource(viewHolder: ViewHolder, v: View) {
        if (FileUtils.isFileExists(viewHolder.item.filePath)) {
            FileOpenUtil.openFile(context, viewHolder.item.filePath)
        } else {
            PermissionUtils.requestWithRationale(ActivityUtils.getTopActivity(), true,
                    onGranted = {
                        OssHelper.downloadAsync(viewHolder.item.uri, viewHolder.item.filePath, callback =
                                object : OssCallback {
                                    override fun onSuccess() {
                                        ToastUtils.show("下载成功")
                                        FileOpenUtil.openFile(context, viewHolder.item.filePath)
                                    }

                                    override fun onFailure(msg: String) {
                                        ToastUtils.show(msg)
                                    }

                                    override fun onProgress(progress: Float) {
                                    }
                                })
                    },permissions=*arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))
        }
    }

    /**
     * 停止所有音频播放
     */
    fun stopAllAudio() {
        val count = viewCache.size()
        if (count > 0) {
            for (i in 0 until count) {
                // keyAt turns the index into a position. Pages whose soft reference has been
                // cleared are skipped.
                val curVh = getViewHolder(viewCache.keyAt(i)) ?: continue
                if (curVh.item.type == ResourceType.VIDEO) continue
                if (curVh.item.type == ResourceType.AUDIO) {
                    curVh.audioView?.onStopped()
                }
            }
        }
    }


    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The view is only detached. Its cache entry stays, so returning to this position reuses
        // the same view.
        container.removeView(`object` as View)
    }

    override fun isViewFromObject(view: View, any: Any): Boolean {
        return view == any
    }

    fun release() {

    }

    /**
     * Each call adds 90 to the item's stored rotation, which is never wrapped: three calls give
     * 270 and four give 360. The call does nothing if the page is not cached or is not an image.
     */
    fun rotateImage(position: Int) {
        val curVh = getViewHolder(position) ?: return
        if (curVh.item.type != ResourceType.IMAGE) return
        curVh.item.rotation += 90F
        curVh.photoView?.setRotationTo(curVh.item.rotation)
    }
}
