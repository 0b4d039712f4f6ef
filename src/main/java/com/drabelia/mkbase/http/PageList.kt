/*
 * One page of rows plus the total row count, exposed through JvmField as plain fields.
 */
package com.drabelia.mkbase.http

/**
 * 分页数据
 */
class PageList<T> {
    @JvmField
    var rows: MutableList<T> = ArrayList()

    /** 总条数 */
    @JvmField
    var total_rows: Int = 0
}
