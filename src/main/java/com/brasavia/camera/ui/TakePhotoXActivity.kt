/*
 * Runs a landscape CameraX capture screen that returns image file paths to the activity that
 * opened it. openKtx in the companion asks for permissions, packs every option into intent extras
 * and launches the screen; initViews reads those extras to set up buttons, an optional
 * level-sensor gate, a countdown and the camera binding. Shots go through takePicture and then
 * cropping, and album picks come back through onActivityResult with request code 3. In answer mode
 * both kinds of result are collected in photoAdapter until submit; otherwise finishWithImages ends
 * the screen at once with an "images" list, which openKtx's launcher callback reads back.
 */
package com.brasavia.camera.ui

import android.Manifest.permission
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coorchice.library.SuperTextView
import com.brasavia.camera.CameraStorage
import com.brasavia.camera.R
import com.brasavia.camera.adapter.PhotoAdapter
import com.brasavia.camera.util.SensorGravityController
import com.brasavia.imageselector.ImageSelectorActivity
import com.drabelia.cameraview.CameraXView
import com.drabelia.cropimage.CropImageActivity
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.ext.applyVisibility
import com.drabelia.mkbase.ext.launchSafely
import com.drabelia.mkbase.ext.parseColor
import com.drabelia.mkbase.ext.setGone
import com.drabelia.mkbase.ext.setVisible
import com.drabelia.mkbase.launcher.ActivityLauncher
import com.drabelia.mkbase.permission.PermissionUtils
import com.drabelia.mkbase.utils.FileUtils
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.ThrottleUtils
import com.drabelia.mkbase.utils.TimeUtils
import com.drabelia.mkbase.utils.ToastUtils
import kotlinx.coroutines.delay

/**
 * Activity for taking photos with CameraX.
 */
