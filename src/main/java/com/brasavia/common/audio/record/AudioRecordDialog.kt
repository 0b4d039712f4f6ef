/*
 * Bottom popup that records an MP3 voice clip and hands its length and file path to a
 * RecordResultListener. Tapping start asks for permissions, starts the recorder and switches state
 * from 1 to 2, which swaps the start button for the stop group and level meters. While recording,
 * the timer callback updates the time text and both meters. Stopping ends the recorder, whose
 * finish listener runs finishRecording to report the result, release the recorder, unregister the
 * phone receiver and dismiss. A phone-state broadcast during recording also dismisses the popup.
 */
package com.brasavia.common.audio.record

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import app.resource.LayoutIds
import app.resource.ids.ViewIds
import com.brasavia.common.databinding.DialogAudioRecordViewBinding
import com.brasavia.common.view.binding.ViewBindingDelegate
import com.drabelia.mkbase.ext.setGone
import com.drabelia.mkbase.ext.setInvisible
import com.drabelia.mkbase.ext.setVisible
import com.drabelia.mkbase.permission.PermissionUtils
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.ThrottleUtils
import com.drabelia.mkbase.utils.ToastUtils
import java.io.IOException
import java.util.Locale
import media.audio.record.file.RecordFileManager
import media.audio.record.recorder.Mp3Recorder
import media.audio.record.recorder.RecordManager
import media.audio.record.recorder.RecorderFactory
import razerdp.basepopup.BasePopupWindow

/**
 *  @describe 录音弹框
 */
