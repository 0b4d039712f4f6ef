/*
 * A name and value pair that can be offered as a PopBean and passed between components as a
 * Parcelable.
 */
package com.brasavia.word.model

import android.os.Parcel
import android.os.Parcelable
import com.brasavia.common.view.pop.PopBean
import com.brasavia.common.view.pop.PopBeanProvider

//报告mode
class ReportModel(var name: String = "", var value: String = "") :
    Parcelable,
    PopBeanProvider {
    /**
     * Only name goes into the PopBean; value is not carried over.
     */
    override fun createPopBean(): PopBean {
        return PopBean(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(value)
    }

    /**
     * Naming the companion CREATOR produces the static CREATOR field that Parcelable lookup needs.
     */
    companion object CREATOR : Parcelable.Creator<ReportModel> {
        override fun createFromParcel(parcel: Parcel): ReportModel {
            // Reads name and then value, matching the order writeToParcel uses.
            return ReportModel(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ReportModel?> {
            return arrayOfNulls(size)
        }
    }
}
