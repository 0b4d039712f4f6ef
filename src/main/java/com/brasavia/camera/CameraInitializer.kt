/*
 * Bridges the app's camera and gallery screens to the shared CameraOperations interface. App
 * Startup calls create, which registers this object with CameraController. Each operation asks
 * PermissionRequester for access (except the PickerHelper image path), starts a screen through
 * ActivityLauncher, and turns the result into a VideoResponse or a string list for the caller's
 * callback. Video results map RESULT_OK to "1", code 1 to "0" and anything else to "2". Both
 * pickers and takePhotos choose their path from the SDK level and Flags.isTeacherMode(), and each
 * path that starts an activity casts context to Activity, so callers must pass an Activity.
 */
package com.brasavia.camera

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import androidx.startup.Initializer
import com.brasavia.camera.ui.TakePhotoWithCropActivity
import com.brasavia.camera.ui.TakeVideoActivity
import com.brasavia.camera.ui.VideoPreviewActivity
import com.brasavia.common.config.Flags
import com.brasavia.imageselector.ImageSelectorActivity
import com.drabelia.mkbase.camera.CameraController
import com.drabelia.mkbase.camera.CameraOperations
import com.drabelia.mkbase.camera.ImageRequest
import com.drabelia.mkbase.camera.VideoRequest
import com.drabelia.mkbase.camera.VideoResponse
import com.drabelia.mkbase.launcher.ActivityLauncher
import com.drabelia.mkbase.permission.PermissionRequester
import com.drabelia.mkbase.utils.FileUtils

/**
 * 相机模块初始化器
 *
 * 职责：
 * 1. 通过 App Startup 初始化相机模块
 * 2. 将自身注册到 CameraController
 * 3. 实现 CameraOperations 接口，提供统一的相机操作入口
 *
 * 设计要点：
 * - 支持选择视频、录制视频、拍照、选择图片四种操作
 * - 结果通过回调返回
 *
 * 依赖关系：
 * - 通过 PermissionRequester 处理权限请求
 * - 通过 PickerHelper 或 ImageSelectorActivity 实现图片/视频选择
 * - 通过 TakePhotoActivity 或 TakePhotoWithCropActivity 实现拍照功能
 */
class CameraInitializer : Initializer<CameraOperations>, CameraOperations {

