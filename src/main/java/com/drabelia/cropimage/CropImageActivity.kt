/*
 * Lets the user crop and filter one image file and hands the saved file path back to the caller.
 * start packs the path and the camera flag into an intent and registers a result callback. On
 * creation the activity compresses and decodes the file into srcBitmap, shows it, and then
 * reapplies the mode stored in AppPrefs. Each filter tab runs an ImageProcessingUtils call against
 * srcBitmap on a background dispatcher, shows the result in cropImageView, highlights its tab and
 * stores the mode, so filters never stack on each other. Saving writes the cropped image on the IO
 * dispatcher and finishes with KEY_NEW_PATH, while the Job fields let isTaskRunning turn away
 * overlapping filter or save requests.
 */
package com.drabelia.cropimage

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.brasavia.common.config.Flags
import com.brasavia.common.config.StoragePaths
import com.brasavia.common.config.AppConfig
import com.brasavia.common.utils.AppPrefs
import com.brasavia.image.ImageProcessingUtils
import com.hi.dhl.binding.viewbind.ActivityViewBinding
import com.drabelia.cropimage.databinding.ActivityCameraCropperBinding
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.ext.gone
import com.drabelia.mkbase.ext.isRunning
import com.drabelia.mkbase.ext.launchSafely
import com.drabelia.mkbase.ext.parseColor
import com.drabelia.mkbase.ext.toggleVisibility
import com.drabelia.mkbase.ext.visible
import com.drabelia.mkbase.launcher.ActivityLauncher
import com.drabelia.mkbase.utils.BitmapUtils
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.mkbase.utils.isThrottled
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import top.zibin.luban.Luban

/**
 * 图片裁剪页
 *
 * 整体管理图片的原图加载、处理模式（原图/亮度/灰度/黑白/增强）、裁剪视图交互与结果回传。
 * 处理过程中通过 Job（亮度/灰度/黑白/增强/保存）检测避免重复触发，并在 Activity 销毁时回收内存。
 */
class CropImageActivity : BaseActivity(R.layout.activity_camera_cropper, true) , View.OnClickListener { // OnClickListener：用于处理按钮点击
    /**
     * Naming the companion Launcher still lets callers write CropImageActivity.start(...), and
     * start is the only place that fills KEY_PATH and KEY_IS_FROM_CAMERA.
     */
    companion object Launcher {
        /**
         * 启动入口（带结果回调）
         * @param activity 发起页面
         * @param path 原始图片路径
         * @param isFromCamera 是否从相机进入（影响保存策略）
         * @param onPathChanged 裁剪处理结果回调，返回最终输出路径（替换原路径或新文件路径）
         */
        fun start(
            activity: Activity,
            path: String,
            isFromCamera: Boolean,
            onPathChanged: (String) -> Unit
        ) {
            val intent = Intent(activity, CropImageActivity::class.java).apply {
                putExtra("KEY_PATH", path) // 原始图片路径
                putExtra("KEY_IS_FROM_CAMERA", isFromCamera) // 是否来自相机
            }
            // The result code is not checked: onPathChanged runs only when a KEY_NEW_PATH string
            // comes back, which saveBitmap sets just before finish, so cancel or a failed save
            // leaves the caller untouched.
            ActivityLauncher.forActivity(activity).startForResult(intent) { _, data ->
                // 返回裁剪或处理后的新路径
                data?.getStringExtra("KEY_NEW_PATH")?.let { onPathChanged(it) }
            }
        }
    }

    private val binding: ActivityCameraCropperBinding by ActivityViewBinding(ActivityCameraCropperBinding::class.java, this)

    /** 原始源Bitmap（首次加载后常驻，供全流程重复处理） */
    private var srcBitmap: Bitmap? = null

    /** 传入的原始文件路径 */
    private val srcPath by lazy {
        // An absent or non-String extra becomes an empty path; being lazy, it is first read when
        // initViews calls loadSrcBitmap.
        intent?.extras?.get("KEY_PATH") as? String ?: ""
    }

    /** 亮度增强强度 */
    private val strength: Int = 20

    /** 各异步处理通道的 Job 句柄 */
    private var lightJob: Job? = null      // 亮度增强
    private var grayJob: Job? = null       // 灰度转换
    private var blackWhiteJob: Job? = null // 黑白二值化
    private var saveJob: Job? = null       // 保存流程
    private var srcLoadJob: Job? = null    // 源图加载/压缩/解码
    private var enhanceJob: Job? = null    // 综合增强模式（带扫描动画）

