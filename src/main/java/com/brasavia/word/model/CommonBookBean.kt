/*
 * Holds a book's descriptive fields, along with a zip download URL and its MD5, and lets the book
 * travel between Android components as a Parcelable. writeToParcel writes eleven strings and then
 * termCode as an int. CREATOR reads them back in that same order and hands them to the
 * twelve-argument constructor, so the write order and the parameter order must stay aligned. The
 * no-argument constructor leaves every string empty and termCode at 0, for callers that set fields
 * one by one.
 */
package com.brasavia.word.model

import android.os.Parcel
import android.os.Parcelable

class CommonBookBean : Parcelable {
    var publish_short_name = ""

    var cover_url = ""

    var publisher = ""

    /**
     * 说明学期信息
     */
    var term = ""

    var book_id = ""
    var book_name = ""

    /**
     * zip压缩包的md5验证
     */
    var zip_md5 = ""
    var clazz_level = ""
    var clazz_level_name = ""

    /**
     * zip压缩包下载地址
     */
    var zip_url = ""
    var subject_str = ""

    /**
     * Parameters follow the exact order writeToParcel uses, which createFromParcel depends on.
     */
    constructor(
        publish_short_name: String,
        cover_url: String,
        publisher: String,
        term: String,
        book_id: String,
        book_name: String,
        zip_md5: String,
        clazz_level: String,
        clazz_level_name: String,
        zip_url: String,
        subject_str: String,
        termCode: Int
    ) {
        this.publish_short_name = publish_short_name
        this.cover_url = cover_url
        this.publisher = publisher
        this.term = term
        this.book_id = book_id
        this.book_name = book_name
        this.zip_md5 = zip_md5
        this.clazz_level = clazz_level
        this.clazz_level_name = clazz_level_name
        this.zip_url = zip_url
        this.subject_str = subject_str
        // The termCode = 0 initializer runs before this body, so the assignment here is the value
        // that stays, even though the property is declared further down.
        this.termCode = termCode
    }

    constructor()

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * This sequence must mirror createFromParcel; a new field has to go in the same position on
     * both sides.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(publish_short_name)
        dest.writeString(cover_url)
        dest.writeString(publisher)
        dest.writeString(term)
        dest.writeString(book_id)
        dest.writeString(book_name)
        dest.writeString(zip_md5)
        dest.writeString(clazz_level)
        dest.writeString(clazz_level_name)
        dest.writeString(zip_url)
        dest.writeString(subject_str)
        dest.writeInt(termCode)
    }

    // 说明学期编号
    var termCode = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CommonBookBean> = object : Parcelable.Creator<CommonBookBean> {
            override fun createFromParcel(parcel: Parcel): CommonBookBean {
                // readString returns String?, and each !! turns a null into a
                // NullPointerException.
                return CommonBookBean(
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
                    parcel.readInt()
                )
            }

            // Used when arrays of this type are unparcelled; every slot starts null.
            override fun newArray(size: Int): Array<CommonBookBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
