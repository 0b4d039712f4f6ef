/*
 * Shows a SelectorFragment set up from the intent extras, then waits for an ImageHolder posted on
 * EventBus and turns it into an "images" result for the caller. Video picks return their paths at
 * once. Image picks go through a background chain: take the paths, compress them with Luban, then
 * make sure every file sits under target. A loading view is shown for the whole chain.
 * Registration with EventBus happens in initViews and is undone in onDestroy, and onDestroy also
 * disposes any chain still running.
 */
package com.brasavia.imageselector

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.view.WindowManager

import com.brasavia.imageselector.entry.Image
import com.brasavia.imageselector.data.ImageHolder
import com.brasavia.imageselector.fragment.SelectorFragment
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.utils.FileUtils
import com.drabelia.mkbase.utils.RxSchedulers
import com.drabelia.mkbase.view.CommonLoadView

import io.reactivex.disposables.Disposable
import io.reactivex.Observable

import java.io.File
import java.util.UUID

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import top.zibin.luban.Luban

class ImageSelectorActivity : BaseActivity(
    R.layout.activity_image_select, false, false,
    false
) {

    companion object {

        /**
         * The extra keys must match the ones initViews reads; a missing key falls back to that
         * read's default, such as 0 for max_select_count.
         */
        fun createIntent(
            context: Context?, isSingle: Boolean, maxSelectCount: Int, target: String?
        ): Intent {
            val intent = Intent(context, ImageSelectorActivity::class.java)
            intent.putExtra("max_select_count", maxSelectCount)
            intent.putExtra("is_single", isSingle)
            intent.putExtra("target", target)
            return intent
        }

        /**
         * Sets no target, because the video branch returns the picked paths as they are and never
         * compresses or copies them.
         */
        fun createVideoIntent(
            context: Context?, maxSelectCount: Int, duration: Long
        ): Intent {
            val intent = Intent(context, ImageSelectorActivity::class.java)
            intent.putExtra("max_select_count", maxSelectCount)
            intent.putExtra("IS_VIDEO", true)
            intent.putExtra("VIDEO_MAX_DURATION", duration)
            return intent
        }

        /**
         * Puts the same extras as createIntent, but launches the activity straight away.
         */
        fun startForResult(
            activity: Activity, requestCode: Int, isSingle: Boolean, maxSelectCount: Int,
            target: String?
        ) {
            val intent = Intent(activity, ImageSelectorActivity::class.java)
            intent.putExtra("max_select_count", maxSelectCount)
            intent.putExtra("is_single", isSingle)
            intent.putExtra("target", target)
            activity.startActivityForResult(intent, requestCode)
        }

        private fun toPathList(list: ArrayList<Image>) = list.map { it.path } as ArrayList

        /**
         * get() compresses synchronously and returns the output files, so the map step it runs in
         * blocks its worker thread.
         */
        private fun compressImages(activity: ImageSelectorActivity, list: ArrayList<String?>) =
            Luban.with(activity).also {
                it.load(list)
                it.setTargetDir(activity.target)
            }.get()

        /**
         * A path counts as already in place if it contains target anywhere, not only as a prefix;
         * any other file is copied to a fresh path such as target/<uuid>/<millis>.jpg. A null
         * target throws here, and the stream then ends in returnCancel.
         */
        private fun copyToTarget(activity: ImageSelectorActivity, it: MutableList<File>): ArrayList<String> {
            val filePathList = arrayListOf<String>()
            it.forEach { f ->
                val filePath = f.absolutePath
                if (filePath.contains(activity.target!!)) {
                    filePathList.add(filePath)
                } else {
                    // Files compressed outside the target directory are copied into it
                    val width2Path = activity.target + "/" + UUID.randomUUID() + "/" +
                            System.currentTimeMillis() + ".jpg"
                    FileUtils.copyFile(filePath, width2Path)
                    filePathList.add(width2Path)
                }
            }
            return filePathList
        }

        private fun onCompressFinished(activity: ImageSelectorActivity) {
            activity.hideLoading()
        }

        private fun returnResult(activity: ImageSelectorActivity, filePathList: ArrayList<String>) {
            val intent = Intent()
            intent.putStringArrayListExtra("images", filePathList)
            activity.setResult(Activity.RESULT_OK, intent)
            activity.finish()
        }

        /**
         * The throwable is not passed on; the caller only gets RESULT_CANCELED with no data.
         */
        private fun returnCancel(activity: ImageSelectorActivity, it: Throwable) {
            activity.setResult(Activity.RESULT_CANCELED)
            activity.finish()
        }
    }

    private var maxSelectCount = 0
    private var isSingle: Boolean = false
    private var isVideo: Boolean = false
    private var videoMaxDuration: Long = 0L
    private var target: String? = null
    private var loadView: CommonLoadView? = null
    private var disposable: Disposable? = null

    /**
     * Disposing first stops a chain still running, so it cannot set a result on a finished
     * activity; doFinally then still hides the loading view.
     */
    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun subscribeConfirmEvent(confirmEvent: ImageHolder) {
        if (isVideo) {
            val list = ArrayList<String?>()
            confirmEvent.images.forEach { item -> list.add(item.path) }
            val i = Intent()
            i.putStringArrayListExtra("images", list)
            setResult(Activity.RESULT_OK, i)
            finish()
        } else {
            // While a chain is still running a repeated confirm event is dropped, so the same pick
            // is not compressed twice; a null disposable lets the first event through.
            if (disposable?.isDisposed == false) return
            showLoading()
            // The three maps run on the worker thread that applySchedulers sets up; doFinally
            // hides the loading view after success, error or dispose.
            disposable = Observable.just(confirmEvent.images)
                .map { toPathList(it) }
                .map { compressImages(this, it) }
                .map { copyToTarget(this, it) }
                .compose(RxSchedulers.applySchedulers())
                .doFinally { onCompressFinished(this) }
                .subscribe({ returnResult(this, it) }, { returnCancel(this, it) })
        }
    }

    override fun initViews() {
        val intent = intent
        maxSelectCount = intent.getIntExtra("max_select_count", 0)
        isSingle = intent.getBooleanExtra("is_single", false)
        target = intent.getStringExtra("target")
        isVideo = intent.getBooleanExtra("IS_VIDEO", false)
        videoMaxDuration = intent.getLongExtra("VIDEO_MAX_DURATION", 0)
        setupStatusBar()
        // After the activity is recreated the restored fragment is reused, so no second selector
        // is stacked in fl_container.
        if (findFragment(SelectorFragment::class.java) == null) {
            loadRootFragment(R.id.fl_container,
                SelectorFragment.newInstance(isSingle, maxSelectCount, isVideo, videoMaxDuration))
        }
        EventBus.getDefault().register(this)
    }

    private fun setupStatusBar() {
        // statusBarColor exists only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.parseColor("#373c3d")
        }
    }

    private fun showLoading() {
        // Any earlier loading view is closed first, so only one is ever on screen.
        loadView?.dismiss()
        loadView = CommonLoadView.showWithTip("正在添加…")
    }

    private fun hideLoading() {
        loadView?.dismiss()
    }
}
