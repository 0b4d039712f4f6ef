/*
 * Room access to the points table: a reactive read of queued rows by type, plus insert and delete.
 */
package com.drabelia.mkbase.pointreport.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.drabelia.mkbase.pointreport.data.entity.BuriedPoint
import io.reactivex.Observable

@Dao
interface PointDao {
    /**
     * Returns at most ten rows of the given type, oldest timestamp first. It emits again whenever
     * the table changes, and emits an empty list when no rows match.
     */
    @Query("SELECT * FROM points WHERE `pointType` = :pointType  order by `timestamp` LIMIT 10")
    fun getPointsByType(pointType: Int): Observable<List<BuriedPoint>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertPoints(vararg points: BuriedPoint)

    @Delete
    fun deletePoints(vararg points: BuriedPoint)
}
