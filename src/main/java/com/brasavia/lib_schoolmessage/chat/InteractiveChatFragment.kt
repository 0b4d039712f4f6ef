/*
 * Shows a one-to-one chat between the student and the teacher named in the fragment arguments,
 * with text, voice and image messages. Older pages load through the adapter's up-fetch as the user
 * nears the top, while EventBus push events for this teacher fetch only messages newer than the
 * last one shown. Outgoing messages are built as InteractiveItemModel objects and handed to
 * InteractiveDataManager; the fragment is that manager's listener and updates progress, error
 * icons and list contents as callbacks arrive. Media messages are uploaded first and, on upload
 * success, saved as an interaction. A PanelSwitchHelper coordinates the keyboard and the voice
 * panel, and a bottom tip reflects blacklist or mute state.
 */
package com.brasavia.lib_schoolmessage.chat

import android.Manifest
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brasavia.common.audio.play.AudioPlayManager
import com.brasavia.common.audio.play.AudioSensorBinder
import com.brasavia.common.audio.record.AudioCoverDialog
import com.brasavia.common.audio.record.AudioRecordView
import com.brasavia.common.config.Flags
import com.brasavia.common.config.StoragePaths
import com.brasavia.common.school.SchoolConfigHelper
import com.brasavia.common.user.stuuser.UserInfoHelper
import com.brasavia.common.utils.NetworkUtils
import com.brasavia.common.view.CircleProgressView
import com.brasavia.common.view.CommonEmptyView
import com.brasavia.common.view.pop.ContextPopup
import com.brasavia.common.view.pop.PopBean
import com.brasavia.lib_schoolmessage.R
import com.brasavia.lib_schoolmessage.chat.adapter.InteractiveChatAdapter
import com.brasavia.lib_schoolmessage.chat.model.InteractiveItemModel
import com.brasavia.lib_schoolmessage.chat.utils.InteractiveDataManager
import com.brasavia.lib_schoolmessage.databinding.FragmentInteractiveChatBinding
import com.brasavia.lib_schoolmessage.push.PushContent
import com.brasavia.lib_schoolmessage.push.PushStatus
import com.brasavia.lib_schoolmessage.web.MessageWebPath
import com.brasavia.video.SimpleVideoPlayActivity
import com.renmenex.mango.ImageBrowseActivity
import com.renmenex.mango.model.MangoConfigModel
import com.renmenex.mango.model.MultiplexImage
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.camera.CameraController
import com.drabelia.mkbase.camera.ImageRequest
import com.drabelia.mkbase.ext.applySelectionPolicy
import com.drabelia.mkbase.ext.applyVisibility
import com.drabelia.mkbase.ext.isNotDisposed
import com.drabelia.mkbase.ext.setGone
import com.drabelia.mkbase.ext.setVisible
import com.drabelia.mkbase.ext.setVisibleIf
import com.drabelia.mkbase.http.MkHttp
import com.drabelia.mkbase.permission.PermissionUtils
import com.drabelia.mkbase.pointreport.model.PointNormal
import com.drabelia.mkbase.utils.FileUtils
import com.drabelia.mkbase.utils.InputUtils
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.RxSchedulers
import com.drabelia.mkbase.utils.ThrottleUtils
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.mkbase.view.PopupDialogs
import com.rxjava.rxlife.life
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import razerdp.basepopup.BasePopupWindow

/**
 * 描述：互动聊天
 */
