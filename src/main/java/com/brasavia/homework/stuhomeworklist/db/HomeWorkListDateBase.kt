/*
 * Provides one process-wide Room database for the HomeWorkListBean table, built when the companion
 * object is first used, from the application context in AppContextHolder. Callers get the table's
 * queries through homeWorkListDao() on instance.
 */
package com.brasavia.homework.stuhomeworklist.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.brasavia.homework.stuhomeworklist.db.dao.HomeWorkListDao
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean
import com.drabelia.mkbase.utils.AppContextHolder

@Database(entities = [HomeWorkListBean::class], version = 3, exportSchema = false)
abstract class HomeWorkListDateBase : RoomDatabase() {

    abstract fun homeWorkListDao(): HomeWorkListDao

    companion object {
        val instance: HomeWorkListDateBase = buildDatabase(AppContextHolder.getApp())

        private fun buildDatabase(context: Context): HomeWorkListDateBase {
            // Queries may run on the main thread and block it. When the schema version changes
            // without migrations, the tables are dropped and recreated, so stored rows are lost.
            return Room.databaseBuilder(context, HomeWorkListDateBase::class.java, "homeworklist.db")
                    .allowMainThreadQueries() //暂时允许主线程操作
                    .fallbackToDestructiveMigration()
                    .build()
        }
    }
}
