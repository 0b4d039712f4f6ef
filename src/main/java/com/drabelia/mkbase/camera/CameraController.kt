/*
 * Wraps one CameraOperations implementation and forwards every video, photo and picking call to it
 * unchanged, callbacks included. Call init once before reading instance; reading it earlier
 * throws, and a second init throws.
 */
package com.drabelia.mkbase.camera

import android.content.Context

/**
 * CameraController是拍摄与图片选取操作的接口类
 */
class CameraController private constructor(private val delegate: CameraOperations) : CameraOperations{


    override fun recordVideo(context: Context,request: VideoRequest,callback: (VideoResponse) -> Unit) {
        delegate.recordVideo(context,request,callback)
    }

    override fun pickVideo(context: Context,request: VideoRequest,callback: (VideoResponse) -> Unit) {
        delegate.pickVideo(context,request,callback)
    }

    override fun takePhotos(context: Context, request: ImageRequest,  callback: (List<String>) -> Unit) {
        delegate.takePhotos(context, request, callback)
    }

    override fun pickImages(context: Context, request: ImageRequest,  callback: (List<String>) -> Unit) {
        delegate.pickImages(context, request, callback)
    }

    /**
     * 外部初始化的入口
     */
    companion object {
        /**
         * Holds the wrapper built by init, typed as the interface, not the object passed in.
         */
        lateinit var instance: CameraOperations
            private set

        fun init(controller: CameraOperations) {
            // Makes setup one-shot, so a later init cannot swap the delegate under existing
            // callers.
            if (::instance.isInitialized) {
                throw IllegalStateException("请不要重复初始化PhotoController")
            }
            instance = CameraController(controller)
        }
    }
}
