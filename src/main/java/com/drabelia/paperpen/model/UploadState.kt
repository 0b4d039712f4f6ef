/*
 * Models an upload's lifecycle as four states, each with an integer code, and maps each state to a
 * status label and a color for list items. isUnUpload groups default and fail, so a failed upload
 * counts as not uploaded, like one that never started.
 */
package com.drabelia.paperpen.model

import com.drabelia.mkbase.ext.getColor
import com.drabelia.paperpen.ColorRes2

/**
 * 上传状态
 */
enum class UploadState(@JvmField val value: Int) {
    default(0), //未上传
    ing(1),    // 正在上传
    fail(2),  //  上传失败
    success(3);// 上传成功

    fun isIng(): Boolean
        = this == ing
    fun isFail(): Boolean
        = this == fail
    fun isSuccess(): Boolean
        = this == success
    /**
     * True for default and fail, so items that failed can be selected for upload again together
     * with pending ones.
     */
    fun isUnUpload(): Boolean
        = this == default || this == fail
    fun isDefault(): Boolean
        = this == default

    /**
     * The when covers all four constants with no else branch, so adding a state means updating
     * both itemText and itemColor.
     */
    fun itemText(): String {
        return when (this) {
            ing -> {
                "上传中..."
            }

            success -> {
                "上传成功"
            }

            fail -> {
                "上传失败"
            }

            default -> {
                "等待上传"
            }
        }
    }

    fun itemColor(): Int {
        return when (this) {
            default -> {
                getColor(ColorRes2.text_black_3)
            }

            ing -> {
                getColor(ColorRes2.orange)
            }

            success -> {
                getColor(ColorRes2.myGreenAccent)
            }

            fail -> {
                getColor(ColorRes2.text_red)
            }
        }
    }
}
