/*
 * Holds the image list and viewer options and flattens them into a Parcel so they can be passed
 * between components. writeToParcel and CREATOR must agree on the order of values: the image
 * count, each image in MultiplexImage's own format, position, the booleans as 1/0 ints,
 * orientation, then canRefresh. A field added to one side must be added at the same point in the
 * other.
 */
package com.renmenex.mango.model

import android.os.Parcel
import android.os.Parcelable

class MangoConfigModel @JvmOverloads constructor(
        var images: List<MultiplexImage>,//图片列表
        var position: Int = 0,//当前显示的图片索引
        var canRotate: Boolean = true,//是否可以旋转图像
        var useCache: Boolean = true,//使用缓存
        var fullScreen: Boolean = false,//全屏显示
        var keepScreenOn: Boolean = false,//保持屏幕常亮
        var orientation: Int = -1,
        var canRefresh: Boolean = false//可刷新

) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count tells the reader how many images to rebuild; an empty list writes 0, and the
        // read loop then adds nothing.
        parcel.writeInt(images.size)
        images.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeInt(position)
        // Each Boolean is stored as 1 or 0, and the reader treats any nonzero int as true.
        parcel.writeInt(if (canRotate) 1 else 0)
        parcel.writeInt(if (useCache) 1 else 0)
        parcel.writeInt(if (fullScreen) 1 else 0)
        parcel.writeInt(if (keepScreenOn) 1 else 0)
        parcel.writeInt(orientation)
        parcel.writeInt(if (canRefresh) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MangoConfigModel> {
            override fun createFromParcel(parcel: Parcel): MangoConfigModel {
                return MangoConfigModel(
                        ArrayList<MultiplexImage>().apply {
                            // Kotlin evaluates arguments left to right, so this list is read
                            // before the ints that follow it, matching the write order.
                            val size = parcel.readInt()
                            for (i in 0 until size) {
                                add(MultiplexImage.CREATOR.createFromParcel(parcel))
                            }
                        },
                        parcel.readInt(),
                        parcel.readInt() != 0,
                        parcel.readInt() != 0,
                        parcel.readInt() != 0,
                        parcel.readInt() != 0,
                        parcel.readInt(),
                        parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<MangoConfigModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
