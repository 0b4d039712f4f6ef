/*
 * Keeps one shared android.hardware.Camera and wraps its lifecycle: opening a back or front camera
 * onto a SurfaceHolder, preview start and stop, focus and torch control, lock and unlock,
 * switching cameras, and saving a JPEG capture to a file. The fields are shared state: the camera,
 * the CameraSizeConfig built when it opens, the preview flag, and the camera id and ratio mode
 * that switchCamera reuses. Callers open the camera, start preview, and only then focus, toggle
 * the torch or take pictures. release clears the camera, the sizes and the preview flag, so the
 * next openCamera works out sizes again.
 */
package com.brasavia.camera.hardware

import android.content.pm.PackageManager
import android.graphics.Point
import android.graphics.Rect
import android.hardware.Camera
import android.util.Log
import android.view.SurfaceHolder
import com.drabelia.mkbase.utils.AppContextHolder
import com.drabelia.mkbase.utils.FileUtils
import com.drabelia.mkbase.utils.LogUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object CameraManager {

    /** 相机的硬件配置 */
    private var sizeConfig: CameraSizeConfig? = null

    /**
     * Null while closed; openCamera does nothing unless this is null.
     */
    private var camera: Camera? = null

    /** 是否在预览中 */
    private var isPreviewing: Boolean = false
    /**
     * Holds the last id passed to openCamera, which is one of the CAMERA_FACING constants;
     * switchCamera flips it.
     */
    private var useCameraId: Int = 0
    /**
     * Remembered so switchCamera reopens the camera with the same size-selection mode.
     */
    private var wideRatio = true

    fun cancelAutoFocus() {
        try {
            camera?.cancelAutoFocus()
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.e(TAG, e.message)
        }
    }

    /**
     * Clears the preview callback before release, and resets sizeConfig and isPreviewing so that a
     * later openCamera and startPreview start from scratch.
     */
    fun release() {
        val tCamera = camera
        tCamera?.apply {
            setPreviewCallback(null)
            release()
            camera = null
        }
        sizeConfig = null
        isPreviewing = false
    }

    /**
     * 优化对焦方式
     */
    fun focusOnRect(rect: Rect, callback: Camera.AutoFocusCallback) {
        try {
            // When the camera is null or a parameter call throws, the catch reports a failed focus
            // through the callback instead of throwing.
            val parameters = camera!!.parameters
            parameters.focusMode = Camera.Parameters.FOCUS_MODE_AUTO
            Log.d(
                "CameraManager",
                "parameters.getMaxNumFocusAreas() : " + parameters.maxNumFocusAreas
            )
            // Focus areas are set only where the driver supports them; otherwise only the AUTO
            // focus mode is applied.
            if (parameters.maxNumFocusAreas > 0) {
                val areas = ArrayList<Camera.Area>()
                // rect is in the driver's -1000..1000 space; 1000 is the highest area weight.
                areas.add(Camera.Area(rect, 1000))
                parameters.focusAreas = areas
            }
            camera!!.cancelAutoFocus()
            camera!!.parameters = parameters
            camera!!.autoFocus(callback)
        } catch (e: Exception) {
            LogUtils.d(TAG, e.message + "Rect " + rect)
            callback.onAutoFocus(false, camera)
        }
    }

    fun getPreviewSize(): Point {
        // Throws NullPointerException if no camera is open, because sizeConfig is null then.
        return sizeConfig?.getPreviewSize()!!
    }

    /**
     * 获取相机对象
     */
    fun getCamera(): Camera? {
        return camera
    }

    fun getCameraId(): Int {
        return useCameraId
    }

    fun hasFrontCamera(): Boolean {
        val info = Camera.CameraInfo()
        val numCameras = Camera.getNumberOfCameras()
        for (index in 0 until numCameras) {
            Camera.getCameraInfo(index, info)
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
                return true
        }
        return false
    }

    fun hasFlash(): Boolean {
        return AppContextHolder.getApp().packageManager
            .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
    }

    /**
     * Returns false when there is no camera or reading the parameters fails.
     */
    fun isTorchOn() = try {
        camera!!.parameters.flashMode == Camera.Parameters.FLASH_MODE_TORCH
    } catch (e: Exception) {
        false
    }

    /**
     * 预览中时重新锁定 [camera]
     */
    fun lockCamera() {
        val tCamera = camera
        if (tCamera != null && isPreviewing) {
            try {
                tCamera.lock()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 主动打开相机
     *
     * @throws RuntimeException 打开相机有问题就会抛出这个异常
     */
    @Throws(IOException::class)
    fun openCamera(holder: SurfaceHolder?, cameraId: Int = Camera.CameraInfo.CAMERA_FACING_BACK, wideRatio: Boolean = true) {
        // Camera.open can throw RuntimeException itself, and the null check covers a null return.
        // To change cameras, release must run first, as switchCamera does.
        if (camera == null) {
            camera = Camera.open(cameraId)
            if (camera == null) {
                throw RuntimeException("调用相机异常")
            }
            useCameraId = cameraId
            this.wideRatio = wideRatio
            camera!!.setPreviewDisplay(holder)
            if (sizeConfig == null) {
                sizeConfig = CameraSizeConfig().apply {
                    setup(getCamera()!!, wideRatio)
                }
            }
            // Applies the preview and picture sizes, the JPEG format and the display rotation for
            // this cameraId.
            sizeConfig!!.applyToCamera(camera!!, cameraId)
        }
    }

    /**
     * 打开指定位置的自动聚焦
     */
    fun focusAt(point: Point, area: Rect, callback: Camera.AutoFocusCallback) {
        // Maps a view point to a focus rect in driver space. Example: area 1080x1920, point
        // (540,960) gives view rect (440,860,640,1060), then left 440*2000/1080-1000=-186, top
        // -105, right 185, bottom 104. Edges are clamped to plus or minus 1000.
        val x = point.x
        val y = point.y
        val focusRect = Rect(
            x - AREA_SIZE,
            y - AREA_SIZE,
            x + AREA_SIZE,
            y + AREA_SIZE
        )
        val left = Math.max(focusRect.left * 2000 / area.width() - 1000, -1000)
        val top = Math.max(focusRect.top * 2000 / area.height() - 1000, -1000)
        val right = Math.min(focusRect.right * 2000 / area.width() - 1000, 1000)
        val bottom = Math.min(focusRect.bottom * 2000 / area.height() - 1000, 1000)
        focusOnRect(Rect(left, top, right, bottom), callback)
    }

    /**
     * 打开或关闭闪光灯
     */
    fun setTorch(newOpenState: Boolean) {
        // Parameters are written only when the flash mode actually changes; failures, including a
        // closed camera, are only logged.
        try {
            val parameters = camera!!.parameters
            if (newOpenState) {
                val flashMode = parameters.flashMode
                if (Camera.Parameters.FLASH_MODE_TORCH != flashMode) {
                    parameters.flashMode = Camera.Parameters.FLASH_MODE_TORCH
                    camera!!.parameters = parameters
                }
            } else {
                val flashMode = parameters.flashMode
                if (Camera.Parameters.FLASH_MODE_OFF != flashMode) {
                    parameters.flashMode = Camera.Parameters.FLASH_MODE_OFF
                    camera!!.parameters = parameters
                }
            }
        } catch (e: Exception) {
            Log.e("FlashlightUtils", "setFlashlightStatusOn: ", e)
        }
    }

    /**
     * 开启自动连续聚焦
     */
    fun enableContinuousFocus() {
        // Continuous focus is set only if supported, and any pending autofocus is cancelled first;
        // errors are ignored.
        if (camera == null) return
        try {
            val parameters = camera!!.parameters
            val focusModes = parameters.supportedFocusModes
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                camera!!.cancelAutoFocus()
                parameters.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
                camera!!.parameters = parameters
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * 启动预览
     */
    fun startPreview() {
        // The isPreviewing guard stops a double start and also controls stopPreview, lockCamera
        // and unlockCamera.
        if (camera != null && !isPreviewing) {
            camera!!.startPreview()
            isPreviewing = true
        }
    }

    /**
     * 停止预览
     */
    fun stopPreview() {
        val tCamera = camera
        if (tCamera != null && isPreviewing) {
            tCamera.setPreviewCallback(null)
            tCamera.stopPreview()
            isPreviewing = false
        }
    }

    /**
     * 拍照
     */
    fun takePicture(path: String, callback: PhotoCallback?) {
        // With a null callback nothing is captured; the JPEG bytes go to PictureSaver through the
        // jpeg-callback slot.
        if (callback != null) {
            if (camera != null) {
                try {
                    camera!!.takePicture(null, null, PictureSaver(path, callback))
                } catch (e: Exception) {
                    callback.onError("由于相机未成功启动，拍照失败 = " + e.message)
                }
            } else {
                callback.onError("相机打开失败，请给予权限后重新尝试~")
            }
        }
    }

    /**
     * 切换摄像头后注意处理闪光灯问题
     */
    fun switchCamera(holder: SurfaceHolder?) {
        // release clears isPreviewing, so the caller must call startPreview again. Any id other
        // than the back-facing one reopens the back camera.
        release()
        try {
            if (useCameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
                openCamera(holder, Camera.CameraInfo.CAMERA_FACING_FRONT, wideRatio)
            } else {
                openCamera(holder, Camera.CameraInfo.CAMERA_FACING_BACK, wideRatio)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.e(TAG, e.message)
        }
    }

    /**
     * 预览中时解锁 [camera]，允许其它进程使用，返回是否成功
     */
    fun unlockCamera(): Boolean {
        val tCamera = camera
        // Unlocks only during preview; returns false when the camera is closed, not previewing, or
        // unlock throws.
        return if (tCamera != null && isPreviewing) {
            try {
                tCamera.unlock()
                true
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        } else false
    }

    interface PhotoCallback {
        fun onSuccess(path: String)
        fun onError(msg: String)
    }

    /**
     * 自定义图片拍照后处理
     */
    class PictureSaver constructor(
        private val path: String,
        private val callback: PhotoCallback?
    ) : Camera.PictureCallback {

        /**
         * isPreviewing stays true because preview is restarted here. The elapsed time since s is
         * logged at the end.
         */
        override fun onPictureTaken(data: ByteArray, camera: Camera) {
            camera.startPreview() //拍照后预览会暂停，这里重新开启预览
            val s = System.currentTimeMillis()
            val pathFile = File(path)

            // If the callback is null, a failed ensureFileExists does not return and the write is
            // still tried.
            if (!FileUtils.ensureFileExists(pathFile)) {
                if (callback != null) {
                    callback.onError("创建文件失败")
                    return
                }
            }

            try {
                FileOutputStream(pathFile).use {
                    it.write(data) // 将byte数组写入文件
                }
                // onSuccess runs only after use has closed the stream.
                callback?.onSuccess(path)
                Log.i(TAG, "拍摄成功！")
            } catch (e: Exception) {
                e.printStackTrace()
                callback?.onError("拍摄失败 = ${e.message}")
            }
            Log.e("time use", "onPictureTaken: ${System.currentTimeMillis() - s}")
        }
    }

    private const val TAG = "CameraManager"
    /**
     * Half the side, in view pixels, of the square focusAt builds around the tapped point.
     */
    private const val AREA_SIZE = 100
}
