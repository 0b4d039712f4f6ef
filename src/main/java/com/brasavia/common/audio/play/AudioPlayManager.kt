/*
 * Plays one audio clip at a time for the whole process, on behalf of whichever listener last
 * called play. play chooses one of three paths: resume a paused session, play a local path, or
 * play an http URL (from a cached copy, or after a download into the play-audios directory). Every
 * path ends in requestFocusAndPlay, which requests audio focus and only then lets playFile prepare
 * and start the shared MediaPlayer. The current listener, the player, the paused flag and the
 * duration are shared by all callers, and release clears most of them. pause and resume also post
 * Status values to statusLiveData, and the call-mode helpers change the AudioManager mode and
 * speaker routing.
 */
package com.brasavia.common.audio.play

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import androidx.lifecycle.MutableLiveData
import com.brasavia.common.config.StoragePaths
import com.drabelia.mkbase.http.RxHttpBuilder
import com.drabelia.mkbase.utils.AppContextHolder
import com.drabelia.mkbase.utils.FileUtils
import com.drabelia.mkbase.utils.RxSchedulers
import io.reactivex.disposables.Disposable
import java.io.IOException

@SuppressLint("NewApi")
object AudioPlayManager {

    /**
     * Returns the object itself, so callers that go through instance reach the same shared state.
     */
    val instance: AudioPlayManager get() = this

    enum class Status {
        start, pause, relase
    }

    /**
     * Only pause and resume post here, with pause and start. postValue lets them run off the main
     * thread.
     */
    private val statusLiveData = MutableLiveData<Status>()
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Set only by a successful pause and cleared by resume or release. play and seekTo use it to
     * tell a paused session from a fresh start.
     */
    private var paused = false
    private var currentUrl: String? = null
    /**
     * Milliseconds, as the prepared MediaPlayer reports them. release does not reset it, so
     * getDuration keeps returning the last prepared clip's length.
     */
    private var duration = 0
    /**
     * Disposed in release, so a download still running no longer reaches handleDownloadSuccess.
     */
    private var downloadDisposable: Disposable? = null

    private var listener: AudioPlayListener? = null

    /**
     * Created on first use from the application context. That first access also switches the mode
     * to MODE_IN_CALL and turns the speakerphone on, so the first call to getAudioManager already
     * changes the device's audio routing.
     */
    private val audioManagerLazy: AudioManager by lazy {
        val audioManager =
            AppContextHolder.context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audioManager.mode = AudioManager.MODE_IN_CALL
        audioManager.isSpeakerphoneOn = true
        audioManager
    }

    /**
     * Media usage with music content, used only for the API 26+ focus request.
     */
    private val audioAttributesLazy: AudioAttributes by lazy {
        val builder = AudioAttributes.Builder()
        // 设置用途：媒体播放
        builder.setUsage(AudioAttributes.USAGE_MEDIA)
        // 设置内容类型：音乐
        builder.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
        builder.build()
    }

    private fun getAudioAttributes() = audioAttributesLazy

    private fun getAudioManager() = audioManagerLazy

    private var audioFocusRequest: AudioFocusRequest? = null

