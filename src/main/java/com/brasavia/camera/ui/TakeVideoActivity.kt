/*
 * Shows a camera preview on a SurfaceView, records a video with CameraRecorder, shows a countdown
 * of the remaining time and hands the finished file to a preview screen. surfaceCreated opens the
 * camera and sizes the preview. A tap on the record button unlocks the camera and starts
 * recording, and a later tap, or the countdown reaching zero, stops it and opens the preview
 * screen. surfaceDestroyed stops any recording in progress and releases the camera. currentRecord
 * and cameraRecorder.isRecording are the shared state that decide which branch toggleRecording
 * takes.
 */
package com.brasavia.camera.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.view.SurfaceHolder
import android.view.View
import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import app.res.DrawableIds
import app.res.LayoutIds
import app.res.ViewIds
import com.brasavia.camera.CameraStorage
import com.brasavia.camera.hardware.CameraManager
import com.brasavia.camera.hardware.CameraRecorder
import com.brasavia.camera.util.CameraSize
import com.brasavia.lib_camera.databinding.ActivityTakeVideoBinding
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.ext.applyVisibility
import com.drabelia.mkbase.ext.parseColor
import com.drabelia.mkbase.ext.setGone
import com.drabelia.mkbase.ext.setVisible
import com.drabelia.mkbase.launcher.ActivityLauncher
import com.drabelia.mkbase.utils.AppContextHolder
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.ScreenUtils
import com.drabelia.mkbase.utils.TimeUtil
import com.drabelia.mkbase.utils.TimeUtils
import com.drabelia.mkbase.utils.ToastUtils
import java.io.File
import kotlin.math.max
import kotlin.math.min

