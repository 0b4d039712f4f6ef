/*
 * Plays back a recorded or picked video and, on confirm, uploads it to OSS, then returns its
 * object key, bucket, MD5, size and duration in seconds as the activity result. The file path,
 * key, bucket and album flag come from intent extras, and a key is generated when none is
 * supplied. saveVideo runs the upload on the IO dispatcher through uploadToOss, which turns the
 * OssHelper callback into a cancellable suspend call and posts progress back to the lifecycle
 * scope for the loading view. On failure it shows a toast and sets result code 1, and the progress
 * view is dismissed in either case.
 */
package com.brasavia.camera.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.user.session.AppSession
import com.brasavia.lib_camera.R
import com.brasavia.lib_camera.databinding.ActivityTakeVideoReviewBinding
import com.hi.dhl.binding.viewbind.ActivityViewBinding
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.ext.launchWithCatch
import com.drabelia.mkbase.oss.OssCallback
import com.drabelia.mkbase.oss.OssHelper
import com.drabelia.mkbase.utils.FileUtils
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.TimeUtil
import com.drabelia.mkbase.utils.TimeUtils
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.mkbase.view.CommonProgressView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class VideoPreviewActivity : BaseActivity(R.layout.activity_take_video_review, true),
    View.OnClickListener {
    private val binding: ActivityTakeVideoReviewBinding
            by ActivityViewBinding(ActivityTakeVideoReviewBinding::class.java, this)
    /**
     * Flips on each play/pause tap while the view reports playing, and is reset to false whenever
     * playback is started from a stopped state.
     */
    private var paused = false
    private val videoPath by lazy {
        // A missing extra becomes an empty path, which is passed unchanged to the VideoView and to
        // the upload.
        intent.getStringExtra("KEY_VIDEO_PATH").orEmpty()
    }
    private val objectKey by lazy {
        // The generated key has the form
        // aliba/resources/yyyy/MM/dd/schoolId/userId/uniqueName.mp4. Being lazy, it is built once,
        // so the upload and the result extras carry the same key.
        intent.getStringExtra("KEY_OBJECT_KEY")
            ?: "aliba/resources/${TimeUtils.formatNow("yyyy/MM/dd")}/${AppSession.userInfo().schoolId}/${AppSession.userInfo().userId}/${TimeUtil.getUniqueName()}.mp4"

    }

    private val bucketName by lazy {
        intent.getStringExtra("KEY_BUCKET_NAME") ?: "datedu"
    }

    private val fromAlbum by lazy {
        // When true, the left button reads as cancel and the local file is kept after upload.
        // Otherwise it reads as retake and the file is deleted.
        intent.getBooleanExtra("KEY_FROM_ALBUM", false)
    }

    companion object IntentBuilder {
        fun createIntent(context: Context, data: Bundle): Intent {
            return Intent(context, VideoPreviewActivity::class.java).apply {
                // Every entry of the bundle becomes an extra, so callers must use the KEY_ names
                // that the lazy properties read.
                putExtras(data)
            }
        }
    }

    override fun initViews() {
        binding.tvReTake.setOnClickListener(this)
        binding.completeText.setOnClickListener(this)
        binding.ivResumeOrPause.setOnClickListener(this)
        binding.videoView.setVideoPath(videoPath)
        binding.videoView.start()
        binding.videoView.setOnCompletionListener {
            // Only the icon is reset on completion. The next tap sees isPlaying false and restarts
            // playback.
            binding.ivResumeOrPause.setImageResource(R.drawable.bofang_icon)
        }
        binding.tvReTake.text = if (fromAlbum) "取消" else "重拍"
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_re_take -> finish()
            R.id.tv_complete -> saveVideo()
            R.id.iv_resume_or_pause -> {
                if (binding.videoView.isPlaying) {
                    if (paused) {
                        binding.videoView.resume()
                        binding.ivResumeOrPause.setImageResource(R.drawable.zanting_icon)
                    } else {
                        binding.videoView.pause()
                        binding.ivResumeOrPause.setImageResource(R.drawable.bofang_icon)
                    }
                    paused = !paused
                } else {
                    binding.videoView.start()
                    paused = false
                    binding.ivResumeOrPause.setImageResource(R.drawable.zanting_icon)
                }
            }

        }
    }

    private fun saveVideo() {
        lifecycleScope.launchWithCatch({
            val loading = CommonProgressView.show(this@VideoPreviewActivity, "正在上传")
            // Duration is read on the main thread before switching to IO. It is in milliseconds,
            // so 12500 later becomes "12".
            val totalTime = binding.videoView.duration
            withContext(Dispatchers.IO) {

                LogUtils.info(
                    "VideoPlayActivity",
                    "上传视频 objectKey=$objectKey,videoPath=$videoPath,bucketName=$bucketName"
                )
                // Progress updates are posted on the outer (lifecycle) scope
                uploadToOss(objectKey, videoPath, bucketName, this@launchWithCatch) {
                    // Scales the progress fraction to a percentage, for example 0.425 becomes 42.
                    loading.setValue((it * 100).toInt())
                }
                // Reached only after uploadToOss returns true. A failure throws into the error
                // block instead, so no OK result is set.
                val intent = Intent()
                intent.putExtra("KEY_OBJECT_KEY", objectKey)
                intent.putExtra("KEY_BUCKET_NAME", bucketName)
                intent.putExtra("KEY_VIDEO_MD5", FileUtils.getFileMD5ToString(videoPath).lowercase())
                intent.putExtra("KEY_VIDEO_SIZE", FileUtils.getFileSize(videoPath).toString())
                intent.putExtra("KEY_VIDEO_DURATION", (totalTime / 1000).toString())
                setResult(Activity.RESULT_OK, intent)
                // The file is deleted only after its MD5 and size have been read above.
                if (!fromAlbum) FileUtils.deleteFile(videoPath)
                finish()
            }
        }, {
            ToastUtils.show("上传失败 ${it.localizedMessage}")
            LogUtils.error("VideoPlayActivity", "视频上传失败 ${it.localizedMessage}")
            // The activity stays open after this result code, so the user can try again.
            setResult(1)
        }, onFinally = {
            CommonProgressView.dismissAll()
        })
    }

    /**
     * Uploads the file to OSS; cancelling the calling coroutine cancels the upload task.
     */
    private suspend fun uploadToOss(
        objectKey: String,
        videoPath: String,
        bucketName: String,
        scope: CoroutineScope,
        progressListener: (Float) -> Unit
    ): Boolean {
        // Resumes with true on success and throws on failure. If the coroutine is cancelled, for
        // example when the lifecycle ends, the pending OSS task is cancelled if it exists.
        return suspendCancellableCoroutine { cont ->
            val helper = OssHelper.uploadAsync(objectKey, videoPath, bucketName, object :
                OssCallback {
                override fun onProgress(progress: Float) {
                    // Progress callbacks are relaunched on the given scope, so the listener runs
                    // there rather than on the OSS callback thread.
                    scope.launch {
                        progressListener.invoke(progress)
                    }
                }

                override fun onSuccess() {
                    cont.resume(true)
                }

                override fun onFailure(msg: String) {
                    cont.resumeWithException(Throwable("上传失败:$msg"))
                }
            })
            cont.invokeOnCancellation {
                helper.task?.cancel()
            }
        }
    }
}
