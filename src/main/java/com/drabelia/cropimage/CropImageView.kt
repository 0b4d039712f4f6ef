/*
 * Draws a bitmap fitted and centred in the view, dims everything outside a movable crop frame, and
 * turns that frame into a cropped bitmap on request. The frame lives in crop as fractions of the
 * shown image. Before every draw and touch, updateMatrix rebuilds imageBounds and drawMatrix from
 * the view size and rotation. frameInView maps the fractions to pixels, and moveFrame maps dragged
 * pixels back. Rotating changes only turnDegrees and the fractions, and croppedImage applies both
 * to the full-size bitmap. Only recycleImage recycles a bitmap; the setters just replace the
 * reference.
 */
package com.drabelia.cropimage

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * 裁剪视图：居中显示图片，拖动四角调整裁剪框、拖动框内移动裁剪框，可按 90 度旋转。
 *
 * The crop frame is kept as fractions (0..1) of the shown (rotated) image, so a filtered bitmap of
 * the same image set through [setChangeBitmap] keeps the frame and the rotation.
 */
class CropImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Source bitmap, which is never rotated in place; a recycled bitmap is skipped when drawing.
     */
    private var bitmap: Bitmap? = null
    /** 0, 90, 180 or 270, clockwise */
    private var turnDegrees = 0
    /**
     * (0,0,1,1) is the whole shown image, whatever its size in pixels.
     */
    private val crop = RectF(0f, 0f, 1f, 1f)
    private val drawMatrix = Matrix()
    /** Where the shown image lies in the view. */
    private val imageBounds = RectF()
    private val density = resources.displayMetrics.density
    /**
     * Corner hit distance of 24 dp, converted to pixels.
     */
    private val touchSlop = 24 * density
    /**
     * Smallest side a corner drag may leave, 48 dp, unless the shown image itself is smaller.
     */
    private val minCrop = 48 * density

    private val bitmapPaint = Paint(Paint.FILTER_BITMAP_FLAG)
    private val dimPaint = Paint().apply { color = Color.parseColor("#99000000") }
    private val framePaint = Paint().apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 2 * density
    }
    private val cornerPaint = Paint().apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 4 * density
    }

    /** Which part is dragged: 0 none, 1..4 corners (lt, rt, rb, lb), 5 the whole frame. */
    private var dragging = 0
    private var lastX = 0f
    private var lastY = 0f

    /** 显示新图片，裁剪框复位为整张图，旋转清零 */
    fun setImageBitmap(bm: Bitmap?) {
        bitmap = bm
        turnDegrees = 0
        crop.set(0f, 0f, 1f, 1f)
        invalidate()
    }

    /** 替换为同一张图处理后的结果，保留裁剪框与旋转 */
    fun setChangeBitmap(bm: Bitmap?) {
        val old = bitmap
        bitmap = bm
        // Sizes are compared because fractions stay meaningful only for the same dimensions: a
        // filtered 1000x800 copy keeps the frame, while a 500x400 one resets it.
        if (bm == null || old == null || old.width != bm.width || old.height != bm.height) {
            crop.set(0f, 0f, 1f, 1f)
        }
        invalidate()
    }

    fun getImageBitmap(): Bitmap? = bitmap

    /** 顺时针旋转 degrees（90 的倍数），裁剪框随图片一起转 */
    fun rotateImage(degrees: Int) {
        // Normalises to 0..3 quarter turns, negatives included: -90 gives 3, 450 gives 1, and 100
        // is truncated to 1.
        val turns = ((degrees / 90) % 4 + 4) % 4
        // One quarter turn maps a frame of left 0.1, top 0.2, right 0.5, bottom 0.6 to left 0.4,
        // top 0.1, right 0.8, bottom 0.5.
        repeat(turns) {
            // (x, y) of the shown image goes to (1 - y, x) after a clockwise quarter turn.
            crop.set(1f - crop.bottom, crop.left, 1f - crop.top, crop.right)
        }
        turnDegrees = (turnDegrees + turns * 90) % 360
        invalidate()
    }

    /** 回收当前图片 */
    fun recycleImage() {
        // Skips a bitmap that is already recycled, then drops the reference, so later draws show
        // nothing and croppedImage throws.
        bitmap?.takeIf { !it.isRecycled }?.recycle()
        bitmap = null
        invalidate()
    }

    /** 按当前旋转和裁剪框从原图裁出的新图 */
    val croppedImage: Bitmap
        get() {
            // Throws IllegalStateException when no image is set.
            val src = checkNotNull(bitmap) { "no image" }
            // Rotates the whole source first, so the fractions, which refer to the shown
            // orientation, map directly onto its pixels.
            val rotated = if (turnDegrees == 0) src else
                Bitmap.createBitmap(src, 0, 0, src.width, src.height, Matrix().apply { postRotate(turnDegrees.toFloat()) }, true)
            // Rounds fractions to pixels and clamps so the result is at least 1x1 inside the
            // bitmap: on a 1000-wide image, left 0.25 and right 0.25 give 250 and 251.
            val left = (crop.left * rotated.width).roundToInt().coerceIn(0, rotated.width - 1)
            val top = (crop.top * rotated.height).roundToInt().coerceIn(0, rotated.height - 1)
            val right = (crop.right * rotated.width).roundToInt().coerceIn(left + 1, rotated.width)
            val bottom = (crop.bottom * rotated.height).roundToInt().coerceIn(top + 1, rotated.height)
            val result = Bitmap.createBitmap(rotated, left, top, right - left, bottom - top)
            // Frees only the temporary rotated copy, never the caller's source or the bitmap being
            // returned.
            if (rotated !== src && rotated !== result) rotated.recycle()
            return result
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bm = bitmap?.takeIf { !it.isRecycled } ?: return
        // The mapping is rebuilt on every draw, so changes to size, padding or rotation need only
        // an invalidate.
        updateMatrix(bm)
        canvas.drawBitmap(bm, drawMatrix, bitmapPaint)
        val frame = frameInView()
        // Four rectangles dim the image outside the frame: full-width bands above and below it,
        // then the side pieces between them, so no area is painted twice.
        canvas.drawRect(imageBounds.left, imageBounds.top, imageBounds.right, frame.top, dimPaint)
        canvas.drawRect(imageBounds.left, frame.bottom, imageBounds.right, imageBounds.bottom, dimPaint)
        canvas.drawRect(imageBounds.left, frame.top, frame.left, frame.bottom, dimPaint)
        canvas.drawRect(frame.right, frame.top, imageBounds.right, frame.bottom, dimPaint)
        canvas.drawRect(frame, framePaint)
        // Each corner mark is two 16 dp strokes drawn inward along the frame edges.
        val arm = 16 * density
        canvas.drawLine(frame.left, frame.top, frame.left + arm, frame.top, cornerPaint)
        canvas.drawLine(frame.left, frame.top, frame.left, frame.top + arm, cornerPaint)
        canvas.drawLine(frame.right, frame.top, frame.right - arm, frame.top, cornerPaint)
        canvas.drawLine(frame.right, frame.top, frame.right, frame.top + arm, cornerPaint)
        canvas.drawLine(frame.right, frame.bottom, frame.right - arm, frame.bottom, cornerPaint)
        canvas.drawLine(frame.right, frame.bottom, frame.right, frame.bottom - arm, cornerPaint)
        canvas.drawLine(frame.left, frame.bottom, frame.left + arm, frame.bottom, cornerPaint)
        canvas.drawLine(frame.left, frame.bottom, frame.left, frame.bottom - arm, cornerPaint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Without a bitmap the view takes no touches; otherwise imageBounds is refreshed so hit
        // tests use the current layout.
        val bm = bitmap ?: return false
        updateMatrix(bm)
        val frame = frameInView()
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Corners are tested before the interior, in the order lt, rt, rb, lb, so on a
                // small frame the first matching corner wins; a touch outside both the frame and
                // the corners is not claimed.
                dragging = when {
                    near(event, frame.left, frame.top) -> 1
                    near(event, frame.right, frame.top) -> 2
                    near(event, frame.right, frame.bottom) -> 3
                    near(event, frame.left, frame.bottom) -> 4
                    frame.contains(event.x, event.y) -> 5
                    else -> 0
                }
                lastX = event.x
                lastY = event.y
                return dragging != 0
            }
            MotionEvent.ACTION_MOVE -> {
                if (dragging == 0) return false
                // Moves by the change since the previous event, so movement lost to clamping at an
                // edge is not made up later.
                val dx = event.x - lastX
                val dy = event.y - lastY
                lastX = event.x
                lastY = event.y
                moveFrame(frame, dx, dy)
                invalidate()
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = 0
                return true
            }
        }
        return false
    }

    /**
     * The hit area is a square reaching touchSlop on each side of the point.
     */
    private fun near(event: MotionEvent, x: Float, y: Float) =
        abs(event.x - x) <= touchSlop && abs(event.y - y) <= touchSlop

    private fun moveFrame(frame: RectF, dx: Float, dy: Float) {
        val b = imageBounds
        when (dragging) {
            1 -> {
                // A left or top edge may move from the image edge up to minCrop short of the
                // opposite edge: with the image starting at 0, a right edge at 300 and minCrop 96,
                // left stays in 0..204.
                frame.left = (frame.left + dx).coerceIn(b.left, max(b.left, frame.right - minCrop))
                frame.top = (frame.top + dy).coerceIn(b.top, max(b.top, frame.bottom - minCrop))
            }
            2 -> {
                frame.right = (frame.right + dx).coerceIn(min(frame.left + minCrop, b.right), b.right)
                frame.top = (frame.top + dy).coerceIn(b.top, max(b.top, frame.bottom - minCrop))
            }
            3 -> {
                frame.right = (frame.right + dx).coerceIn(min(frame.left + minCrop, b.right), b.right)
                frame.bottom = (frame.bottom + dy).coerceIn(min(frame.top + minCrop, b.bottom), b.bottom)
            }
            4 -> {
                frame.left = (frame.left + dx).coerceIn(b.left, max(b.left, frame.right - minCrop))
                frame.bottom = (frame.bottom + dy).coerceIn(min(frame.top + minCrop, b.bottom), b.bottom)
            }
            5 -> {
                // Limits a whole-frame move so the frame stops at the image edges without changing
                // size: with 20 px free on the left, dx -50 becomes -20.
                val mx = dx.coerceIn(b.left - frame.left, b.right - frame.right)
                val my = dy.coerceIn(b.top - frame.top, b.bottom - frame.bottom)
                frame.offset(mx, my)
            }
        }
        // Stores the edited pixel frame back as fractions, the form kept between events.
        crop.set(
            (frame.left - b.left) / b.width(),
            (frame.top - b.top) / b.height(),
            (frame.right - b.left) / b.width(),
            (frame.bottom - b.top) / b.height()
        )
    }

    /**
     * Returns a new RectF on each call, so edits made in moveFrame reach the view only through
     * crop.
     */
    private fun frameInView(): RectF {
        val b = imageBounds
        return RectF(
            b.left + crop.left * b.width(),
            b.top + crop.top * b.height(),
            b.left + crop.right * b.width(),
            b.top + crop.bottom * b.height()
        )
    }

    /** Rotates the bitmap about its centre, then fits it, centred, inside the padded view. */
    private fun updateMatrix(bm: Bitmap) {
        // At 90 or 270 degrees the shown width is the bitmap height, so a 4000x3000 bitmap turned
        // once is laid out as 3000x4000.
        val shownW = if (turnDegrees % 180 == 0) bm.width else bm.height
        val shownH = if (turnDegrees % 180 == 0) bm.height else bm.width
        // At least 1, so a view with no size yet gives a tiny positive scale instead of zero.
        val availW = max(1, width - paddingLeft - paddingRight)
        val availH = max(1, height - paddingTop - paddingBottom)
        // Fits the whole image: 3000x4000 in a 1080x1920 area gives min(0.36, 0.48) = 0.36, which
        // makes it 1080x1440 with top at 240 past the padding.
        val scale = min(availW.toFloat() / shownW, availH.toFloat() / shownH)
        val w = shownW * scale
        val h = shownH * scale
        val left = paddingLeft + (availW - w) / 2
        val top = paddingTop + (availH - h) / 2
        imageBounds.set(left, top, left + w, top + h)
        drawMatrix.reset()
        // The order matters: centre the bitmap on the origin, rotate, scale, then move that centre
        // to the centre of imageBounds.
        drawMatrix.postTranslate(-bm.width / 2f, -bm.height / 2f)
        drawMatrix.postRotate(turnDegrees.toFloat())
        drawMatrix.postScale(scale, scale)
        drawMatrix.postTranslate(imageBounds.centerX(), imageBounds.centerY())
    }
}
