/*
 * Hosts the legacy camera preview inside a RelativeLayout and drives CameraManager from surface
 * callbacks, taps and a suspend photo call. Surface creation opens the camera, fits the
 * SurfaceView to the target size and starts continuous-focus preview. Surface destruction turns
 * the torch off, stops and releases the camera, then runs the close callback. focusAndTakePhoto
 * chains a centre focus and a capture as two suspended steps, while taps focus at the touch point.
 */
package com.brasavia.camera.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.RelativeLayout
import app.res.ViewIds
import com.brasavia.camera.hardware.CameraManager
import com.brasavia.lib_camera.databinding.CameraContainerLayoutBinding
import com.drabelia.cameraview.CameraSupportLineView
import com.drabelia.cameraview.FocusImageView
import com.drabelia.mkbase.utils.LogUtils
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * 旧版相机（android.hardware.Camera）的预览容器：预览、点击对焦、引导线、对焦后拍照。
 *
 * The camera is opened when the preview surface is created and released when it is destroyed;
 * the close callback then runs so the page can reset its flash icon.
 */
class CameraContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), SurfaceHolder.Callback {

    private val binding = CameraContainerLayoutBinding.inflate(LayoutInflater.from(context), this, true)
    private val surfaceView: SurfaceView = binding.root.findViewById(ViewIds.cameraView)
    private val focusImageView: FocusImageView = binding.root.findViewById(ViewIds.focusImageView)
    private val supportLineView = CameraSupportLineView(context)
    private var closeCallback: (() -> Unit)? = null
    private var targetWidth = 0
    private var targetHeight = 0

    /** 是否显示引导线 */
    var showLine: Boolean
        get() = supportLineView.visibility == VISIBLE
        set(value) {
            supportLineView.visibility = if (value) VISIBLE else GONE
        }

    init {
        supportLineView.visibility = GONE
        // Added after the inflated layout, so the guide lines draw over the preview.
        addView(supportLineView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        surfaceView.holder.addCallback(this)
    }

    /**
     * 预览区域的最大尺寸，预览按相机比例缩放后放入其中
     */
    fun setTargetSize(width: Int, height: Int) {
        targetWidth = width
        targetHeight = height
        // If the camera is not open yet this returns early, and surfaceCreated resizes again once
        // it is.
        adjustPreviewSize()
    }

    fun setCloseCallback(callback: () -> Unit) {
        closeCallback = callback
    }

    /**
     * 先对焦画面中心，再拍照保存到 [path]，返回 [path]
     */
    suspend fun focusAndTakePhoto(path: String): String {
        // The focus result is awaited but ignored, so capture starts only after the focus callback
        // has fired, whatever its outcome.
        focus(Point(width / 2, height / 2))
        return suspendCancellableCoroutine { continuation ->
            CameraManager.takePicture(path, object : CameraManager.PhotoCallback {
                override fun onSuccess(path: String) {
                    // The isActive guards keep a late callback from resuming a cancelled or
                    // already resumed continuation.
                    if (continuation.isActive) continuation.resume(path)
                }

                override fun onError(msg: String) {
                    if (continuation.isActive) continuation.resumeWithException(IllegalStateException(msg))
                }
            })
        }
    }

    /** Focus succeeds or fails; either way the picture is taken afterwards. */
    private suspend fun focus(point: Point): Boolean = suspendCancellableCoroutine { continuation ->
        focusImageView.showAt(point)
        // Passes the whole view as the area the point lies in.
        CameraManager.focusAt(point, Rect(0, 0, width, height)) { success, _ ->
            if (success) focusImageView.showSucceeded() else focusImageView.showFailed()
            if (continuation.isActive) continuation.resume(success)
        }
        // Cancelling the coroutine also stops the pending autofocus.
        continuation.invokeOnCancellation { CameraManager.cancelAutoFocus() }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Only a finger lift triggers focus, and only when the view has a size and focusImageView
        // does not report focusing.
        if (event.action == MotionEvent.ACTION_UP && width > 0 && height > 0 && !focusImageView.isFocusing()) {
            val point = Point(event.x.toInt(), event.y.toInt())
            focusImageView.showAt(point)
            CameraManager.focusAt(point, Rect(0, 0, width, height)) { success, _ ->
                if (success) focusImageView.showSucceeded() else focusImageView.showFailed()
            }
        }
        // Returning true for every event, ACTION_DOWN included, keeps the gesture coming to this
        // view so ACTION_UP arrives.
        return true
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        try {
            CameraManager.openCamera(holder)
        } catch (e: Exception) {
            LogUtils.e("CameraContainer", "openCamera ${e.message}")
            // On failure nothing after open runs, so there is no resize and no preview.
            return
        }
        // Resizing needs the open camera's preview size, so it must follow openCamera.
        adjustPreviewSize()
        CameraManager.enableContinuousFocus()
        CameraManager.startPreview()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        CameraManager.setTorch(false)
        CameraManager.stopPreview()
        CameraManager.release()
        // The callback runs after release, so the camera is already closed when it fires.
        closeCallback?.invoke()
    }

    /**
     * Fits the camera's preview ratio into the target size: a 1920x1080 preview in a 2000x1200
     * target becomes 2000x1125.
     */
    private fun adjustPreviewSize() {
        if (targetWidth <= 0 || targetHeight <= 0 || CameraManager.getCamera() == null) return
        val size = CameraManager.getPreviewSize()
        if (size.x <= 0 || size.y <= 0) return
        val ratio = size.x.toFloat() / size.y
        val lp = surfaceView.layoutParams
        // A target wider than the preview ratio is limited by its height; otherwise the width
        // fills and the height follows.
        if (targetWidth.toFloat() / targetHeight > ratio) {
            lp.height = targetHeight
            lp.width = (targetHeight * ratio).toInt()
        } else {
            lp.width = targetWidth
            lp.height = (targetWidth / ratio).toInt()
        }
        surfaceView.layoutParams = lp
    }
}