    /**
     * 请求音频焦点并播放
     */
    private fun requestFocusAndPlay(path: String) {
        // On API 26+ the request object is kept in audioFocusRequest so release can abandon it.
        // The listener!! requires that play has already stored a listener. Older versions pass the
        // listener to the stream-based call.
        val result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioFocusRequest = AudioFocusRequest
                .Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setAudioAttributes(getAudioAttributes())
                .setWillPauseWhenDucked(true)
                .setOnAudioFocusChangeListener(this.listener!!)
                .build()
            getAudioManager().requestAudioFocus(audioFocusRequest!!)
        } else {
            @Suppress("DEPRECATION")
            getAudioManager().requestAudioFocus(
                this.listener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN
            )
        }
        // Playback starts only on an immediate grant. Any other result is reported as onFailed.
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            playFile(path)
        } else {
            listener?.onFailed()
        }
    }

    fun isPlaying(): Boolean {
        return mediaPlayer?.isPlaying == true
    }

    /**
     * Extends the focus-change listener, so one object receives both focus changes and playback
     * callbacks. play compares listener identity to decide whether to release the previous
     * session.
     */
    interface AudioPlayListener : AudioManager.OnAudioFocusChangeListener {
        fun onStopped()
        fun onResumed()
        fun onFailed()


        fun onDownloading(path: String)

        fun onStart()

        fun onCompleted()

        fun onPrepared(duration: Int)
    }

    /**
     * 播放文件
     */
    private fun playFile(path: String) {
        // A missing file is reported as a failure, and the player is left untouched.
        if (!FileUtils.exists(path)) {
            listener?.onFailed()
            return
        }

        // An existing player is reset and reused. A new player gets its callbacks only once, and
        // they read the listener field when they fire, so they reach whichever listener is current
        // at that moment.
        val player = mediaPlayer?.also {
            it.reset()
        } ?: MediaPlayer().also { newPlayer ->
            newPlayer.setOnPreparedListener {
                duration = newPlayer.duration
                listener?.onPrepared(getDuration())
            }
            // Returning false means the error is not handled. Under the MediaPlayer contract the
            // completion callback then also fires, so onCompleted follows onFailed.
            newPlayer.setOnErrorListener { _, _, _ ->
                newPlayer.reset()
                listener?.onFailed()
                false
            }
            newPlayer.setOnCompletionListener {
                listener?.onCompleted()
            }
        }


        // Prepare and start run synchronously on the calling thread. On IOException the player is
        // released and the field is set to null, so the next playFile builds a new player.
        mediaPlayer = try {
            @Suppress("DEPRECATION")
            player.setAudioStreamType(AudioManager.STREAM_MUSIC)
            player.setDataSource(path)
            player.prepare()// 准备播放数据, 同步方法, 在音乐文件过大准备事件比较长, 一旦耗时过长会打断程序运行
            player.start()
            player
        } catch (e: IOException) {
            e.printStackTrace()
            player.release()
            null
        }
    }

    /**
     * The old listener gets onStopped before it is cleared. Focus is then abandoned in both the
     * deprecated form and the request form. currentUrl and duration keep their values.
     */
    fun release() {
        listener?.onStopped()
        @Suppress("DEPRECATION")
        getAudioManager().abandonAudioFocus(this.listener)
        listener = null
        audioFocusRequest?.let {
            getAudioManager().abandonAudioFocusRequest(it)
        }
        mediaPlayer?.release()
        mediaPlayer = null
        downloadDisposable?.dispose()
        paused = false
    }

    private fun handleDownloadError(throwable: Throwable) {
        listener?.onFailed()
    }

    /**
     * Receives the local path emitted by the download, then follows the same focus-and-play route
     * as a cached file.
     */
    private fun handleDownloadSuccess(it: String) {
        listener?.onDownloading(it)
        requestFocusAndPlay(it)
    }

    /**
     * Does nothing unless a player exists and was paused through pause.
     */
    fun resume() {
        if (mediaPlayer != null && paused) {
            mediaPlayer?.start()
            statusLiveData.postValue(Status.start)
            paused = false
        }
    }

    /**
     * 切换音频播放路径
     */
    fun routeToEarpiece() {
        // Turns only the speaker off and leaves the mode as it is.
        getAudioManager().isSpeakerphoneOn = false
    }

    /**
     * Sets communication mode, turns the speaker off and raises the voice-call stream to its
     * maximum. Flags 0 means no volume UI is shown.
     */
    fun enterCallMode() {
        // 1. 设置模式
        getAudioManager().mode = AudioManager.MODE_IN_COMMUNICATION
        // 2. 设置扬声器是否启用
        getAudioManager().isSpeakerphoneOn = false
        // 3. 设置音量
        // 3.1 获取通话状态下最大音量
        val maxVolume = getAudioManager().getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL)
        getAudioManager().setStreamVolume(AudioManager.STREAM_VOICE_CALL, maxVolume, 0)

    }

    /**
     * Returns to normal mode with the speaker on.
     */
    fun exitCallMode() {
        // 1. 设置模式
        getAudioManager().mode = AudioManager.MODE_NORMAL
        // 2. 设置扬声器是否启用
        getAudioManager().isSpeakerphoneOn = true
    }

    /**
     * Traces: while playing, it pauses, seeks and resumes, so playback goes on. While paused,
     * pause does nothing and resume restarts playback. After completion paused is false, so the
     * player seeks and stays stopped.
     */
    fun seekTo(it: Int) {
        if (mediaPlayer != null) {
            pause()
            mediaPlayer!!.seekTo(it)
            resume()
        }
    }

    /**
     * Milliseconds. Returns 0 when there is no player.
     */
    fun getPosition(): Int {
        return mediaPlayer?.currentPosition ?: 0
    }

    fun getDuration(): Int {
        return duration
    }

    fun getStatusLiveData(): MutableLiveData<Status> {
        return statusLiveData
    }

    fun getCurrentUrl(): String? {
        return currentUrl
    }

    fun hasPausedSession(): Boolean {
        return mediaPlayer != null && paused
    }


    /**
     * True with no player, or with a player that is neither playing nor paused, for example after
     * completion.
     */
    fun isIdle(): Boolean {
        return mediaPlayer?.let { !it.isPlaying && !paused } ?: true
    }

    /**
     * Pauses only a playing player, so paused never becomes true for a stopped one.
     */
    fun pause() {
        if (mediaPlayer?.isPlaying == true) {
            mediaPlayer?.pause()
            statusLiveData.postValue(Status.pause)
            paused = true
        }
    }

    /**
     * Inside apply, seekTo resolves to MediaPlayer.seekTo, so the player moves without this
     * object's pause and resume and stays paused.
     */
    fun seekWhilePaused(it: Int) {
        mediaPlayer?.apply {
            if (paused) {
                seekTo(it)
            }
        }

    }

    /**
     * A different listener first releases the old session, which notifies the old listener with
     * onStopped. release clears paused, so the resume branch is reached only by the same listener,
     * and then url is ignored.
     */
    fun play(url: String?, listener: AudioPlayListener) {
        // 回调变化 释放之前播放资源
        if (this.listener != listener) {
            release()
        }
        this.listener = listener
        if (paused) {
            resume()
            this.listener?.onResumed()
            return
        }

        // The same listener while playing restarts from scratch. release sends onStopped and nulls
        // the field, which is why the listener is stored again.
        if (this.isPlaying()) {
            release()
            this.listener = listener
        }

        if (url.isNullOrEmpty()) {
            this.listener?.onFailed()
            return
        }

        // 播放
        currentUrl = url
        this.listener?.onStart()
        // The "http" prefix also matches https. The cache file is named only by
        // FileUtils.getFileName(url), and it is played directly when it already exists.
        if (url.startsWith("http")) {
            // 本地保存路径
            val targetPath = StoragePaths.getPlayAudiosPath() + "/" + FileUtils.getFileName(url)
            if (FileUtils.exists(targetPath)) {
                // 存在判断是否有音频权限 并播放
                requestFocusAndPlay(targetPath)
                return
            }
            // create dir
            FileUtils.createDir(StoragePaths.getPlayAudiosPath())
            // 网络资源下载
            downloadDisposable = RxHttpBuilder
                .createGet(url)
                .asDownload(StoragePaths.getPlayAudiosPath() + "/" + FileUtils.getFileName(url))
                .observeOn(RxSchedulers.mainThread())
                .subscribe({ this.handleDownloadSuccess(it) },
                    { this.handleDownloadError(it) })

        } else {
            // 本地资源 请求播放

            requestFocusAndPlay(url)
        }
    }
}
