/*
 * Holds the points of one stroke and builds a smoothed android Path from them as the points
 * arrive. addPoint hands each point to drawStroke: the first point moves the pen there, and each
 * later one adds a quadratic segment. The point is kept in mPoints only when drawStroke accepts
 * it, so path and mPoints stay in step. reset clears both. updatePoints rebuilds the path from the
 * kept points and closes the curve on the last one.
 */
package com.brasavia.common.view.graffiti2

import android.graphics.Path
import android.graphics.PointF
import androidx.annotation.Keep
import kotlin.math.abs

/**
 * Title : 绘图路径
 */
@Keep
class DPath(
    var color: Int = 0, //画笔颜色
    var penWidth: Float = 0f, //画笔宽度
    //是否显示
    var bShow: Boolean = true,
    var bRemove: Boolean = false, //是否已经被删除
    //画笔模式-画笔/箭头/橡皮擦
    var penMode: String = "pen",
    //在PathList中的位置
    var index: Int = -1,
    var showAllPoint: Boolean = false, //是否完整绘制
    private val mPoints: MutableList<PointF> = ArrayList<PointF>()
) {
    /**
     * Built up step by step by drawStroke. It is cleared only by reset or drawLine, so callers
     * must reset before starting over.
     */
    val path: Path = Path()
    private fun drawLine(f: PointF) {
        path.reset()
        if (!mPoints.isEmpty()) {
            path.moveTo(mPoints[0].x, mPoints[0].y)
            path.lineTo(f.x, f.y)
        }
    }

    /**
     * Returns whether pt should be stored. Each segment uses the previous point as control and
     * ends at the midpoint, which smooths the corners. isCurve adds a second segment that ends
     * exactly at pt. Example: previous point (0,0) and pt (4,0) give a curve to (2,0), and then to
     * (4,0) when isCurve is set. A pt of (0.5,0.5) moves less than TOUCH_TOLERANCE on both axes,
     * so it is rejected unless showAllPoint is set.
     */
    private fun drawStroke(pt: PointF, isCurve: Boolean): Boolean {
        if (mPoints.isEmpty()) {
            path.moveTo(pt.x, pt.y)
            return true
        }
        val mPrePt = mPoints[mPoints.size - 1]
        val dx1 = abs(pt.x - mPrePt.x) //移动距离 dx
        val dy1 = abs(pt.y - mPrePt.y) //移动距离 dy
        if (showAllPoint || dx1 >= TOUCH_TOLERANCE || dy1 >= TOUCH_TOLERANCE) {
            path.quadTo(
                mPrePt.x, mPrePt.y, (pt.x + mPrePt.x) / 2,
                (pt.y + mPrePt.y) / 2
            ) //贝塞尔曲线连接
            if (isCurve) {
                path.quadTo(
                    (pt.x + mPrePt.x) / 2, (pt.y + mPrePt.y) / 2, pt.x,
                    pt.y
                ) //贝塞尔曲线连接
            }
            return true
        }
        return false
    }

    /**
     * 删除接口
     *
     * @param length length
     */
    private fun remove(length: Int) {
        while (mPoints.size != 0 && mPoints.size < length) mPoints.removeAt(length)
    }

    fun addPoint(x: Float, y: Float, isCurve: Boolean) {
        addPoint(PointF(x, y), isCurve)
    }

    fun getFirstPoint(): PointF? {
        return mPoints.firstOrNull()
    }

    fun getLastPoint(): PointF? {
        return mPoints.lastOrNull()
    }

    fun getLastX(): Float {
        // Falls back to 0f when the stroke has no points.
        return getLastPoint()?.x ?: 0f
    }

    fun getLastY(): Float {
        return getLastPoint()?.y ?: 0f
    }

    fun reset() {
        mPoints.clear()
        path.reset()
    }

    /**
     * Copies the list first, because reset empties mPoints. Only the last re-added point gets
     * isCurve, so the rebuilt path ends exactly on it.
     */
    fun updatePoints() {
        val tmpList = ArrayList(mPoints)
        reset()
        tmpList.forEachIndexed { index, point -> addPoint(point, index == (tmpList.size - 1)) }
    }

    companion object {
        /**
         * Minimum movement, in pixels on either axis, before a new point is kept.
         */
        private const val TOUCH_TOLERANCE = 1f
    }

    fun addPoint(pt: PointF, isCurve: Boolean) {
        if (drawStroke(pt, isCurve)) mPoints.add(pt)
    }
}