class TakeVideoActivity : BaseActivity(LayoutIds.activity_take_video, true), SurfaceHolder.Callback,
    View.OnClickListener {
    private val binding: ActivityTakeVideoBinding by com.hi.dhl.binding.viewbind.ActivityViewBinding(ActivityTakeVideoBinding::class.java, this)
    private val cameraRecorder: CameraRecorder by lazy {
        CameraRecorder()
    }
    /**
     * Orders the screen dimensions to match the current orientation, so that in portrait the width
     * is the shorter side and in landscape it is the longer side.
     */
    private val targetSize: CameraSize by lazy {
        val width = ScreenUtils.getScreenWidth()
        val height = ScreenUtils.getScreenHeight()
        if (AppContextHolder.getContext().resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            CameraSize(width = min(width, height), height = max(width, height))
        }else {
            CameraSize(width = max(width, height), height = min(width, height))
        }
    }

    // Extra is given in seconds; without it the limit is five minutes
    private val maxTime: Long by lazy {
        // For example, an extra of 120 gives 120000 ms. A missing extra reads as 0 and falls back
        // to 300000 ms.
        intent?.getLongExtra("KEY_MAX_DURATION", 0L)?.takeIf { it != 0L }?.let { it * 1000 } ?: 300000L
    }
    private var currentRecord: VideoRecord? = null

    override fun onBackPressedSupport() {
        // Back is ignored while recording, so the user has to stop first.
        if (cameraRecorder.isRecording) {
            return
        }
        super.onBackPressedSupport()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            ViewIds.tv_cancel -> finish()
            ViewIds.iv_start_or_stop -> toggleRecording()
            ViewIds.iv_toggle_camera -> {
                // The button is disabled while the camera is switched, which keeps repeated taps
                // from switching again mid-way.
                binding.ivToggleCamera.isEnabled = false
                CameraManager.stopPreview()
                CameraManager.switchCamera(binding.previewView.holder)
                CameraManager.startPreview()
                CameraManager.enableContinuousFocus()
                binding.ivToggleCamera.isEnabled = true
            }

            ViewIds.iv_flash -> {
                if (!CameraManager.hasFlash()) {
                    ToastUtils.show("本机没有闪光灯")
                    return
                }
                // The icon is chosen from the torch state read back after setting it, not from the
                // value that was requested.
                CameraManager.setTorch(!CameraManager.isTorchOn())
                binding.flashImage.setImageResource(if (CameraManager.isTorchOn()) DrawableIds.sgdk_icon else DrawableIds.shanguangdeng_icon)
            }
        }
    }

    override fun surfaceChanged(
        holder: SurfaceHolder,
        format: Int,
        width: Int,
        height: Int,
    ) {
        LogUtils.debug("surfaceChanged ")
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        startPreview(holder)
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // Resets the UI the same way as a normal stop but does not open the preview screen.
        if (cameraRecorder.isRecording) {
            cameraRecorder.stopRecording()
            CameraManager.lockCamera()
            binding.videoTimeText.text = "00:00"
            binding.videoTimeText.setIndicatorColor(0)
            binding.tvCancel.setVisible()
            binding.ivToggleCamera.setVisible()
            binding.startOrStopImage.setImageResource(DrawableIds.luzhi_icon)
        }
        releaseCamera()
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        binding.previewView.holder.addCallback(this)

        binding.startOrStopImage.setOnClickListener(this)
        binding.tvCancel.setOnClickListener(this)
        binding.ivToggleCamera.setOnClickListener(this)
        binding.flashImage.setOnClickListener(this)
        // Integer division: a 90-second limit (90000 ms) shows as 1 minute.
        binding.videoTipText.text = "最多支持录制" + (maxTime / 60000) + "分钟"
        binding.ivToggleCamera.applyVisibility(CameraManager.hasFrontCamera())
    }

    private fun releaseCamera() {
        // Turns the torch off before the camera is released and refreshes the icon to match.
        CameraManager.setTorch(false)
        binding.flashImage.setImageResource(if (CameraManager.isTorchOn()) DrawableIds.sgdk_icon else DrawableIds.shanguangdeng_icon)
        CameraManager.stopPreview()
        CameraManager.release()
    }

    private fun startPreview(holder: SurfaceHolder) {
        try {
            // If the camera cannot be opened, sizing, focus and preview are all skipped.
            CameraManager.openCamera(holder)
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.error("TakeVideoActivity", e.message)
            return
        }
        adjustPreviewSize()
        CameraManager.enableContinuousFocus()
        CameraManager.startPreview()
    }

    private fun adjustPreviewSize() {
        val size = CameraManager.getPreviewSize()
        // For example, a preview of 1920x1080 gives a ratio of about 1.777. A portrait target 1080
        // wide then gets a view of 1080x1919, and a landscape target 1080 high gets 1919x1080.
        val previewRatio = size.x.toFloat() / size.y.toFloat()

        var previewSize = if (targetSize.isLandscape()) {
            Point((previewRatio * targetSize.height).toInt(), targetSize.height)
        }else {
            Point(targetSize.width, (targetSize.width * previewRatio).toInt())
        }

        // A zero side, as from a zero-sized preview or screen, leaves the layout untouched.
        if (previewSize.x == 0 || previewSize.y == 0) return
        val layoutParams = binding.previewView.getLayoutParams() as ConstraintLayout.LayoutParams
        layoutParams.width = previewSize.x
        layoutParams.height = previewSize.y
        binding.previewView.setLayoutParams(layoutParams)
    }

    @SuppressLint("SetTextI18n")
    private fun toggleRecording() {
        // The stop branch needs both a running recorder and a record; recordings shorter than 3000
        // ms are refused and keep running.
        if (cameraRecorder.isRecording && currentRecord != null) {
            val duration = currentRecord!!.duration
            if (duration < 3000) {
                ToastUtils.show("录制时间过短")
                return
            }
            cameraRecorder.stopRecording()
            CameraManager.lockCamera()
            binding.videoTimeText.text = "00:00"
            binding.videoTimeText.setIndicatorColor(0)
            binding.tvCancel.setVisible()
            binding.ivToggleCamera.setVisible()
            // The record's path is the file CameraRecorder just finished writing.
            openPreviewActivity(currentRecord!!.path)
            binding.startOrStopImage.setImageResource(DrawableIds.luzhi_icon)
        } else {
            // Disabled while the recorder starts so that a second tap cannot start it twice.
            binding.startOrStopImage.isEnabled = false
            // With the legacy Camera API the camera must be unlocked before MediaRecorder can use
            // it, and it is locked again after any stop or failure.
            if (CameraManager.unlockCamera()) {
                // A new record per start gives a new timestamped file path.
                currentRecord = VideoRecord()
                val recorderSuccess = cameraRecorder.startRecording(
                    CameraManager.getCamera()!!,
                    currentRecord!!.path,
                    CameraManager.getCameraId()
                ) { durationMs ->
                    val record = currentRecord
                    record?.duration = durationMs
                    // Each tick updates the countdown. With the default limit, the tick at 300000
                    // ms leaves 0 remaining, which calls toggleRecording, and because the duration
                    // is at least 3000 ms the stop branch ends the recording.
                    val remaining = maxTime - durationMs
                    binding.videoTimeText.text = "${TimeUtils.formatMinutes(remaining)}:${TimeUtils.formatSeconds(remaining)}"
                    if (remaining <= 0) {
                        toggleRecording()
                    }
                }
                binding.startOrStopImage.isEnabled = true
                if (!recorderSuccess) {
                    ToastUtils.show("录制失败")
                    CameraManager.lockCamera()
                    return
                }
                binding.startOrStopImage.setImageResource(DrawableIds.luzhizhong_icon)
                binding.tvCancel.setGone()
                binding.ivToggleCamera.setGone()
                binding.videoTimeText.setIndicatorColor("#EA4E3D".parseColor())
            } else {
                binding.startOrStopImage.isEnabled = true
                ToastUtils.show("锁定相机失败")
            }
        }
    }

    private fun openPreviewActivity(videoPath: String) {
        val bundle = Bundle().apply {
            putString("KEY_VIDEO_PATH", videoPath)
            // Inside apply, intent still means the activity's own intent, so the preview screen
            // also gets the original max-duration, object-key and bucket-name extras.
            putAll(intent.extras)
        }
        val intent = VideoPreviewActivity.createIntent(this, bundle)
        ActivityLauncher.init(this)
            .startActivityForResult(intent) { resultCode, resultData ->
                if (resultCode == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK, resultData)
                    finish()
                }
            }
    }

    @Keep
    private class VideoRecord {
        val path: String
        var duration: Long = 0

        init {
            // Built when the record is created, under the directory that CameraStorage returns.
            path = (CameraStorage.getRecordVideosPath() + File.separator +
                    TimeUtil.nowString() + ".mp4")
        }
    }

    companion object {
        fun createIntent(
            context: Context,
            maxDuration: Long?,
            objectKey: String?,
            bucketName: String?
        ):
                Intent {
            // These keys are the ones maxTime and the preview screen read back; maxDuration is in
            // seconds.
            val bundle = bundleOf("KEY_MAX_DURATION" to maxDuration, "KEY_OBJECT_KEY" to objectKey, "KEY_BUCKET_NAME" to bucketName)
            // On API 21 and later a different activity class is started, with the same extras.
            val targetClass = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                TakeVideoXActivity::class.java
            } else {
                TakeVideoActivity::class.java
            }
            var intent = Intent(context, targetClass)
            intent.putExtras(bundle)
            return intent
        }
    }
}
