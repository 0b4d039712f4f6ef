/*
 * A picked media entry that can be passed in a Parcel. It writes path, time, name and
 * videoDuration, and CREATOR reads them back in that same order. isSelected is not written, so an
 * unparcelled copy always starts unselected.
 */
package com.brasavia.imageselector.entry

import android.os.Parcel
import android.os.Parcelable

class Image(var path: String?, var time: Long, var name: String?, var videoDuration: Long = 0) : Parcelable {
    var isSelected = false

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.path)
        out.writeLong(this.time)
        out.writeString(this.name)
        out.writeLong(this.videoDuration)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Image> {
            override fun createFromParcel(parcel: Parcel) =
                Image(parcel.readString(), parcel.readLong(), parcel.readString(), parcel.readLong())

            override fun newArray(size: Int) = arrayOfNulls<Image?>(size)

        }
    }
}
