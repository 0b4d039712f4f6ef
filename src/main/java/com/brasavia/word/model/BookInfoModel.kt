/*
 * Models a grade level's book catalogue as a three-level tree that can cross Android Parcels: the
 * model holds publisher lists, and each list holds books. At each level, writeToParcel writes its
 * own fields, then a child count, then calls each child's writeToParcel on the same Parcel. Each
 * CREATOR reads back in that same order and calls the child CREATOR directly once per counted
 * child. No class names or separators are written, so write order and read order must match field
 * for field at every level.
 */
package com.brasavia.word.model

import android.os.Parcel
import android.os.Parcelable

/**
 *单词的首页框架
 */
class BookInfoModel (
        /**年级等级*/
        var clazz_level: String = "",
        var book_list: List<BookListBean> = mutableListOf()
) : Parcelable {

    class BookListBean (
            /**版本*/
            var publish_short_name: String = "",
            /**书本集合*/
            var books: List<BookBean> = mutableListOf()
    ) : Parcelable {

        override fun describeContents(): Int { return 0 }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(this.publish_short_name)
            // The count comes before the books so that createFromParcel knows how many BookBean
            // records follow, since nothing else marks where the list ends.
            dest.writeInt(this.books.size)
            this.books.forEach {
                // Writes the book inline rather than through writeParcelable, so no class name is
                // stored and the reader must call BookBean.CREATOR itself.
                it.writeToParcel(dest, flags)
            }
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<BookListBean> {
                override fun createFromParcel(source: Parcel): BookListBean {
                    val publisher_short_name = source.readString()
                    val bookCount = source.readInt()
                    val books = mutableListOf<BookBean>()
                    // With a count of 0 the loop never runs and the list is empty; each pass
                    // consumes one whole BookBean record from the shared Parcel.
                    for (i in 0 until bookCount) {
                        books.add(BookBean.CREATOR.createFromParcel(source))
                    }
                    return BookListBean(publisher_short_name, books)
                }

                override fun newArray(size: Int): Array<BookListBean?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    class BookBean (
            /**版本*/
            var publish_short_name: String = "",
            var cover_url: String = "",
            var publisher: String = "",
            /**册*/
            var term: String = "",
            var book_id: String = "",
            var book_name: String = "",
            var zip_md5: String = "",
            /**年级等级*/
            var clazz_level: String = "",
            var clazz_level_name: String = "",
            var zip_url: String = "",
            var subject_str: String = "",
            /**册的编码*/
            var termCode: Int = 0
    ) : Parcelable
    // 实现Parcelable接口需要重写describeContents和writeToParcel
    {

        override fun describeContents(): Int { return 0 }

        // Writes eleven strings and then termCode as an int, and these twelve values sit back to
        // back, followed at once by the next book or the next BookListBean's fields.
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(this.publish_short_name)
            dest.writeString(this.cover_url)
            dest.writeString(this.publisher)
            dest.writeString(this.term)
            dest.writeString(this.book_id)
            dest.writeString(this.book_name)
            dest.writeString(this.zip_md5)
            dest.writeString(this.clazz_level)
            dest.writeString(this.clazz_level_name)
            dest.writeString(this.zip_url)
            dest.writeString(this.subject_str)
            dest.writeInt(this.termCode)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<BookBean> {
                /**@param source 参数顺序与writeToParcel（）方法写入顺序保持一致！*/
                override fun createFromParcel(source: Parcel): BookBean {
                    // Arguments are positional, so the eleven readString calls fill
                    // publish_short_name through subject_str in declaration order and readInt
                    // fills termCode; reordering a constructor parameter or a write shifts values
                    // into the wrong fields without any error.
                    return BookBean(
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readInt()
                    )
                }

                override fun newArray(size: Int): Array<BookBean?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    override fun describeContents(): Int { return 0 }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.clazz_level)
        // Example: two lists holding 3 and 0 books are written as clazz_level, 2, the first name,
        // 3, three book records, the second name, 0.
        dest.writeInt(this.book_list.size)
        this.book_list.forEach {
            it.writeToParcel(dest, flags)
        }
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<BookInfoModel> {
            override fun createFromParcel(source: Parcel): BookInfoModel {
                val clazz_level = source.readString()
                val listSize = source.readInt()
                val book_list = mutableListOf<BookListBean>()
                for (i in 0 until listSize) {
                    book_list.add(BookListBean.CREATOR.createFromParcel(source))
                }
                return BookInfoModel(clazz_level, book_list)
            }

            override fun newArray(size: Int): Array<BookInfoModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
