/*
 * A Room database holding one table, points, at schema version 1. createOpenHelper wires a
 * RoomOpenHelper delegate that creates, drops and validates that table and relays database events
 * to the registered callbacks. createInvalidationTracker makes writes to points observable, so the
 * RxRoom query in PointDao_Impl re-runs after changes. clearAllTables empties the table, and
 * pointDao builds the one DAO lazily on first use.
 */
package com.drabelia.mkbase.pointreport.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.drabelia.mkbase.pointreport.data.dao.PointDao;
import com.drabelia.mkbase.pointreport.data.dao.PointDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 埋点数据库，只有一张表 points，按 id 一行一个 BuriedPoint
 */
public final class PointDatabase_Impl extends PointDatabase {
    private volatile PointDao _pointDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Version 1 is what the open helper compares with the stored user version to decide
        // whether migrations run.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Every column is NOT NULL and id is the primary key, so two points with the same
                // id cannot coexist.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `points` (`id` TEXT NOT NULL, `pointType` INTEGER NOT NULL, `data` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed id with INSERT OR REPLACE keeps a single row holding the schema
                // identity hash, which RoomOpenHelper checks on each open.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b9868c230d888f40428c46a366b7226b')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only points is dropped here; each registered callback then hears of the
                // destructive migration.
                _db.execSQL("DROP TABLE IF EXISTS `points`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The open database is stored before the invalidation tracker is set up on it, and
                // only after that are the callbacks told it is open.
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
                // FTS sync triggers are removed before any migration runs.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsPoints = new HashMap<String, TableInfo.Column>(4);
                // The Column arguments are the name, SQL type, not-null flag, primary-key position
                // (1 for id, 0 for the others) and default value.
                _columnsPoints.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPoints.put("pointType", new TableInfo.Column("pointType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPoints.put("data", new TableInfo.Column("data", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPoints.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPoints = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPoints = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoPoints = new TableInfo("points", _columnsPoints, _foreignKeysPoints, _indicesPoints);
                // This reads the table as it exists on disk; any difference in columns, types,
                // nullability or key positions fails validation, and the open then fails with the
                // expected and found text in its message.
                final TableInfo _existingPoints = TableInfo.read(_db, "points");
                if (!_infoPoints.equals(_existingPoints)) {
                    return new RoomOpenHelper.ValidationResult(false, "points(com.drabelia.mkbase.pointreport.data.entity.BuriedPoint).\n"
                            + " Expected:\n" + _infoPoints + "\n"
                            + " Found:\n" + _existingPoints);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "b9868c230d888f40428c46a366b7226b", "772f6a92d675049f3cf562ada175c763");
        // A null configuration.name gives an in-memory database, as with any
        // SupportSQLiteOpenHelper.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The helper comes from the configured factory, so the SQLite implementation can be
        // swapped without touching this class.
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // There are no shadow tables or views, and only points is tracked, so only writes to
        // points wake observers.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "points");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread unless the database was built to allow main-thread
        // queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `points`");
            super.setTransactionSuccessful();
        } finally {
            // This finally block runs even if the DELETE fails. It ends the transaction, then runs
            // a full WAL checkpoint that writes pages back to the main file. VACUUM, which SQLite
            // forbids inside a transaction, runs only when no outer transaction is open.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // The DAO needs no type converters, so its entry maps to an empty list.
        _typeConvertersMap.put(PointDao.class, PointDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public PointDao pointDao() {
        // Double-checked locking on the volatile field builds at most one PointDao_Impl per
        // database, and the unlocked fast path serves later calls once it exists.
        if (_pointDao != null) {
            return _pointDao;
        } else {
            synchronized (this) {
                if (_pointDao == null) {
                    _pointDao = new PointDao_Impl(this);
                }
                return _pointDao;
            }
        }
    }
}
