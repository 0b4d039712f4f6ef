/*
 * A JzvdStd player that adds a playback-speed picker and can lock seeking, and reports lifecycle
 * events to an optional VideoPlayCallback. Tapping fl_speed shows a RecyclerView of five speeds.
 * Picking one highlights it in SpeedAdapter, passes the speed to mediaInterface, updates the
 * tv_speed label and hides the list. Each time playback starts, the speed resets to the default
 * index 2. When canChangeProgress is false, touches on the seek bar and horizontal drags in screen
 * 1 are stopped before the base class sees them.
 */
package com.brasavia.video.custom

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.JzvdStd
import cn.jzvd.JZUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brasavia.video.LayoutIds
import com.brasavia.video.VideoIds
import com.brasavia.video.VideoPlayCallback
import com.drabelia.mkbase.ext.applyVisibility
import com.drabelia.mkbase.ext.parseColor
import com.drabelia.mkbase.utils.ToastUtils
import kotlin.math.abs

/**
 * 带倍速调节功能的视频播放器
 */
class SpeedPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : JzvdStd(context, attrs) {

    private var mVideoCallback: VideoPlayCallback? = null
    private var tvSpeed: TextView? = null
    private var rvSpeedList: RecyclerView? = null
    private var speedAdapter: SpeedAdapter? = null
    /**
     * Defaults to true. When false, seek-bar touches are consumed with a toast, and horizontal
     * drags in screen 1 never reach super.touchActionMove.
     */
    private var canChangeProgress = true

    fun setMyVideoCallback(callback: VideoPlayCallback?) {
        mVideoCallback = callback
    }

    fun getMyVideoCallback(): VideoPlayCallback? {
        return mVideoCallback
    }

    /**
     * Reads the thin bottomProgressBar, not the draggable progressBar.
     */
    fun getProgress(): Int {
        return bottomProgressBar.progress
    }

    fun setCanChangeProgress(canChangeProgress: Boolean) {
        this.canChangeProgress = canChangeProgress
    }

    fun getCanChangeProgress(): Boolean {
        return canChangeProgress
    }

