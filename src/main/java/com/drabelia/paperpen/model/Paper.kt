/*
 * Describes one answered page of an assignment: its ids, page numbers, size in mm, question box
 * and the pen dots recorded on it. The button and submit rectangles are computed lazily. On first
 * read, each getter takes the first and last points of its box, scales them with
 * UnitConverter.toScaledMm and keeps the RectF in its backing field. The n-th microBoxes entry
 * feeds the n-th record rectangle: start, pause, save, black, red, revoke, previous page, next
 * page. So the list order decides which button a region acts as. The page also supplies a popup
 * entry labelled by its pageIndex.
 */
package com.drabelia.paperpen.model

import android.graphics.PointF
import android.graphics.RectF

import androidx.annotation.Keep

import com.brasavia.common.view.pop.PopBean
import com.brasavia.common.view.pop.PopBeanProvider
import com.drabelia.paperpen.util.UnitConverter
import com.tqltech.tqlpencomm.bean.Dot

@Keep
class Paper : PopBeanProvider {
    var userId: String = ""//答题人ID
    var url: String = ""
    var strokeUrl: String = ""
    var bookId: Int = 0//作业ID
    var startPage: Int = 0
    var endPage: Int = 0

    var relationType: Int = 0 //题目类型

    var width: Double = 0.0 //上传试题的宽（mm）
    var height: Double = 0.0 //上传试题的高（mm）

    /**
     * Only the first and last points are read by submitRect; any points in between are ignored.
     */
    var box: List<PointF> = emptyList()//题目BOX（左上角坐标和右下角坐标）
    var pageNumber: Int = 0//学生答题页码
    var pageIndex: Int = 0//试题页码
    var relationId: String = ""
    var codeKey: String = ""
    /**
     * Filled by PenDataModel.addDot for dots whose codeKey matches this page; the list itself is
     * fixed and only its contents change.
     */
    val dotPath = mutableListOf<Dot>()
    var imageUrl: String = ""
    var hwDuration : Int = 0 //作业耗时，单位秒

    //微格
    @Keep
    class PaperMicroBoxes {
        var indexType: Int = 0 //bit[0~3]: 作答提交区 暂不区分题目区0x01 md:认为都是提交区
        // bit[4~7]: 启动功能区0x10  bit[8~11]: 笔迹签名区0x100  bit[12~15]: 识别功能区
        var sort: Int = 0 //提交区排序

        var url: String = "" //图片地址
        /**
         * As with the page box, only the first and last points are used to build a button
         * rectangle.
         */
        var box: List<PointF> = emptyList() //微格box，左上角和右下角
    }

    //微格列表（由于一种微格可能有多个实例，所以才有这个列表，布局需要根据这个列表消费）
    var microBoxes: List<PaperMicroBoxes> = emptyList()


    /**
     * Built from microBoxes[0]; it stays null while the list is empty or that box has fewer than
     * two points, and it is retried on every later read until it succeeds. Example: points (10,20)
     * and (30,40) give RectF(toScaledMm(10), toScaledMm(20), toScaledMm(30), toScaledMm(40)).
     */
    var recordStartRect: RectF? = null //开始按钮激活区域
        get() {
            // Because of the null check, a value that was assigned or computed earlier is returned
            // unchanged even if microBoxes changes later; assigning null forces a recompute.
            if (field == null && microBoxes.isNotEmpty()) {
                val boxInfo = microBoxes[0]
                if (boxInfo.box.size >= 2) {
                    field = RectF(
                        UnitConverter.toScaledMm(boxInfo.box.first().x),
                        UnitConverter.toScaledMm(boxInfo.box.first().y),
                        UnitConverter.toScaledMm(boxInfo.box.last().x),
                        UnitConverter.toScaledMm(boxInfo.box.last().y)
                    )
                }
            }
            return field
        }

    var recordPauseRect: RectF? = null //暂停按钮激活区域
        get() {
            // size > 1 guards the read of index 1, so a list with one entry leaves the pause area
            // null.
            if (field == null && microBoxes.size > 1) {
                val boxInfo = microBoxes[1]
                if (boxInfo.box.size >= 2) {
                    field = RectF(
                        UnitConverter.toScaledMm(boxInfo.box.first().x),
                        UnitConverter.toScaledMm(boxInfo.box.first().y),
                        UnitConverter.toScaledMm(boxInfo.box.last().x),
                        UnitConverter.toScaledMm(boxInfo.box.last().y)
                    )
                }
            }
            return field
        }

