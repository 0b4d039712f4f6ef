/*
 * Implements a voice-recording panel that moves through three states: idle, recording and
 * finished. A tap on start asks for microphone and storage permission, starts the shared MP3
 * recorder and switches to recording. While recording, the recorder's time callback updates the
 * clock text and the two level meters. A tap on stop only asks the recorder to stop, and the
 * recorder's finish callback then switches to the finished state, which hands the duration and
 * file path to the playback view. Delete and send notify the listener and then reset, which
 * releases the player and recorder and returns to idle.
 */
package com.brasavia.common.audio.record

import android.Manifest
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.brasavia.common.R
import com.brasavia.common.audio.play.AudioPlayManager
import com.brasavia.common.config.StoragePaths
import com.brasavia.common.databinding.LayoutCommonAudioRecordViewBinding
import com.hi.dhl.binding.viewbind.ViewGroupViewBinding
import com.drabelia.mkbase.permission.PermissionUtils
import com.drabelia.mkbase.utils.ActivityUtils
import com.drabelia.mkbase.utils.FileUtils
import com.drabelia.mkbase.utils.ThrottleUtils
import com.drabelia.mkbase.utils.ToastUtils
import media.audio.record.file.RecordFileManager
import media.audio.record.recorder.Mp3Recorder
import media.audio.record.recorder.RecordManager
import media.audio.record.recorder.RecorderFactory
import java.io.File
import java.io.IOException
import java.util.Locale
import java.util.UUID

/**
 * 语音录制view
 */
class AudioRecordView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {
    private val recordManager: RecordManager = RecorderFactory.getMp3RecordInstance()
    private var audioFinishListener: OnAudioFinishListener? = null

    /**
     * Holds one of the three companion constants and is changed only through setRecordState, which
     * applies the matching set of visibilities.
     */
    private var recordState = RECORD_STATE_INIT
    private fun setRecordState(state: Int) {
        // Returning on an unchanged state stops the UI updates and listener calls from repeating,
        // so reset on a view that is already idle changes no visibility here.
        if (recordState == state) {
            return
        }
        recordState = state
        when (recordState) {
            RECORD_STATE_INIT -> {
                binding.apply {
                    imgAudioStart.visibility = View.VISIBLE
                    imgAudioStop.visibility = View.INVISIBLE
                    apPlayView.visibility = View.INVISIBLE
                    groupBottomBar.visibility = View.INVISIBLE
                    groupAudioLevel.visibility = View.GONE
                }
            }
            RECORD_STATE_START -> {
                binding.apply {
                    imgAudioStart.visibility = View.INVISIBLE
                    imgAudioStop.visibility = View.VISIBLE
                    apPlayView.visibility = View.INVISIBLE
                    groupBottomBar.visibility = View.INVISIBLE
                    groupAudioLevel.visibility = View.VISIBLE
                    // Shows seconds as 0'SS'', so 5 seconds reads 0'05''; the leading 0 is fixed
                    // text.
                    tvAudioTime.text = String.format(
                        Locale.CANADA,
                        "0'%02d''", recordManager.recordSeconds
                    )
                    audioFinishListener?.onRecordComplete()
                }
            }
            RECORD_STATE_FINISH -> {
                binding.apply {
                    imgAudioStart.visibility = View.INVISIBLE
                    imgAudioStop.visibility = View.INVISIBLE
                    apPlayView.visibility = View.VISIBLE
                    groupBottomBar.visibility = View.VISIBLE
                    groupAudioLevel.visibility = View.GONE
                    // The playback view gets the same duration and path that the send button later
                    // reports.
                    apPlayView.setData(
                        recordManager.recordSeconds,
                        recordManager.file.absolutePath
                    )
                }
            }
        }
    }

    /**
     * Declared before init because Kotlin runs property initializers and init blocks in order, so
     * the binding delegate must exist before init reads binding.
     */
    private val bindingDelegate =
        ViewGroupViewBinding(
            LayoutCommonAudioRecordViewBinding::class.java, LayoutInflater.from(context), this
        )

    private val binding: LayoutCommonAudioRecordViewBinding by bindingDelegate

