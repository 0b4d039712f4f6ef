/*
 * Room database holding the single points table. It exposes one process-wide instance, built from
 * the application context when the companion object is first initialized.
 */
package com.drabelia.mkbase.pointreport.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.drabelia.mkbase.pointreport.data.dao.PointDao
import com.drabelia.mkbase.pointreport.data.entity.BuriedPoint
import com.drabelia.mkbase.utils.AppContextHolder

@Database(entities = [BuriedPoint::class], version = 1)
abstract class PointDatabase : RoomDatabase() {
    abstract fun pointDao(): PointDao

    companion object {
        private val instance: PointDatabase = buildDatabase(AppContextHolder.getApp())

        private fun buildDatabase(context: Context): PointDatabase {
            // fallbackToDestructiveMigration means that a version change without a migration drops
            // the table, along with any points not yet uploaded.
            return Room.databaseBuilder(context, PointDatabase::class.java, "pointreport.db")
                .fallbackToDestructiveMigration()
                .build()
        }

        fun getInstance(): PointDatabase {
            return instance
        }
    }
}
