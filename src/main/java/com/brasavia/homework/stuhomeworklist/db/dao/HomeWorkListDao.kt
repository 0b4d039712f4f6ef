/*
 * Declares Room queries on the homeworklist table, with shwId as the key for lookup and deletion.
 */
package com.brasavia.homework.stuhomeworklist.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean

@Dao
interface HomeWorkListDao {

    /**
     * REPLACE deletes any row that clashes on a key and inserts the new bean, so saving again
     * overwrites the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg bean: HomeWorkListBean)

    @Update
    fun update(bean: HomeWorkListBean)

    /**
     * Returns null when no row has this shwId.
     */
    @Query("SELECT * FROM homeworklist WHERE `shwId` = :shwId")
    fun findByShwId(shwId: String): HomeWorkListBean?

    @Query("DELETE FROM homeworklist WHERE `shwId` = :shwId")
    fun deleteByShwId(shwId: String)

}
