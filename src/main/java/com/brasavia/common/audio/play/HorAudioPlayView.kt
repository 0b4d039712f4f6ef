/*
 * Shows a horizontal audio player row for one URL: a play button, a loading spinner, a seek bar
 * and a "position / length" label, all driven by the shared AudioPlayManager object. bindAudio
 * records the URL. If the manager already holds that URL, it mirrors the manager's state;
 * otherwise it shows an idle look. togglePlay pauses playback or asks the manager to play with
 * this view as listener, and the listener callbacks then switch the controls. While audio plays, a
 * runnable on the handler polls the manager every 30 ms to advance the seek bar. setLayoutId must
 * assign the lateinit views before any other member touches them, which the constructors ensure.
 */
package com.brasavia.common.audio.play

import android.content.Context
import android.content.ContextWrapper
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.brasavia.common.R
import com.brasavia.common.config.ThemeColors
import com.brasavia.common.utils.NetworkUtils
import com.drabelia.mkbase.ext.getDrawable
import com.drabelia.mkbase.ext.setGone
import com.drabelia.mkbase.ext.setInvisible
import com.drabelia.mkbase.ext.setVisible
import com.drabelia.mkbase.utils.TimeUtils
import com.drabelia.mkbase.utils.ToastUtils

class HorAudioPlayView : ConstraintLayout,
    View.OnClickListener,
    SeekBar.OnSeekBarChangeListener,
    AudioPlayManager.AudioPlayListener {

    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that creates the
     * view, and progressUpdater runs there.
     */
    private val handler: Handler = Handler()
    private var currentUrl: String? = null
    /**
     * Sets the seek bar max and the label's length. It comes from bindAudio's argument, is
     * replaced by the manager's duration when that URL is already loaded, and is replaced again in
     * onPrepared.
     */
    private var duration: Int = 0
    /**
     * Reschedules itself while the manager still holds this view's URL and is not idle. The repost
     * happens before the early returns, so the loop survives a drag or a pause. Once the URL
     * differs or the manager is idle, resetPlayerUi removes pending posts and so ends the loop.
     */
    private val progressUpdater = object : Runnable {
        override fun run() {
            val manager = AudioPlayManager
            if (currentUrl == manager.getCurrentUrl() && !manager.isIdle()) {
                handler.postDelayed(this, 30L)
                // While the thumb is held, the poll leaves the bar alone so it does not fight the
                // user's drag.
                if (audioSeekbar.isPressed) {
                    return
                }
                val isPlaying = manager.isPlaying()
                if (!isPlaying) {
                    return
                }
                val position = manager.getPosition()
                // The bar only moves forward. If progress is 5000 after a drag and the manager
                // reports 4980, the bar stays at 5000 instead of jumping back.
                if (position > audioSeekbar.progress) {
                    audioSeekbar.progress = position
                    tvPlayTime.text = formatTimeText(position, duration)
                }
            } else {
                resetPlayerUi()
            }
        }
    }

    /**
     * Reacts only to the pause status, turning the play button back to its unselected look. Other
     * statuses change nothing here.
     */
    private val statusObserver = Observer<Any?> { status ->
        if (status == AudioPlayManager.Status.pause) {
            btnPlay.isSelected = false
        }
    }

    /**
     * Walks the ContextWrapper chain until a LifecycleOwner appears. If the chain ends without
     * one, the final cast throws ClassCastException.
     */
    private fun getLifecycleOwner(): LifecycleOwner {
        var context = context
        while (context is ContextWrapper) {
            if (context is LifecycleOwner) {
                return context
            }
            context = context.baseContext
        }
        return context as LifecycleOwner
    }

    private lateinit var btnPlay: ImageButton
    private lateinit var progressLoading: ProgressBar
    private lateinit var seekBarBackGround: View
    private lateinit var audioSeekbar: SeekBar
    private lateinit var tvPlayTime: TextView

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Reads child_layout, progress_bg and thumb_drawable from XML attributes. Missing ones fall
     * back to the default layout and to teacher or student drawables chosen by
     * ThemeColors.isTeacher(). Listeners are attached only after setLayoutId has assigned the
     * views.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.HorAudioPlayView, 0, 0)
        val layoutId = typedArray.getResourceId(
            R.styleable.HorAudioPlayView_child_layout,
            R.layout.layout_hor_audio_play_view
        )

        val progressDrawable =
            typedArray.getResourceId(
                R.styleable.HorAudioPlayView_progress_bg,
                if (ThemeColors.isTeacher()) R.drawable.background_audio_progress_teacher
                else R.drawable.background_audio_progress_student
            )

        val thumbDrawable =
            typedArray.getResourceId(
                R.styleable.HorAudioPlayView_thumb_drawable,
                if (ThemeColors.isTeacher()) R.mipmap.icon_huadong_teacher
                else R.mipmap.icon_huadong_student
            )

        setLayoutId(layoutId, progressDrawable, thumbDrawable)

        typedArray.recycle()
        setBackgroundResource(R.drawable.background_home_work_audio_play)

        btnPlay.setOnClickListener(this)
        audioSeekbar.setOnSeekBarChangeListener(this)
    }

    /**
     * Builds "minute:second / minute:second" from TimeUtils' separate minute and second parts of
     * position and length.
     */
    private fun formatTimeText(position: Int, duration: Int): String {
        var positionTime: Long = position.toLong()
        var durationTime: Long = duration.toLong()
        return String.format(
            "%s:%s / %s:%s",
            TimeUtils.formatMinute(positionTime), TimeUtils.formatSecond(positionTime),
            TimeUtils.formatMinute(durationTime), TimeUtils.formatSecond(durationTime)
        )
    }

    /**
     * Live state is shown only when the manager's current URL equals url. Any other URL gets the
     * reset look with the passed duration.
     */
    fun bindAudio(url: String?, duration: Int) {
        currentUrl = url
        this.duration = duration
        val manager: AudioPlayManager = AudioPlayManager
        var position: Int
        if (currentUrl == manager.getCurrentUrl()) {
            position = manager.getPosition()
            this.duration = manager.getDuration()
            val isPlaying = manager.isPlaying()
            // A matching but idle manager is treated like an unstarted session.
            if (!manager.isIdle()) {
                audioSeekbar.isEnabled = true
                btnPlay.isSelected = isPlaying
                audioSeekbar.setVisible()
                audioSeekbar.max = this.duration
                audioSeekbar.progress = position
                tvPlayTime.text = formatTimeText(position, this.duration)
                // Polling restarts only while playing. A paused session keeps its position on
                // screen without polling.
                if (isPlaying) {
                    handler.removeCallbacks(progressUpdater)
                    handler.postDelayed(progressUpdater, 30L)
                }
            } else {
                resetPlayerUi()
            }
        } else {
            // 新音频：滑块、播放键与尚未开始加载/缓冲时的状态一致（播放时长用传入的 duration）
            position = 0
            tvPlayTime.text = formatTimeText(position, duration)
            resetPlayerUi()
        }

        // Removing first keeps repeated bindAudio calls from stacking registrations. It also stops
        // LiveData from rejecting the same observer under a different owner.
        manager.getStatusLiveData().removeObserver(statusObserver)
        manager.getStatusLiveData().observe(getLifecycleOwner(), statusObserver)
    }

    /**
     * Without a network connection, only a toast is shown. If the manager holds another URL, it is
     * released before the playing check. A playing session is then paused and polling stopped;
     * otherwise play is requested for currentUrl.
     */
    fun togglePlay() {
        if (!NetworkUtils.isNetworkConnected(context)) {
            ToastUtils.show("请检查网络")
        } else {
            val manager = AudioPlayManager
            if (currentUrl != manager.getCurrentUrl()) {
                manager.release()
            }
            if (manager.isPlaying()) {
                manager.pause()
                btnPlay.isSelected = false
                handler.removeCallbacks(progressUpdater)
            } else {
                manager.play(currentUrl, this)
            }
        }
    }


    /**
     * Clears old children and inflates layoutId. The layout needs views with the ids play_btn,
     * progress_bar, audio_seek_bg, audio_seekbar and audio_play_time. Replacement progress and
     * thumb drawables copy the old drawables' bounds, so the seek bar keeps its measured geometry.
     */
    fun setLayoutId(
        @LayoutRes layoutId: Int,
        @DrawableRes progressBgRes: Int? = null,
        @DrawableRes thumbRes: Int? = null
    ) {
        removeAllViews()
        LayoutInflater.from(context).inflate(layoutId, this)
        btnPlay = findViewById<ImageButton>(R.id.play_btn)
        progressLoading = findViewById<ProgressBar>(R.id.progress_bar)
        seekBarBackGround = findViewById<View>(R.id.audio_seek_bg)
        audioSeekbar = findViewById<SeekBar>(R.id.audio_seekbar)
        tvPlayTime = findViewById<TextView>(R.id.audio_play_time)
        progressBgRes?.let {
            seekBarBackGround.setBackgroundResource(it)
            audioSeekbar.progressDrawable = getDrawable(it)?.apply {
                setBounds(audioSeekbar.progressDrawable.bounds)
            }
        }
        thumbRes?.let {
            audioSeekbar.thumb = getDrawable(it)?.apply {
                setBounds(audioSeekbar.thumb.bounds)
            }
        }
    }



    /**
     * Restores the idle look: button visible and unselected, seek bar hidden, disabled and at 0,
     * spinner hidden, polling stopped. The label shows 0 against the current duration. Stop,
     * completion, failure, focus loss and the poll's mismatch branch all end here.
     */
    private fun resetPlayerUi() {
        btnPlay.isSelected = false
        audioSeekbar.isEnabled = false

        audioSeekbar.progress = 0
        audioSeekbar.setGone()
        btnPlay.setVisible()
        progressLoading.setGone()
        handler.removeCallbacks(progressUpdater)
        tvPlayTime.text = formatTimeText(0, duration)
    }

    /**
     * Loading phase: the spinner takes the button's place until onPrepared restores it.
     */
    override fun onStart() {
        btnPlay.setInvisible()
        progressLoading.setVisible()
    }

    override fun onResumed() {
        btnPlay.isSelected = true
        handler.removeCallbacks(progressUpdater)
        handler.postDelayed(progressUpdater, 30L)
    }

    override fun onStopped() {
        resetPlayerUi()
    }

    override fun onDownloading(url: String) {

    }

    /**
     * Prepared audio brings the button back in its selected state, sets the new length as the seek
     * bar max, and starts the poll loop.
     */
    override fun onPrepared(duration: Int) {
        btnPlay.setVisible()
        btnPlay.isSelected = true
        progressLoading.setGone()
        this.duration = duration
        audioSeekbar.setVisible()
        audioSeekbar.max = duration
        audioSeekbar.progress = 0
        tvPlayTime.text = formatTimeText(0, duration)
        audioSeekbar.setEnabled(true)
        handler.removeCallbacks(progressUpdater)
        handler.postDelayed(progressUpdater, 30L)
    }

    override fun onAudioFocusChange(focusChange: Int) {
        // 失去音频焦点（含短暂失去）时重置
        if (focusChange == -3 || focusChange == -2 || focusChange == -1) {
            resetPlayerUi()
        }
    }

    override fun onCompleted() {
        resetPlayerUi()
    }

    override fun onFailed() {
        resetPlayerUi()
    }

    override fun onClick(v: View) {
        if (v.id == R.id.play_btn) {
            togglePlay()
        }
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
    }

    /**
     * The label updates at once from the released position. A seek reaches the manager only when
     * it is playing or holds a paused session. Otherwise the drag changes only the bar and the
     * label.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar) {
        val progress: Int = seekBar.progress
        tvPlayTime.text = formatTimeText(progress, duration)
        val manager = AudioPlayManager
        if (manager.isPlaying()) {
            manager.seekTo(progress)
        } else if (manager.hasPausedSession()) {
            manager.seekWhilePaused(progress)
        }
    }
}
