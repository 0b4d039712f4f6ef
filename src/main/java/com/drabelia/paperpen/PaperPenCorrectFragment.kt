/*
 * Shows pen dot data on a drawing board for correcting or answering a paper. The board cannot be
 * written on by touch. Dots arrive from a real-time flow or from a downloaded history file, and
 * processDot filters them, remaps board areas, converts them to pixels and adds them to the paint
 * view. Submitting renders the board to a JPEG, starts its OSS upload, records the key on the
 * current paper's entry, sends the data through PenCorrectVM.correct, then clears the paper state
 * and pops the fragment. A timer keeps the answering duration in the view model and persists it
 * per user and book, and the connection label follows PaperPenHelper's device state.
 */
package com.drabelia.paperpen

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.core.view.drawToBitmap
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.brasavia.common.config.Flags
import com.brasavia.common.user.stuuser.UserInfoHelper
import com.brasavia.common.utils.DelayedCounter
import com.brasavia.common.view.drawing.DrawingStateProvider
import com.hi.dhl.binding.viewbind
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.ext.getResColor
import com.drabelia.mkbase.ext.handleError
import com.drabelia.mkbase.ext.isRunning
import com.drabelia.mkbase.ext.launchCatching
import com.drabelia.mkbase.oss.OssHelper
import com.drabelia.mkbase.utils.AppContextHolder
import com.drabelia.mkbase.utils.BitmapUtils
import com.drabelia.mkbase.utils.FileUtils
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.KeyValueStore
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.SpanUtils
import com.drabelia.mkbase.utils.TimeUtil
import com.drabelia.mkbase.utils.TimeUtils
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.mkbase.utils.ZipUtil
import com.drabelia.mkbase.view.CommonLoadView
import com.drabelia.mkbase.view.PopupDialogs
import com.drabelia.mkbase.view.showConfirmPopupInFragment
import com.drabelia.paperpen.data.ConnectFailedState
import com.drabelia.paperpen.data.ConnectedState
import com.drabelia.paperpen.data.ConnectingState
import com.drabelia.paperpen.data.DeviceState
import com.drabelia.paperpen.data.DisconnectedState
import com.drabelia.paperpen.data.PaperPenHelper
import com.drabelia.paperpen.data.PendingState
import com.drabelia.paperpen.data.UnreachableState
import com.drabelia.paperpen.databinding.FragmentPenCorrectBinding
import com.drabelia.paperpen.model.Paper
import com.drabelia.paperpen.util.UnitConverter
import com.drabelia.paperpen.viewmodel.PaperPenVM
import com.drabelia.paperpen.viewmodel.PenCorrectVM
import com.tqltech.tqlpencomm.bean.Dot
import app.user.session.UserSession
import java.io.File
import java.io.IOException
import kotlin.math.max
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

/**
 * 专门用于批改，展示点阵数据，仅供批改用
 * （只是展示，不能自己书写）
 */
