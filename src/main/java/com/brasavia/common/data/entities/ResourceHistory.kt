/*
 * Room entity for the resourcehistory table, keyed by id, with one record per opened resource: its
 * file metadata, thumbnail, last open time, history type and local path. It is also Parcelable, so
 * writeToParcel and CREATOR must move the fields in exactly the same order.
 */
package com.brasavia.common.data.entities

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.Ignore

@Entity(tableName = "resourcehistory", primaryKeys = ["id"])
data class ResourceHistory @Ignore constructor(
        var id: String,
        var userId: String,
        var thumbnail: String,//封面图
        var title: String,
        var file_size: Long,
        var file_url: String,
        var file_ext: String,
        var file_md5: String,
        var lastOpenTime: Long,
        var historyType: String,
        var local_path: String,
) : Parcelable {
    constructor() : this("", "", "", "", 0L, "", "", "", 0L, "", "")

    /**
     * For example, title "notes" with file_ext "pdf" gives "notes.pdf", while an empty file_ext
     * gives "notes.".
     */
    val fullTitle get() = "${title}.${file_ext}"

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ResourceHistory> =
                object : Parcelable.Creator<ResourceHistory> {
                    // Reads the values in the order writeToParcel wrote them: strings in slots
                    // 1–4, 6–8, 10 and 11, longs in slots 5 and 9. A null string in the parcel
                    // makes !! throw.
                    override fun createFromParcel(input: Parcel) =
                            ResourceHistory(
                                    input.readString()!!,
                                    input.readString()!!,
                                    input.readString()!!,
                                    input.readString()!!,
                                    input.readLong(),
                                    input.readString()!!,
                                    input.readString()!!,
                                    input.readString()!!,
                                    input.readLong(),
                                    input.readString()!!,
                                    input.readString()!!,

                                    )

                    override fun newArray(size: Int) = arrayOfNulls<ResourceHistory?>(size)

                }
    }

    /**
     * Returns 0 because the object holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * This order is the wire format, so adding, removing or reordering a field needs the same
     * change in createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(userId)
        out.writeString(thumbnail)
        out.writeString(title)
        out.writeLong(file_size)
        out.writeString(file_url)
        out.writeString(file_ext)
        out.writeString(file_md5)
        out.writeLong(lastOpenTime)
        out.writeString(historyType)
        out.writeString(local_path)
    }

}