class AudioRecordDialog(context: Context, listener: RecordResultListener?) :
    BasePopupWindow(context), View.OnClickListener {
    private val binding by ViewBindingDelegate(DialogAudioRecordViewBinding::class.java)

    /**
     * Taken from the factory once per dialog and handed back to it in finishRecording.
     */
    private val recordManager: RecordManager = RecorderFactory.getMp3RecordInstance()
    /**
     * updateState only changes the views when the new value differs from this one.
     */
    private var state = 1 // 当前录音状态：1 未录音，2 录音中
    /**
     * Zero means unset; maxDurationOrDefault then gives 600 seconds.
     */
    private var maxDuration = 0
    private var resultListener: RecordResultListener? = listener

    init {
        setPopupGravity(80)
        setBackgroundColor(0x33000000)
        binding.imgAudioStart.setOnClickListener(this)
        binding.cpvStop.setOnClickListener(this)
        binding.cpvStop.setMax(600)
        binding.audioLevelLeft.setReverseLayout(true)
        // With no max set this reads 600 / 60 = 10 minutes.
        binding.tvAudioTime.hint = "点击录音（最多" + maxDurationOrDefault() / 60 + "min)"
        setupRecorder()
        // Before each show, back press and outside dismiss are turned back on, since starting a
        // recording turns them off; returning true lets the show go ahead.
        setOnBeforeShowCallback { _, _, _ -> setBackPressEnable(true); setOutSideDismiss(true); true }
    }

    /**
     * Registered only once recording has started; it unregisters itself after dismissing.
     */
    private val phoneStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if ("android.intent.action.PHONE_STATE" == intent?.action) {
                LogUtils.log("收到PHONE_STATE广播，结束录制")
                dismiss()
                getContext()?.unregisterReceiver(this)
            }
        }
    }

    private fun updateState(newState: Int) {
        if (state != newState) {
            state = newState
            when (newState) {
                1 -> {
                    binding.imgAudioStart.setVisible()
                    binding.groupStop.setInvisible()
                    binding.groupAudioLevel.setGone()
                    binding.cpvStop.setProgress(0)
                }
                2 -> {
                    binding.imgAudioStart.setInvisible()
                    binding.groupStop.setVisible()
                    binding.groupAudioLevel.setVisible()
                    // Elapsed seconds as minutes'seconds'', e.g. 75 s gives 1'15''.
                    binding.tvAudioTime.setText(
                        String.format(
                            Locale.CANADA, "%d'%02d''",
                            recordManager.getRecordSeconds() / 60, recordManager.getRecordSeconds() % 60
                        )
                    )
                }
            }
        }
    }

    /**
     * Reports a result only while state is 2, so a finish outside a recording just cleans up and
     * dismisses.
     */
    private fun finishRecording() {
        if (state == 2) {
            var durationInSeconds = recordManager.getRecordSeconds()
            // Clamps to the limit, e.g. 605 s with the default 600 is reported as 600.
            if (durationInSeconds > maxDurationOrDefault()) {
                durationInSeconds = maxDurationOrDefault()
            }
            resultListener?.onRecordResult(
                durationInSeconds,
                recordManager.file.absolutePath
            )
        }
        RecorderFactory.release(recordManager)//释放掉当前实例
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // e.g. when the phone receiver already removed itself.
        try {
            getContext()?.unregisterReceiver(phoneStateReceiver)
        } catch (e: IllegalArgumentException) {
        }
        // Resets the views before dismissing, so the next show starts in the idle layout.
        updateState(1)
        binding.tvAudioTime.text = ""
        dismiss()
    }

    fun maxDurationOrDefault(): Int {
        return if (maxDuration == 0) 600 else maxDuration
    }

    private fun setupRecorder() {
        RecordFileManager.setFileProvider(RecordFileProvider())
        // The timer reports milliseconds; 75400 ms becomes 75 s and shows 1'15''.
        recordManager.setOnRecordTimeListener { time ->
            val timeS = time / 1000
            binding.tvAudioTime.setText(
                String.format(
                    Locale.CANADA, "%d'%02d''",
                    timeS / 60, timeS % 60
                )
            )
            if (recordManager is Mp3Recorder) {
                // Integer steps of a seventh of the max volume, e.g. max 7000 and volume 3500 give
                // 3500 / 1000 = 3 lit bars on each side.
                val level =
                    (recordManager as Mp3Recorder).getVolume() / ((recordManager as Mp3Recorder).getMaxVolume() / 7)
                binding.audioLevelLeft.setLevel(level)
                binding.audioLevelRight.setLevel(level)
            }
        }
        recordManager.setRecordCallback(AudioRecordDialogHolder(this))
    }

    override fun onCreateContentView(): View {
        return createPopupById(LayoutIds.dialog_audio_record_view)
    }

    /**
     * Slides from rest down by one full parent height over 350 ms; onCreateShowAnimation() is the reverse movement.
     */
    override fun onCreateDismissAnimation(): Animation? {
        return TranslateAnimation(
            Animation.RELATIVE_TO_PARENT,
            0F,
            Animation.RELATIVE_TO_PARENT,
            0F,
            Animation.RELATIVE_TO_PARENT,
            0F,
            Animation.RELATIVE_TO_PARENT,
            1F
        ).apply {
            interpolator = DecelerateInterpolator()
            duration = 350
        }
    }

    override fun onCreateShowAnimation(): Animation {
        return TranslateAnimation(
            Animation.RELATIVE_TO_PARENT,
            0F,
            Animation.RELATIVE_TO_PARENT,
            0F,
            Animation.RELATIVE_TO_PARENT,
            1F,
            Animation.RELATIVE_TO_PARENT,
            0F
        ).apply {
            interpolator = DecelerateInterpolator()
            duration = 350
        }
    }

    override fun onClick(v: View) {
        if (!ThrottleUtils.isValidClick(v)) {
            return
        }
        when (v.id) {
            ViewIds.img_audio_start -> {
                // The start tap must also pass the throttle check for the stop button.
                if (!ThrottleUtils.isValidClick(findViewById<View>(ViewIds.cpv_stop))) {
                    return
                }
                // Recording starts only in the granted callback; the denied callback is empty, so
                // a refusal leaves the dialog idle.
                PermissionUtils.requestWithRationale(getContext() as? Activity,
                    true,
                    {
                        try {
                            // Set before startRecord so the finish callback is in place once
                            // recording runs.
                            recordManager.setOnFinishListener { finishRecording() }
                            recordManager.startRecord(maxDurationOrDefault())
                            // Skipped if startRecord throws, which leaves state 1 and the receiver
                            // not registered; the error is printed and a toast is shown.
                            updateState(2)
                            // While recording, back press and outside taps cannot close the popup;
                            // only stop, the phone receiver or the finish listener do.
                            setBackPressEnable(false)
                            setOutSideDismiss(false)
                            getContext().registerReceiver(
                                phoneStateReceiver,
                                IntentFilter("android.intent.action.PHONE_STATE")
                            )
                        } catch (e: IOException) {
                            e.printStackTrace()
                            ToastUtils.show("录音启动失败")
                        }
                    },
                    {},
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE
                )
            }
            ViewIds.cpv_stop -> {
                // A stop tap when nothing is recording is ignored.
                if (!recordManager.isRecording()) {
                    return
                }
                requestStop()
            }
        }
    }

    /**
     * Passing 0 restores the 600 s default; the hint shows whole minutes, so 90 s reads 1min.
     */
    fun setMaxDuration(maxDuration: Int) {
        this.maxDuration = maxDuration
        binding.tvAudioTime.hint = "点击录音（最多" + maxDurationOrDefault() / 60 + "min)"
    }

    fun requestStop() {
        // Under one second the recorder keeps running and only a toast shows; otherwise stopRecord
        // ends it, and the result reaches the listener only through finishRecording.
        if (recordManager.isRecording() && recordManager.getRecordSeconds() < 1) {
            ToastUtils.show("录制时间过短")
        } else {
            recordManager.stopRecord()
        }
    }

    interface RecordResultListener {
        fun onRecordResult(duration: Int, result: String)
    }
}