    /**
     * Same pattern with index 2; each following rectangle moves one index further, so a short list
     * leaves the later buttons null.
     */
    var recordSaveRect: RectF? = null //存储按钮激活区域
        get() {
            if (field == null && microBoxes.size > 2) {
                val boxInfo = microBoxes[2]
                if (boxInfo.box.size >= 2) {
                    field = RectF(
                        UnitConverter.toScaledMm(boxInfo.box.first().x),
                        UnitConverter.toScaledMm(boxInfo.box.first().y),
                        UnitConverter.toScaledMm(boxInfo.box.last().x),
                        UnitConverter.toScaledMm(boxInfo.box.last().y)
                    )
                }
            }
            return field
        }

    var recordBlackRect: RectF? = null //切换黑色笔按钮激活区域
        get() {
            if (field == null && microBoxes.size > 3) {
                val boxInfo = microBoxes[3]
                if (boxInfo.box.size >= 2) {
                    field = RectF(
                        UnitConverter.toScaledMm(boxInfo.box.first().x),
                        UnitConverter.toScaledMm(boxInfo.box.first().y),
                        UnitConverter.toScaledMm(boxInfo.box.last().x),
                        UnitConverter.toScaledMm(boxInfo.box.last().y)
                    )
                }
            }
            return field
        }

    var recordRedRect: RectF? = null //切换红色笔按钮激活区域
        get() {
            if (field == null && microBoxes.size > 4) {
                val boxInfo = microBoxes[4]
                if (boxInfo.box.size >= 2) {
                    field = RectF(
                        UnitConverter.toScaledMm(boxInfo.box.first().x),
                        UnitConverter.toScaledMm(boxInfo.box.first().y),
                        UnitConverter.toScaledMm(boxInfo.box.last().x),
                        UnitConverter.toScaledMm(boxInfo.box.last().y)
                    )
                }
            }
            return field
        }

    var recordRevokeRect: RectF? = null //撤消按钮激活区域
        get() {
            if (field == null && microBoxes.size > 5) {
                val boxInfo = microBoxes[5]
                if (boxInfo.box.size >= 2) {
                    field = RectF(
                        UnitConverter.toScaledMm(boxInfo.box.first().x),
                        UnitConverter.toScaledMm(boxInfo.box.first().y),
                        UnitConverter.toScaledMm(boxInfo.box.last().x),
                        UnitConverter.toScaledMm(boxInfo.box.last().y)
                    )
                }
            }
            return field
        }

    var recordLastPageRect: RectF? = null //上一页按钮激活区域
        get() {
            if (field == null && microBoxes.size > 6) {
                val boxInfo = microBoxes[6]
                if (boxInfo.box.size >= 2) {
                    field = RectF(
                        UnitConverter.toScaledMm(boxInfo.box.first().x),
                        UnitConverter.toScaledMm(boxInfo.box.first().y),
                        UnitConverter.toScaledMm(boxInfo.box.last().x),
                        UnitConverter.toScaledMm(boxInfo.box.last().y)
                    )
                }
            }
            return field
        }

    /**
     * Index 7 is the last one mapped; further microBoxes entries get no button rectangle here.
     */
    var recordNextPageRect: RectF? = null //下一页按钮激活区域
        get() {
            if (field == null && microBoxes.size > 7) {
                val boxInfo = microBoxes[7]
                if (boxInfo.box.size >= 2) {
                    field = RectF(
                        UnitConverter.toScaledMm(boxInfo.box.first().x),
                        UnitConverter.toScaledMm(boxInfo.box.first().y),
                        UnitConverter.toScaledMm(boxInfo.box.last().x),
                        UnitConverter.toScaledMm(boxInfo.box.last().y)
                    )
                }
            }
            return field
        }

    /**
     * Uses the page's own question box rather than a micro box, so submit works without any
     * microBoxes.
     */
    var submitRect: RectF? = null //提交按钮激活区域
        get() {
            if (field == null && box.size >= 2) {
                field = RectF(
                    UnitConverter.toScaledMm(box.first().x),
                    UnitConverter.toScaledMm(box.first().y),
                    UnitConverter.toScaledMm(box.last().x),
                    UnitConverter.toScaledMm(box.last().y)
                )
            }
            return field
        }

    /**
     * The label is pageIndex followed by 页 (3 gives "3页"), and the value is pageIndex as plain
     * text.
     */
    override fun createPopBean(): PopBean = PopBean(pageIndex.toString() + "页", pageIndex.toString())
}
