/*
 * Plays one video, read from the launching intent's extras, in a SpeedPlayerView backed by
 * JZMediaIjk. initViews reads the path and title and registers the activity as the view's
 * VideoPlayCallback, so playback events come back here. When playback finishes, the screen closes.
 * Subclasses can supply their own path and title by overriding the getters.
 */
package com.brasavia.video

import android.content.Context
import android.content.Intent

import cn.jzvd.Jzvd

import com.brasavia.video.custom.JZMediaIjk
import com.brasavia.video.custom.SpeedPlayerView
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.utils.LogUtils

open class SimpleVideoPlayActivity(
    layoutId: Int = R.layout.activity_speed_video_play,
    showTitleBar: Boolean = true
) : BaseActivity(layoutId, showTitleBar), VideoPlayCallback {

    private var speedPlayerView: SpeedPlayerView? = null

    /**
     * Read on first use. A missing or non-String VIDEO_PATH extra throws, and so does a null path
     * passed to start.
     */
    private val videoPathHolder by lazy {
        intent?.extras?.get("VIDEO_PATH") as? String
            ?: throw IllegalArgumentException("VIDEO_PATH")
    }

    /**
     * A missing title falls back to an empty string.
     */
    private val videoTitleHolder by lazy {
        intent?.extras?.get("VIDEO_TITLE") as? String
            ?: ""
    }

    protected open fun getVideoPath(): String = videoPathHolder

    protected open fun getVideoTitle(): String = videoTitleHolder

    override fun onPlayError(msg: String?) {
        LogUtils.eTag("SpeedPlayerActivity", "视频播放错误${msg}")
    }

    override fun onPlayFinished() {
        finish()
    }

    override fun onPlayStart() {

    }

    override fun onPlayPause() {

    }

    override fun onPause() {
        super.onPause()
        // Stops every player when the activity leaves the foreground. The same orientation values
        // are set again in onResume.
        Jzvd.releaseAllVideos()
        Jzvd.FULLSCREEN_ORIENTATION = 6
        Jzvd.NORMAL_ORIENTATION = 6
    }

    override fun onResume() {
        super.onResume()
        Jzvd.FULLSCREEN_ORIENTATION = 6
        Jzvd.NORMAL_ORIENTATION = 6
    }

    override fun initViews() {
        LogUtils.iTag("SpeedPlayerActivity", "视频播放 url = ${getVideoPath()}")
        speedPlayerView = findViewById(R.id.videoplayer)
        speedPlayerView?.setUp(getVideoPath(), getVideoTitle(), 1, JZMediaIjk::class.java)
        speedPlayerView?.setMyVideoCallback(this)
    }

    companion object Launcher {
        fun start(context: Context, title: String?, path: String?) {
            // Always targets this class, so subclasses need their own launch code.
            val intent = Intent(context, SimpleVideoPlayActivity::class.java)
            intent.putExtra("VIDEO_PATH", path)
            intent.putExtra("VIDEO_TITLE", title)
            context.startActivity(intent)
        }
    }
}