    override fun getLayoutId(): Int {
        return LayoutIds.layout_speed_player_view
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun init(context: Context) {
        // super.init must run first so the views looked up below already exist.
        super.init(context)
        titleTextView.setOnClickListener(this)
        tvSpeed = findViewById(VideoIds.tv_speed)
        findViewById<View>(VideoIds.fl_speed).setOnClickListener(this)
        // Returning true consumes the touch so the seek bar never moves; returning false lets
        // normal seeking through.
        progressBar.setOnTouchListener { _, _ ->
            if (!canChangeProgress) {
                ToastUtils.show("进度调节已被禁用")
                true
            } else {
                false
            }
        }
        initSpeedList(context)
    }

    /**
     * Example: with seeking locked in screen 1, a drag of 100 right and 10 down passes the 80
     * threshold, cancels the progress timer and returns early. A drag of 10 right and 100 down
     * still reaches super.
     */
    override fun touchActionMove(x: Float, y: Float) {
        val offsetX = x - mDownX
        val offsetY = y - mDownY
        val absOffsetX = abs(offsetX)
        val absOffsetY = abs(offsetY)
        if (screen == 1) {
            // Touches that start past the screen width or inside the status bar are dropped, and
            // super is not called either.
            if (mDownX > JZUtils.getScreenWidth(context) || mDownY < JZUtils.getStatusBarHeight(context)) {
                return
            }
            // This check only runs while no position, volume or brightness gesture is active yet,
            // so a gesture already under way is not interrupted.
            if (!mChangePosition && !mChangeVolume && !mChangeBrightness && (absOffsetX > THRESHOLD || absOffsetY > THRESHOLD)) {
                cancelProgressTimer()
                if (absOffsetX >= THRESHOLD && state != 8) {
                    if (!canChangeProgress) return
                }
            }
        }
        super.touchActionMove(x, y)
    }

    /**
     * The back and title clicks both end in onPlayFinished instead of the base class's handling.
     */
    override fun onClick(v: View) {
        val id = v.id
        if (id == VideoIds.back || id == VideoIds.title) {
            mVideoCallback?.onPlayFinished()
        } else if (id == VideoIds.fl_speed) {
            setSpeedListVisible(true)
        } else {
            super.onClick(v)
        }
    }

    override fun onCompletion() {
        if (screen == 1) {
            // When b_3 is 1, this class's v() runs instead of super.onCompletion(), so the speed list is
            // hidden and onPlayPause is reported.
            onStatePause()
        } else {
            // For any screen value other than 1, the base completion handling runs with no
            // callback from here.
            super.onCompletion()
        }
    }

    override fun onError(what: Int, extra: Int) {
        // The base error handling runs first, then the callback gets both codes in one message.
        super.onError(what, extra)
        mVideoCallback?.onPlayError("ijk error: what = $what extra = $extra")
    }

    override fun onStatePlaying() {
        super.onStatePlaying()
        // Runs after super.onStatePlaying() on every start and resets playback to index 2 (1.0f), so a speed
        // picked earlier does not carry over.
        setSpeed(getSpeedAt(SPEED_DEFAULT_INDEX))
        speedAdapter?.setSelectedPosition(SPEED_DEFAULT_INDEX)
        mVideoCallback?.onPlayStart()
    }

    override fun onStatePause() {
        super.onStatePause()
        // Hides the speed list whenever playback pauses, so it never stays open over a paused
        // video.
        setSpeedListVisible(false)
        mVideoCallback?.onPlayPause()
    }

    private fun initSpeedList(context: Context) {
        // Item clicks are the only place a non-default speed is chosen, and onStatePlaying undoes
        // that choice.
        speedAdapter = SpeedAdapter(SPEED_DEFAULT_DATA).apply {
            setOnItemClickListener { _, _, position ->
                setSelectedPosition(position)
                setSpeed(getSpeedAt(position))
                setSpeedListVisible(false)
            }
        }
        rvSpeedList = findViewById(VideoIds.rv_speed_list)
        rvSpeedList?.apply {
            adapter = speedAdapter
            layoutManager = LinearLayoutManager(context)
        }
    }

    private fun setSpeedListVisible(visible: Boolean) {
        rvSpeedList?.applyVisibility(visible)
    }

    private fun setSpeed(speed: Float) {
        // If mediaInterface is null, only the label changes. The label prints the Float as it is,
        // so 1.0f shows as "1.0X".
        mediaInterface?.setSpeed(speed)
        tvSpeed?.text = "${speed}X"
    }

    /**
     * pos must be 0 to 4; any other value throws.
     */
    private fun getSpeedAt(pos: Int) = SPEED_DEFAULT_DATA[pos]

    private class SpeedAdapter(data: List<Float>) :
        BaseQuickAdapter<Float, BaseViewHolder>(LayoutIds.item_speed, data) {

        /**
         * Starts on index 2 (1.0f) so the first draw matches the reset done in onStatePlaying.
         */
        private var selectedPosition = SPEED_DEFAULT_INDEX

        override fun convert(holder: BaseViewHolder, item: Float) {
            convertSpeedText(holder, item)
        }

        protected fun convertSpeedText(helper: BaseViewHolder, speed: Float) {
            val vid = VideoIds.tv_speed
            helper.setText(vid, speed.toString())
            // Because setSelectedPosition redraws every row, exactly one row is white at a time
            // and the rest are grey.
            if (selectedPosition == helper.adapterPosition) {
                helper.setTextColor(vid, "#ffffff".parseColor())
            } else {
                helper.setTextColor(vid, "#999999".parseColor())
            }
        }

        fun setSelectedPosition(pos: Int) {
            selectedPosition = pos
            notifyDataSetChanged()
        }
    }

    companion object {
        /**
         * Ordered from fastest to slowest; SPEED_DEFAULT_INDEX 2 points at 1.0f.
         */
        private val SPEED_DEFAULT_DATA = listOf(1.5f, 1.2f, 1.0f, 0.7f, 0.5f)
        /**
         * Compared with the touch offsets, so it is in the same units as the touch coordinates.
         */
        private const val THRESHOLD = 80
        private const val SPEED_DEFAULT_INDEX = 2
    }
}
