/*
 * Opens the ImagePicker gallery on the topmost activity to pick images or videos, and hands the
 * chosen items back as plain path strings. Each pick method builds a picker configuration and
 * passes a listener from createCompleteListener, which turns the ImageItem results into paths and
 * resolves content URIs through FilePathResolver. For image picks, a camera tile is offered only
 * when some installed activity handles the image-capture intent.
 */
package com.brasavia.camera

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.annotation.RequiresApi
import com.brasavia.camera.presenter.WeChatPresenter
import com.brasavia.camera.util.FilePathResolver
import com.brasavia.common.utils.ScreenUtil
import com.drabelia.mkbase.utils.ActivityUtils
import com.drabelia.mkbase.utils.AppContextHolder
import com.ypx.imagepicker.bean.ImageItem
import com.ypx.imagepicker.bean.MimeType
import com.ypx.imagepicker.data.OnImagePickCompleteListener
import com.ypx.imagepicker.ImagePicker

/**
 * Every picker call below goes through ImagePicker.withMulti(WeChatPresenter()), so each pick gets its own presenter
 * instance.
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
object PickerHelper {

    /**
     * 判断是否有相机
     */
    private fun hasCameraApp(): Boolean {
        val capture = Intent()
        capture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        capture.action = MediaStore.ACTION_IMAGE_CAPTURE
        // True when at least one default activity can handle ACTION_IMAGE_CAPTURE, so the picker
        // never shows a camera tile with nothing to launch.
        return AppContextHolder.getApp().packageManager.queryIntentActivities(
            capture,
            PackageManager.MATCH_DEFAULT_ONLY
        ).size > 0
    }

    /**
     * isOrigin selects item.path when true and cropUrl otherwise; both pick methods pass true.
     */
    private fun createCompleteListener(
        listener: ((List<String>) -> Unit)?,
        isOrigin: Boolean
    ): OnImagePickCompleteListener {
        return object : OnImagePickCompleteListener {
            override fun onImagePickComplete(itemList: ArrayList<ImageItem>?) {
                val imgPathList = arrayListOf<String>()
                // A null or empty result still calls the listener, with an empty list.
                if (!itemList.isNullOrEmpty()) {
                    itemList.forEach { item ->
                        val path = if (isOrigin) item.path else item.cropUrl
                        // Content URIs go through FilePathResolver, and an unresolved one becomes
                        // an empty string, so the output keeps one entry per picked item.
                        if (path.startsWith("content")) {
                            imgPathList.add(FilePathResolver.getPath(AppContextHolder.getApp(), Uri.parse(path)) ?: "")
                        } else {
                            imgPathList.add(path)
                        }
                    }
                }
                listener?.invoke(imgPathList)
            }
        }
    }

    /**
     * requestCode goes straight to setMaxCount, so it caps the selection size; sixColumns picks a
     * 6- or 4-column grid and also turns preview on or off.
     */
    fun pickImages(
        requestCode: Int,
        isOrigin: Boolean = true,
        sixColumns: Boolean = ScreenUtil.isInitialized(),
        selected: List<String>? = null,
        listener: ((List<String>) -> Unit)?
    ) {
        ImagePicker.withMulti(WeChatPresenter()).apply {
            setMaxCount(requestCode)
            setColumnCount(if (sixColumns) 6 else 4)
            mimeTypes(MimeType.ofImage())
            filterMimeTypes(MimeType.GIF)
            showCamera(isOrigin && hasCameraApp())
            setSinglePickImageOrVideoType(true)
            setVideoSinglePick(true)
            setSinglePickWithAutoComplete(true)
            // A null or empty selection is passed as null; otherwise it is copied into the
            // ArrayList the picker API takes.
            setLastImageList(if (selected.isNullOrEmpty()) null else ArrayList(selected))
            setShieldList(null)
            setPreview(sixColumns)
            pick(ActivityUtils.getTopActivity(), createCompleteListener(listener, true))
        }
    }

    /**
     * Same setup as pickImages, but video types only, with no camera tile and maxDuration as the
     * video length limit.
     */
    fun pickVideos(
        requestCode: Int,
        maxDuration: Long,
        sixColumns: Boolean = ScreenUtil.isInitialized(),
        selected: List<String>? = null,
        listener: ((List<String>) -> Unit)?
    ) {
        ImagePicker.withMulti(WeChatPresenter()).apply {
            setMaxCount(requestCode)
            setColumnCount(if (sixColumns) 6 else 4)
            mimeTypes(MimeType.ofVideo())
            showCamera(false)
            setSinglePickImageOrVideoType(true)
            setMaxVideoDuration(maxDuration)
            setVideoSinglePick(true)
            setSinglePickWithAutoComplete(true)
            setLastImageList(if (selected.isNullOrEmpty()) null else ArrayList(selected))
            setShieldList(null)
            setPreview(sixColumns)
            pick(ActivityUtils.getTopActivity(), createCompleteListener(listener, true))
        }
    }
}
