/*
 * Replays recorded smart-pen strokes over a series of paper images, one page at a time. On lazy
 * init, the archive named in the arguments is downloaded and unzipped into the cache directory,
 * and its files are paired by position with the image URL list. showPaper loads the current page
 * image and waits for it; then that page's JSON dots are parsed, sorted by time and drawn frame by
 * frame by processDot. The replay loop, the seek bar handlers and the speed menu share position,
 * totalSize, speed, stopRequested and replayRun, so every replay goes through processDot, which
 * takes a fresh run token and ends older loops. Dragging the seek bar forward draws the skipped
 * dots at once and resumes from there, while dragging backward snaps the thumb back.
 */
package com.drabelia.paperpen

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.View
import android.widget.SeekBar
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.brasavia.common.config.ApiUrls
import com.brasavia.common.config.Flags
import com.brasavia.common.view.drawing.DrawingStateProvider
import com.brasavia.common.view.pop.SimplePopupMenu
import com.hi.dhl.binding.viewbind.FragmentViewBinding
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.ext.handleException
import com.drabelia.mkbase.ext.launchSafely
import com.drabelia.mkbase.oss.OssHelper
import com.drabelia.mkbase.utils.AppContextHolder
import com.drabelia.mkbase.utils.FileUtils
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.mkbase.utils.ZipUtil
import com.drabelia.paperpen.databinding.FragmentPenTrackBinding
import com.drabelia.paperpen.util.UnitConverter
import com.drabelia.paperpen.viewmodel.PenCorrectVM
import com.tqltech.tqlpencomm.bean.Dot
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PaperPenTrackFragment : BaseFragment(R.layout.fragment_pen_track), DrawingStateProvider {
    private val viewModel: PenCorrectVM by activityViewModels()
    private val binding: FragmentPenTrackBinding by FragmentViewBinding(FragmentPenTrackBinding::class.java, this)
    /**
     * Archive path passed to OssHelper.downloadSync, and also the name of the cache subdirectory
     * the archive is unpacked into.
     */
    private var paperTrack: String = ""
    /**
     * Page image URLs; the entry at index is shown with localFiles[index] as its stroke data.
     */
    private var paperUrls = ArrayList<String>()
    /**
     * Paper height and width from the arguments, given to UnitConverter.mmToPixels as the extent
     * that maps onto the view's realHeight and realWidth.
     */
    private var height: Double = 0.0
    private var weight: Double = 0.0
    private var index = 0  //按次序查看题目
    /**
     * Base sleep per frame; processDot divides it by speed, so 100 ms becomes 50 ms at 2.0 and 200
     * ms at 0.5.
     */
    private var frameDelay = 100   //每帧毫秒
    private var speed: Double = 1.0
    private val speedOptions = ArrayList<String>()
    private var popupMenu: SimplePopupMenu<String>? = null   //弹窗
    /**
     * Set to dots.size; replay runs up to and including this value, so the final step finds no dot
     * and only brings the bar to 100.
     */
    private var totalSize = 0  // 总帧数
    private var position = 0  //帧位置
    private var localFiles: List<File> = emptyList()
    private var dots: List<Dot> = emptyList()
    /**
     * True while the user holds the seek bar thumb; updateProgress leaves the bar alone meanwhile.
     */
    private var isSeeking = false
    /**
     * Set by showPaper and progressDrag so the running replay loop exits at its next check; it is
     * written on the main thread and read on an IO thread, hence volatile.
     */
    @Volatile
    private var stopRequested = false
    /**
     * Generation counter: each processDot call takes the next value and exits once a newer call
     * has raised it, so an older loop stops drawing.
     */
    @Volatile
    private var replayRun = 0
    /**
     * Extraction runs on IO; a failure is logged and handed to handleException, and no page is
     * shown. On success, the page at index is displayed, or a toast reports that no JSON files
     * were found.
     */
    private suspend fun getLocalPaperFile() {
        withContext(Dispatchers.IO) {
            val localDots: List<File>
            try {
                localDots = extractPaperFiles(paperTrack)
            } catch (e: Exception) {
                LogUtils.error("PaperPenTrackFragment", e)
                handleException(e)
                return@withContext
            }
            this@PaperPenTrackFragment.localFiles = localDots
            if (localFiles.isNotEmpty()) {
                showPaper(paperUrls[index])
            } else {
                LogUtils.warn("PaperPenTrackFragment", "未获取到json文件")
                ToastUtils.show("未获取到json文件")
            }
        }
    }

    /**
     * Downloads to a temp zip, unpacks it into the page directory and returns only the plain files
     * directly inside, skipping subdirectories. The finally block deletes the temp zip even when
     * the download or unzip throws, and the exception then reaches getLocalPaperFile.
     */
    private fun extractPaperFiles(paper: String): List<File> {
        val paperDir = getPaperDir(paper)
        FileUtils.prepareDir(paperDir)
        val files = mutableListOf<File>()

        val tempZip = File.createTempFile("newDotPath", ".zip")
        try {
            var path = tempZip.absolutePath
            OssHelper.downloadSync(paper, path)
            ZipUtil.unzipFile(tempZip, paperDir)
            // 收集所有资源文件
            paperDir.listFiles().forEach { file ->
                if (file.isFile) files.add(file)
            }
        } finally {
            tempZip.delete()
        }
        return files
    }

    /**
     * The URL is appended as a relative path, so any slashes in it become nested cache
     * directories.
     */
    private fun getPaperDir(url: String): File = File(AppContextHolder.getApp().cacheDir.absolutePath + "/" + url)
    private fun showPaper(paper: String) {
        // Raising the flag first makes a running loop exit; the new replay started from
        // processHistoryNetDotData clears it again. The popup is pointed at the entry equal to
        // speed, or -1 when none matches.
        stopRequested = true
        updateProgress(0)
        popupMenu?.setSelectedPosition(
            speedOptions.indexOfFirst {
                it == speed.toString()
            }.takeIf { it >= 0 } ?: -1
        )
        viewLifecycleOwner.lifecycleScope.launchSafely({
            binding.touchView.paintView.clear()
            binding.touchView.setImage(ApiUrls.getFullUrl(paper), "", 0f)

            // Waits at most 3000 ms; if the image has not loaded by then, no dots are replayed for
            // this page.
            val loaded = binding.touchView.awaitTouchViewImageLoaded(3000)
            if (loaded) {
                processHistoryNetDotData()
            }
        })
    }

    /**
     * Dots with negative force, page id or book id are dropped before any conversion.
     */
    private fun drawDot(dot: Dot, isHistory: Boolean) {
        // 过滤无效或异常点
        if (dot.force < 0) return

        var currentDot = dot

        // 过滤越界点
        if (currentDot.PageID < 0 || currentDot.BookID < 0) return

        // Dots with section 2 and owner 200 are accepted only inside one of two rectangles and
        // shifted so that the rectangle's corner becomes the origin, e.g. (500, 100) becomes (95,
        // 80) in the first one. Dots outside both rectangles are dropped.
        if (currentDot.SectionID == 2 && currentDot.OwnerID == 200) {
            val tempX = currentDot.x
            val tempY = currentDot.y
            if (tempX > 405 && tempY > 20 && tempX < 615 && tempY < 175) { // 小尺寸板范围
                LogUtils.debug("PaperPenTrackFragment", "processEachDot: 小尺寸板")
                // 将坐标转换到画布对应坐标
                currentDot.x -= 405
                currentDot.y -= 20
            } else if (tempX > 0 && tempY > 200 && tempX < 260 && tempY < 390) {
                LogUtils.info("PaperPenTrackFragment", "processEachDot: 大尺寸板")
                // 将坐标转换到画布对应坐标
                currentDot.x -= 0
                currentDot.y -= 200
            } else {
                return
            }
        }

        // 将mm单位转换为像素坐标
        val combineAndCalcX =
            UnitConverter.combineParts(currentDot.x, currentDot.fx)
        val combineAndCalcY =
            UnitConverter.combineParts(currentDot.y, currentDot.fy)
        val realX: Float = UnitConverter.mmToPixels(
            combineAndCalcX,
            binding.touchView.realWidth,
            weight
        )
        val realY: Float = UnitConverter.mmToPixels(
            combineAndCalcY,
            binding.touchView.realHeight,
            height
        )

        // 根据点状态绘制
        if (currentDot.force > 0) {
            if (currentDot.type == Dot.DotType.PEN_DOWN) {
                binding.touchView.paintView.addPoint(
                    0,
                    realX,
                    realY,
                    getColorString(currentDot, isHistory),
                    getStrokeWidth(currentDot, isHistory)
                )
            }
            if (currentDot.type == Dot.DotType.PEN_MOVE) {
                binding.touchView.paintView.addPoint(
                    2,
                    realX,
                    realY,
                    getColorString(currentDot, isHistory),
                    getStrokeWidth(currentDot, isHistory)
                )
            }
        } else {
            if (currentDot.type == Dot.DotType.PEN_UP) {
                binding.touchView.paintView.addPoint(
                    1,
                    realX,
                    realY,
                    getColorString(currentDot, isHistory),
                    getStrokeWidth(currentDot, isHistory)
                )
            }
        }
    }

    // 辅助方法：获取颜色字符串
    private fun getColorString(dot: Dot, isHistory: Boolean): String =
        if (isHistory) "#66" + String.format("%06X", 0xFFFFFF and dot.color).replace(
            "#",
            ""
        ) else String.format("#%06X", 0xFFFFFF and dot.color)

    // 辅助方法：获取笔触粗细
    private fun getStrokeWidth(dot: Dot, isHistory: Boolean): Float =
        if (dot.color == -2021607) 3f else 2.7f

    /**
     * Each frame stores position, moves the bar and draws on Main, then sleeps. speed is read
     * every frame, so a change from the menu applies to the next sleep.
     */
    private suspend fun processDot() {
        stopRequested = false
        // Taken before the empty check, so even a call with no dots ends any older loop.
        val run = ++replayRun
        if (dots.isEmpty()) return
        var runPosition = position
        if (runPosition <= totalSize) {
            while (true) {
                LogUtils.debug("processDot", "${runPosition},nowPostion:${position},totalSize:${totalSize}")
                // Stop and token are checked only between frames, so a stop takes effect after at
                // most one sleep.
                if (stopRequested || run != replayRun) break
                position = runPosition
                withContext(Dispatchers.Main) {
                    updateProgress(runPosition)
                    // getOrNull returns null when runPosition equals totalSize, so that last step
                    // only updates progress.
                    dots.getOrNull(runPosition)?.let { drawDot(it, true) }
                }
                Thread.sleep((frameDelay / speed).toLong())
                if (runPosition == totalSize) break
                runPosition++
            }
        }
    }

    /**
     * Sorting by timelong makes the replay follow writing order. Position restarts at 0, and
     * nothing happens if the file for index is gone.
     */
    private suspend fun processHistoryNetDotData() {
        withContext(Dispatchers.IO) {
            if (localFiles[index].exists()) {
                val dotList = GsonUtil.jsonToList(localFiles[index].readText(), Dot::class.java)
                dots = dotList.sortedWith(compareBy { it.timelong })
                totalSize = dots.size
                position = 0
                processDot()
            }
        }
    }

    private suspend fun progressDrag(dragProgress: Int) {
        withContext(Dispatchers.IO) {
            var runPosition = position
            stopRequested = true
            // Converts a percent to a dot index, e.g. 50 with 240 dots gives 120.
            val dragPosition = dragProgress * totalSize / 100
            if (dots.isNullOrEmpty() || runPosition == dragPosition) {
                return@withContext
            }

            // Draws position+1 through dragPosition-1 immediately without sleeping; processDot
            // then starts at dragPosition and draws that dot itself.
            if (runPosition <= dragPosition) {
                while (true) {
                    runPosition++
                    if (runPosition >= dragPosition) break
                    LogUtils.verbose("progressDrag", "${runPosition},runPosition:${position},position:${totalSize}")
                    withContext(Dispatchers.Main) {
                        updateProgress(runPosition)
                        dots.getOrNull(runPosition)?.let { drawDot(it, true) }
                    }
                }
            }
            position = dragPosition
            processDot()
        }
    }

    /**
     * All three branches set up the touch view the same way and differ only in arrow visibility.
     * With a single page, index 0 matches the first branch, so both arrows stay hidden.
     */
    private fun updateNavigation() {
        when (index) {
            0 -> {
                binding.touchView.apply {
                    resize = true
                    allowInnerWrite = false
                    paintView.setDrawingStateProvider(this@PaperPenTrackFragment)
                    paintView.setShowAllPoint(true)
                }
                binding.previousImage.visibility = View.GONE
                binding.nextImage.visibility = if (paperUrls.size > 1) View.VISIBLE else View.GONE
            }
            paperUrls.size - 1 -> {
                binding.touchView.apply {
                    resize = true
                    allowInnerWrite = false
                    paintView.setDrawingStateProvider(this@PaperPenTrackFragment)
                    paintView.setShowAllPoint(true)
                }
                binding.previousImage.visibility = View.VISIBLE
                binding.nextImage.visibility = View.GONE
            }
            else -> {
                binding.touchView.apply {
                    resize = true
                    allowInnerWrite = false
                    paintView.setDrawingStateProvider(this@PaperPenTrackFragment)
                    paintView.setShowAllPoint(true)
                }
                binding.previousImage.visibility = View.VISIBLE
                binding.nextImage.visibility = View.VISIBLE
            }
        }
    }
    private fun seekBarInit() {
        // These strings must equal speed.toString(), e.g. "1.0", for the indexOfFirst lookups to
        // find the selected entry.
        speedOptions.add("0.5")
        speedOptions.add("1.0")
        speedOptions.add("1.5")
        speedOptions.add("2.0")
        binding.speedText.text = "${speed}X"
        binding.speedText.setOnClickListener { showSpeedPopupMenu() }
        binding.progressSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                isSeeking = true
            }
            override fun onStopTrackingTouch(seekBar: SeekBar) {
             LogUtils.debug("onStopTrackingTouch","当前："+seekBar.progress+",最大："+seekBar.max)
                this@PaperPenTrackFragment.isSeeking = false
                // E.g. position 60 of 240 gives 25. A release below 25 snaps the thumb back, since
                // drawn dots cannot be removed; any other release fast-forwards.
                val currentProgress: Int = if (totalSize == 0) 0 else position * 100 / totalSize
                LogUtils.debug("onStopTrackingTouch","pre："+currentProgress+",nowPostion:${position},")
                if (seekBar.progress < currentProgress) {
                    binding.progressSeekBar.progress = currentProgress
                } else {
                    viewLifecycleOwner.lifecycleScope.launchSafely({ progressDrag(binding.progressSeekBar.progress) })
                }
            }
        })
    }

    private fun updateProgress(runPosition: Int) {
        // E.g. 130 of 240 gives 54.
        val progress: Int = if (totalSize == 0) 0 else runPosition * 100 / totalSize
        // The bar only moves forward by at least one point; equal or lower values are ignored
        // unless the value is 0, which lets showPaper reset the bar.
        if ((progress - binding.progressSeekBar.progress) < 1 && progress!= 0) {
            return
        }
        if (isSeeking) {
            return
        }
        // Animated progress is only available from API 24.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            binding.progressSeekBar.setProgress(progress, true)
        } else {
            binding.progressSeekBar.setProgress(progress)
        }
    }

    private fun showSpeedPopupMenu() {
        // A new popup is built on every tap. Picking an entry parses its text into speed and
        // relabels the button; a null text keeps the old speed.
        popupMenu = SimplePopupMenu<String>(this) { pos,text ->
            popupMenu?.let {
                it.setSelectedPosition(pos)
                speed = text?.toDouble() ?: speed
                binding.speedText.text = "${text}X"
            }
        }.apply {
            setData(
                speedOptions,
                speedOptions.indexOfFirst { it == speed.toString() }
            )
            setPopupGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL)
            showPopupWindow(binding.speedText)
        }
    }
    override fun lazyInit() {
        super.lazyInit()
        // Launched in the view lifecycle scope, so the download and replay are cancelled with the
        // view.
        viewLifecycleOwner.lifecycleScope.launchSafely({ getLocalPaperFile() })
    }
    @SuppressLint("SetTextI18n")
    override fun initViews() {
        binding.header.setListener {
            if (it.id == R.id.iv_back) {
                mActivity.onBackPressed()
            }
        }
        paperTrack = requireArguments().getString("PAPER_PEN_TRACK").toString()
        paperUrls = requireArguments().getStringArrayList("PAPER_PEN_URL") as ArrayList<String>
        height = requireArguments().getString("HEIGHT")!!.toDouble()
        weight = requireArguments().getString("WEIGHT")!!.toDouble()
        updateNavigation()
        binding.previousImage.setOnClickListener {
            if (index != 0) {
                index--
                updateNavigation()
                // Changing page resets the speed to 1.0 before the new page starts replaying.
                speed = 1.0
                binding.speedText.text = "${speed}X"
                showPaper(paperUrls[index])
            }
        }

        binding.nextImage.setOnClickListener {
            if (index != paperUrls.size - 1) {
                index++
                updateNavigation()
                speed = 1.0
                binding.speedText.text = "${speed}X"
                showPaper(paperUrls[index])
            }
        }
        seekBarInit()

    }

    /**
     * Hides the soft keyboard and reports the touch as handled.
     */
    fun onPaintTouch(): Boolean {
        hideSoftInput()
        return true
    }

    /**
     * Paint view settings: the colour depends on teacher mode, while the size is 3 in both modes.
     */
    override val currentColorMode get() = if (Flags.isTeacherMode()) "#E12719" else "#112211"

    override val currentSizeMode get() = if (Flags.isTeacherMode()) 3 else 3

    override val isDrawingEnabled get() = true

    override val currentPenMode get() = "pen"
}