    /**
     * 从相册选择视频。
     *
     * 先请求读取存储权限，选择视频后进入视频预览页面。
     */
    override fun pickVideo(context: Context, request: VideoRequest, callback: (VideoResponse) -> Unit) {
        // Both conditions must hold (SDK 21 or newer and teacher mode) for the PickerHelper path;
        // otherwise ImageSelectorActivity is used. Either way the chosen video then goes through
        // VideoPreviewActivity, whose result forms the response.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Flags.isTeacherMode()) {
            // PickerHelper receives a count of 1 and maxDuration times 1000, so a maxDuration of
            // 15 is passed as 15000; with one pick allowed, only uris[0] is read below.
            PermissionRequester.runWithPermissions(
                context,
                allGranted = {
                    PickerHelper.pickVideos(
                        1,
                        request.maxDuration * 1000
                    ) { uris ->
                        if (uris.isNotEmpty()) {
                            // The preview screen gets the picked path plus the request's object
                            // key and bucket name, which it can return in its result extras.
                            val bundle = android.os.Bundle()
                            bundle.putString("KEY_VIDEO_PATH", uris[0])
                            // Unlike the picker limit, this value is only widened to Long and not
                            // multiplied, so 15 stays 15.
                            bundle.putLong("KEY_MAX_DURATION", request.maxDuration.toLong())
                            bundle.putString("KEY_OBJECT_KEY", request.objectkey)
                            bundle.putString("KEY_BUCKET_NAME", request.bucketname)
                            // 标识是从相册选择的视频
                            bundle.putBoolean("KEY_FROM_ALBUM", true)
                            val intent = VideoPreviewActivity.IntentBuilder.createIntent(context, bundle)
                            // The preview is started from inside the picker callback, so it only
                            // opens after a non-empty selection.
                            ActivityLauncher.from(context as android.app.Activity).startForResult(intent) { resultCode, data ->
                                val response = when (resultCode) {
                                    // On success every field comes from the preview's returned
                                    // extras, with format fixed to "mp4". If data is null, each
                                    // extra is null and toObjectKey receives null.
                                    android.app.Activity.RESULT_OK -> {
                                        VideoResponse(
                                            responseCode = "1",
                                            videoPath = FileUtils.toObjectKey(data?.getStringExtra("KEY_OBJECT_KEY")),
                                            dur = data?.getStringExtra("KEY_VIDEO_DURATION"),
                                            format = "mp4",
                                            definition = data?.getStringExtra("KEY_VIDEO_SIZE"),
                                            md5 = data?.getStringExtra("KEY_VIDEO_MD5"),
                                            objectkey = data?.getStringExtra("KEY_OBJECT_KEY"),
                                            bucketname = data?.getStringExtra("KEY_BUCKET_NAME")
                                        )
                                    }
                                    // Code 1 equals Activity.RESULT_FIRST_USER and gives "0". Any
                                    // other code, such as RESULT_CANCELED (0), falls to "2".
                                    1 -> VideoResponse(responseCode = "0")
                                    else -> VideoResponse(responseCode = "2")
                                }
                                callback(response)
                            }
                        } else {
                            // An empty selection reports "2", the same code as a cancelled
                            // preview.
                            callback(VideoResponse(responseCode = "2"))
                        }
                    }
                },
                permissions = *arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
            )
        } else {
            // The fallback chains two screens: the selector first, then the same preview flow as
            // the branch above.
            PermissionRequester.runWithPermissions(
                context,
                allGranted = {
                    val intent = ImageSelectorActivity.createVideoIntent(
                        context,
                        1,
                        request.maxDuration * 1000
                    )
                    ActivityLauncher.from(context as android.app.Activity).startForResult(intent) { resultCode, data ->
                        val images = data?.getStringArrayListExtra("images") ?: emptyList()
                        // The selector's resultCode is not checked. Only a non-empty "images" list
                        // continues, and null data becomes an empty list, which reports "2".
                        if (images.isNotEmpty()) {
                            // 跳转到视频预览页面
                            val bundle = android.os.Bundle()
                            bundle.putString("KEY_VIDEO_PATH", images[0])
                            bundle.putLong("KEY_MAX_DURATION", request.maxDuration.toLong())
                            bundle.putString("KEY_OBJECT_KEY", request.objectkey)
                            bundle.putString("KEY_BUCKET_NAME", request.bucketname)
                            // 标识是从相册选择的视频
                            bundle.putBoolean("KEY_FROM_ALBUM", true)
                            val previewIntent = VideoPreviewActivity.IntentBuilder.createIntent(context, bundle)
                            // This launch is nested in the selector's result lambda, so the
                            // preview opens only after the selector returns.
                            ActivityLauncher.from(context as android.app.Activity).startForResult(previewIntent) { previewResultCode, previewData ->
                                val response = when (previewResultCode) {
                                    android.app.Activity.RESULT_OK -> {
                                        VideoResponse(
                                            responseCode = "1",
                                            videoPath = FileUtils.toObjectKey(previewData?.getStringExtra("KEY_OBJECT_KEY")),
                                            dur = previewData?.getStringExtra("KEY_VIDEO_DURATION"),
                                            format = "mp4",
                                            definition = previewData?.getStringExtra("KEY_VIDEO_SIZE"),
                                            md5 = previewData?.getStringExtra("KEY_VIDEO_MD5"),
                                            objectkey = previewData?.getStringExtra("KEY_OBJECT_KEY"),
                                            bucketname = previewData?.getStringExtra("KEY_BUCKET_NAME")
                                        )
                                    }
                                    1 -> VideoResponse(responseCode = "0")
                                    else -> VideoResponse(responseCode = "2")
                                }
                                callback(response)
                            }
                        } else {
                            callback(VideoResponse(responseCode = "2"))
                        }
                    }
                },
                permissions = *arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
            )
        }
    }

    /**
     * 录制视频。
     *
     * 先请求权限，再打开录像页面。
     */
    override fun recordVideo(context: Context, request: VideoRequest, callback: (VideoResponse) -> Unit) {
        // All three permissions must be granted. Because denied is an empty lambda, a refusal
        // never calls callback.
        PermissionRequester.requestPermissions(
            context,
            allGranted = {
                val intent = TakeVideoActivity.createIntent(
                    context,
                    request.maxDuration,
                    request.objectkey,
                    request.bucketname
                )
                ActivityLauncher.from(context as android.app.Activity).startForResult(intent) { resultCode, data ->
                    val response = when (resultCode) {
                        // Same mapping as pickVideo: RESULT_OK builds the response from the
                        // recorder's returned extras, with format fixed to "mp4".
                        android.app.Activity.RESULT_OK -> {
                            VideoResponse(
                                responseCode = "1",
                                videoPath = FileUtils.toObjectKey(data?.getStringExtra("KEY_OBJECT_KEY")),
                                dur = data?.getStringExtra("KEY_VIDEO_DURATION"),
                                format = "mp4",
                                definition = data?.getStringExtra("KEY_VIDEO_SIZE"),
                                md5 = data?.getStringExtra("KEY_VIDEO_MD5"),
                                objectkey = data?.getStringExtra("KEY_OBJECT_KEY"),
                                bucketname = data?.getStringExtra("KEY_BUCKET_NAME")
                            )
                        }
                        // Code 1 gives "0", and any other non-OK code, such as a cancel, gives
                        // "2".
                        1 -> VideoResponse(responseCode = "0")
                        else -> VideoResponse(responseCode = "2")
                    }
                    callback(response)
                }
            },
            denied = { },
            permissions = *arrayOf(
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
            ),
        )
    }

    /**
     * 拍照。
     *
     * 满足条件时请求存储权限后打开 TakePhotoActivity，否则打开带裁剪功能的拍照页面。
     */
    override fun takePhotos(context: Context, request: ImageRequest, callback: (List<String>) -> Unit) {
        // Same gate as the pickers. The else branch opens the crop-capable page with maxCount and
        // targetDir and makes no permission request here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Flags.isTeacherMode()) {
            PermissionRequester.requestPermissions(
                context,
                allGranted = {
                    val intent = TakePhotoActivity.createIntent(
                        context,
                        "MODE_TAKE_PHOTO",
                        request.maxCount
                    )
                    ActivityLauncher.from(context as android.app.Activity).startForResult(intent) { _, data ->
                        val list = data?.getStringArrayListExtra("KEY_IMAGE_LIST")
                        // The result code is ignored. The callback runs only when the result
                        // carries a KEY_IMAGE_LIST, so a missing list produces no callback at all.
                        if (list != null) callback(list)
                    }
                },
                denied = { },
                permissions = *arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
            )
        } else {
            // 使用带裁剪功能的拍照页面
            TakePhotoWithCropActivity.openDefaults(
                context as android.app.Activity,
                maxCount = request.maxCount,
                target = request.targetDir
            ) { list ->
                callback(list)
            }
        }
    }

    /**
     * 选择图片。
     *
     * 满足条件时使用 PickerHelper 选择，否则请求权限后打开 ImageSelectorActivity。
     */
    override fun pickImages(context: Context, request: ImageRequest, callback: (List<String>) -> Unit) {
        // On the picker path, the list from PickerHelper is forwarded unchanged and no permission
        // is requested first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Flags.isTeacherMode()) {
            PickerHelper.pickImages(request.maxCount) { uris ->
                callback(uris)
            }
        } else {
            // The selector receives maxCount and CameraStorage.getPicturesPath(). Denial is an
            // empty lambda, so no callback follows a refusal.
            PermissionRequester.requestPermissions(
                context,
                allGranted = {
                    val intent = ImageSelectorActivity.createIntent(
                        context,
                        false,
                        request.maxCount,
                        CameraStorage.getPicturesPath()
                    )
                    ActivityLauncher.from(context as android.app.Activity).startForResult(intent) { _, data ->
                        val list = data?.getStringArrayListExtra("images")
                        // As in takePhotos, the result code is ignored, and a result without an
                        // "images" list leaves the callback uncalled.
                        if (list != null) callback(list)
                    }
                },
                denied = { },
                permissions = *arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
            )
        }
    }

    // ==================== App Startup 接口实现 ====================

    override fun create(context: Context): CameraOperations {
        // init must run before instance is read, so that the controller holds this object as its
        // operations.
        CameraController.init(this)
        // The value returned to App Startup is the controller's instance, not necessarily this
        // object.
        return CameraController.instance
    }

    /**
     * An empty list means App Startup runs this initializer without first running any other
     * initializer.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> = ArrayList()
}
