/*
 * Holds one micro-lesson record and lets it pass between Android components as a Parcelable. Two
 * derived properties choose the playable link and build the visibility label. The parcel code
 * writes and reads the twelve string fields in one fixed order.
 */
package com.brasavia.lib_microlesson.model

import android.os.Parcel
import android.os.Parcelable

class MicroLessonModel(
    var teaName: String = "",//老师名称
    var createTime: String = "",
    var id: String = "",//微课Id
    var schoolName: String = "",
    var title: String = "",
    var workName: String = "",
    var quesName: String = "",
    var microCourseUrl: String = "",
    var url: String = "",
    var stuId: String = "",
    var stuName: String = "",
    /**
     * 微课目标范围：默认值为 1，表示全部学生可看，否则由 stuName 指定可看的学生
     */
    var targetType: String = "1"
) : Parcelable {
    /**
     * Prefers url and falls back to microCourseUrl only when url is empty; for example, url ""
     * with microCourseUrl "a.mp4" gives "a.mp4".
     */
    val realUrl: String
        get() = if (url.isNotEmpty()) {
            url
        } else {
            microCourseUrl
        }

    fun isEmpty(): Boolean = id.isEmpty()

    /**
     * Only the exact string "1" means all students; any other targetType uses stuName, so stuName
     * X gives X可看.
     */
    val whoCanLook: String
        get() = (if (targetType == "1") {
            "全部学生"
        } else {
            stuName
        }) + "可看"

    /**
     * The write order must match the constructor argument order read back in createFromParcel, so
     * adding or moving a field means changing both.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(teaName)
        parcel.writeString(createTime)
        parcel.writeString(id)
        parcel.writeString(schoolName)
        parcel.writeString(title)
        parcel.writeString(workName)
        parcel.writeString(quesName)
        parcel.writeString(microCourseUrl)
        parcel.writeString(url)
        parcel.writeString(stuId)
        parcel.writeString(stuName)
        parcel.writeString(targetType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MicroLessonModel> {
        override fun createFromParcel(parcel: Parcel): MicroLessonModel {
            // Each read uses !!, which holds because writeToParcel only ever writes the non-null
            // String fields.
            return MicroLessonModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<MicroLessonModel?> {
            return arrayOfNulls(size)
        }
    }
}