    /** 扫描线动画（用于增强处理时显示扫描效果） */
    private lateinit var mScanAnim: ValueAnimator

    /**
     * setupScanAnim must run before loadSrcBitmap, because the saved mode applied after loading
     * may be MODE_ENHANCE, whose startScan touches the lateinit mScanAnim.
     */
    override fun initViews() {
        // binding 由委托延迟初始化，不需要手动 inflate
        bindClickListeners()
        setupScanAnim()
        loadSrcBitmap(srcPath)
    }

    private fun bindClickListeners() {
        binding.cropperCancel.setOnClickListener(this)
        binding.cropperSure.setOnClickListener(this)
        binding.cropperRotate.setOnClickListener(this)
        binding.tvGray.setOnClickListener(this)
        binding.tvBlackWhite.setOnClickListener(this)
        binding.tvOrigin.setOnClickListener(this)
        binding.tvStrengthen.setOnClickListener(this)
        binding.tvEnhance.setOnClickListener(this)
        binding.tvFilter.setOnClickListener(this)
    }

    /**
     * 初始化扫描线动画
     * 说明：使用 topMargin 动画产生扫描移动效果，仅在增强模式启动时开启。
     */
    private fun setupScanAnim() {
        // The value is a top margin in pixels; with REVERSE, one pass from 0 to screenHeight takes
        // 1500 ms and the return takes another 1500 ms, so a full sweep lasts 3 s.
        mScanAnim = ValueAnimator.ofInt(0, AppConfig.screenHeight).apply {
            duration = 1500
            repeatMode = ValueAnimator.REVERSE // 往返移动
            repeatCount = ValueAnimator.INFINITE // 持续扫描直到手动 cancel
            addUpdateListener { valueAnimator ->
                updateScanMargin(valueAnimator)
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    binding.viewScanAnim.visible()
                }

                // Because repeatCount is INFINITE the animation never ends by itself, so cancel
                // from stopScan is the only path that hides the scan line.
                override fun onAnimationCancel(animation: Animator) {
                    binding.viewScanAnim.gone()
                }
            })
        }
    }

    /**
     * 更新扫描线位置
     */
    private fun updateScanMargin(valueAnimator: ValueAnimator) {
        // The cast assumes viewScanAnim sits in a parent using margin layout params; reassigning
        // the same object below is what makes the view pick up the new topMargin.
        val lp = binding.viewScanAnim.layoutParams as ViewGroup.MarginLayoutParams
        lp.topMargin = valueAnimator.animatedValue as Int
        binding.viewScanAnim.layoutParams = lp
    }

    /**
     * 根据持久化记录恢复最后选择的模式
     * 逻辑：读取缓存 -> 匹配模式 -> 执行对应动作；否则按 Flags.isTeacherMode() 选择原图或增强。
     */
    private fun applySavedMode() {
        // An empty default means no stored mode, which falls through to else.
        when (AppPrefs.getCropImageMode("")) {
            "MODE_ORIGIN" -> applyOrigin()
            "MODE_LIGHT" -> applyLight()
            "MODE_GRAY" -> applyGray()
            "MODE_BW" -> applyBlackWhite()
            "MODE_ENHANCE" -> applyEnhance()
            else -> {
                // Teacher mode with nothing stored starts on the plain source; everyone else
                // starts on the enhanced scan.
                if (Flags.isTeacherMode()) applyOrigin() else applyEnhance()
            }
        }
    }

    /**
     * 应用原始（无处理）模式
     * 逻辑：直接展示源图，重置标签选中态，保存模式标记。
     */
    private fun applyOrigin() {
        // No background work here: the view receives the srcBitmap instance itself, which is the
        // case onDestroy checks for before recycling.
        selectTab(binding.tvOrigin)
        binding.cropImageView.setChangeBitmap(srcBitmap)
        setBusy(false)
        saveMode("MODE_ORIGIN")
    }

    /**
     * 应用亮度增强
     * 逻辑：运行中检测 -> 协程执行亮度算法 -> 更新裁剪视图 -> 忙碌状态 + 模式持久化。
     */
    private fun applyLight() {
        // A tap while another filter or a save is running is dropped rather than queued.
        if (isTaskRunning()) return
        // Pixel work runs on Dispatchers.Default; after withContext the UI updates resume on
        // lifecycleScope's main dispatcher. checkNotNull throws when decoding produced no bitmap,
        // so nothing is shown or saved.
        lightJob = lifecycleScope.launchSafely(block = {
            checkNotNull(srcBitmap) { "原始Bitmap不能为空" }
            val enhanced = withContext(Dispatchers.Default) { ImageProcessingUtils.light(srcBitmap, strength, null) }
            selectTab(binding.tvStrengthen)
            binding.cropImageView.setChangeBitmap(enhanced)
            setBusy(true)
            saveMode("MODE_LIGHT")
        })
    }

    /**
     * 应用灰度模式
     * 逻辑同 light。
     */
    private fun applyGray() {
        if (isTaskRunning()) return
        grayJob = lifecycleScope.launchSafely(block = {
            checkNotNull(srcBitmap) { "原始Bitmap不能为空" }
            val result = withContext(Dispatchers.Default) { ImageProcessingUtils.gray(srcBitmap, null) }
            selectTab(binding.tvGray)
            binding.cropImageView.setChangeBitmap(result)
            setBusy(false)
            saveMode("MODE_GRAY")
        })
    }

    /**
     * 应用黑白二值化处理
     * 逻辑：调用二值化算法，再更新视图 + 持久化模式。
     */
    private fun applyBlackWhite() {
        if (isTaskRunning()) return
        blackWhiteJob = lifecycleScope.launchSafely(block = {
            checkNotNull(srcBitmap) { "原始Bitmap不能为空" }
            val bw = withContext(Dispatchers.Default) { ImageProcessingUtils.blackWhite(srcBitmap) }
            selectTab(binding.tvBlackWhite)
            binding.cropImageView.setChangeBitmap(bw)
            setBusy(false)
            saveMode("MODE_BW")
        })
    }

    /**
     * 应用综合增强（扫描动画 + 增强算法）
     * 逻辑：弹出“处理中”提示 -> 启动扫描动画 -> 执行 enhance -> 更新视图 -> 持久化 -> finally 停止扫描动画。
     */
    private fun applyEnhance() {
        ToastUtils.showToast("扫描模式处理中...")
        if (isTaskRunning()) return
        // startScan is inside the block, but stopScan is handed to finallyBlock, so hiding the
        // scan line does not depend on checkNotNull or enhance completing.
        enhanceJob = lifecycleScope.launchSafely(block = {
            startScan() // 开始扫描线动画
            checkNotNull(srcBitmap) { "原始Bitmap不能为空" }
            val enhanced = withContext(Dispatchers.Default) { ImageProcessingUtils.enhance(srcBitmap) }
            selectTab(binding.tvEnhance)
            binding.cropImageView.setChangeBitmap(enhanced)
            setBusy(false)
            saveMode("MODE_ENHANCE")
        }, finallyBlock = {
            stopScan() // 结束扫描线动画
        })
    }

    /**
     * 启动 / 停止扫描线动画（增强模式使用）
     */
    private fun startScan() = mScanAnim.start()
    private fun stopScan() = mScanAnim.cancel()

    /**
     * 高亮选中当前模式标签，其余重置样式
     * 逻辑：恢复所有启用状态 -> 设置待激活标签不可点击 -> 切换颜色 & 字体 -> 同步过滤按钮文字。
     * @param view 当前选中的文字按钮
     */
    private fun selectTab(view: TextView) {
        // All five tabs are re-enabled and reset first, so exactly one tab ends up disabled and
        // bold; tapping the current tab again does nothing because it is disabled.
        binding.tvOrigin.isEnabled = true
        binding.tvGray.isEnabled = true
        binding.tvStrengthen.isEnabled = true
        binding.tvBlackWhite.isEnabled = true
        binding.tvEnhance.isEnabled = true

        // 基础色（灰）/ 高亮色（白）
        val gray = parseColor("#dddddd")
        val white = parseColor("#ffffff")

        binding.tvOrigin.setTextColor(gray)
        binding.tvOrigin.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        binding.tvGray.setTextColor(gray)
        binding.tvGray.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        binding.tvStrengthen.setTextColor(gray)
        binding.tvStrengthen.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        binding.tvBlackWhite.setTextColor(gray)
        binding.tvBlackWhite.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        binding.tvEnhance.setTextColor(gray)
        binding.tvEnhance.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)

        // 激活当前标签
        view.isEnabled = false
        view.setTextColor(white)
        view.typeface = Typeface.defaultFromStyle(Typeface.BOLD)

        // 过滤按钮文字同步为当前模式
        binding.tvFilter.text = view.text
    }

    /**
     * 忙碌状态（当前空实现）
     * @param busy 是否处理中
     */
    private fun setBusy(busy: Boolean) {
    }

    /**
     * 保存裁剪结果
     * 流程：节流校验 -> 运行中检测 -> 协程内 IO 写入（相机模式覆盖原文件/非相机生成新文件） -> 回传结果 -> 关闭页面。
     */
    private fun saveBitmap() {
        // The throttle key is per screen, so a double tap on confirm starts only one save, and no
        // save starts while a filter job is still running.
        if (isThrottled("CropImageActivity") || isTaskRunning()) return
        saveJob = lifecycleScope.launchSafely(block = {
            val newPath = withContext(Dispatchers.IO) {
                // From the camera the crop overwrites the source file; otherwise a new file is
                // written, leaving the original untouched.
                val fromCamera = intent.getBooleanExtra("KEY_IS_FROM_CAMERA", false)
                val outputPath = if (fromCamera) srcPath else newCropPath()
                // require turns a false result from saveBitmap into an exception, which sends
                // control to onError, so the activity finishes without setting a result. The
                // cropped bitmap is written at quality 60 and recycled afterwards.
                require(
                    BitmapUtils.saveBitmap(
                        binding.cropImageView.croppedImage,
                        outputPath,
                        quality = 60,
                        recycleBitmap = true
                    )
                )
                outputPath
            }
            setResult(RESULT_OK, Intent().putExtra("KEY_NEW_PATH", newPath))
            finish()
        }, onError = {
            finish()
        })
    }

    /**
     * 生成新的裁剪输出文件路径
     * 规则：/裁剪目录/CROP_时间戳.jpg
     */
    private fun newCropPath(): String {
        // For example, a crop directory of /x and a clock of 12345 ms give /x/CROP_12345.jpg; two
        // saves in the same millisecond would reuse one name.
        return StoragePaths.getCropImagesPath() + "/CROP_" + System.currentTimeMillis() + ".jpg"
    }

    /**
     * 持久化最后一次处理模式
     */
    private fun saveMode(mode: String) = AppPrefs.setCropImageMode(mode)

    /**
     * 加载原始图片并压缩
     * 逻辑：运行中检测 -> 协程：Luban 压缩 -> 解码 -> 显示 -> finallyBlock 应用上次模式。
     * @param path 原始绝对路径
     */
    private fun loadSrcBitmap(path: String) {
        // Loading takes the same guard as the filters, though at initViews time no other job has
        // been started yet.
        if (isTaskRunning()) return
        srcLoadJob = lifecycleScope.launchSafely(block = {
            val bmp = withContext(Dispatchers.Default) {
                // 使用 Luban 压缩后再解码
                val output = Luban.with(this@CropImageActivity)
                    .load(path)
                    .ignoreBy(1024)
                    .get()[0]
                // Luban skips compressing files under 1024 KB, and get()[0] takes the single
                // output for the one loaded path. decodeFile returns null for an unreadable file,
                // leaving srcBitmap null for every later mode.
                BitmapFactory.decodeFile(output.absolutePath)
            }
            srcBitmap = bmp
            binding.cropImageView.setImageBitmap(bmp)
        }, finallyBlock = {
            applySavedMode()
        })
    }
    /**
     * 任务互斥检测
     * 逻辑：5 个处理 Job 任意正在运行即拒绝新的处理。
     * @return true 表示忙碌，不允许新的处理触发
     */
    private fun isTaskRunning(): Boolean = lightJob.isRunning() || grayJob.isRunning() || blackWhiteJob.isRunning() || saveJob.isRunning() || enhanceJob.isRunning()


    /**
     * Rotation changes only the crop view, so the rotated image is read from croppedImage at save
     * time, and a later filter tap replaces the view's bitmap.
     */
    override fun onClick(v: View) {
        when(v.id){
            R.id.cropper_cancel->{
                finish()
            }
            R.id.cropper_sure->{
                saveBitmap()
            }
            R.id.cropper_rotate->{
                binding.cropImageView.rotateImage(90)
            }

            R.id.tv_origin->{
                applyOrigin()
            }
            R.id.tv_gray->{
                applyGray()
            }
            R.id.tv_strengthen->{
                applyLight()
            }
            R.id.tv_black_white->{
                applyBlackWhite()
            }
            R.id.tv_enhance->{
                applyEnhance()
            }
            R.id.tv_filter->{
                // The filter button only shows or hides the tab row; its label is kept in sync by
                // selectTab.
                binding.llTopTools.toggleVisibility()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // 依赖 srcBitmap 是否与当前展示一致决定是否回收视图内图片，避免两次 recycle
        val shouldRecycleShared = binding.cropImageView.getImageBitmap() != srcBitmap
        if (shouldRecycleShared) {
            binding.cropImageView.recycleImage()
        }
        srcBitmap?.recycle()
        srcBitmap = null
    }

}
