package com.brasavia.common.view.graffiti2

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeoutOrNull
import java.io.File

/**
 * 底图 + 画板: a page image with a PaintView of the same size laid over it. realWidth and
 * realHeight are the page's size on screen once the image has loaded; strokes are drawn in that
 * space.
 */
class TouchView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val imageView = ImageView(context).apply { scaleType = ImageView.ScaleType.FIT_XY }

    val paintView = PaintView(context)

    /**
     * true: the page is fitted to this view's width, its height following the image's ratio.
     * false: the page keeps the image's pixel size.
     */
    var resize = true

    /**
     * Whether a finger on this view draws on the paint view.
     */
    var allowInnerWrite = true

    var realWidth = 0
        private set
    var realHeight = 0
        private set

    /**
     * Completed with true when the current image is shown, false when it fails to load.
     */
    private var imageLoaded = CompletableDeferred<Boolean>()

    init {
        addView(imageView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(paintView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * Loads the page from path when that file exists, else from url, rotated by rotation degrees.
     */
    /**
     * One target for every page, so a new setImage cancels the previous load.
     */
    private val pageTarget = object : CustomTarget<Bitmap>() {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            showPage(resource)
            imageLoaded.complete(true)
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            imageLoaded.complete(false)
        }

        override fun onLoadCleared(placeholder: Drawable?) {
            imageView.setImageDrawable(placeholder)
        }
    }

    /**
     * Loads the page from path when that file exists, else from url, rotated by rotation degrees.
     */
    fun setImage(url: String, path: String, rotation: Float) {
        imageLoaded = CompletableDeferred()
        imageView.rotation = rotation
        val source: Any = if (path.isNotEmpty() && File(path).exists()) File(path) else url
        Glide.with(this).asBitmap().load(source).into(pageTarget)
    }

    private fun showPage(bitmap: Bitmap) {
        imageView.setImageBitmap(bitmap)
        if (resize && width > 0) {
            realWidth = width
            realHeight = (width.toLong() * bitmap.height / bitmap.width).toInt()
        } else {
            realWidth = bitmap.width
            realHeight = bitmap.height
        }
        for (view in arrayOf(imageView, paintView)) {
            val lp = view.layoutParams
            lp.width = realWidth
            lp.height = realHeight
            view.layoutParams = lp
        }
    }

    /**
     * Waits for the image given to the last setImage; false when it failed or took longer than
     * timeoutMs.
     */
    suspend fun awaitTouchViewImageLoaded(timeoutMs: Long): Boolean {
        val loaded = imageLoaded
        return withTimeoutOrNull(timeoutMs) { loaded.await() } ?: false
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = allowInnerWrite

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!allowInnerWrite) {
            return false
        }
        val local = MotionEvent.obtain(event)
        local.offsetLocation(-paintView.left.toFloat(), -paintView.top.toFloat())
        paintView.handleMotionEvent(local)
        local.recycle()
        return true
    }
}
