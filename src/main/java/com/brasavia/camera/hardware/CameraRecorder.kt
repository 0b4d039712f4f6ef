/*
 * Records video from an already opened Camera into a file through MediaRecorder, and reports
 * elapsed time through a once-a-second timer. startRecording works out the rotation hint and the
 * first quality profile the camera supports, then configures, prepares and starts the recorder.
 * stopRecording stops and releases that recorder and ends the timer. The recording and paused
 * flags are shared between the two methods and the timer callback, and stopRecording relies on an
 * earlier successful startRecording having stored the recorder.
 */
package com.brasavia.camera.hardware

import android.content.res.Configuration
import android.hardware.Camera
import android.media.CamcorderProfile
import android.media.MediaRecorder
import android.os.Build
import com.drabelia.mkbase.utils.AppContextHolder
import com.drabelia.mkbase.utils.FileUtils
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.RxSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class CameraRecorder {
    /**
     * Assigned only once startRecording has fully succeeded, so a failed start never leaves a
     * half-configured recorder here.
     */
    private lateinit var mediaRecorder: MediaRecorder
    /**
     * Checked in this order, so the first profile the camera reports wins and higher listed
     * qualities are preferred.
     */
    private val qualityCandidates = intArrayOf(
        CamcorderProfile.QUALITY_480P,
        CamcorderProfile.QUALITY_CIF,
        CamcorderProfile.QUALITY_LOW
    )
    private var recording: Boolean = false
    private var paused: Boolean = false
    private var elapsedSeconds: Long = 0
    private var tickDisposable: Disposable? = null

    /**
     * Portrait UI gives 90 degrees and landscape gives 0; a front camera whose model is not in
     * flippedModels adds 180, so portrait front gives 270 and landscape front gives 180.
     */
    private fun rotationDegrees(cameraId: Int): Int {
        val forPortraitUi = AppContextHolder.getContext().resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        val baseDegrees = if (forPortraitUi) 90 else 0
        // The front camera needs an extra half turn, except on the listed models
        val needFlip = cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT && flippedModels.indexOf(Build.MODEL) == -1
        return if (needFlip) baseDegrees + 180 else baseDegrees
    }

    private fun findSupportedQuality(cameraId: Int): Int? {
        return qualityCandidates.firstOrNull { CamcorderProfile.hasProfile(cameraId, it) }
    }

    val isRecording: Boolean
        get() = recording

    fun startRecording(
        camera: Camera,
        outputPath: String,
        cameraId: Int,
        onTick: (Long) -> Unit
    ): Boolean {
        var success = false
        var created: MediaRecorder? = null
        try {
            FileUtils.createFile(outputPath)
            val recorder = MediaRecorder()
            created = recorder
            recorder.setCamera(camera)
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER)
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA)

            val degrees = rotationDegrees(cameraId)
            recorder.setOrientationHint(degrees)

            // No supported candidate ends up in the catch below, so the caller just gets false.
            val quality = findSupportedQuality(cameraId) ?: throw IllegalStateException("没有找到可用的视频质量".toString())
            // MediaRecorder needs the audio and video sources set before setProfile, and the
            // output file set before prepare and start.
            recorder.setProfile(CamcorderProfile.get(cameraId, quality))
            recorder.setOutputFile(outputPath)
            recorder.prepare()
            recorder.start()

            recording = true
            paused = false
            elapsedSeconds = 0
            // The first emission comes at once, so the first callback reports 1000 ms rather than
            // 0. Ticks are counted only while paused is false.
            tickDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .compose(RxSchedulers.applySchedulers())
                .subscribe {
                    if (!paused) {
                        elapsedSeconds++
                        val elapsedMs = elapsedSeconds * 1000
                        onTick(elapsedMs)
                    }
                }
            LogUtils.info("CameraRecord", "initRecorder quality=$quality degrees = $degrees")
            this.mediaRecorder = recorder
            success = true
        } catch (e: Exception) {
            e.printStackTrace()
            // Releases the recorder if it was created and deletes the partly written file, so a
            // failure leaves nothing behind.
            created?.release()
            FileUtils.deleteFile(outputPath)
            LogUtils.error("CameraRecord", e.message)
        }
        return success
    }

    fun stopRecording() {
        try {
            // The inner finally releases the recorder even when stop throws, which it can for a
            // very short or empty recording; the outer catch keeps that error from reaching the
            // caller.
            try {
                mediaRecorder.stop()
            } finally {
                mediaRecorder.release()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The timer is disposed and the flags are reset even if stop or release failed, so
        // isRecording is false after any call.
        tickDisposable?.dispose()
        recording = false
        paused = false
    }

    companion object {
        private val flippedModels = arrayOf("Lenovo TB-8X04F", "BZK-W00", "MON-W19")
    }
}
