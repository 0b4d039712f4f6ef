/*
 * Runs a landscape camera page that captures a photo, sends it to a cropper and hands the
 * resulting file paths back to the caller as a list. openDefaults picks the camera page from the
 * OS level and device model, then launches this activity with intent extras that initViews, the
 * click handlers and finish read back through getIntent. In answer mode, cropped or album images
 * collect in a horizontal list until submit; otherwise the first cropped photo or album pick is
 * returned at once. Results always travel back under the "images" extra as an ArrayList of paths.
 */
package com.brasavia.camera.ui

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.brasavia.camera.CameraStorage
import com.brasavia.camera.adapter.PhotoAdapter
import com.brasavia.camera.hardware.CameraManager
import com.brasavia.camera.util.SensorGravityController
import com.brasavia.common.school.SchoolConfigHelper
import com.brasavia.imageselector.ImageSelectorActivity
import com.drabelia.cropimage.CropImageActivity
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.ext.applyVisibility
import com.drabelia.mkbase.ext.parseColor
import com.drabelia.mkbase.ext.safeLaunch
import com.drabelia.mkbase.ext.setGone
import com.drabelia.mkbase.ext.setVisible
import com.drabelia.mkbase.launcher.ActivityLauncher
import com.drabelia.mkbase.permission.PermissionUtils
import com.drabelia.mkbase.utils.FileUtils
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.ScreenUtils
import com.drabelia.mkbase.utils.ThrottleUtils
import com.drabelia.mkbase.utils.TimeUtils
import com.drabelia.mkbase.utils.ToastUtils
import app.res.DrawableIds
import app.res.LayoutIds
import app.res.ViewIds
import kotlinx.android.synthetic.main.activity_take_photo_with_crop.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout

