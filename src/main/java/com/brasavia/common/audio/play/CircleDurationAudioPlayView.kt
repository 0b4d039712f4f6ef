/*
 * Shows a play/stop control for one audio URL, with a progress bar and the total duration, and
 * drives playback through the shared AudioPlayManager. A click pauses when this view is the one
 * playing; otherwise it calls play(audioUrl, this), which makes the view the manager's listener.
 * onPrepared sets the bar's maximum and the duration text, then starts a runnable that polls the
 * position every 100 ms through AppContextHolder. Stop, failure, completion, focus loss and
 * setData reset the view. isPlayingState records whether this view believes it owns playback,
 * because other views share the manager.
 */
package com.brasavia.common.audio.play

import android.content.Context
import android.graphics.Color
import android.media.AudioManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.brasavia.common.databinding.LayoutCircleAudioPlayViewWithDurationBinding
import com.hi.dhl.binding.viewbind.ViewGroupViewBinding
import com.drabelia.mkbase.utils.AppContextHolder
import com.drabelia.mkbase.utils.TimeUtils

class CircleDurationAudioPlayView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? =
        null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr), AudioPlayManager.AudioPlayListener {

    private val binding by ViewGroupViewBinding(
        LayoutCircleAudioPlayViewWithDurationBinding::class.java,
        LayoutInflater.from(context),
        this
    )
    private var audioUrl: String? = null
    private var isPlayingState = false

    init {
        setBackgroundColor(Color.WHITE)
        setOnClickListener {
            // Both checks are needed because the manager may be playing another view's clip. In
            // that case the click starts this view's audio, and play releases the other listener.
            if (AudioPlayManager.isPlaying() && isPlayingState) {
                AudioPlayManager.pause()
                setPlayingState(false)
                AppContextHolder.removeCallbacks(progressRunnable)
            } else {
                AudioPlayManager.play(audioUrl, this)
            }
        }
        setPlayingState(false)
    }

    private fun resetView() {
        setPlayingState(false)
        AppContextHolder.removeCallbacks(progressRunnable)
        binding.progressView.progress = 0
    }

    /**
     * Reschedules itself every 100 ms until it is removed. Positions are in milliseconds, matching
     * the maximum set in onPrepared.
     */
    private val progressRunnable: Runnable = object : Runnable {
        override fun run() {
            binding.progressView.progress = AudioPlayManager.getPosition()
            AppContextHolder.postDelayed(this, 100L)
        }
    }


    private fun startProgress() {
        setPlayingState(true)
        // Removing the runnable before posting keeps repeated calls from stacking several polling
        // loops.
        AppContextHolder.removeCallbacks(progressRunnable)
        AppContextHolder.postDelayed(progressRunnable, 100L)
    }

    private fun setPlayingState(isPlaying: Boolean) {
        isPlayingState = isPlaying
        binding.playImage.visibility = if (isPlaying) View.GONE else View.VISIBLE
        binding.stopImage.visibility = if (isPlaying) View.VISIBLE else View.GONE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Detaching removes the polling, so it is restarted here when the view comes back while
        // still playing.
        if (isPlayingState && AudioPlayManager.isPlaying()) {
            startProgress()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        AppContextHolder.removeCallbacks(progressRunnable)
    }

    override fun onStopped() {
        resetView()
    }

    override fun onResumed() {
        startProgress()
    }

    override fun onFailed() {
        resetView()
    }

    override fun onDownloading(path: String) {
    }


    override fun onStart() {
    }

    override fun onCompleted() {
        resetView()
    }

    override fun onPrepared(duration: Int) {
        binding.progressView.max = duration
        // Milliseconds become whole seconds before formatting, for example 65300 becomes 65.
        binding.durationText.text = TimeUtils.formatDuration(duration / 1000)
        startProgress()
    }

    /**
     * Resets only this view's UI. Playback in the manager is not stopped.
     */
    fun setData(url: String?) {
        audioUrl = url
        resetView()
    }

    /**
     * Any loss of focus resets only this view's UI. The manager's player is not paused here.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT ||
            focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK ||
            focusChange == AudioManager.AUDIOFOCUS_LOSS
        ) {
            resetView()
        }
    }

}