    init {
        setBackgroundColor(0xffffffff.toInt())
        binding.apply {
            imgAudioStart.setOnClickListener(this@AudioRecordView)
            imgAudioStop.setOnClickListener(this@AudioRecordView)
            tvAudioDelete.setOnClickListener(this@AudioRecordView)
            tvAudioSend.setOnClickListener(this@AudioRecordView)
            audioLevelLeft.setReverseLayout(true)
        }
        setupRecorder()
    }

    private fun setupRecorder() {
        // The provider is set on RecordFileManager, not on recordManager.
        RecordFileManager.setFileProvider(RecordFileProvider())
        recordManager.setOnRecordTimeListener { msec ->
            var second = msec / 1000
            binding.tvAudioTime.text =
                String.format(Locale.CANADA, "0'%02d''", second)
            //音频电平变化动画
            val level = ((recordManager as Mp3Recorder).volume / ((recordManager as Mp3Recorder).maxVolume / 7))
            binding.apply {
                audioLevelLeft.setLevel(level)
                audioLevelRight.setLevel(level)
            }
        }
        // The finished state is reached here, when the recorder reports that it has finished, not
        // directly from the stop click.
        recordManager.setOnFinishListener {
            setRecordState(RECORD_STATE_FINISH)
        }
        recordManager.setRecordCallback(AudioRecordHandler(this))
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.img_audio_start -> {
                // Ignores taps that come too soon after the previous one.
                if (!ThrottleUtils.canClick(v)) return
                //开始录音前停止播放器
                AudioPlayManager.release()
                // Recording starts only inside the granted callback, and a denied request does
                // nothing. An IOException from startRecord is printed and leaves the state
                // unchanged.
                PermissionUtils.requestWithRationale(
                    ActivityUtils.getTopActivity(),
                    true,
                    {
                        try {
                            recordManager.startRecord(60)
                            setRecordState(RECORD_STATE_START)
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    },
                    {},
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            }
            R.id.img_audio_stop -> {
                if (!recordManager.isRecording) {
                    return
                }
                // Under one second the stop tap only shows a toast, and recording keeps going.
                if (recordManager.recordSeconds < 1f) {
                    ToastUtils.showToast("录制时间过短")
                } else {
                    recordManager.stopRecord()
                }
            }
            R.id.tv_audio_delete -> {
                audioFinishListener?.onCancel()
                reset()
            }
            R.id.tv_audio_send -> {
                // Duration and path are read before reset releases the recorder, so they describe
                // the recording just made.
                audioFinishListener?.onSendRecord(
                    recordManager.recordSeconds,
                    recordManager.file.absolutePath
                )
                reset()
            }
        }
    }

    /**
     * Stops playback, releases the recorder through the factory, returns to idle and clears the
     * clock, ready for a new recording.
     */
    fun reset() {
        AudioPlayManager.release()
        RecorderFactory.release(recordManager)
        setRecordState(RECORD_STATE_INIT)
        binding.tvAudioTime.text = ""
    }

    fun setAudioFinishRecorderListener(listener: OnAudioFinishListener?) {
        this.audioFinishListener = listener
    }

    interface OnAudioFinishListener {
        fun onCancel()
        fun onRecordComplete()
        fun onSendRecord(duration: Int, path: String)
    }

    /**
     * Each createRecordFile call makes sure the record directory exists and returns a new file
     * named by a random UUID with an .mp3 suffix, so each recording gets its own file.
     */
    private class RecordFileProvider : RecordFileManager.FileProvider {
        override fun getFilePath(postfix: String): String? {
            return null
        }

        override fun getCacheDir(): File {
            return File(StoragePaths.getCacheAudiosPath())
        }

        override fun createRecordFile(): File {
            val recordDir = StoragePaths.getRecordAudiosPath()
            FileUtils.createOrExistsDir(recordDir)
            return File(recordDir, UUID.randomUUID().toString() + ".mp3")
        }
    }

    companion object {
        private const val RECORD_STATE_INIT = 1
        private const val RECORD_STATE_START = 2
        private const val RECORD_STATE_FINISH = 3
    }
}
