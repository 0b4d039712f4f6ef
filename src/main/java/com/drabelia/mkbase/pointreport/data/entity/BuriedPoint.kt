/*
 * One queued point, keyed by id: its type, its JSON payload and the time it was created.
 */
package com.drabelia.mkbase.pointreport.data.entity

import androidx.room.Entity
import androidx.room.Ignore

@Entity(tableName = "points", primaryKeys = ["id"])
class BuriedPoint @Ignore constructor(
    var id: String,
    var pointType: Int,
    var data: String = "",
    var timestamp: Long = System.currentTimeMillis()
) {
    constructor() : this("", 0)
}