class InteractiveChatFragment : BaseFragment(R.layout.fragment_interactive_chat),
        View.OnClickListener, InteractiveDataManager.Listener {
    companion object {
        /**
         * Stores every value under the string keys that the lazy properties and initViews read
         * back, so a key renamed here must be renamed there too.
         */
        fun newInstance(
                teaId: String,
                teaName: String,
                teaRealName: String,
                prohibit: Boolean,
                studentInBlackList: Boolean
        ): InteractiveChatFragment {
            val fragment = InteractiveChatFragment()
            val bundle = Bundle()
            bundle.putString("KEY_TEA_ID", teaId)
            bundle.putString("KEY_TEA_NAME", teaName)
            bundle.putString("KEY_TEA_REAL_NAME", teaRealName)
            bundle.putBoolean("KEY_IS_PROHIBIT", prohibit)
            bundle.putBoolean("KEY_STU_IN_BLACK", studentInBlackList)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Reads the argument on first access; a missing or non-String value falls back to an empty
     * string instead of throwing, because the fallback passed to requireNotNull is never null.
     */
    private val teaId: String by lazy {
        val value = arguments?.get("KEY_TEA_ID")
        requireNotNull(if (value is String) value else "") { "KEY_TEA_ID" }
    }
    private val teaRealName: String by lazy {
        val value = arguments?.get("KEY_TEA_REAL_NAME")
        requireNotNull(if (value is String) value else "") { "KEY_TEA_REAL_NAME" }
    }
    private val teaName: String by lazy {
        val value = arguments?.get("KEY_TEA_NAME")
        requireNotNull(if (value is String) value else "") { "KEY_TEA_NAME" }
    }
    /**
     * Same pattern as the text arguments, falling back to false when the key is absent or holds
     * another type.
     */
    private val stuInBlack: Boolean by lazy {
        val value = arguments?.get("KEY_STU_IN_BLACK")
        requireNotNull(if (value is Boolean) value else false) { "KEY_STU_IN_BLACK" }
    }
    /**
     * Seeded from the arguments in initViews, then overwritten by refreshProhibitState from the
     * newest message after each incremental fetch.
     */
    private var isProhibit = false

    /**
     * Rows requested per history page; a page returning fewer rows than this turns further
     * up-fetching off.
     */
    private val pageSize = 20

    private var adapter = InteractiveChatAdapter(ArrayList())
    private val binding by com.hi.dhl.binding.viewbind.FragmentViewBinding(FragmentInteractiveChatBinding::class.java, this)
    private lateinit var audioSensorBinder: AudioSensorBinder
    /**
     * Pixel gap between the bottom of the last laid-out child and the list's inner bottom edge.
     * For example, height 1000, paddingBottom 20 and last child bottom 900 give 80. The panel
     * helper subtracts it from its scroll distance.
     */
    private var scrollOffset = 0
    private var emptyView: CommonEmptyView? = null

    private lateinit var layoutManager: LinearLayoutManager
    /**
     * historyDisposable and newMessageDisposable act as in-flight guards: each fetch returns early
     * while its previous request is still undisposed.
     */
    private var historyDisposable: Disposable? = null
    private var newMessageDisposable: Disposable? = null
    /**
     * Lazy because requireContext only works once the fragment is attached.
     */
    private val audioCoverDialog by lazy {
        AudioCoverDialog(requireContext())
    }
    private lateinit var panelHelper: com.effective.android.panel.PanelSwitchHelper
    private var addPopup: ContextPopup? = null

    /**
     * panelHelper is assigned near the end, yet listeners registered earlier call it (recorder
     * callbacks, the touch listener); they only run after user interaction, by which time it is
     * initialized.
     */
    override fun initViews() {
        isProhibit = arguments?.getBoolean("KEY_IS_PROHIBIT") ?: false
        binding.commonHeaderView.setListener(this)
        binding.commonHeaderView.setTitle(teaName)
        // Whether the '+' button shows at all depends on a school config flag.
        if (SchoolConfigHelper.instance.isCode080Equal1().not()) {
            binding.imgDetailsAdd.setGone()
        } else {
            binding.imgDetailsAdd.setVisible()
        }
        binding.edtDetailsInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
            ) {

            }

            override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
            ) {
            }

            // The send button is shown only while the field holds text; the '+' button's
            // visibility is tied to the opposite condition through applyVisibility.
            override fun afterTextChanged(s: Editable?) {
                binding.imgDetailsAdd.applyVisibility(s.isNullOrEmpty(), false)
                binding.tvMsgSend.setVisibleIf(s.isNullOrEmpty().not())
            }
        })
        // Rejects emoji and limits input with a 500-length filter.
        binding.edtDetailsInput.filters = arrayOf(InputUtils.EmojiFilter(), InputUtils.MaxLengthFilter(500))
        binding.edtDetailsInput.applySelectionPolicy(Flags.studentWeb)
        binding.tvMsgSend.setOnClickListener(this)
        binding.imgDetailsAdd.setOnClickListener(this)
        this.initAudioRecorder()
        this.initAddPopup()

        layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.layoutManager = layoutManager
        adapter.bindToRecyclerView(binding.recyclerView)
        // Dispatches on the clicked child view id; a position the adapter cannot resolve yields
        // null and the click is ignored.
        adapter.setOnItemChildClickListener { _, view, position ->
            val model = adapter.getItem(position) ?: return@setOnItemChildClickListener
            when (view.id) {
                R.id.img_video -> {
                    context?.let {
                        SimpleVideoPlayActivity.start(it, "", model.videoPath)
                    }
                }
                R.id.tv_audio -> {
                    // The throttle key is the view id, which is the same for every audio bubble,
                    // so rapid taps on different bubbles share one throttle.
                    if (!ThrottleUtils.isValidClick(view.id.toString())) {
                        return@setOnItemChildClickListener
                    }
                    // A tap while anything is playing only stops playback, even when a different
                    // bubble is tapped; a second tap is then needed to play it.
                    adapter.stopPlayingAnimation()
                    val mgr = AudioPlayManager.instance
                    if (mgr.isPlaying()) {
                        mgr.release()
                    } else {
                        if (TextUtils.isEmpty(model.audioPath)) {
                            ToastUtils.showShort("无法获取音频")
                        } else {
                            adapter.playAudio(model)
                        }
                    }
                }
                R.id.img_content -> {      // 图片预览
                    // Finds the tapped image among all image messages; indexOfLast picks the last
                    // match when paths repeat (paths [a, b, a] and tapped a give 2), and a miss
                    // falls back to 0.
                    val images = imageMessages
                    var index = images.indexOfLast {
                        it.path == model.imagePath
                    }
                    if (index < 0) {
                        index = 0
                    }
                    val config = MangoConfigModel(images, index)
                    context?.let {
                        ImageBrowseActivity.start(it, config)
                    }
                }
                R.id.img_error -> {         // 失败重新发送
                    showResendDialog(model)
                }
            }
        }
        binding.recyclerView.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            override fun onInterceptTouchEvent(
                    rv: RecyclerView,
                    e: MotionEvent
            ): Boolean {
                // Calls panelHelper.resetState() on every touch down. Returning false leaves scrolling and
                // item clicks to the list.
                if (e.actionMasked == MotionEvent.ACTION_DOWN) {
                    panelHelper.resetState()
                }
                return false
            }

            override fun onTouchEvent(
                    rv: RecyclerView,
                    e: MotionEvent
            ) {
            }

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
            }
        })
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(
                    recyclerView: RecyclerView,
                    dx: Int,
                    dy: Int
            ) {
                super.onScrolled(recyclerView, dx, dy)
                // Recomputes scrollOffset on every scroll so the panel helper's distance reflects
                // the current gap below the last message.
                val layoutManager = recyclerView.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    val childCount = recyclerView.childCount
                    if (childCount > 0) {
                        val bottom = recyclerView.getChildAt(childCount - 1).bottom
                        scrollOffset = binding.recyclerView.height - binding.recyclerView.paddingBottom - bottom
                    }
                }
            }
        })
        // The adapter calls the up-fetch listener as the top items come into view, starting at
        // position 2; each call loads the page older than the first shown item.
        adapter.run {
            setUpFetchEnable(true)
            setStartUpFetchPosition(2)
            setUpFetchListener {
                fetchHistory(false)
            }
        }
        this.updateBottomTip()
        panelHelper = com.effective.android.panel.PanelSwitchHelper.Builder(this)
                .logTrack(false)
                .addPanelChangeListener {
                    onKeyboard {
                        binding.switchIcon.isSelected = false
                    }
                    onPanel {
                        if (it is View) {
                            binding.switchIcon.isSelected = it.id == R.id.panel_audio
                        }
                    }
                    onNone {
                        binding.switchIcon.isSelected = false
                    }
                }.addContentScrollMeasurer {
                    // Shifts the content only by the part of the panel that would cover messages:
                    // a 300px panel with an 80px scrollOffset moves the list by 220px.
                    getScrollDistance {
                        it - scrollOffset
                    }
                    getScrollViewId {
                        R.id.mRecyclerView
                    }
                }
                .contentScrollOutsideEnable(true)
                .build()
        audioSensorBinder = AudioSensorBinder()
        // Paired with clearListener in onDestroyView.
        InteractiveDataManager.instance.setListener(this)
        // The initial load replaces the adapter data and scrolls to the newest message.
        fetchHistory(true)
    }

    /**
     * Wires the voice recorder: completing a recording shows a cover dialog anchored to the bottom
     * tip; sending builds a type 3 model with the file path and duration, uploads it, then resets
     * the panel and dismisses the dialog; cancelling only resets and dismisses.
     */
    private fun initAudioRecorder() {
        val audioView: AudioRecordView = binding.audioPanel.findViewById(R.id.mAudioRecordView)
        audioView.setAudioFinishRecorderListener(object : AudioRecordView.OnAudioFinishListener {
            override fun onCancel() {
                panelHelper.resetState()
                audioCoverDialog.dismiss()
            }

            override fun onRecordComplete() {
                audioCoverDialog.showPopupWindow(binding.tvBottomTip)
            }

            override fun onSendRecord(
                    time: Int,
                    filePath: String
            ) {
                val model = InteractiveItemModel(3)
                model.localPath = filePath
                model.timeLength = time
                InteractiveDataManager.instance.uploadFile(model)
                panelHelper.resetState()
                audioCoverDialog.dismiss()
            }
        })
    }

    /**
     * Routes taps from the header back button, the send button and the '+' button.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_back -> {
                mActivity.onBackPressed()
            }
            R.id.tv_msg_send -> {
                sendTextMessage()
            }
            R.id.img_details_add -> {
                addPopup?.apply {
                    showPopupWindow(binding.imgDetailsAdd)
                }
            }
        }
    }

    /**
     * 初始化'+'按钮弹框
     */
    private fun initAddPopup() {
        // The click handler matches by position, so index 0 is "take photo" and index 1 is
        // "gallery"; reordering this list changes which action runs.
        val list = mutableListOf<PopBean>()
        list.add(PopBean("拍照"))
        list.add(PopBean("图库"))
        addPopup = ContextPopup(context, list).apply {
            setOnItemClickListener { index ->
                when (index) {
                    0 -> {
                        // The camera path checks connectivity first; the gallery path asks for
                        // storage permissions with a rationale and does nothing if they are
                        // refused.
                        if (!NetworkUtils.isConnected(getContext())) {
                            ToastUtils.showShort("请检查网络")
                        } else {
                            takePhoto()
                        }
                    }
                    1 -> {
                        PermissionUtils.requestWithRationale(
                                activity,
                                true,
                                {
                                    openAlbum()
                                },
                                {    },
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                    }
                }
            }
            // Rotates the '+' icon to 45 degrees while the popup is open and returns true so the
            // popup still shows; the dismiss listener rotates it back.
            setOnBeforeShowCallback { _, _, _ ->
                binding.imgDetailsAdd.rotation = 45f
                true
            }
            setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
                override fun onDismiss() {
                    binding.imgDetailsAdd.rotation = 0f
                }
            })
        }
        addPopup!!.linkTo(binding.imgDetailsAdd)
    }

    /**
     * Sends the trimmed text; whitespace-only input such as "   " clears the field and shows a
     * toast instead. This method does not add the model to the adapter; onItemUpdated appends
     * models not yet in the list.
     */
    private fun sendTextMessage() {
        val text = binding.edtDetailsInput.text.toString()
        val msg = text.trim()
        if (msg.isEmpty()) {
            binding.edtDetailsInput.setText("")
            ToastUtils.showShort("您不能发送空消息")
            return
        }
        val model = InteractiveItemModel(1).apply {
            content = msg
        }
        InteractiveDataManager.instance.saveInteraction(model, teaId, teaRealName)
        binding.edtDetailsInput.setText("")
        // Re-applies the config-based '+' visibility after clearing the field, so the result
        // follows the school flag and not only the now-empty text.
        if (SchoolConfigHelper.instance.isCode080Equal1()) {
            binding.imgDetailsAdd.setVisible()
        } else {
            binding.imgDetailsAdd.setGone()
        }
    }

    private val isStuInBlack: Boolean
        get() {
            return stuInBlack == true
        }

    /**
     * Blacklist takes precedence over mute; with neither set the tip is hidden.
     */
    private fun updateBottomTip() {
        when {
            isStuInBlack -> {
                binding.tvBottomTip.setVisible()
                binding.tvBottomTip.text = "很遗憾，你已被班主任加入黑名单"
            }
            isProhibit -> {
                binding.tvBottomTip.setVisible()
                binding.tvBottomTip.text = "很遗憾，你已被禁言"
            }
            else -> {
                binding.tvBottomTip.setGone()
            }
        }
    }

    /**
     * Int.MIN_VALUE is LinearLayoutManager's invalid-offset value, so this behaves like a plain
     * scroll that brings the last item into view.
     */
    private fun scrollToBottom() {
        layoutManager.scrollToPositionWithOffset(
                adapter.data.size - 1,
                Int.MIN_VALUE
        )
    }

    /**
     * 打开相册，最多可选择9张图片
     */
    private fun openAlbum() {

        // Allows up to 9 images into the cache path; the point event is recorded before the
        // empty-selection check, so it is saved even when nothing was picked.
        CameraController.instance.pickImages(
                requireContext(),
                ImageRequest(StoragePaths.getCachePath(), 9)
        ) { paths ->
            PointNormal.save("0027") {
                tea_id = this@InteractiveChatFragment.teaId
                operation_type = "chat"
            }
            if (paths.isNotEmpty()) {
                sendLocalImages(paths)
            }
        }
    }

    /**
     * 发送本地图片,将图片数据包封装成对象给发送方法
     */
    private fun sendLocalImages(paths: List<String>) {
        // Each path becomes its own type 4 model and upload, so picking 3 images starts 3
        // independent uploads, each reporting progress and failure separately.
        paths.forEach {
            val model = InteractiveItemModel(4).apply {
                localPath = it
            }
            InteractiveDataManager.instance.uploadFile(model)
        }
    }

    /**
     * 弹出重新发送的询问框
     */
    private fun showResendDialog(data: InteractiveItemModel) {
        // The retry depends on where the message failed: file_fail repeats the upload (which then
        // saves on success), http_fail only repeats the save, and any other state does nothing
        // after confirming.
        PopupDialogs.showCancelableDialog(context, "是否重新发送？") {
            if (data.state == InteractiveItemModel.State.file_fail) {
                InteractiveDataManager.instance.uploadFile(data)
            } else if (data.state == InteractiveItemModel.State.http_fail) {
                InteractiveDataManager.instance.saveInteraction(data, teaId, teaRealName)
            }
        }
    }

    /**
     * Same request as the gallery path, but the result is dropped when the device is offline at
     * callback time, before the point event is recorded.
     */
    private fun takePhoto() {
        CameraController.instance.takePhotos(
                requireContext(),
                ImageRequest(StoragePaths.getCachePath(), 9)
        ) { paths ->
            if (!NetworkUtils.isConnected(context)) {
                return@takePhotos
            }
            PointNormal.save("0026") {
                tea_id = this@InteractiveChatFragment.teaId
                operation_type = "chat"
            }
            if (paths.isNotEmpty()) {
                sendLocalImages(paths)
            }
        }
    }

    /**
     * Hides the keyboard and stops any playing voice message whenever the page leaves view.
     */
    override fun onInvisible() {
        super.onInvisible()
        hideSoftInput()
        AudioPlayManager.instance.release()
    }

    /**
     * Releases the player, unbinds the sensor and detaches this fragment as the data manager's
     * listener when its views are torn down.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        AudioPlayManager.instance.release()
        audioSensorBinder.unbind()
        InteractiveDataManager.instance.clearListener()
    }

    override fun onBackPressed(): Boolean {
        // When panelHelper.hookSystemBackByPanelSwitcher() returns true, the back press is consumed here.
        return if (panelHelper.hookSystemBackByPanelSwitcher()) {
            true
        } else super.onBackPressed()
    }

    /**
     * EventBus registration spans onCreate to onDestroy rather than the view lifecycle.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The newest message decides the mute flag; on an empty list getItem(-1) yields null and the
     * current flag is kept before the tip is refreshed.
     */
    private fun refreshProhibitState() {
        val itemCount = adapter.data.size
        val lastModel = adapter.getItem(itemCount - 1)
        if (lastModel != null) {
            isProhibit = lastModel.isProhibitMessage()
        }
        this.updateBottomTip()
    }

    /**
     * Appends only models the list does not already contain (by equals) and scrolls to them;
     * models already shown are updated in place by the other callbacks.
     */
    override fun onItemUpdated(model: InteractiveItemModel) {
        val index = adapter.data.indexOf(model)
        if (index == -1) {
            adapter.addData(model)
            layoutManager.scrollToPositionWithOffset(adapter.data.size - 1, Int.MIN_VALUE)
        }
    }

    /**
     * Updates the ring only while the item is laid out; off-screen items or types without a ring
     * give null and the update is skipped.
     */
    override fun onProgressChanged(model: InteractiveItemModel) {
        val progressView = getProgressView(model)
        progressView?.setProgress(model.progress)
    }

    /**
     * Shows the retry icon; upload failures get a fixed toast, while other tags show the message
     * passed in.
     */
    override fun onItemFailed(
            model: InteractiveItemModel,
            tag: String,
            errorMsg: String
    ) {
        val errorView = getErrorView(model)
        errorView?.setVisible()
        if (TextUtils.equals(tag, "TAG_UPLOAD")) {
            ToastUtils.showShort("上传失败，请重试")
        } else {
            ToastUtils.showShort(errorMsg)
        }
    }

    /**
     * A successful upload hides the progress ring and chains straight into saving the same model
     * as an interaction; success for any other tag hides the retry icon.
     */
    override fun onItemSucceeded(
            model: InteractiveItemModel,
            tag: String
    ) {
        if (TextUtils.equals(tag, "TAG_UPLOAD")) {
            val progressView = getProgressView(model)
            progressView?.setGone()
            InteractiveDataManager.instance.saveInteraction(model, teaId, teaRealName)
        } else {
            val errorView = getErrorView(model)
            errorView?.setGone()
        }
    }

    /**
     * getViewByPosition returns null when the item is not on screen or not in the list (index -1),
     * so callers null-check.
     */
    private fun getErrorView(model: InteractiveItemModel): View? {
        val index = adapter.data.indexOf(model)
        return adapter.getViewByPosition(binding.recyclerView, index, R.id.img_error)
    }

    /**
     * Only item types 6, 2, 8 and 4 carry a progress ring; every other type returns null without a
     * lookup.
     */
    private fun getProgressView(model: InteractiveItemModel): CircleProgressView? {
        if (model.itemType != 6 &&
                model.itemType != 2 &&
                model.itemType != 8 &&
                model.itemType != 4 ) {
            return null
        }
        val index = adapter.data.indexOf(model)
        return adapter.getViewByPosition(binding.recyclerView, index, R.id.cp_loading) as CircleProgressView?
    }

    /**
     * Reuses one empty view and refreshes its tip text on each call, with the same
     * blacklist-over-mute precedence as updateBottomTip.
     */
    private fun getOrCreateEmptyView(): CommonEmptyView {
        val view = emptyView ?: CommonEmptyView(requireContext()).also {
            emptyView = it
        }
        when {
            isStuInBlack -> {
                view.setTipText("你已被班主任加入黑名单")
            }
            isProhibit -> {
                view.setTipText("你已被禁言")
            }
            else -> {
                view.setTipText("当前暂无聊天消息")
            }
        }
        return view
    }

    /**
     * Builds the browser list from every type 4 or 6 message in current list order, passing
     * teaName with each image.
     */
    private val imageMessages: List<MultiplexImage>
        get() {
            return adapter.data.filter {
                it.type == 4 || it.type == 6
            }.map {
                val type = getMediaType(it.imagePath)
                MultiplexImage(it.imagePath, teaName, type)
            }
        }

    fun getMediaType(path: String): Int {
        FileUtils.getFileExtension(path).equals("gif", true)
        return 1
    }

    @Subscribe
    fun subscribeRefreshViewEvent(msg: PushStatus) {
        if (msg.status == true) {
            binding.imgDetailsAdd.setVisible()
        } else {
            binding.imgDetailsAdd.setGone()
        }
    }

    @Subscribe
    fun subscribeNewMessageEvent(event: PushContent) {
        if (TextUtils.equals(this.teaId, event.content)) {
            this.fetchNewMessages()
        }
    }

    /**
     * Requests messages after the newest shown id (0 when the list is empty). With last id 120 and
     * returned rows 118, 121 and 122, only 121 and 122 are appended.
     */
    private fun fetchNewMessages() {
        if (newMessageDisposable.isNotDisposed()) {
            return
        }
        val lastModel = adapter.data.lastOrNull()
        val lastId = lastModel?.id ?: 0L
        val newMessageUrl = MessageWebPath.getTeaStuInteractContent()
        val request = MkHttp
                .get(newMessageUrl)
                .add("teaId", teaId)
                .add("stuId", UserInfoHelper.getId2())
                .add("role", "2")
                .add("id", lastId.toString())
                .add("limit", "-1")
                .add("type", "1")
        newMessageDisposable = request
                .asResponsePageList(InteractiveItemModel::class.java)
                .observeOn(RxSchedulers.mainThread())
                .life(this)
                .subscribe({
                    // Checked before appending: the list is pinned to the bottom only if the user
                    // was already there, so reading older messages is not interrupted.
                    val forceScrollToBottom = binding.recyclerView.canScrollVertically(1).not()
                    adapter.addData(filterNewerMessages(lastId, it.rows.toList()))
                    if (forceScrollToBottom) {
                        scrollToBottom()
                    }
                    refreshProhibitState()
                }, {
                    LogUtils.i("InteractiveChatFragment", it)
                })
    }

    /**
     * Anchors on the oldest shown id, or "0" when empty. autoScroll true re-enables up-fetch,
     * replaces all data and scrolls to the bottom; false prepends the older page above the current
     * items.
     */
    private fun fetchHistory(autoScroll: Boolean) {
        if (historyDisposable.isNotDisposed()) {
            return
        }
        if (autoScroll) {
            adapter.setUpFetchEnable(true)
        }
        adapter.setUpFetching(true)
        val userInfo = UserInfoHelper.getOrCreateUserInfoBean(context) ?: return
        val historyUrl = MessageWebPath.getTeaStuInteractContent()
        val request = MkHttp
                .get(historyUrl)
                .add("teaId", teaId)
                .add("stuId", userInfo.id)
                .add("role", "2")
                .add("id", adapter.data.firstOrNull()?.id?.toString() ?: "0")
                .add("limit", pageSize.toString())
                .add("type", "2")
        historyDisposable = request
                .asResponsePageList(InteractiveItemModel::class.java)
                .observeOn(RxSchedulers.mainThread())
                .doFinally {
                    adapter.setUpFetching(false)
                    adapter.emptyView = getOrCreateEmptyView()
                }
                .life(this)
                .subscribe({
                    adapter.setUpFetching(false)
                    // Blacklisted students never get rows added; the empty view from doFinally
                    // then shows the blacklist tip.
                    if (isStuInBlack) {
                        return@subscribe
                    }
                    if (autoScroll) {
                        adapter.replaceData(it.rows)
                    } else {
                        adapter.addData(0, it.rows)
                    }
                    // With pageSize 20, a page of 13 rows means no older history remains, so
                    // up-fetching stops.
                    if (it.rows.size < pageSize) {
                        adapter.setUpFetchEnable(false)
                    }
                    if (autoScroll) {
                        scrollToBottom()
                    }
                }, {
                    LogUtils.i("InteractiveChatFragment", it)
                })
    }

    /**
     * Keeps only ids strictly greater than lastId, dropping the anchor message and anything older
     * that the server returns.
     */
    private fun filterNewerMessages(
            lastId: Long,
            data: List<InteractiveItemModel>
    ): List<InteractiveItemModel> {
        return data.filter {
            it.id > lastId
        }
    }

}
