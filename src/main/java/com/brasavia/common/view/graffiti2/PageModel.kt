/*
 * Describes one board page: its strokes in wBPath, the pen settings in use, and the kind of page
 * it is. pageType is the item type reported to a multi-item list adapter through getItemType. The
 * setters of pagePicPath and questionInfo overwrite pageType, so the secondary constructors assign
 * their field first and set pageType afterwards. The pen helpers compare the penMode string
 * against "none", "eraser" and "pen".
 */
package com.brasavia.common.view.graffiti2

import android.text.TextUtils
import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.brasavia.common.utils.ScreenUtil.ScreenSize
import java.util.UUID

/**
 * 画板面板模型
 *
 */
@Keep
class PageModel() : MultiItemEntity {
    //笔迹记录
    var paperPenRecord: Boolean = false
    //路径
    val wBPath:MutableList<DPath> = ArrayList()
    //画笔宽度
    var penWidth:Float = 0f
    //画笔颜色
    var penColor:String = ""
    //画笔模式
    var penMode:String = ""
    /**
     * A fresh random identifier for each instance.
     */
    var uuid:String = UUID.randomUUID().toString()

    //页组
    var group:String = NORMAL
    //页码备注
    var pageNote:String = ""
    //页码key
    var imageKey:String = ""
    //是否预加载
    var isPrload:Boolean = true
    //屏幕的宽高
    var pageSize:ScreenSize = ScreenSize(0,0)
    //白纸颜色
    var whiteBroadColor:Int = 0

    /**
     * 页类型
     */
    var pageType:Int = 0

    fun isNone():Boolean{
        return "none" == penMode
    }

    fun isEraser():Boolean{
        return "eraser" == penMode
    }

    /**
     * A page with no picture path, or one typed PT, counts as a plain board. The no-argument
     * constructor leaves pageType at PT.
     */
    fun isWhiteBoard():Boolean{
        return TextUtils.isEmpty(pagePicPath) || pageType == PT
    }

    fun isPen():Boolean{
        return "pen" == penMode
    }

    /**
     * Checks only bShow; paths marked bRemove still count when shown.
     */
    fun isNotEmpty():Boolean{
        return wBPath.any {
            it.bShow
        }
    }

    fun isEmpty():Boolean{
        return !isNotEmpty()
    }

    /**
     * 旋转角度
     */
    var rotate:Float = 0f
        set(value) {
            // Kotlin's % keeps the sign: 450 becomes 90, while -30 stays -30.
            field = value % 360
        }

    /**
     * 问题信息
     */
    var questionInfo: Pair<String, String>? = null
        set(value) {
            // Any assignment switches the page to WEB, a null one included.
            field = value
            pageType = WEB
        }
    //缩放模式标记
    var isZoomMode = false

    /**
     * 图片地址/URL
     */
    var pagePicPath:String = ""
        set(value) {
            field = value
            pageType = IMG
        }

    constructor(whiteBroadColor:Int):this(){
        this.whiteBroadColor = whiteBroadColor
        pageType = PT
    }

    /**
     * The setter first sets IMG, and the next line then overrides it with WB_IMG.
     */
    constructor(pagePicPath:String):this(){
        this.pagePicPath = pagePicPath
        pageType = WB_IMG
    }

    /**
     * pageType stays at its default, PT.
     */
    constructor(isZoomMode:Boolean):this(){
        this.isZoomMode = isZoomMode
    }

    override fun getItemType(): Int {
        return pageType
    }

    companion object {
        const val NORMAL = "NORMAL"
        //空白页
        const val PT = 0
        //普通图片
        const val IMG = 1
        //网页
        const val WEB = 2
        //白板图片
        const val WB_IMG = 3
    }
}
