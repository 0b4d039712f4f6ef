/*
 * Shows a CameraX preview whose behaviour depends on a mode string read from the launching intent.
 * Depending on the mode, it returns captured or picked image paths to the caller, collects them in
 * a horizontal strip for comparison, or (booth mode) hands the record button to a shared
 * RecordBlock. initViews sets up the views for the mode and binds the camera, and onClick routes
 * each tap to capture, album picking, torch, clearing, explaining or recording. Results leave
 * through setResultOk, which also finishes the activity. In explain mode the collected paths
 * survive between launches: initViews restores them from AppPrefs and onDestroy saves them back.
 */
package com.brasavia.camera

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.annotation.RequiresApi
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.brasavia.camera.adapter.PhotoAdapter
import com.brasavia.common.broadcast.receiver.HomeWatcherReceiver
import com.brasavia.common.config.StoragePaths
import com.brasavia.common.utils.AppPrefs
import com.brasavia.common.utils.AppUtils
import com.brasavia.common.utils.ScreenUtil
import com.brasavia.lib_camera.R
import com.brasavia.lib_camera.databinding.ActivityTakePhotoBinding
import com.drabelia.cameraview.CameraXView
import com.drabelia.cropimage.CropImageActivity
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.ext.applyVisibility
import com.drabelia.mkbase.ext.handleException
import com.drabelia.mkbase.ext.launchSafely
import com.drabelia.mkbase.ext.setGone
import com.drabelia.mkbase.ext.setVisible
import com.drabelia.mkbase.pointreport.model.PointNormal
import com.drabelia.mkbase.utils.FileUtils
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.ToastUtils
import java.io.File

// 专注于拍照功能的主要Activity
@RequiresApi(21)
class TakePhotoActivity : BaseActivity(keepScreenOn = true), View.OnClickListener {
    private val binding by com.hi.dhl.binding.viewbind.ActivityViewBinding(ActivityTakePhotoBinding::class.java, this)

    // 从 intent extras 读取，取不到或类型不符时使用默认值
    private val mode: String by lazy {
        // A missing or non-string extra falls back to plain photo mode, so the activity still
        // configures itself when started without createIntent.
        intent?.extras?.get("KEY_MODE") as? String ?: "MODE_TAKE_PHOTO"
    }
    private val albumCount: Int by lazy {
        // The cast is safe, so a missing or non-Int value gives a picker limit of 100.
        intent?.extras?.get("KEY_ALBUM_COUNT") as? Int ?: 100
    }
    private val pointType: String by lazy {
        // An empty value means booth mode records no "0132" mark in initViews.
        intent?.extras?.get("KEY_POINT_TYPE") as? String ?: ""
    }

