/*
 * A play/stop control with a progress bar but no duration text, driven by the shared
 * AudioPlayManager. A click pauses when this view is playing; otherwise it calls play(audioUrl,
 * this), which makes the view the manager's listener. onPrepared sets the bar's maximum and starts
 * a runnable on the view's own Handler that polls the position every 100 ms. Stop, completion,
 * focus loss and setData reset the view, while onFailed leaves it unchanged. isPlayingHere records
 * whether this view believes it owns playback.
 */
package com.brasavia.common.audio.play

import android.content.Context
import android.graphics.Color
import android.media.AudioManager
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.brasavia.common.databinding.LayoutCircleAudioPlayViewWithOutDuraticonBinding
import com.hi.dhl.binding.viewbind.ViewGroupViewBinding
import com.drabelia.mkbase.ext.applyVisibility

class CircleNoDurationAudioPlayView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? =
        null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr), AudioPlayManager.AudioPlayListener {

    private val binding by ViewGroupViewBinding(
        LayoutCircleAudioPlayViewWithOutDuraticonBinding::class.java,
        LayoutInflater.from(context),
        this
    )
    private var audioUrl: String? = null
    private var isPlayingHere = false
    /**
     * The no-argument Handler binds to the Looper of the thread that creates the view, so the
     * runnable runs there.
     */
    private val handler = Handler()

    init {
        setBackgroundColor(Color.WHITE)
        setOnClickListener {
            // Checking isPlayingHere keeps a click from pausing audio that another view started.
            // That case goes to play, which takes over the manager.
            if (isPlayingHere && AudioPlayManager.isPlaying()) {
                AudioPlayManager.pause()
                setPlayingState(false)
                handler.removeCallbacks(progressRunnable)
            } else {
                AudioPlayManager.play(audioUrl, this)
            }
        }
        setPlayingState(false)
    }


    /**
     * Reschedules itself every 100 ms until it is removed, copying the position in milliseconds
     * into the bar.
     */
    private val progressRunnable: Runnable = object : Runnable {
        override fun run() {
            binding.progressView.progress = AudioPlayManager.getPosition()
            handler.postDelayed(this, 100L)
        }
    }


    private fun startProgress() {
        setPlayingState(true)
        // Removing first keeps a single polling loop when startProgress runs repeatedly.
        handler.removeCallbacks(progressRunnable)
        handler.postDelayed(progressRunnable, 100L)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts polling after detach removed it, but only while this view still owns active
        // playback.
        if (isPlayingHere && AudioPlayManager.isPlaying()) {
            startProgress()
        }
    }

    override fun onDetachedFromWindow() {
        // Stops polling before the view leaves the window, so the runnable no longer touches the
        // binding.
        handler.removeCallbacks(progressRunnable)
        super.onDetachedFromWindow()
    }

    private fun setPlayingState(isPlaying: Boolean) {
        isPlayingHere = isPlaying
        binding.playImage.applyVisibility(!isPlaying)
        binding.stopImage.applyVisibility(isPlaying)
    }

    override fun onStopped() {
        resetView()
    }

    override fun onResumed() {
        startProgress()
    }

    /**
     * A failure leaves the play/stop state and progress as they were.
     */
    override fun onFailed() {

    }

    override fun onDownloading(path: String) {
    }


    override fun onStart() {
    }

    override fun onCompleted() {
        resetView()
    }

    override fun onPrepared(duration: Int) {
        // duration is in milliseconds, so the bar fills when the position reaches it.
        binding.progressView.max = duration
        startProgress()
    }

    override fun onAudioFocusChange(focusChange: Int) {
        // Any loss of focus resets only this view. The manager's player is not paused here.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT ||
            focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK ||
            focusChange == AudioManager.AUDIOFOCUS_LOSS
        ) {
            resetView()
        }
    }

    fun resetView() {
        setPlayingState(false)
        handler.removeCallbacks(progressRunnable)
        binding.progressView.progress = 0
    }

    /**
     * index is not used. Only the URL is stored, and the UI is reset without stopping playback in
     * the manager.
     */
    fun setData(index: Int, url: String?) {
        audioUrl = url
        resetView()
    }

}
