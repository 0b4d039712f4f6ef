/*
 * Chooses the preview and picture resolutions for a Camera, then applies them with JPEG format and
 * a display rotation. setup must run before applyToCamera, which dereferences both sizes. In wide
 * mode, the preview size is the widest picture size that is also a preview size narrower than 2:1.
 * Otherwise it is the largest-area preview size whose ratio is within 0.2 of the screen's. A
 * picture size matching the preview is then looked up. Each choice falls back to 1920x1080.
 */
package com.brasavia.camera.hardware

import android.app.Activity
import android.graphics.ImageFormat
import android.graphics.Point
import android.hardware.Camera
import android.view.Surface
import com.drabelia.mkbase.utils.ActivityUtils
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.ScreenUtils
import kotlin.math.abs

/**
 * 相机尺寸设置
 */
class CameraSizeConfig {

    /** 预览尺寸 */
    private var previewSize: Point? = null
    /** 照片尺寸 */
    private var pictureSize: Point? = null

    /**
     * Prefers an exact match; otherwise takes the widest size with the same width and a height
     * within 50 pixels. For example, preview 1920x1080 accepts picture 1920x1088.
     */
    private fun findPictureSize(parameters: Camera.Parameters, previewSize: Point): Point {
        val mPictureSizeList =
            parameters.supportedPictureSizes.map { Point(it.width, it.height) }
                .sortedWith(PointXComparator())
        return mPictureSizeList.firstOrNull { previewSize == it } ?: mPictureSizeList.firstOrNull {
            previewSize.x == it.x && abs(previewSize.y - it.y) < 50
        } ?: Point(1920, 1080)
    }

    /**
     * Example: preview sizes 2340x1080, 1920x1080 and 1280x720 keep only the last two, since
     * 2340/1080 is about 2.17. For picture sizes 4000x3000 and 1920x1080, 4000x3000 is skipped,
     * giving 1920x1080.
     */
    private fun selectPreviewSize(parameters: Camera.Parameters): Point {
        val size = Point(1920, 1080)
        val mPreviewSizeList =
            parameters.supportedPreviewSizes.sortedWith(PreviewWidthComparator())
        val needSizeList = arrayListOf<String>()
        mPreviewSizeList.forEach {
            val size1 = "${it.width},${it.height}"
            if (it.width.toFloat() / it.height < 2) {
                needSizeList.add(size1)
            }
        }
        val mPictureSizeList =
            parameters.supportedPictureSizes.sortedWith(PictureWidthComparator())
        for (it in mPictureSizeList) {
            val size2 = "${it.width},${it.height}"
            if (needSizeList.contains(size2)) {
                size.x = it.width
                size.y = it.height
                break
            }
        }
        return size
    }

    /**
     * Example: a screen reported as 2340x1080 (ratio about 2.17) takes preview 2340x1080
     * (difference 0) over 1920x1080 (difference about 0.39, above 0.2).
     */
    private fun selectSizeByScreenRatio(parameters: Camera.Parameters): Point {
        val size = Point(1920, 1080)

        val sw = ScreenUtils.getScreenWidth()
        val sh = ScreenUtils.getScreenHeight()
        val sRatio = sw.toDouble() / sh.toDouble()
        var previewWidth = 0
        var previewHeight = 0
        var maxArea = 0
        parameters.supportedPreviewSizes.forEach {
            val width = it.width
            val height = it.height
            val dRatio = width.toDouble() / height.toDouble()
            val disRatio = abs(dRatio - sRatio)
            if (disRatio <= 0.2) {
                val area = width * height
                if (area > maxArea) {
                    previewWidth = width
                    previewHeight = height
                    maxArea = area
                }
            }
        }
        if (previewWidth > 0 && previewHeight > 0) {
            size.x = previewWidth
            size.y = previewHeight
        }
        return size
    }

    private fun calculateDisplayOrientation(activity: Activity?, cameraId: Int): Int {
        val info = Camera.CameraInfo()
        Camera.getCameraInfo(cameraId, info)
        // A null activity or display yields 0.
        val rotation = activity?.windowManager?.defaultDisplay?.rotation ?: return 0
        var degrees = 0

        when (rotation) {
            Surface.ROTATION_0 -> degrees = 0
            Surface.ROTATION_90 -> degrees = 90
            Surface.ROTATION_180 -> degrees = 180
            Surface.ROTATION_270 -> degrees = 270
        }
        var result: Int
        // Front cameras get the result mirrored: orientation 270 at ROTATION_0 gives 270, then
        // (360-270)%360=90. Back cameras use (orientation-degrees+360)%360, so 90 at ROTATION_0
        // gives 90.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360
            result = (360 - result) % 360
        } else {
            result = (info.orientation - degrees + 360) % 360
        }
        LogUtils.d(TAG, "CameraDisplayOrientation = $result")

        return result
    }

    fun getPreviewSize(): Point? {
        return previewSize
    }

    /**
     * 设置相机尺寸
     * @param camera Camera
     */
    fun setup(camera: Camera, wideRatio: Boolean) {
        val parameters = camera.parameters
        previewSize = if (wideRatio) {
            // 全分辨率尺寸
            selectPreviewSize(parameters)
        } else {
            // 屏幕比例尺寸
            selectSizeByScreenRatio(parameters)
        }
        pictureSize = findPictureSize(parameters, previewSize!!)
        LogUtils.i(TAG, "设置尺寸：预览 = $previewSize 照片 = $pictureSize")
    }

    /**
     * 应用相机参数配置
     */
    fun applyToCamera(camera: Camera, cameraId: Int) {
        val parameters = camera.parameters

        parameters.setPreviewSize(previewSize!!.x, previewSize!!.y)
        parameters.setPictureSize(pictureSize!!.x, pictureSize!!.y)
        parameters.pictureFormat = ImageFormat.JPEG

        camera.setDisplayOrientation(calculateDisplayOrientation(ActivityUtils.getTopActivity(), cameraId))

        camera.parameters = parameters
    }

    /**
     * Sorts by descending width.
     */
    private class PreviewWidthComparator : Comparator<Camera.Size> {

        override fun compare(lhs: Camera.Size?, rhs: Camera.Size?): Int {
            return compareValues(rhs?.width, lhs?.width)
        }
    }

    private class PictureWidthComparator : Comparator<Camera.Size> {

        override fun compare(lhs: Camera.Size?, rhs: Camera.Size?): Int {
            return compareValues(rhs?.width, lhs?.width)
        }
    }

    /**
     * Sorts by descending x, so the first match is the widest.
     */
    private class PointXComparator : Comparator<Point> {

        override fun compare(lhs: Point?, rhs: Point?): Int {
            return compareValues(rhs?.x, lhs?.x)
        }
    }

    companion object {

        private const val TAG = "b"
    }
}