class TakePhotoWithCropActivity : BaseActivity(LayoutIds.activity_take_photo_with_crop, true, true),
    View.OnClickListener {
    companion object {

        /**
         * Evaluated each time openDefaults is called without an explicit haveToLevel, so the level
         * check follows the current school setting.
         */
        private fun isSchoolConfigured(): Boolean {
            return SchoolConfigHelper.isCode037Enabled()
        }

        @JvmStatic
        @JvmOverloads
        fun open(
            activity: Activity,
            maxCount: Int,
            target: String,
            timeDown: Long = 0L,
            callback: (List<String>) -> Unit,
        ) {
            // Fixes album display on and answer mode off, leaving the level check to its default.
            openDefaults(activity, maxCount, target, true, false, timeDown = timeDown, callback = callback)
        }

        /**
         * 拍照，按系统版本和机型选择相机页面
         */
        fun openDefaults(
            activity: Activity,
            maxCount: Int = 1,
            target: String = CameraStorage.getPicturesPath(),
            isShowAlbum: Boolean = true,
            isAnswerPhoto: Boolean = false,
            haveToLevel: Boolean = isSchoolConfigured(),
            timeDown: Long = 0L,
            isDictationModule: Boolean = false,
            callback: (List<String>) -> Unit,
        ) {
            // Only SDK 28 on the exact model and manufacturer pair named here, or any SDK below
            // 21, reaches this activity; for example SDK 28 on another model makes the inner test
            // true and goes to TakePhotoXActivity.
            if ((Build.VERSION.SDK_INT != 28 || (
                    Build.MODEL != "XP11H" || Build.MANUFACTURER != "seewo"
                )) && Build.VERSION.SDK_INT >= 21
            ) {
                TakePhotoXActivity.openKtx(
                    activity,
                    maxCount,
                    target,
                    isShowAlbum,
                    isAnswerPhoto,
                    haveToLevel,
                    timeDown,
                    isDictationModule,
                    callback
                )
            } else {
                // 防抖
                if (!ThrottleUtils.isAllowed("TakePhotoWithCropActivity")) return
                // 拍照
                PermissionUtils.requestWithRationale(
                    activity, true, {
                        // A failure while building or starting the intent is logged and shown as a
                        // toast, so the caller's callback is not invoked in that case.
                        try {
                            val intent = Intent(activity, TakePhotoWithCropActivity::class.java).apply {
                                // These extra keys must match the strings read back in initViews,
                                // openAlbum, isAnswerPhoto, takePictureAction and finish character
                                // for character, including their mixed casing.
                                putExtra("max_select_count", maxCount)
                                putExtra("target", target)
                                putExtra("iS_SHOW_ALBUM", isShowAlbum)
                                // Saved so that finish can put the caller's orientation back after
                                // this page forces landscape.
                                putExtra("FROM_ORIENTATION", activity.requestedOrientation)
                                putExtra("IS_ANSWER_PHOTO", isAnswerPhoto)
                                putExtra("HAVE_TO_LEVEL", haveToLevel)
                                putExtra("TIME_DOWN", timeDown)
                                putExtra("IS_DICTATION_MODULE", isDictationModule)
                            }
                            ActivityLauncher.init(activity).startActivityForResult(intent) { _, data ->
                                // 处理返回的图片列表结果
                                try {
                                    // A missing result intent or missing extra becomes an empty
                                    // list, so the callback always gets a non-null list.
                                    val images = data?.getStringArrayListExtra("images") ?: emptyList()
                                    callback(images)
                                } catch (e: Exception) {
                                    LogUtils.log("图片处理错误${e.message}")
                                    ToastUtils.show("图片处理错误${e.message}")
                                }
                            }
                        } catch (e: Exception) {
                            LogUtils.log("启动相机错误${e.message}")
                            ToastUtils.show("启动相机错误${e.message}")
                        }
                    }, {}, Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            }
        }
    }

    /**
     * Only created in answer mode, so every use must sit behind an isAnswerPhoto check or run only
     * in that mode.
     */
    private lateinit var photoAdapter: PhotoAdapter  // 图片适配器
    /**
     * 口语听写模块标识
     */
    private var isDictationModule: Boolean = false

    /**
     * Must equal the key that openDefaults writes the dictation flag under.
     */
    private var dictationModuleExtraKey = "IS_DICTATION_MODULE"
    /**
     * 最大张数
     */
    private var maxCount = 5

    /**
     * 添加图片到列表
     */
    @SuppressLint("SetTextI18n")
    private fun addImages(vararg paths: String) {
        // 过滤掉不存在的文件
        val validPaths = paths.filter { FileUtils.isFileExists(it) }
        // If every path points to a missing file, the list, bottom bar and label are left
        // untouched.
        if (validPaths.isNotEmpty()) {
            rl_bottom.setVisible()
            photoAdapter.addData(validPaths)
            // Scrolls to the newest item so the latest photo is visible after adding.
            recycler.scrollToPosition(photoAdapter.itemCount - 1)
            if (isDictationModule) {
                stv_submit.text = "确定（${photoAdapter.data.size}）"
                stv_submit.setSolid("#508de8".parseColor())
            } else {
                stv_submit.text = "提交（${photoAdapter.data.size}）"
            }
        }
    }

    /**
     * 取消拍照并关闭页面
     */
    private fun cancelAndFinish() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /**
     * 返回图片列表并关闭页面
     */
    private fun returnImages(images: List<String>) {
        val resultIntent = Intent()
        resultIntent.putExtra("images", ArrayList(images))
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        LogUtils.logTag("TakePhotoWithCropActivity", "initView")
        // 验证 target 参数
        if (intent.getStringExtra("target") == null) {
            // A missing target means the page was started without openDefaults, which every later
            // path build depends on.
            throw IllegalArgumentException("必须通过open系方法启动")
        }
        isDictationModule = intent.getBooleanExtra(dictationModuleExtraKey, false)
        if (isDictationModule) {
            // Dictation pages cap the answer list at three images instead of the default five.
            maxCount = 3
        }

        val screenWidth = ScreenUtils.getScreenWidth()
        val screenHeight = ScreenUtils.getScreenHeight()
        val maxDimension = maxOf(screenWidth, screenHeight)
        val minDimension = minOf(screenWidth, screenHeight)

        // Passes the long side first and the short side second, e.g. a 1080x2340 screen gives
        // (2340, 1080), matching the landscape orientation set below whatever the current
        // rotation.
        camera_container.setTargetSize(maxDimension, minDimension)
        camera_guidance.setOnClickListener(this)  // 引导线
        camera_cancel.setOnClickListener(this)  // 取消
        camera_btn.setOnClickListener(this)  // 拍照按钮
        camera_light.setOnClickListener(this)  // 闪光灯
        ll_clear.setOnClickListener(this)  // 清空
        stv_submit.setOnClickListener(this)  // 提交

        if (intent.getBooleanExtra("iS_SHOW_ALBUM", true)) {
            album_btn.setOnClickListener(this)  // 相册
        } else {
            album_btn.setGone()
        }
        //设置回调，保证灯光和实际一致
        camera_container.setCloseCallback {
            // Resets the flash icon to its off image when the camera closes, since
            // toggleFlashlight shows icon_flashlamp_s for a torch that is off.
            camera_light.setImageResource(DrawableIds.icon_flashlamp_s)
        }
        // 关闭按钮只在非作答模式显示
        if (isAnswerPhoto()) {
            camera_cancel.setGone()

            recycler.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false))
            photoAdapter = PhotoAdapter(true)
            recycler.setAdapter(photoAdapter)

            photoAdapter.setOnItemChildClickListener { adapter, view, position ->
                photoAdapter.remove(position)
                // Hides the bottom bar once the last image is removed, and the label below is
                // rebuilt so the count stays in step.
                rl_bottom.applyVisibility(photoAdapter.data.isNotEmpty())
                //删除的时要刷新一下数据显示
                if (isDictationModule) {
                    stv_submit.text = "确定（${photoAdapter.data.size}）"
                    stv_submit.setSolid("#508de8".parseColor())
                } else {
                    stv_submit.text = "提交（${photoAdapter.data.size}）"
                }
            }   // 删除
        }

        // 设置横屏
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE


        // 水平仪通知
        if (intent.getBooleanExtra("HAVE_TO_LEVEL", true)) {
            // Closing from the level tip goes through the same cancel path as the cancel button.
            cl_black_tip.setOnClickListener(this)
            camera_close.setOnClickListener(this)
            SensorGravityController.register(this, object : SensorGravityController.LevelListener {
                override fun onLevelChanged(isLevel: Boolean) {
                    // The tip stays visible while the device is not level and hides once it is.
                    cl_black_tip.applyVisibility(!isLevel)
                }
            })
        }
        // 禁止截屏
        window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        // Milliseconds; the countdown only runs for values above zero and below 900000 (15
        // minutes). For 3000 it shows 3000, 2000 and 1000 one second apart, then hides the label;
        // larger or zero values hide it at once.
        var timeDown = intent.getLongExtra("TIME_DOWN", 0L)
        lifecycleScope.safeLaunch(block = {
            while (timeDown > 0L && timeDown < 900000L) {
                tv_time_down.setVisible()
                tv_time_down.text = TimeUtils.formatTime(timeDown)
                timeDown -= 1000
                delay(1000)
            }
            tv_time_down.setGone()
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker leaves the page open with nothing changed.
        if (resultCode == Activity.RESULT_OK) {
            val filesPath = ArrayList<String>()
            when (requestCode) {
                // Request code 3 matches the one openAlbum passes to ImageSelectorActivity; any
                // other code with RESULT_OK leaves filesPath empty.
                3 -> {  // 相册选择
                    data?.getStringArrayListExtra("images")?.let {
                        filesPath.addAll(it)
                    }
                }
            }
            if (intent.getBooleanExtra("IS_ANSWER_PHOTO", false)) {
                addImages(*filesPath.toTypedArray())
            } else {
                // Outside answer mode even an empty selection is returned and the page closes.
                returnImages(filesPath)
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            ViewIds.camera_guidance -> {
                // 切换引导线
                camera_container.showLine = !camera_container.showLine
            }

            ViewIds.camera_light -> {
                // 闪光灯
                toggleFlashlight()
            }

            ViewIds.camera_cancel, ViewIds.camera_close -> {
                // 取消
                cancelAndFinish()
            }

            ViewIds.camera_btn -> {
                // 拍照
                takePicture()
            }

            ViewIds.album_btn -> {
                // 相册
                openAlbum()
            }

            ViewIds.ll_clear -> {
                // 清空
                photoAdapter.data.clear()
                photoAdapter.notifyDataSetChanged()
                rl_bottom.setGone()
            }

            ViewIds.stv_submit -> {
                // 提交
                submitImages()
            }
        }

    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // 更新捕获的intent，确保按钮点击时使用正确的target参数
        this.setIntent(intent)
    }

    /**
     * 打开相册选择图片
     */
    private fun openAlbum() {
        if (isAnswerPhoto()) {
            if (photoAdapter.data.size >= maxCount) {
                ToastUtils.show("最多作答${maxCount}张图片")
                return
            }
        }
        intent?.let {
            val selectMaxCount = if (isAnswerPhoto()) {
                // Answer mode only asks for the remaining slots, e.g. maxCount 5 with 2 images
                // already added gives 3.
                maxCount - photoAdapter.data.size
            } else {
                // Outside answer mode the caller's limit is used, falling back to 9 when the extra
                // is absent.
                it.getIntExtra("max_select_count", 9)
            }
            val target = it.getStringExtra("target")
            // 使用公共的 ImageSelectorActivity
            ImageSelectorActivity.startForResult(
                this,
                3,
                false,
                selectMaxCount,
                target
            )
        }
    }

    /**
     * 切换闪光灯
     */
    private fun toggleFlashlight() {
        if (!CameraManager.hasFlash()) {
            ToastUtils.show("本机没有闪光灯")
            return
        }
        // 切换到相反状态
        CameraManager.setTorch(!CameraManager.isTorchOn())
        // Reads the torch state back after setting it, so the icon shows what the camera reports
        // rather than the requested state.
        camera_light.setImageResource(
            if (CameraManager.isTorchOn()) {
                DrawableIds.icon_flashlamp_n
            } else {
                DrawableIds.icon_flashlamp_s
            }
        )
    }

    private fun startCutPicActivity(file: String) {
        // The cropped path is routed the same way as album results: appended in answer mode,
        // returned at once otherwise.
        CropImageActivity.start(this, file, true) {
            val list = listOf(it)
            if (intent.getBooleanExtra("IS_ANSWER_PHOTO", false)) {
                addImages(*list.toTypedArray())
            } else {
                returnImages(list)
            }

        }
    }

    /**
     * 提交图片
     */
    private fun submitImages() {
        if (photoAdapter.data.isEmpty()) {
            ToastUtils.show("没有图片")
        } else {
            val data = photoAdapter.data
            // Copies the adapter's list so the returned result does not share it.
            returnImages(ArrayList(data))
        }
    }

    /**
     * 检查是否为作答模式
     */
    private fun isAnswerPhoto(): Boolean {
        return intent.getBooleanExtra("IS_ANSWER_PHOTO", false)
    }

    /**
     * 执行拍照（带防重复、超时和异常处理）
     */
    private fun takePicture() {

        // Errors, including the timeout below, go to onError for logging, and onFinally re-enables
        // the shutter whether the capture succeeded or failed.
        lifecycleScope.safeLaunch(
            block = {
                // 设置为不可点击，防止重复拍照
                camera_btn.setClickable(false)
                // 总体超时控制（5秒）
                withTimeout(5000) {
                    // If focusing and capturing take longer than 5000 ms the block is cancelled
                    // and no crop screen is opened.
                    takePictureAction()
                }
            },
            onError = { error ->
                LogUtils.i(error.message)
            }, onFinally = {
                camera_btn.setClickable(true)
            })
    }

    /**
     * 拍照
     */
    private suspend fun takePictureAction() {
        if (isAnswerPhoto()) {
            if (photoAdapter.data.size >= maxCount) {
                ToastUtils.show("最多作答${maxCount}张图片")
                return
            }
        }
        // 生成保存路径
        val target = intent.getStringExtra("target")?.let {
            // An empty target falls back to the shared pictures folder.
            if (it.isEmpty()) CameraStorage.getPicturesPath() else it
        }
        // Names the file by capture time in milliseconds, e.g. target /x and time 1234567890123
        // give /x/1234567890123.jpg.
        val path = "$target/${System.currentTimeMillis()}.jpg"
        camera_container.focusAndTakePhoto(path)
        // Cropping starts only after focusAndTakePhoto returns, because this function suspends on
        // that call.
        startCutPicActivity(path)
    }

    override fun finish() {
        super.finish()
        // -1 marks that the caller's orientation was not passed, in which case landscape is left
        // as is.
        val fromOrientation = intent.getIntExtra("FROM_ORIENTATION", -1)
        // Restoring is limited to API 27 (O_MR1) and above.
        fromOrientation.takeIf { Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1 && it != -1 }
            ?.let {
                requestedOrientation = it
            }
    }
}
