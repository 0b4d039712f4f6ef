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
        /**
         * The database is built for the application AppContextHolder holds, so AppContextHolder
         * must already hold it; an application held later gets its own.
         */
        private var instance: Pair<Context, PointDatabase>? = null

        private fun buildDatabase(context: Context): PointDatabase {
            return Room.databaseBuilder(context, PointDatabase::class.java, "pointreport.db")
                .fallbackToDestructiveMigration()
                .build()
        }

        @Synchronized
        fun getInstance(): PointDatabase {
            val app = AppContextHolder.getApp()
            return instance?.takeIf { it.first === app }?.second
                ?: buildDatabase(app).also { instance = app to it }
        }
    }
}
