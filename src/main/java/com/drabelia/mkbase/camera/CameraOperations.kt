package com.drabelia.mkbase.camera

import android.content.Context

/**
 * 拍摄与图片选取操作接口
 */

interface CameraOperations {

    /**
     * 拍摄视频
     */
    fun recordVideo(context: Context,request: VideoRequest,callback: (VideoResponse) -> Unit)
    /**
     * 选取视频
     */
    fun pickVideo(context: Context,request: VideoRequest,callback: (VideoResponse) -> Unit)

    /**
     * 拍摄图片
     */
    fun takePhotos(context: Context,request: ImageRequest,callback: (List<String>) -> Unit)

    /**
     * 选取图片
     */
    fun pickImages(context: Context, request: ImageRequest, callback: (List<String>) -> Unit)

}