@SuppressLint("MissingPermission")
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class TakePhotoXActivity : BaseActivity(R.layout.activity_take_photo_x, true, true), View.OnClickListener {

    /**
     * Set from the IS_DICTATION_MODULE extra in initViews; it lowers the photo cap and changes the
     * submit button's label and colour.
     */
    private var dictationModule = false
    private val dictationModuleExtra = "IS_DICTATION_MODULE"
    /**
     * Upper bound on photos collected in answer mode: 5 by default, 3 in dictation mode.
     * takePicture and openAlbum both check it.
     */
    private var maxCount = 5
    /**
     * Created in initViews only when IS_ANSWER_PHOTO is true, so every use of it depends on answer
     * mode being on.
     */
    private lateinit var photoAdapter: PhotoAdapter

    @SuppressLint("SetTextI18n", "MissingPermission")
    override fun initViews() {
        LogUtils.d("TakePhotoXActivity", "initView")
        // The cap change below must come after this read, because maxCount starts at 5 and is only
        // lowered when this flag is true.
        dictationModule = intent.getBooleanExtra(dictationModuleExtra, false)
        if (dictationModule) maxCount = 3
        // A "target" extra must be present, which openKtx always supplies. takePicture later uses
        // it as the output directory.
        require(intent.getStringExtra("target") != null) { "必须通过open系方法启动" }
        findViewById<View>(R.id.camera_guidance).setOnClickListener(this)
        findViewById<View>(R.id.camera_cancel).setOnClickListener(this)
        findViewById<View>(R.id.camera_btn).setOnClickListener(this)
        findViewById<View>(R.id.camera_light).setOnClickListener(this)
        findViewById<View>(R.id.ll_clear).setOnClickListener(this)
        findViewById<View>(R.id.stv_submit).setOnClickListener(this)
        // The extra key's casing must match the key written in openKtx exactly, or the default of
        // true is used.
        if (intent.getBooleanExtra("iS_SHOW_ALBUM", true)) {
            (findViewById<View>(R.id.album_btn)).setOnClickListener(this)
        } else {
            (findViewById<View>(R.id.album_btn)).setGone()
        }
        // In answer mode the cancel button is hidden and a horizontal strip of collected photos is
        // shown instead.
        if (isAnswerPhoto) {
            findViewById<View>(R.id.camera_cancel).setGone()
            findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            photoAdapter = PhotoAdapter(true)
            findViewById<RecyclerView>(R.id.recycler).adapter = photoAdapter
            // Any child click on an item deletes that item. The bottom bar is then hidden if
            // nothing is left, and the count in the submit label is refreshed, for example 3
            // photos become 2 after one removal.
            photoAdapter.setOnItemChildClickListener { _, _, position ->
                photoAdapter.remove(position)
                findViewById<RelativeLayout>(R.id.rl_bottom).applyVisibility(!photoAdapter.data.isEmpty())
                if (dictationModule) {
                    findViewById<SuperTextView>(R.id.stv_submit).text = "确定（${photoAdapter.data.size}）"
                    findViewById<SuperTextView>(R.id.stv_submit).setSolid(parseColor("#508de8"))
                } else {
                    findViewById<SuperTextView>(R.id.stv_submit).text = "提交（${photoAdapter.data.size}）"
                }
            }
        }
        // Force landscape orientation
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        // Initialize sensor controller
        if (intent.getBooleanExtra("HAVE_TO_LEVEL", true)) {
            // The tip overlay and close button are wired only when levelling is required, because
            // only then can the overlay appear.
            findViewById<View>(R.id.cl_black_tip).setOnClickListener(this)
            findViewById<View>(R.id.camera_close).setOnClickListener(this)
            // The overlay is shown whenever the sensor reports the device is not level, and hidden
            // again once it is level.
            SensorGravityController.register(this, object : SensorGravityController.LevelListener {
                override fun onLevelChanged(isLevel: Boolean) {
                    findViewById<View>(R.id.cl_black_tip).applyVisibility(!isLevel)
                }
            })
        }

        // Prevent screenshots
        window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)

        // Initialize countdown
        var timeDown = intent.getLongExtra("TIME_DOWN", 0L)
        // The countdown runs only for starting values above 0 and below 900000 ms, and it ticks
        // down 1000 ms per second. For example, 3500 shows 3500, 2500, 1500 and 500, then reaches
        // -500, the loop ends and the label is hidden.
        lifecycleScope.launchSafely(launchBlock = {
            while (timeDown > 0 && timeDown < 900_000) {
                findViewById<TextView>(R.id.tv_time_down).setVisible()
                findViewById<TextView>(R.id.tv_time_down).text = TimeUtils.format(timeDown)
                timeDown -= 1_000
                delay(1_000)
            }
            findViewById<TextView>(R.id.tv_time_down).setGone()
        })

        // Bind camera using LifecycleOwner
        findViewById<CameraXView>(R.id.cameraView).bindCamera(this)
    }

    @SuppressLint("SetTextI18n")
    private fun addPhotos(vararg ss: String) {
        // Paths whose files do not exist are dropped. If none remain, the list and the label are
        // left unchanged.
        val realPaths = ss.filter { FileUtils.fileExists(it) }
        if (realPaths.isNotEmpty()) {
            findViewById<View>(R.id.rl_bottom).setVisible()
            photoAdapter.addData(realPaths)
            // Scrolls so the newest photo, which was added at the end, is visible.
            findViewById<RecyclerView>(R.id.recycler).scrollToPosition(photoAdapter.itemCount - 1)
            if (dictationModule) {
                findViewById<SuperTextView>(R.id.stv_submit).text = "确定（${photoAdapter.data.size}）"
                findViewById<SuperTextView>(R.id.stv_submit).setSolid(parseColor("#508de8"))
            } else {
                findViewById<SuperTextView>(R.id.stv_submit).text = "提交（${photoAdapter.data.size}）"
            }
        }
    }

    /**
     * 取消拍照
     */
    private fun cancel() {
        // RESULT_CANCELED makes openKtx's callback receive an empty list, because no data intent
        // is set.
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun finish() {
        super.finish()
        // Restores the caller's orientation, captured as FROM_ORIENTATION in openKtx, but only on
        // API 27 or higher and only when the extra exists (-1 means absent).
        val fromOrientation = intent.getIntExtra("FROM_ORIENTATION", -1)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1 && fromOrientation != -1) {
            requestedOrientation = fromOrientation
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker leaves the screen open, so the user can still take a photo.
        if (resultCode != RESULT_OK) return
        val result = java.util.ArrayList<String>()
        // Request code 3 matches the code passed to ImageSelectorActivity in openAlbum. Any other
        // OK result produces an empty list.
        if (requestCode == 3 && data != null) {
            val images = data.getStringArrayListExtra("images")
            if (images != null) {
                result.addAll(images)
            }
        }
        // Album picks are collected in answer mode, but in other modes they are returned straight
        // away.
        if (intent.getBooleanExtra("IS_ANSWER_PHOTO", false)) {
            addPhotos(*result.toTypedArray())
        } else {
            finishWithImages(result)
        }
    }

    private fun finishWithImages(images: List<String>) {
        val intent = Intent()
        // The value is stored as an ArrayList so that openKtx can read it back with
        // getStringArrayListExtra("images").
        intent.putExtra("images", ArrayList(images))
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Reads the extra on every access, so it follows any intent replaced in onNewIntent.
     */
    private val isAnswerPhoto: Boolean
        get() = intent.getBooleanExtra("IS_ANSWER_PHOTO", false)

    private fun openAlbum() {
        if (isAnswerPhoto && photoAdapter.data.size >= maxCount) {
            ToastUtils.show("最多作答${maxCount}张图片")
            return
        }
        if (intent != null) {
            // In answer mode only the remaining slots may be picked, for example a cap of 5 with 2
            // collected allows 3. Otherwise the limit is the caller's max_select_count, with a
            // default of 9.
            val count = if (isAnswerPhoto) maxCount - photoAdapter.data.size else
                intent.getIntExtra("max_select_count", 9)
            ImageSelectorActivity.startForResult(
                this,
                3,
                false,
                count,
                intent.getStringExtra("target")
            )
        }
    }

    /**
     * Dispatches clicks by view id. cl_black_tip is registered in initViews but has no branch
     * here, so tapping it does nothing.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.camera_guidance) {
            findViewById<CameraXView>(R.id.cameraView).toggleSupportLine()
        } else if (v.id == R.id.camera_light) {
            toggleFlash()
        } else if (v.id == R.id.camera_cancel || v.id == R.id.camera_close) {
            cancel()
        } else if (v.id == R.id.camera_btn) {
            takePicture()
        } else if (v.id == R.id.album_btn) {
            openAlbum()
        } else if (v.id == R.id.ll_clear) {
            // Clears the backing list in place, then fully refreshes the adapter and hides the
            // bottom bar.
            photoAdapter.data.clear()
            photoAdapter.notifyDataSetChanged()
            findViewById<View>(R.id.rl_bottom).setGone()
        } else if (v.id == R.id.stv_submit) {
            submitPhotos()
        }
    }

    private fun submitPhotos() {
        if (photoAdapter.data.isEmpty()) {
            ToastUtils.show("没有图片")
        } else {
            // A copy is passed, so later changes to the adapter's list do not affect the result.
            finishWithImages(ArrayList(photoAdapter.data))
        }
    }

    private fun toggleFlash() {
        if (!findViewById<CameraXView>(R.id.cameraView).hasFlashUnit()) {
            ToastUtils.show("本机没有闪光灯")
            return
        }
        // Requests the opposite of the current torch state. The callback then picks the icon from
        // the state read after the change.
        findViewById<CameraXView>(R.id.cameraView).enableTorch(!findViewById<CameraXView>(R.id.cameraView).isTorchOn()) {
            findViewById<ImageView>(R.id.camera_light).setImageResource(
                if (findViewById<CameraXView>(R.id.cameraView).isTorchOn()) R.drawable.icon_flashlamp_n else
                    R.drawable.icon_flashlamp_s
            )
        }
    }

    /**
     * 拍照
     */
    private fun takePicture() {
        // The same cap check as in openAlbum, so the camera cannot add photos beyond maxCount in
        // answer mode.
        if (isAnswerPhoto && photoAdapter.data.size >= maxCount) {
            ToastUtils.show("最多作答${maxCount}张图片")
            return
        }
        // The shutter is disabled for the whole capture. finalBlock re-enables it on success and
        // on failure, including the exceptions thrown below, whose messages errorBlock shows as a
        // toast.
        lifecycleScope.launchSafely(launchBlock = {
            findViewById<View>(R.id.camera_btn).isClickable = false
            if (!SensorGravityController.isLevel()) {
                throw IllegalStateException("必须水平拍照")
            }
            val dir = intent.getStringExtra("target")?.ifEmpty { CameraStorage.getPicturesPath() }
            val realPath = findViewById<CameraXView>(R.id.cameraView).takePicture("$dir/${System.currentTimeMillis()}.jpg")
            if (!SensorGravityController.isLevel()) {
                throw IllegalStateException("必须水平拍照")
            }
            startCutPic(realPath)
        }, errorBlock = { e ->
            e.message?.let { ToastUtils.show(it) }
            LogUtils.i(e.message)
        }, finalBlock = {
            findViewById<View>(R.id.camera_btn).isClickable = true
        })
    }

    /**
     * 拍照成功后的处理
     */
    private fun startCutPic(filePath: String) {
        // The cropped path, not the raw capture, is what gets collected or returned.
        CropImageActivity.start(this, filePath, true) { croppedPath ->
            val images = listOf(croppedPath)
            if (isAnswerPhoto) {
                addPhotos(*images.toTypedArray())
            } else {
                finishWithImages(images)
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that later reads of its extras use the new launch options.
        setIntent(intent)
    }

    companion object {
        fun openKtx(
            activity: Activity,
            maxCount: Int,
            target: String,
            showAlbum: Boolean,
            answerPhoto: Boolean,
            haveToLevel: Boolean,
            timeDown: Long,
            isDictationModule: Boolean,
            callback: (List<String>) -> Unit
        ) {
            // Calls arriving too soon after a previous one are ignored, so repeated taps do not
            // open the screen twice.
            if (!ThrottleUtils.allow("TakePhotoXActivity")) return
            // The screen is built and launched only once both camera and storage permissions are
            // granted. The denial callback is empty.
            PermissionUtils.requestWithRationale(activity, true, {
                try {
                    val intent = Intent(activity, TakePhotoXActivity::class.java)
                    // This count is read only by openAlbum outside answer mode. The answer-mode
                    // cap comes from maxCount inside the activity.
                    intent.putExtra("max_select_count", maxCount)
                    intent.putExtra("target", target)
                    intent.putExtra("iS_SHOW_ALBUM", showAlbum)
                    intent.putExtra("FROM_ORIENTATION", activity.requestedOrientation)
                    intent.putExtra("IS_ANSWER_PHOTO", answerPhoto)
                    intent.putExtra("HAVE_TO_LEVEL", haveToLevel)
                    intent.putExtra("TIME_DOWN", timeDown)
                    intent.putExtra("IS_DICTATION_MODULE", isDictationModule)
                    ActivityLauncher.with(activity)
                        .launch(intent) { _, data ->
                            try {
                                // A missing data intent or a missing "images" extra both become an
                                // empty list, so the callback never receives null.
                                val images = if (data != null) data.getStringArrayListExtra("images") else emptyList<String>()
                                callback.invoke(images ?: emptyList())
                            } catch (e: Exception) {
                                LogUtils.e("图片处理错误" + e.message)
                                ToastUtils.show("图片处理错误" + e.message)
                            }
                        }
                } catch (e: Exception) {
                    LogUtils.e("启动相机错误" + e.message)
                    ToastUtils.show("启动相机错误" + e.message)
                }
            }, {

            }, permission.CAMERA, permission.WRITE_EXTERNAL_STORAGE)
        }
    }
}
