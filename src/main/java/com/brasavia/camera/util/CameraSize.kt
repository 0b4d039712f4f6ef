package com.brasavia.camera.util

/**
 * 相机预览目标尺寸（像素）
 */
data class CameraSize(val width: Int, val height: Int) {

    /** 宽大于高即为横向 */
    fun isLandscape(): Boolean = width > height
}