class PaperPenCorrectFragment :BaseFragment(R.layout.fragment_pen_correct),DrawingStateProvider,View.OnClickListener{
    /**
     * Both view models are scoped to the host activity, so their state survives this fragment
     * being popped; finishCorrection clears it explicitly for that reason.
     */
    private val  paperPenVm by activityViewModels<PaperPenVM>()
    private val  penCorrectVm by activityViewModels<PenCorrectVM>()
    private val binding:FragmentPenCorrectBinding by viewbind()
    private val HOMEWORK_TIME_TEMP_KEY="HOMEWORK_TIME_TEMP"
    /**
     * Book key used when the answering duration is persisted; back-press confirmation resets the
     * stored value for this key to 0.
     */
    internal var bookId=""
    private var coroutine: Job?=null
    private var realTimeJob: Job?=null
    /**
     * Passed to processDot as the translucent-colour flag, and chooses the label of the dialog's
     * second button.
     */
    private var isSubmited=false
    private var timer: DelayedCounter?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The flag goes on the host activity's window, so the screen stays on for the whole
        // activity, not just this fragment.
        mActivity.window.setFlags(
            WindowManager.LayoutParams
                .FLAG_KEEP_SCREEN_ON, WindowManager
                .LayoutParams.FLAG_KEEP_SCREEN_ON
        )
    }



    /**
     * Internal accessors for code elsewhere in the module; submitCorrection and calCollectInfo
     * both run the same processSubmit.
     */
    internal fun getPenCorrectVmOf() = penCorrectVm
    internal fun getPaperPenVmOf() = paperPenVm
    internal fun bindingOf() = binding
    internal val isFragmentSubmitted get() = isSubmited
    /**
     * fakePen is forwarded as processDot's translucent flag, so those dots are drawn with 66
     * alpha.
     */
    internal fun handleDot(dot: Dot, fakePen: Boolean) = processDot(dot, fakePen)
    internal fun submitCorrection() = processSubmit()
    internal fun calCollectInfo() = processSubmit()
    internal fun uploadNoteImageFor() = uploadNoteImage()
    internal fun startHomeworkTimerOf(bookId: String, startTime: Int, paper: Paper) = startHomeworkTimer(bookId, startTime, paper)
    internal suspend fun loadHistoryNetDotData(netDotPath: String, key: String, isFirstPager: Boolean) =
        processHistoryNetDotData(netDotPath, key, isFirstPager)

    override val isDrawingEnabled: Boolean get() {
        return true
    }

    override val currentPenMode: String get() {
        return  "pen"
    }

    /**
     * The paint view reads these providers after initViews registers this fragment: always pen
     * mode, red in teacher mode, size 3 in either mode.
     */
    override val currentColorMode: String get() {
        return if (Flags.isTeacherMode()) "#E12719" else "#112211"
    }

    override val currentSizeMode: Int get() {
        return  if (Flags.isTeacherMode()) 3 else 3
    }
    /**
     * 处理每个点，实时设置和加载都用了相同的逻辑
     */
    private fun processDot(dot:Dot,isSubmited:Boolean){
        // Negative force is rejected here; force 0 still gets through but is only drawn as a
        // PEN_UP.
        if (dot.force<0){//力度小于0视为无效点
            return
        }

        if (dot.PageID<0||dot.BookID<0){
            return
        }

        // For section 2, owner 200, only the two board areas are kept, shifted to their own
        // origin. Example: (500, 100) is in the small area and becomes (95, 80); (100, 300) is in
        // the large area and becomes (100, 100).
        if (dot.SectionID==2&&dot.OwnerID==200) {
            if (dot.x>405 &&  dot.y>20 &&  dot.x<615 &&dot.y<175){
                //小尺寸板
                LogUtils.iTag("PaperPenCorrectFragment","processEachDot: 小尺寸板")
                dot.x-=405
                dot.y-=20
            } else if (dot.x>0&&dot.y>200&&dot.x<260&&dot.y<390){
                //大尺寸板
                LogUtils.dTag("PaperPenCorrectFragment","processEachDot: 大尺寸板")
                dot.x-=0
                dot.y-=200
            }else{
                //不在书写板区域内的点不处理
                return
            }
        }
        // The integer and fractional parts are merged, then scaled against the view's real size.
        // The paper size defaults to 2550 x 3300 when no paper is loaded.
        val x=UnitConverter.combineParts(dot.x,dot.fx)
        val y=UnitConverter.combineParts(dot.y,dot.fy)
        val  x2=UnitConverter.mmToPixels(x.toFloat(),binding.touchView.realWidth,penCorrectVm.currentPaper?.width ?:2550.0)
        val  y2=UnitConverter.mmToPixels(y.toFloat(),binding.touchView.realHeight,penCorrectVm.currentPaper?.height ?:3300.0)
        // Action codes are 0 for PEN_DOWN, 2 for PEN_MOVE and 1 for PEN_UP. A PEN_UP with positive
        // force, or a down/move with zero force, adds nothing.
        if( dot.force>0){
            if (dot.type==Dot.DotType.PEN_DOWN){
                binding.touchView.paintView.addPoint(0,x2,y2,
                    getDotColorHex(dot,isSubmited), getDotWidth(dot,isSubmited)
                )
            }
            if (dot.type==Dot.DotType.PEN_MOVE){
                binding.touchView.paintView.addPoint(2,x2,y2,
                    getDotColorHex(dot,isSubmited), getDotWidth(dot,isSubmited)
                )
            }
        } else{
            if (dot.type==Dot.DotType.PEN_UP){
                binding.touchView.paintView.addPoint(1,x2,y2,
                    getDotColorHex(dot,isSubmited), getDotWidth(dot,isSubmited)
                )
            }
        }
    }
    /**
     * change 为 true 时给点的颜色加上 66 透明度
     */
    private fun getDotColorHex(dot:Dot, change:Boolean):String{
        return if (change){
            // The mask drops the alpha byte before formatting, and the replace inserts 66 as the
            // new alpha. Example: 0xFFE12719 gives "#E12719", or "#66E12719" when change is true.
            String.format("#%06X", dot.color.and(0xFFFFFF)).replace("#","#66")
        }else{
            String.format("#%06X", dot.color.and(0xFFFFFF))
        }
    }
    /**
     * 红色(#E12719)的点画得粗一些
     */
    private fun getDotWidth(dot:Dot, change:Boolean):Float{
        // Width depends only on colour; -2021607 is the signed opaque ARGB value of the red in the
        // comment above.
        return if (dot.color==-2021607) 3.0f else 2.7f
    }
    private fun processSubmit(){
        // A submit still in progress blocks a second one, so repeated taps cannot call correct
        // twice.
        if (coroutine.isRunning()){
            return
        }
        this.coroutine=viewLifecycleOwner.lifecycleScope.launchCatching(
            {
               // The image is uploaded before the null check on penOneData, so it is sent even
               // when there is no data to correct.
               uploadNoteImage()
                val dotModel=PenCorrectVM.penOneData.value?:return@launchCatching
                CommonLoadView.showWithTip("保存中...")
                penCorrectVm.correct(dotModel)
                // finishCorrection pops the fragment before the toast and the corrected flag are
                // set; the flag is set only after correct returns without throwing.
                finishCorrection()
                if (penCorrectVm.uploadType==3){
                    ToastUtils.showShort("保存成功")
                }else{
                    ToastUtils.showShort("提交成功")
                }
                PenCorrectVM.paperpenCorrected.value = true
            },
            { it.handleError() },
            onComplete = { CommonLoadView.dismissAllViews() }
            )

    }
    private fun finishCorrection(){
        penCorrectVm.clearPaperInfo()
        PenCorrectVM.clearDotData()
        pop()
    }
    private  fun saveHomeworkTime(bookid:String,time:Int){
        // The store is namespaced per signed-in user and keyed by book, so durations from
        // different users or books never mix.
        val key=HOMEWORK_TIME_TEMP_KEY+"_"+UserInfoHelper.getId2()
        KeyValueStore.getInstance(key).put(bookid,time)
    }
    private fun getMaxHomeworkTime(bookid: String,cacheTime:Int):Int{
        // Resuming uses the longer of the two durations. Example: 90 passed in and 120 stored
        // gives 120.
        return max(cacheTime,getHomeworkTime(bookid))
    }
    private fun getHomeworkTime(bookid: String):Int{
        val key=HOMEWORK_TIME_TEMP_KEY+"_"+UserInfoHelper.getId2()
        return KeyValueStore.getInstance(key).getInt(bookid,0)
    }

    private fun buildCorrectImagePath(codeKey: String): String?{
        val parentPath =
            AppContextHolder.getApp().getFilesDir().getPath() + "/paperpen/"
        // Example: teacher mode, student "s1" and codeKey "abc_1" give "correct_s1_abc_1.jpg"; a
        // missing student leaves the id empty.
        val name: String = (if (Flags.isTeacherMode()) "correct" else "answer") + "_" + (PenCorrectVM.penOneData.value?.student?.userId ?: "") + "_" +codeKey+ ".jpg"
        val path = parentPath + name
        // Any old file is removed first so the saved bitmap replaces it; a null return tells the
        // caller the save failed.
        FileUtils.createFileByDeleteOldFile(path)
        return if (BitmapUtils.saveBitmap(binding.touchView.drawToBitmap(), path, recycleBitmap = true)) {
            path
        } else null

    }
    private   fun uploadNoteImage(){

        // Without a current paper there is nothing to name the image after, so nothing is
        // uploaded.
        val codeKey=penCorrectVm.currentPaper?.codeKey?:return
        val imagePath: String = buildCorrectImagePath(codeKey)
            ?: run {
                ToastUtils.showShort("保存图片失败，请稍后重新翻页保存一次")
                return
            }
        // Key layout: date folders, then the uploader's id, then the student's id (or
        // "studentid"), then the file name.
        val ossKey: String =
            "homework/penPaper/note/" + TimeUtils.getNowString("yyyy/MM/dd/") + UserSession.userId2 + "/" + (PenCorrectVM.penOneData.value?.student?.userId ?: "studentid") + "/" + TimeUtil.getFileName(imagePath)
        // The upload has no callback, so imageUrl is set to the key before the upload is known to
        // succeed.
        OssHelper.uploadAsync(ossKey, imagePath, callback = null)
        (PenCorrectVM.penOneData.value?.getOrPut(penCorrectVm.currentPaper!!)?:null)?.imageUrl=ossKey


    }


    @SuppressLint("SetTextI18n")
    override fun initViews() {
        binding.tvSave.setOnClickListener(this)
        // Teacher mode hides the save button, so only non-teacher users reach the submit/save
        // dialog.
        if ( Flags.isTeacherMode()){//老师模式隐藏提交按钮
            binding.tvSave.visibility=View.GONE
        } else{
            binding.tvSave.visibility=View.VISIBLE
        }
        // 链接状态点击
        binding.tvLinkState.setOnClickListener(this)
        binding.header.setListener { v ->
            if (v.id == R.id.iv_back) {
                mActivity.onBackPressed()
            }
        }
        binding.touchView.resize = true
        // The board only displays dots; these settings and the provider decide how the incoming
        // points are drawn.
        binding.touchView.allowInnerWrite = false
        binding.touchView.paintView.setDrawingStateProvider(this)
        binding.touchView.paintView.setShowAllPoint(true)

        PenCorrectVM.penOneData.observe(this
        ) {

            // Each new student's data starts from cleared paper info before anything is drawn for
            // it.
            penCorrectVm.clearPaperInfo()//清空本地试卷信息
            SpanUtils.with(binding.tvCorrectName).also { spanUtils->
                spanUtils .append("当前学生:")
                // A missing user name leaves the observer here, before the previous real-time job
                // is cancelled or replaced.
                spanUtils .append(it?.student?.userName ?: return@observe).setForegroundColor(
                    getResColor(R.color.myMainColor)
                ).create()
            }

            // collect suspends until cancelled, so the old job is cancelled first to keep a single
            // collector from this observer.
            realTimeJob?.cancel()
            realTimeJob=viewLifecycleOwner.lifecycleScope.launchCatching(
                {
                    //保存过的试卷信息
                    if (PenCorrectVM.penOneData.value?.selectIndex==-1){
                        PenCorrectVM.realTimeDotFlow.collect(){ dot ->
                            processDot(dot,isSubmited)
                        }
                    }
                }
            )



        }

        // Negative-force dots and dots arriving while the fragment is not added are filtered out,
        // and flow errors are logged.
        viewLifecycleOwner.lifecycleScope.launchCatching(
            {
                PenCorrectVM.realTimeDotFlow
                    .filter { it.force >= 0 }
                    .onEach { LogUtils.dTag("realTimeDotFlow", it) }
                    .filter { isAdded }
                    .onEach { processDot(it) }
                    .catch { e -> LogUtils.eTag("PaperPenCorrectFragment", e) }
                    .let { PaperCodeFlow(PenOneDataFlow(it), this@PaperPenCorrectFragment) }
                    .collect(DotCollector(this@PaperPenCorrectFragment))
            }
        )
    }
    @SuppressLint("SetTextI18n")
    override fun onLazyLoad() {
        super.onLazyLoad()
        // Bound to the view lifecycle, so label updates stop when the view is destroyed.
        PaperPenHelper.deviceStateLive.observe(viewLifecycleOwner) {
            onConnectStateChanged(it)
        }
    }
    /**
     * 连接状态回调
     */
    private fun onConnectStateChanged(it: DeviceState) {
        // Without a cloud device value the label is left unchanged.
        PaperPenVM.cloudDeviceLiveData.value?: return
        when (it) {
            is PendingState -> {
                binding.tvLinkState.text="搜索中"
            }
            is UnreachableState -> {
                binding.tvLinkState.text="离线"
            }
            is ConnectedState -> {
                binding.tvLinkState.text="已连接"
            }
            is ConnectingState -> {
                binding.tvLinkState.text="连接中"
            }
            is DisconnectedState,
            is ConnectFailedState -> {
                binding.tvLinkState.text="连接失败"
            }

        }
    }

    override fun onBackPressedSupport(): Boolean {
        //退出时对当前画板数据进行重置
        if (PenCorrectVM.penOneData.value==null|| PenCorrectVM.penOneData.value?.selectIndex !=-1){
            penCorrectVm.clearPaperInfo()
            PenCorrectVM.clearViewDotData()
            return false
        }
        val st:String = if (Flags.isTeacherMode())"退出将清空${PenCorrectVM.penOneData.value?.student?.userName }同学的数据" else "退出将清空作答"
        showConfirmPopupInFragment(
            "确认退出？",
            st
        ) {
            //退出时重置作答时长
            saveHomeworkTime(bookId,0)
            finishCorrection()
        }
        // Returning true consumes the back press; leaving happens only through the confirm
        // callback, which resets the duration and finishes.
        return true
    }

    /**
     * 开始计时作答时间
     */
    private fun startHomeworkTimer(
        bookId: String,
        startTime: Int,
        paper: Paper
    ) {
        // The stored duration can raise the starting value above startTime, never lower it.
        val time=getMaxHomeworkTime(bookId,startTime)
        LogUtils.d("getTime",startTime,time)
        penCorrectVm.hwDuration = time
        // The counter is created only once; later calls update hwDuration but do not restart it
        // with the new value.
        if ( timer==null){
            //启动计时器
            timer =  DelayedCounter()
            timer!!.start(1000 ,{ currentTime ->
                LogUtils.d("saveHomeWorkTime",currentTime)
                // Every value the counter reports is written to the view model and persisted, so
                // an interrupted session can resume from it.
                penCorrectVm.hwDuration = currentTime
                saveHomeworkTime(bookId,penCorrectVm.hwDuration)

            },time)

        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops further duration writes after the fragment is destroyed.
        timer?.cancel()
    }

    override fun onClick(v: View?) {
        when(v?.id){
            // 提交
            R.id.tv_save-> {
                PopupDialogs.showTwoButtonDialog(
                    context,
                    "提交后不可修改，确定提交吗？",
                    "(保存后,可继续进行作答)",
                    "提交",
                    if (isSubmited)"取消"else"保存",
                    {
                        //提交
                        penCorrectVm.uploadType = 1
                        processSubmit()
                    },
                    {
                        //保存
                        if ( !isSubmited) {
                            // When already submitted, uploadType keeps its previous value and
                            // processSubmit still runs.
                            penCorrectVm.uploadType = 3
                        }
                        processSubmit()
                    }



                )
            }
            R.id.tv_linkState -> {
                val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
                // A disabled adapter only shows a toast; autoConnect is still called afterwards.
                if ((!bluetoothAdapter.isEnabled)) {
                    ToastUtils.showShort("检测到未打开蓝牙，请先开启")
                }
                paperPenVm.autoConnect()
            }
        }
    }


    /**
     * 在 IO 线程读取历史点阵文件，再回到主线程逐点绘制
     */
    private suspend fun processHistoryNetDotData(netDotPath: String, key: String,isFirstPager: Boolean) {

        withContext(Dispatchers.IO){
          // Any failure while preparing the file is logged and handled, and nothing is drawn.
          val file=  try {
                prepareNetDotFile(netDotPath, key,isFirstPager)
            }catch (e:Exception){
              LogUtils.eTag("PaperPenCorrectFragment",e)
              e.handleError()
              return@withContext
          }
            if (file.exists()){
                val dotList=GsonUtil.jsonToList(file.readText(),Dot::class.java)
                if( dotList.isNotEmpty()){
                    // Parsing stays on the IO thread, while drawing switches to Main because
                    // processDot touches views.
                    withContext(Dispatchers.Main){
                        dotList.forEach {
                            processDot(it,isSubmited)
                        }
                    }
                }
            }
        }

    }

    /**
     * 本地没有点阵文件时，从 OSS 下载压缩包并解压到缓存目录
     */
    @Throws(IOException::class)
    private fun prepareNetDotFile(dotZipKey: String, codeKey: String,isTeacher: Boolean): File {
        val dotFileDir: File = getNetDotDir(dotZipKey)
        // A true flag (isFirstPager from the caller) deletes the cached folder, forcing a fresh
        // download and unzip.
        if (isTeacher){
            FileUtils.delete(dotFileDir)
        }
        val dotFile: File = getNetDotJsonFile(dotZipKey,codeKey)
        // The zip is fetched only when the folder is missing or empty; a folder holding other
        // files but not this JSON yields a missing file, which the caller's exists check skips.
        if (!dotFile.exists()) {
            val scanResult = dotFileDir.list()
            if (scanResult.isNullOrEmpty()) {
                val dotZipFile: File = File.createTempFile("newDotPath", ".zip")
                // The download is synchronous, so this must run off the main thread, as
                // processHistoryNetDotData does on IO.
                OssHelper.downloadSync(dotZipKey, dotZipFile.absolutePath)
                ZipUtil.unzipFile(dotZipFile, dotFileDir)
                dotZipFile.delete()
            }
        }
        return dotFile
    }

    private fun getNetDotDir(dotZipKey: String): File {
        val cacheFilesPath: String = AppContextHolder.getApp().getCacheDir().getAbsolutePath()
        // The OSS key becomes the cache sub-path, so each archive unpacks into its own folder.
        return File("$cacheFilesPath/$dotZipKey")
    }

    private fun getNetDotJsonFile(dotZipKey: String,codeKey: String): File {
        val dir =getNetDotDir(dotZipKey)
        val splitStr = codeKey.split("_")
        //文件名取 codeKey 中第一个 "_" 之前的部分
        val jsonPath =splitStr.getOrNull(0) ?:"paper"
        return File("$dir/$jsonPath.json")
    }
}
