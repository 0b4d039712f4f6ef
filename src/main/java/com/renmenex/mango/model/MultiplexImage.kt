/*
 * Describes one viewer image: its path or data URI, title, type, rotation angle and tag. It is
 * parcelled as path, title, type, rotateAngle, tag, and CREATOR reads them back in that order.
 * glideCachePath rebuilds the key Glide's disk cache would use for the path, to locate the cached
 * file.
 */
package com.renmenex.mango.model

import android.os.Parcel
import android.os.Parcelable
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.signature.EmptySignature
import com.bumptech.glide.util.Util
import com.drabelia.mkbase.utils.AppContextHolder
import java.security.MessageDigest

/**
 * 图片类
 */
class MultiplexImage @JvmOverloads constructor(
        val path: String,//图片保存路径
        var title: String = "",//图片标题
        val type: Int = ImageType.NORMAL,//图片类型
        var rotateAngle: Int = 0,//旋转角度
        var tag: String? = null//标签，便于识别图片
) : Parcelable {
    /**
     * 图片类型
     */
    object ImageType {
        const val NORMAL = 1//普通的图片
        /**
         * type is a plain Int, so values other than these two match neither branch in the adapter,
         * and nothing is loaded.
         */
        const val BASE64 = 6//base64图片
    }

    /**
     * Recomputed on every access from the app's cache directory. If hashing fails, the key is
     * empty and the result ends at the directory.
     */
    val glideCachePath: String
        get() = AppContextHolder.getApp().cacheDir.path + "/image_manager_disk_cache/" + getGlideSafeKey(path)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(path)
        parcel.writeString(title)
        parcel.writeInt(type)
        parcel.writeInt(rotateAngle)
        parcel.writeString(tag)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Feeds the empty signature and then the URL into SHA-256, giving 64 hex characters, then
     * appends ".0" to name the entry's first value file.
     */
    private fun getGlideSafeKey(url: String): String {
        return try {
            val messageDigest = MessageDigest.getInstance("SHA-256")
            EmptySignature.obtain().updateDiskCacheKey(messageDigest)
            GlideUrl(url).updateDiskCacheKey(messageDigest)
            val safeKey = Util.sha256BytesToHex(messageDigest.digest())
            "$safeKey.0"
        } catch (e: Exception) {
            ""
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MultiplexImage> {
            override fun createFromParcel(parcel: Parcel): MultiplexImage {
                return MultiplexImage(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readString())
            }

            override fun newArray(size: Int): Array<MultiplexImage?> {
                return arrayOfNulls(size)
            }
        }
    }
}