    /**
     * After the base handling, each broadcast this receiver gets also launches the teacher app. It
     * is registered and unregistered under the same ScreenUtil.isInitialized() check so the two
     * calls pair up.
     */
    private val mHomeWatcherReceiver = object : HomeWatcherReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            super.onReceive(context, intent)
            AppUtils.launchTeacherApp()
        }
    }

    /**
     * Assigned only in the explain-mode branch of initViews; onDestroy reads it only under that
     * same mode.
     */
    private lateinit var mRAdapter: PhotoAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (ScreenUtil.isInitialized()) {
            registerReceiver(
                mHomeWatcherReceiver,
                HomeWatcherReceiver.createIntentFilter()
            )
        }
    }

    override fun onDestroy() {
        if (mode == "MODE_EXPLAIN") {
            // Persists at most the first 100 paths, so 130 collected images save indices 0 to 99.
            // The next explain-mode launch restores this list.
            AppPrefs.setPicPathJson(GsonUtil.toJson(mRAdapter.data.subList(0, mRAdapter.data.size.coerceAtMost(100))))
        } else if (mode == "MODE_BOOTH") {
            // Booth mode inserts the point that initViews marks under the same code.
            PointNormal.insert("0132")
        }
        if (ScreenUtil.isInitialized()) {
            unregisterReceiver(mHomeWatcherReceiver)
        }
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()
        // Ends any running recording once the activity is no longer visible, so capture does not
        // continue in the background.
        if (mode == "MODE_BOOTH" && binding.cameraView.isRecording()) {
            binding.cameraView.stopRecording()
        }
    }

    override fun onBackClick() {
        // While recording, back only stops the recording and keeps the screen open; a second back
        // press leaves.
        if (mode == "MODE_BOOTH" && binding.cameraView.isRecording()) {
            binding.cameraView.stopRecording()
            return
        }
        super.onBackClick()
        // Only after leaving booth mode, and only when ScreenUtil is initialized, does the teacher
        // app come back to the front.
        if(mode == "MODE_BOOTH" && ScreenUtil.isInitialized()) {
            AppUtils.launchTeacherApp()
        }
    }

    override fun initViews() {
        when (mode) {
            "MODE_EXPLAIN" -> {
                // Restored paths are checked again so that files deleted since the last session
                // are not shown.
                val list = GsonUtil.jsonToList(AppPrefs.getPicPathJson(), String::class.java).filter {
                    FileUtils.isValidPath(it)
                }
                binding.recycler.layoutManager = LinearLayoutManager(
                    this, LinearLayoutManager.HORIZONTAL, false
                )
                mRAdapter = PhotoAdapter(true, list.toMutableList())
                binding.recycler.adapter = mRAdapter
                binding.rlBottom.applyVisibility(list.isNotEmpty())
                // Removing the last item also hides the bottom bar holding the clear and explain
                // actions.
                mRAdapter.setOnItemChildClickListener { _, _, position ->
                    mRAdapter.remove(position)
                    binding.rlBottom.applyVisibility(mRAdapter.data.isNotEmpty())
                }
            }
            "MODE_PHOTO_SEARCH" -> {
                binding.rlBottom.setGone()
                binding.cameraView.setSupportLineVisible(true)
                binding.tvTip.setVisible()
            }
            "MODE_TAKE_PHOTO" -> {
                binding.rlBottom.setGone()
            }
            "MODE_BOOTH" -> {
                binding.rlBottom.setGone()
                binding.flTakePhoto.setGone()
                binding.ivAlbum.setGone()
                binding.ivFlash.setGone()
                binding.btnRecord.setVisible()
                if (pointType.isNotEmpty()) {
                    PointNormal.mark("0132") {
                        setDy_data(mapOf("type" to pointType))
                    }
                }
            }
        }
        binding.ivFlash.setOnClickListener(this)
        binding.flTakePhoto.setOnClickListener(this)
        binding.ivAlbum.setOnClickListener(this)
        binding.ivClose.setOnClickListener(this)
        binding.llClear.setOnClickListener(this)
        binding.tvExplain.setOnClickListener(this)
        binding.btnRecord.setOnClickListener(this)
        // 展台模式使用类型 2，其余模式使用类型 1
        binding.cameraView.bindCamera(this, if (mode != "MODE_BOOTH") 1 else 2)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_close -> {
                onBackClick()
            }
            R.id.fl_take_photo -> {
                takePhoto()
            }
            R.id.iv_album -> {
                // Only plain photo mode passes true as the second flag. Photo search crops just
                // the first picked image, and booth mode never gets here because initViews hides
                // the album button.
                PickerHelper.pickImages(albumCount, mode == "MODE_TAKE_PHOTO", true) {
                    when (mode) {
                        "MODE_EXPLAIN" -> addImages(*it.toTypedArray())
                        "MODE_TAKE_PHOTO" -> setResultOk(*it.toTypedArray())
                        "MODE_PHOTO_SEARCH" -> {
                            CropImageActivity.start(this@TakePhotoActivity, it.first(), false) { image ->
                                setResultOk(image)
                            }
                        }
                    }
                }
            }
            R.id.iv_flash -> {
                if (!binding.cameraView.hasFlashUnit()) {
                    ToastUtils.showToast("本机没有闪光灯")
                    return
                }
                // The icon is refreshed in the callback, after the torch state has actually
                // changed, so it reflects the camera rather than the request.
                binding.cameraView.enableTorch(
                    !binding.cameraView.isTorchOn()
                ) {
                    updateFlashIcon()
                }
            }
            R.id.ll_clear -> {
                mRAdapter.replaceData(arrayListOf())
                binding.rlBottom.setGone()
                // Clearing also wipes the saved list, so the next explain session starts empty.
                AppPrefs.setPicPathJson("")
            }
            R.id.tv_explain -> {
                if (mRAdapter.data.isEmpty()) {
                    ToastUtils.showToast("没有图片可以对比讲解")
                    return
                }
                // Disabled before finishing so a quick second tap cannot send the result twice.
                binding.tvExplain.isEnabled = false
                setResultOk(*mRAdapter.data.toTypedArray())
            }
            R.id.btn_record -> {
                // The block is a companion field shared by every instance; it must be set before
                // the button is tapped, or only a toast appears.
                if(recordBlock != null) {
                    recordBlock?.record(binding.cameraView, binding.btnRecord)
                } else {
                    ToastUtils.showToast("请设置recordBlock")
                }
            }
        }
    }

    // 拍照方法
    private fun takePhoto() {
        // The shutter stays unclickable for the whole capture and crop start, and the finally
        // block restores it even when takePicture throws. Files are named by the current epoch
        // milliseconds under the camera storage path. Explain mode crops first only when
        // ScreenUtil is initialized; otherwise the raw capture is added directly.
        lifecycleScope.launchSafely(launchBlock = {
            binding.flTakePhoto.isClickable = false
            val path = StoragePaths.getCameraPath() + File.separator + "${System.currentTimeMillis()}.jpg"
            val imagePath = binding.cameraView.takePicture(path)
            when (mode) {
                "MODE_TAKE_PHOTO", "MODE_PHOTO_SEARCH" -> {
                    CropImageActivity.start(this@TakePhotoActivity, imagePath, true) { image ->
                        setResultOk(image)
                    }
                }
                "MODE_EXPLAIN" -> {
                    if (ScreenUtil.isInitialized()) {
                        CropImageActivity.start(this@TakePhotoActivity, imagePath, true) { image ->
                            addImages(image)
                        }
                    } else {
                        addImages(imagePath)
                    }
                }
            }
        }, catchBlock = {
            handleException(it)
        }, doFinallyBlock = {
            binding.flTakePhoto.isClickable = true
        })
    }

    private fun updateFlashIcon() {
        binding.ivFlash.setImageResource(if (binding.cameraView.isTorchOn()) R.drawable.camera_light_on else R.drawable.camera_light_off)
    }

    private fun addImages(vararg images: String) {
        // Invalid paths are dropped; when at least one remains, the strip shows and scrolls to the
        // newest item at itemCount - 1.
        val data = images.filter { FileUtils.isValidPath(it) }
        if (data.isNotEmpty()) {
            binding.rlBottom.setVisible()
            mRAdapter.addData(data)
            binding.recycler.scrollToPosition(mRAdapter.itemCount - 1)
        }
    }

    private fun setResultOk(vararg images: String) {
        val data = Intent().apply {
            // Callers read the chosen paths from this string list extra, in the order they were
            // passed.
            putStringArrayListExtra("KEY_IMAGE_LIST", arrayListOf(*images))
        }
        setResult(RESULT_OK, data)
        finish()
    }

    /**
     * Declared as a fun interface so callers can assign recordBlock with a lambda that receives
     * the camera view and the record button.
     */
    fun interface RecordBlock {
        fun record(view: CameraXView, recordButton: Button)
    }

    // 伴生对象
    companion object {
        // 启动函数
        fun createIntent(context: Context, mode: String, albumCount: Int): Intent {
            // No point type is put here, so activities started through this intent leave pointType
            // empty.
            return Intent(context, TakePhotoActivity::class.java).apply {
                putExtra("KEY_MODE", mode)
                putExtra("KEY_ALBUM_COUNT", albumCount)
            }
        }

        /**
         * Static and nullable: it outlives any single activity, and every instance uses whatever
         * value was set last.
         */
        var recordBlock : RecordBlock? = null
    }
}
