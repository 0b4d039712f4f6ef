/*
 * Holds three display records for a popup, and toString serialises them with GsonUtil.
 */
package com.brasavia.student.homepage.tipdialog

import com.drabelia.mkbase.utils.GsonUtil

/**
 * 活动弹窗在本地的展示记录，按弹窗版本保存，toString 为保存用的 JSON
 */
class TipDialogModel {
    //已点开过
    var isOpened: Boolean = false

    //关闭次数
    var closeTime: Int = 0

    //上次显示的时间
    var lastShowTime: Long = 0

    /**
     * Any string use of this object, such as logging, also yields this JSON.
     */
    override fun toString(): String {
        return GsonUtil.toJson(this)
    }
}
