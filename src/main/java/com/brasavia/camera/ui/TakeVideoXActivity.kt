/*
 * Records a video into the camera storage folder, with a length limit taken from the launching
 * intent, then opens a preview screen for the recorded file. If the preview returns an OK result,
 * that result goes back to this screen's caller. initViews sets up click handling and observers
 * for camera readiness and the remaining recording time. onClick routes taps to cancel, switching
 * camera, the torch, or starting and stopping a recording. While recording, the back press is
 * ignored and the cancel and switch-camera controls are hidden.
 */
package com.brasavia.camera.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.annotation.RequiresApi
import androidx.lifecycle.lifecycleScope
import com.brasavia.camera.CameraStorage
import com.brasavia.lib_camera.R
import com.brasavia.lib_camera.databinding.ActivityTakeVideoXBinding
import com.hi.dhl.binding.viewbind.ActivityViewBinding
import com.drabelia.cameraview.CameraXView
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.ext.applyVisibility
import com.drabelia.mkbase.ext.launchCatching
import com.drabelia.mkbase.ext.parseColor
import com.drabelia.mkbase.ext.setGone
import com.drabelia.mkbase.ext.setVisible
import com.drabelia.mkbase.launcher.ActivityLauncher
import com.drabelia.mkbase.utils.ThrottleUtils
import com.drabelia.mkbase.utils.TimeUtil
import com.drabelia.mkbase.utils.TimeUtils
import com.drabelia.mkbase.utils.ToastUtils
import java.io.File

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class TakeVideoXActivity : BaseActivity(
    R.layout.activity_take_video_x,
    fullScreen = true
), View.OnClickListener {
    private val binding: ActivityTakeVideoXBinding by ActivityViewBinding(ActivityTakeVideoXBinding::class.java, this)

    /**
     * The extra is read as seconds and converted to milliseconds; a missing extra or 0 falls back
     * to 5 minutes. Example: 90 becomes 90000 ms, and no extra gives 300000 ms.
     */
    private val maxTime: Long by lazy {
        (intent?.getLongExtra("KEY_MAX_DURATION", 0L)?.let { e ->
            if (e == 0L) {
                return@let null
            }
            e * 1000
        } ?: 5 * 60 * 1000L)
    }

    @SuppressLint("SetTextI18n")
    private fun startOrStopRecord() {
        // Drops taps that arrive too soon after the previous one, so one tap cannot both start and
        // stop a recording.
        if (!ThrottleUtils.canClick(binding.cameraView)) {
            return
        }
        if (binding.cameraView.isRecording()) {
            // A recording shorter than 3000 ms is not stopped; the user gets a toast and recording
            // continues.
            if (binding.cameraView.videoDuration < 3000L) {
                ToastUtils.show("录制时间过短")
                return
            }
            binding.cameraView.stopRecording()
        } else {
            // The first block hides cancel and switch-camera while recording. The innerFinally
            // block resets the timer text and colour and restores the idle controls, whether
            // recording succeeded or threw.
            lifecycleScope.launchCatching({
                binding.ivStartOrStop.setImageResource(R.mipmap.luzhizhong_icon)
                binding.tvCancel.setGone()
                binding.ivToggleCamera.setGone()
                binding.videoTimeText.setSolidColor(parseColor("#EA4E3D"))
                // The file name is the current time string plus ".mp4", and maxTime caps the
                // length. The path that startRecording returns is given to openPreview.
                binding.cameraView.startRecording(CameraStorage.getRecordVideosPath() + File.separator + TimeUtil.currentTimeString() + ".mp4", maxTime).apply {
                    openPreview(this)
                }
            }, {
                // A failure with no message ends the handler without showing a toast.
                ToastUtils.show(it.message ?: return@launchCatching)
            }, innerFinally = {
                binding.videoTimeText.text = "00:00"
                binding.videoTimeText.setSolidColor(0)
                binding.tvCancel.setVisible()
                binding.ivToggleCamera.applyVisibility(binding.cameraView.hasFrontCamera())
                binding.ivStartOrStop.setImageResource(R.mipmap.luzhi_icon)
            })
        }
    }

    private fun openPreview(path: String) {
        ActivityLauncher.with(this)
            .launch(VideoPreviewActivity.createIntent(this, Bundle().apply {
                putString("KEY_VIDEO_PATH", path)
                // The caller's extras are copied along with the path, so the preview screen
                // receives the same arguments.
                intent.extras?.let { putAll(it) } ?: return
            })) { resultCode, data ->
                if (resultCode == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK, data)
                    finish()
                }
            }
    }


    /**
     * Back is ignored during recording so the recording cannot be left running.
     */
    override fun handleBackPress() {
        if (binding.cameraView.isRecording()) {
            return
        }
        super.handleBackPress()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_cancel -> {
                finish()
            }
            R.id.iv_toggle_camera -> {
                binding.ivToggleCamera.isEnabled = false
                binding.cameraView.switchCamera()
                binding.ivToggleCamera.isEnabled = true
            }
            R.id.iv_flash -> {
                if (!binding.cameraView.hasFlashUnit()) {
                    ToastUtils.show("本机没有闪光灯")
                    return
                }
                // Asks for the opposite torch state; the callback reads the state again to choose
                // the icon.
                binding.cameraView.enableTorch(!binding.cameraView.isTorchOn()) {
                    binding.ivFlash.setImageResource(if (binding.cameraView.isTorchOn()) R.mipmap.icon_flashlamp_n else R.mipmap.icon_flashlamp_s)
                }
            }
            R.id.iv_start_or_stop -> {
                startOrStopRecord()
            }
        }
    }


    @SuppressLint("SetTextI18n")
    override fun initViews() {
        binding.ivStartOrStop.setOnClickListener(this)
        binding.tvCancel.setOnClickListener(this)
        binding.ivToggleCamera.setOnClickListener(this)
        binding.ivFlash.setOnClickListener(this)
        // Integer division gives whole minutes, so 90000 ms shows as 1.
        binding.videoTipText.text = "最多支持录制${maxTime / (60 * 1000)}分钟"
        binding.cameraView.bindCamera(this)
        binding.cameraView.cameraReady.observe(this) {
            // The switch button is shown only when a front camera exists, checked again each time
            // the camera reports ready.
            binding.ivToggleCamera.applyVisibility(binding.cameraView.hasFrontCamera())
        }
        binding.cameraView.remainingVideoTime.observe(this) {
            // Remaining time is shown as minutes:seconds.
            binding.videoTimeText.text = "${TimeUtils.formatMinutes(it)}:${TimeUtils.formatSeconds(it)}"
        }
    }
}
