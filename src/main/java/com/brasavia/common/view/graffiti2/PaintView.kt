/*
 * A custom View that draws the strokes of the current PageModel and turns local touches and remote
 * pen events into DPath strokes. handleMotionEvent and setPaintPath (local), and handlePenEvent
 * and addPoint (remote), copy the pen settings into pageModel and then feed handleTouchAction.
 * That method starts, extends and ends currentPath. Local steps are reported to OnDrawListener
 * with codes 1, 2 and 3. Every invalidate makes onDraw repaint the whole path list inside an
 * offscreen layer. State shared across calls is currentPath, the start point and multiTouch, and
 * pen settings come from the DrawingStateProvider.
 */
package com.brasavia.common.view.graffiti2

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.brasavia.common.view.graffiti2.callback.OnDrawListener
import com.brasavia.common.view.graffiti2.callback.PaintViewApi
import com.brasavia.common.view.drawing.DrawingStateProvider
import com.drabelia.mkbase.utils.LogUtils
import kotlin.math.abs
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * 画板视图
 * 1.默认铅笔
 * 2.每次操作都会清除之前的绘制轨迹的ui，然后全部重画
 */
class PaintView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(
    context, attrs, defStyleAttr
), PaintViewApi {
    /**
     * 主动导致本地和远端更新的监听
     */
    private var onDrawListener: OnDrawListener? = null

    /*
        是否绘制全部点
     */
    private var showAllPoint = false

    //当前正在绘制的路径
    private var currentPath: DPath? = null
    /**
     * The down position. It becomes the stroke's first point even when the stroke only starts on a
     * later move.
     */
    private var startX = 0f
    private var startY = 0f
    private val strokePaint: Paint
    private val fillPaint: Paint
    /**
     * Set on a second pointer and cleared on ACTION_UP. While it is set, touch handling is
     * skipped.
     */
    private var multiTouch = false//是否为多点触控

    /**
     * mPathList reads through this, so setPageModel switches the path list as well.
     */
    private var pageModel = PageModel()

    //当前页的路径列表
    val mPathList: MutableList<DPath>
        get() = pageModel.wBPath

    /**
     * 画笔设置等操作接口
     */
    private var penToolBarView: DrawingStateProvider = DEFAULT_PEN_TOOL_BAR_VIEW


    /**
     * 放弃当前绘制的路径
     */
    private fun discardCurrentPath() {
        // Removes the unfinished stroke from the list, so a new down or a second finger leaves no
        // half stroke behind.
        if (currentPath != null) {
            mPathList.remove(currentPath!!)
            currentPath = null
        }
        invalidate()
    }

    private fun distance(a: PointF, b: PointF): Double {
        val x = abs(a.x - b.x).toDouble()
        val y = abs(a.y - b.y).toDouble()
        return sqrt(x * x + y * y)
    }

    /**
     * k is the angle of a→b, and pt3/pt4 lie 40px back from b at ±27.5°. atan only covers
     * -90°..90°, so sig flips the direction when b is left of a. Example: a(0,0), b(100,0) give
     * pt3 ≈ (64.5,18.5) and pt4 ≈ (64.5,-18.5). A shaft longer than 40·cos27.5° ≈ 35.5 is joined
     * to the head through ctrl1/ctrl2, which lie at 1/3 and 2/3 of pt3→pt4. A shorter one draws
     * the head triangle only.
     */
    private fun drawArrow(canvas: Canvas, a: PointF?, b: PointF?, paint: Paint) {
        if (a == null || b == null) return
        val arrowWidth = 40
        //箭头张开角度
        val angle = (Math.PI * 27.5 / 180).toFloat()
        val k = atan((b.y - a.y) / (b.x - a.x).toDouble()).toFloat()
        val dy1 = sin((k - angle).toDouble())
        val dx1 = cos((k - angle).toDouble())
        val dy2 = sin((k + angle).toDouble())
        val dx2 = cos((k + angle).toDouble())
        val sig = if (b.x >= a.x) -1 else 1
        val pt3 = PointF((b.x + sig * arrowWidth * dx1).toFloat(), (b.y + sig * arrowWidth * dy1).toFloat())
        val pt4 = PointF((b.x + sig * arrowWidth * dx2).toFloat(), (b.y + sig * arrowWidth * dy2).toFloat())
        val ctrl1 = PointF(pt3.x + (pt4.x - pt3.x) / 3, pt3.y + (pt4.y - pt3.y) / 3)
        val ctrl2 =
            PointF(pt3.x + (pt4.x - pt3.x) * 2 / 3, pt3.y + (pt4.y - pt3.y) * 2 / 3)
        var points: Array<PointF?>?
        val ffL = arrowWidth * cos(angle.toDouble())

        // 距离足够长时箭杆与箭头连成一体，否则只画箭头
        points = if (distance(a, b) > ffL) {
            arrayOf(a, ctrl1, pt3, b, pt4, ctrl2, a)
        } else {
            arrayOf(pt3, b, pt4, pt3)
        }
        val mArrowPath = Path()
        run {
            var i = 0
            val length = points.size - 1
            while (i <= length) {
                if (i == 0) {
                    mArrowPath.moveTo(points[i]!!.x, points[i]!!.y)
                } else {
                    mArrowPath.lineTo(points[i]!!.x, points[i]!!.y)
                }
                i++
            }
        }
        canvas.drawPath(mArrowPath, paint)
    }

    /**
     * 在独立图层中绘制所有路径
     */
    private fun drawPaths(canvas: Canvas) {
        // The eraser's CLEAR mode then wipes pixels inside this layer only, not the view behind
        // it; restore composites the layer back.
        canvas.saveLayer(
            0f,
            0f,
            canvas.width.toFloat(),
            canvas.height.toFloat(),
            null
        )
        drawPathList(canvas)
        canvas.restore()
    }

    /**
     * 获取最后一条路径
     */
    private val lastWBPath: DPath?
        get() {
            for (path in mPathList.reversed()) {
                if (!path.bRemove && path.bShow) {
                    return path
                }
            }
            return null
        }

    private fun drawPathList(canvas: Canvas) {
        for (path in mPathList) {
            if (path.bRemove || !path.bShow) continue //去掉不显示和删除的
            // "allow" paths draw a filled arrow from the first to the last point. strokePaint is
            // shared, so its xfermode, color and width are set again for each path.
            if (path.penMode == "allow") {
                drawArrow(canvas, path.getFirstPoint(), path.getLastPoint(), fillPaint)
            } else {
                applyXfermode(strokePaint, path.penMode)
                strokePaint.color = path.color
                strokePaint.strokeWidth = path.penWidth
                canvas.drawPath(path.path, strokePaint)
            }
        }
    }

    /**
     * 橡皮擦模式下使用CLEAR混合模式
     * @param src  src
     * @param mode mode
     */
    private fun applyXfermode(src: Paint, mode: String) {
        // Resetting to null keeps an earlier eraser's mode from carrying over to later paths.
        src.xfermode = if (mode == "eraser") PorterDuffXfermode(PorterDuff.Mode.CLEAR) else null
    }

    /**
     * A remote down does not discard currentPath. Without showAllPoint a stroke starts only on a
     * move of at least 5px on either axis, so a tap adds no path and UP then does nothing.
     * Example: down (10,10), then move (13,12) starts nothing, and move (16,10) starts at (10,10)
     * and adds (16,10).
     */
    private fun handleTouchAction(action: Int, x: Float, y: Float, isRemote: Boolean = false) {
        LogUtils.log("action === $action    x === $x    y === $y")
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                startX = x
                startY = y
                if (!isRemote) {
                    discardCurrentPath()
                }
                if (showAllPoint && currentPath == null) {
                    startPath(PointF(startX, startY), isRemote)
                }
            }
            MotionEvent.ACTION_MOVE -> {
                if (!showAllPoint) {
                    if (currentPath == null && (abs(x - startX) >= 5 || abs(y - startY) >= 5)) {
                        startPath(PointF(startX, startY), isRemote)
                    }
                }
                if (currentPath != null) {
                    updatePath(PointF(x, y), isRemote)
                }
                invalidate()
            }
            MotionEvent.ACTION_UP -> {
                if (currentPath != null) {
                    endPath(PointF(x, y), isRemote)
                    invalidate()
                }
            }
        }
    }

    /**
     * addPoint may reject a point under the tolerance, so code 2 reports the last kept point, not
     * the raw one.
     */
    private fun updatePath(point: PointF, isRemote: Boolean) {
        val path: DPath? = currentPath
        if (path != null) {
            path.addPoint(point, false)
            if (!isRemote) {
                onDrawListener?.onDraw(2, path.getLastX(), path.getLastY())
            }
        }
    }

    /**
     * penColor must be a string Color.parseColor accepts, or it throws. Eraser width is fixed at
     * 60, and index records the list position. The reset before the first point clears anything
     * left in a reused path.
     */
    private fun startPath(point: PointF, isRemote: Boolean) {
        if (currentPath == null) {
            val path = DPath(
                showAllPoint = showAllPoint
            )
            path.penMode = pageModel.penMode
            path.color = Color.parseColor(pageModel.penColor)
            path.penWidth = if (pageModel.isEraser()) 60f else pageModel.penWidth
            path.index = mPathList.size
            currentPath = path
            mPathList.add(path)
        }
        val path = currentPath
        if (path != null) {
            path.reset()
            path.addPoint(point, false)
            if (!isRemote) {
                onDrawListener?.onDraw(1, path.getLastX(), path.getLastY())
            }
        }
    }

    /**
     * The final point uses isCurve so the curve reaches it exactly. The path stays in mPathList
     * while currentPath is released.
     */
    private fun endPath(point: PointF, isRemote: Boolean) {
        val path = currentPath
        if (path != null) {
            path.addPoint(point, true)
            if (!isRemote) {
                onDrawListener?.onDraw(3, path.getLastX(), path.getLastY())
            }
        }
        currentPath = null
    }

    fun setPenToolBarView(penToolBarView: DrawingStateProvider) {
        this.penToolBarView = penToolBarView
    }

    // The pen pages (TouchView.paintView) call these under their own names.
    fun setDrawingStateProvider(provider: DrawingStateProvider) = setPenToolBarView(provider)

    fun setShowAllPoint(showAllPoint: Boolean) {
        this.showAllPoint = showAllPoint
    }

    /**
     * Same-name wrappers for callers that use these names.
     */
    fun clear() = clearPaths()

    fun addPoint(action: Int, x: Float, y: Float, color: String, penWidth: Float) =
        handlePenEvent(action, x, y, color, penWidth)

    fun setOnDrawListener(onDrawListener: OnDrawListener?) {
        this.onDrawListener = onDrawListener
    }

    fun setPageModel(pageModel: PageModel) {
        this.pageModel = pageModel
    }

    override fun clearPaths() {
        mPathList.clear()
        invalidate()
    }

    /**
     * 处理本地触摸事件
     */
    fun handleMotionEvent(event: MotionEvent) {
        // When the provider disables drawing, events are dropped entirely.
        if (false == penToolBarView.isDrawingEnabled) {
            return
        }
        val tempX = event.x
        val tempY = event.y
        // Copied on every event, but an existing DPath keeps its own values, so changes only
        // affect the next stroke.
        pageModel.penMode = penToolBarView.currentPenMode
        pageModel.penColor = penToolBarView.currentColorMode
        pageModel.penWidth = penToolBarView.currentSizeMode.toFloat()
        if (pageModel.isNone()) {
            return  //为None模式下 直接返回
        }
        // A second finger cancels the stroke in progress.
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {}
            MotionEvent.ACTION_POINTER_DOWN -> {
                discardCurrentPath()
                multiTouch = true
            }
            MotionEvent.ACTION_MOVE -> {}
            MotionEvent.ACTION_UP -> {
                multiTouch = false
            }
            else -> {}
        }
        if (!multiTouch) { //单点触控
            handleTouchAction(event.action and MotionEvent.ACTION_MASK, tempX, tempY)
        }
    }

    /**
     * Counts shown paths, bRemove ones included.
     */
    val showPathSize: Int
        get() {
            var size = 0
            for (path in mPathList) {
                if (path.bShow) {
                    size++
                }
            }
            return size
        }

    /**
     * Remote events take color and width from the caller but the mode from the provider. Since
     * isRemote is true, nothing is reported and a down keeps currentPath.
     */
    fun handlePenEvent(action: Int, x: Float, y: Float, color: String, penWidth: Float) {
        pageModel.penMode = penToolBarView.currentPenMode
        pageModel.penColor = color
        pageModel.penWidth = penWidth
        if (!pageModel.isNone()) {
            handleTouchAction(action, x, y, true)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawPaths(canvas)
    }

    /**
     * Like handleMotionEvent, but takes a raw action, passes it on unmasked, and skips the enabled
     * and "none" checks.
     */
    fun setPaintPath(action: Int, x: Float, y: Float) {
        pageModel.penMode = penToolBarView.currentPenMode
        pageModel.penColor = penToolBarView.currentColorMode
        pageModel.penWidth = penToolBarView.currentSizeMode.toFloat()
        when (action) {
            MotionEvent.ACTION_DOWN -> {}
            MotionEvent.ACTION_POINTER_DOWN -> {
                discardCurrentPath()
                multiTouch = true
            }
            MotionEvent.ACTION_MOVE -> {}
            MotionEvent.ACTION_UP -> {
                multiTouch = false
            }
            else -> {}
        }
        if (!multiTouch) { //单点触控
            handleTouchAction(action, x, y, false)
        }
    }

    /**
     * 初始化画笔
     */
    init {
        strokePaint = Paint()
        strokePaint.isAntiAlias = true
        strokePaint.isDither = false //防抖动
        strokePaint.style = Paint.Style.STROKE //空心效果
        strokePaint.strokeJoin = Paint.Join.ROUND //结合处为圆弧
        strokePaint.strokeCap = Paint.Cap.ROUND //画笔样式为圆弧
        strokePaint.setPathEffect(CornerPathEffect(5f))
        strokePaint.strokeWidth = 3f //画笔的宽度
        strokePaint.color = -0x10000
        // A copy of strokePaint, filled, used for arrows.
        fillPaint = Paint(strokePaint)
        fillPaint.strokeWidth = 3f //画笔的宽度
        fillPaint.style = Paint.Style.FILL
        fillPaint.color = Color.parseColor("#EA3F3F")
    }

    companion object {
        /**
         * Used until setPenToolBarView is called: drawing on, "pen" mode, a fixed color and size
         * 4.
         */
        private val DEFAULT_PEN_TOOL_BAR_VIEW: DrawingStateProvider = object: DrawingStateProvider {
            override val isDrawingEnabled:Boolean
                get() = true

            override val currentColorMode:String
                get() = "#E12719"

            override val currentPenMode:String
                get() = "pen"

            override val currentSizeMode:Int
                get() = 4
        }
    }
}
