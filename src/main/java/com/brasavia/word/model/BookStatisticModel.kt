/*
 * Carries per-unit or per-lesson answer statistics and sends them through an Android Parcel as one
 * flat record. writeToParcel writes four strings, then ten ints, then a final string. CREATOR
 * reads them back by position in that same order, so the write list and the constructor's read
 * list must change together.
 */
package com.brasavia.word.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 单词本统计 课程、单元
 * 答题统计
 */
class BookStatisticModel (
            /**单元名称*/
            var unitName: String = "",
            /**单元id*/
            var unitId: String = "",
            /**课程名称*/
            var lesson: String = "",
            var lessonId: String = "",
            /**单元有多少单词*/
            var wordCount: Int = 0,
            /**用户是否提交过*/
            var isSubmit: Int = 0,
            /**答对的次数*/
            var correctWord: Int = 0,
            /**分数*/
            var score: Int = 0,
            /**答题总数，包含答对的和没答对*/
            var questionCount: Int = 0,
            /**剩余多少题*/
            var leftCount: Int = 0,
            /**已掌握单词数*/
            var learnedCount: Int = 0,
            /**答题进度*/
            var answerProgress: Int = 0,
            /**累计学习单词数*/
            var doneCount: Int = 0,
            var sort: Int = 0,
            var questionTypes: String = ""
    ) : Parcelable {

    override fun describeContents(): Int { return 0 }

    /**
     * The int block runs wordCount, isSubmit, correctWord, score, questionCount, leftCount,
     * learnedCount, answerProgress, doneCount, sort; questionTypes comes after it, so it is the
     * fifteenth value read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.unitName)
        dest.writeString(this.unitId)
        dest.writeString(this.lesson)
        dest.writeString(this.lessonId)
        dest.writeInt(this.wordCount)
        dest.writeInt(this.isSubmit)
        dest.writeInt(this.correctWord)
        dest.writeInt(this.score)
        dest.writeInt(this.questionCount)
        dest.writeInt(this.leftCount)
        dest.writeInt(this.learnedCount)
        dest.writeInt(this.answerProgress)
        dest.writeInt(this.doneCount)
        dest.writeInt(this.sort)
        dest.writeString(this.questionTypes)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<BookStatisticModel> {
            override fun createFromParcel(source: Parcel): BookStatisticModel {
                // Each readString falls back to an empty string when the Parcel holds null, which
                // matches the non-null defaults; the readInt values are taken as written.
                return BookStatisticModel(
                    source.readString() ?: "",
                    source.readString() ?: "",
                    source.readString() ?: "",
                    source.readString() ?: "",
                    source.readInt(),
                    source.readInt(),
                    source.readInt(),
                    source.readInt(),
                    source.readInt(),
                    source.readInt(),
                    source.readInt(),
                    source.readInt(),
                    source.readInt(),
                    source.readInt(),
                    source.readString() ?: "")
            }

            // Returns an array of nulls of the requested size for the framework to fill.
            override fun newArray(size: Int): Array<BookStatisticModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
