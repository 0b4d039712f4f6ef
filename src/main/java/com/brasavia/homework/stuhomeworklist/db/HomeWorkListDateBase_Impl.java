/*
 * Room database implementation for one table, homeworklist, holding one row per homework list item
 * keyed by shwId. createOpenHelper builds the open callback that creates, drops, validates and
 * opens the schema at version 3. createInvalidationTracker watches that same table so observers
 * learn of writes. homeWorkListDao lazily creates a single DAO bound to this database.
 * clearAllTables empties the table in a transaction, then checkpoints and compacts the file.
 */
package com.brasavia.homework.stuhomeworklist.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.brasavia.homework.stuhomeworklist.db.dao.HomeWorkListDao;
import com.brasavia.homework.stuhomeworklist.db.dao.HomeWorkListDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class HomeWorkListDateBase_Impl extends HomeWorkListDateBase {
    /**
     * Declared volatile so that the unlocked first read in homeWorkListDao sees a fully built DAO
     * published by another thread.
     */
    private volatile HomeWorkListDao dao;
    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, because the delete, checkpoint and VACUUM below
        // all do blocking disk work.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete runs inside a Room transaction, so it either commits as a whole or rolls
            // back.
            super.beginTransaction();
            writableDatabase.execSQL("DELETE FROM `homeworklist`");
            super.setTransactionSuccessful();
        } finally {
            // The transaction is ended in finally, so a failed delete still releases it, and the
            // checkpoint and VACUUM still run.
            super.endTransaction();
            // Copies the write-ahead log back into the main file before compaction. The returned
            // cursor is closed right away because its rows are not used.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite rejects VACUUM inside a transaction, so it is skipped while an outer
            // transaction is still open.
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No FTS shadow tables and no views are declared, so both maps are empty and only
        // homeworklist is tracked for changes.
        HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "homeworklist");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 3 is the schema version: opening a file stored at a different version goes through
        // Room's migration handling. The strings after the delegate are the identity hash written
        // into room_master_table and a legacy hash.
        SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Every INTEGER and REAL column is NOT NULL. Every TEXT column is nullable except
                // shwId, the primary key, so a row whose shwId is null cannot be stored.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `homeworklist` (`correctState` INTEGER NOT NULL, `workTitle` TEXT, `createTimeStamp` INTEGER NOT NULL, `bankName` TEXT, `isSubmit` INTEGER NOT NULL, `anwserTimeStamp` INTEGER NOT NULL, `totalScore` REAL NOT NULL, `classId` TEXT, `bankId` TEXT, `teaName` TEXT, `createTime` TEXT, `rowNum` INTEGER NOT NULL, `shwId` TEXT NOT NULL, `anwserTime` TEXT, `endTimeStamp` INTEGER NOT NULL, `teaId` TEXT, `isOver` INTEGER NOT NULL, `endTime` TEXT, `sendTime` TEXT, `sendTimeStamp` INTEGER NOT NULL, `objOrSub` INTEGER NOT NULL, `isPublishAnswer` INTEGER NOT NULL, `isRevise` INTEGER NOT NULL, `reviseState` INTEGER NOT NULL, `hwType` INTEGER NOT NULL, `hwTypeCode` TEXT, `totalLevel` TEXT, `isRepulse` INTEGER NOT NULL, `correctType` INTEGER NOT NULL, `isAutoSubmit` INTEGER NOT NULL, `remainingTime` INTEGER NOT NULL, `createTimeString` TEXT, `showCreateTime` INTEGER NOT NULL, `endTimeString` TEXT, `anwserTimeString` TEXT, `sendTimeString` TEXT, `startTimeString` TEXT, `submitState` INTEGER NOT NULL, `submitType` INTEGER NOT NULL, `firstType` INTEGER NOT NULL, `isExpire` INTEGER NOT NULL, `workId` TEXT, PRIMARY KEY(`shwId`))");
                // room_master_table stores the identity hash that Room compares on later opens, so
                // a schema change without a version bump is detected.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f9bc14bb6bd9aeef01e1e87e2c8cc355')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Drops the table and then tells each registered callback that the data was
                // discarded by a destructive migration.
                _db.execSQL("DROP TABLE IF EXISTS `homeworklist`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // Runs only when the file is first created, after createAllTables, and only
                // forwards to callbacks registered on the builder.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Records the open connection and starts invalidation tracking on it before any
                // user onOpen callback sees the database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Removes any FTS sync triggers before a migration runs.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Builds the expected shape of homeworklist: 42 columns, matching createAllTables
                // one for one. Each Column takes name, type, notNull, position in the primary key
                // (1 for shwId, 0 for the rest) and no default value.
                final HashMap<String, TableInfo.Column> _columnsHomeworklist = new HashMap<String, TableInfo.Column>(42);
                _columnsHomeworklist.put("correctState", new TableInfo.Column("correctState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHomeworklist.put("workTitle", new TableInfo.Column("workTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHomeworklist.put("createTimeStamp", new TableInfo.Column("createTimeStamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHomeworklist.put("bankName", new TableInfo.Column("bankName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHomeworklist.put("isSubmit", new TableInfo.Column("isSubmit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHomeworklist.put("anwserTimeStamp", new TableInfo.Column("anwserTimeStamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHomeworklist.put("totalScore", new TableInfo.Column("totalScore", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHomeworklist.put("classId", new TableInfo.Column("classId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHomeworklist.put("bankId", new TableInfo.Column("bankId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHomeworklist.put("teaName", new TableInfo.Column("teaName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHomeworklist.put("createTime", new TableInfo.Column("createTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHomeworklist.put("rowNum", new TableInfo.Column("rowNum", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHomeworklist.put("shwId", new TableInfo.Column("shwId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHomeworklist.put("anwserTime", new TableInfo.Column("anwserTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHomeworklist.put("endTimeStamp", new TableInfo.Column("endTimeStamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHomeworklist.put("teaId", new TableInfo.Column("teaId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHomeworklist.put("isOver", new TableInfo.Column("isOver", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHomeworklist.put("endTime", new TableInfo.Column("endTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHomeworklist.put("sendTime", new TableInfo.Column("sendTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHomeworklist.put("sendTimeStamp", new TableInfo.Column("sendTimeStamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHomeworklist.put("objOrSub", new TableInfo.Column("objOrSub", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHomeworklist.put("isPublishAnswer", new TableInfo.Column("isPublishAnswer", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHomeworklist.put("isRevise", new TableInfo.Column("isRevise", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHomeworklist.put("reviseState", new TableInfo.Column("reviseState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHomeworklist.put("hwType", new TableInfo.Column("hwType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHomeworklist.put("hwTypeCode", new TableInfo.Column("hwTypeCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHomeworklist.put("totalLevel", new TableInfo.Column("totalLevel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHomeworklist.put("isRepulse", new TableInfo.Column("isRepulse", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHomeworklist.put("correctType", new TableInfo.Column("correctType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHomeworklist.put("isAutoSubmit", new TableInfo.Column("isAutoSubmit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHomeworklist.put("remainingTime", new TableInfo.Column("remainingTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHomeworklist.put("createTimeString", new TableInfo.Column("createTimeString", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHomeworklist.put("showCreateTime", new TableInfo.Column("showCreateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHomeworklist.put("endTimeString", new TableInfo.Column("endTimeString", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHomeworklist.put("anwserTimeString", new TableInfo.Column("anwserTimeString", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHomeworklist.put("sendTimeString", new TableInfo.Column("sendTimeString", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHomeworklist.put("startTimeString", new TableInfo.Column("startTimeString", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHomeworklist.put("submitState", new TableInfo.Column("submitState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHomeworklist.put("submitType", new TableInfo.Column("submitType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHomeworklist.put("firstType", new TableInfo.Column("firstType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHomeworklist.put("isExpire", new TableInfo.Column("isExpire", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHomeworklist.put("workId", new TableInfo.Column("workId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // No foreign keys or indices are expected, so the stored table must have none for
                // validation to pass.
                final HashSet<TableInfo.ForeignKey> _foreignKeysHomeworklist = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesHomeworklist = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoHomeworklist = new TableInfo("homeworklist", _columnsHomeworklist, _foreignKeysHomeworklist, _indicesHomeworklist);
                final TableInfo _existingHomeworklist = TableInfo.read(_db, "homeworklist");
                // Any difference fails validation, such as a missing column or a changed
                // nullability. The message prints both the expected and the found shape, and Room
                // then refuses to open the database.
                if (!_infoHomeworklist.equals(_existingHomeworklist)) {
                    return new RoomOpenHelper.ValidationResult(false, "homeworklist(com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean).\n"
                            + " Expected:\n" + _infoHomeworklist + "\n"
                            + " Found:\n" + _existingHomeworklist);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }
        }, "f9bc14bb6bd9aeef01e1e87e2c8cc355", "e28a5191650ecf783361c140ed7d0928");
        // The helper is made by the factory from the builder's configuration, so the file name and
        // SQLite implementation come from how the database was built, with this callback attached.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public HomeWorkListDao homeWorkListDao() {
        // Double-checked locking: once the DAO exists, the fast path skips the lock. The second
        // check inside synchronized stops two racing threads from each creating one.
        if (dao != null) {
            return dao;
        } else {
            synchronized(this) {
                if(dao == null) {
                    dao = new HomeWorkListDaoImpl(this);
                }
                return dao;
            }
        }
    }
    
    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Lists the type converters the DAO needs, keyed by DAO class, so Room can check that each
        // one was supplied to the builder.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(HomeWorkListDao.class, HomeWorkListDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }
}
