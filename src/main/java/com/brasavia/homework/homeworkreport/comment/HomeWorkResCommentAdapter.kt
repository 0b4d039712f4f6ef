/*
 * A PagerAdapter with one page per entity, showing either a rounded image or an audio player
 * depending on the entity's type. Inflated pages are cached weakly by position and reused by
 * instantiateItem while they are still reachable. rotateItem finds the cached page through the
 * same cache and reloads its image at the new angle. destroyItem only detaches the view from the
 * container.
 */
package com.brasavia.homework.homeworkreport.comment

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.brasavia.common.audio.play.HorAudioPlayView
import com.brasavia.homework.R
import com.brasavia.homework.homeworkreport.bean.HomeWorkResCommentEntity
import com.drabelia.mkbase.ext.loadRounded
import java.lang.ref.WeakReference

class HomeWorkResCommentAdapter(
    var entities: List<HomeWorkResCommentEntity>,
) : PagerAdapter() {
    /**
     * Weak references let detached pages be collected; a collected page is inflated and bound
     * again on its next visit.
     */
    private val viewCache = SparseArray<WeakReference<View>>(entities.size)

    fun getEntity(position: Int) = entities.getOrNull(position)

    override fun instantiateItem(container: ViewGroup, position: Int): View {
        val weakView = viewCache.get(position)
        var itemView = weakView?.get()
        // Only a freshly inflated view is bound, so a reused view keeps its earlier image and
        // rotation.
        if (itemView == null) {
            itemView = LayoutInflater.from(container.context).inflate(R.layout.item_home_work_res_comment, container, false)
            val viewHolder = ViewHolder(
                itemView.findViewById(R.id.pv_res_image),
                itemView.findViewById(R.id.mAudioPlayView)
            )
            // A position past the list gives null, and the view keeps its layout defaults.
            val entity = getEntity(position)
            entity?.apply {
                // A type that is neither image nor audio hides both views.
                if (isImage()) {
                    viewHolder.photo.visibility = View.VISIBLE
                    viewHolder.photo.loadRounded(url, rotation = rotation)
                } else {
                    viewHolder.photo.visibility = View.GONE
                }
                if (isAudio()) {
                    viewHolder.playView.visibility = View.VISIBLE
                    // The duration is scaled by 1000 before binding, so 12 becomes 12000.
                    viewHolder.playView.bindAudio(url, duration * 1000)
                } else {
                    viewHolder.playView.visibility = View.GONE
                }
            }
            // The ViewHolder is kept in the tag so that rotateItem can reach the image view.
            itemView.tag = viewHolder
            viewCache.put(position, WeakReference(itemView))
        }
        container.addView(itemView)
        return itemView
    }

    /**
     * Each call adds 90 to the entity's rotation without wrapping, so four calls give 360. Nothing
     * changes when the page is not cached, has been collected, or has no entity.
     */
    fun rotateItem(position: Int) {
        val weakView = viewCache.get(position)
        weakView?.get()?.let {
            getEntity(position)?.apply {
                rotation += 90
                // This cast relies on the tag that instantiateItem sets.
                val viewHolder = it.tag as ViewHolder
                viewHolder.photo.loadRounded(url, rotation = rotation)
            }
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, rawView: Any) {
        val view = rawView as View
        // The weak cache entry is kept, so revisiting this position can reattach the same view.
        container.removeView(view)
    }

    override fun getCount() = entities.size

    override fun isViewFromObject(view: View, item: Any): Boolean {
        // instantiateItem returns the view itself as the page key.
        return view === item
    }

    class ViewHolder(
        val photo: ImageView,
        val playView: HorAudioPlayView
    )
}
