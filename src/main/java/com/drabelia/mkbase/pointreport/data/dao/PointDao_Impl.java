/*
 * Carries out PointDao's writes and its one observable query against the points table, using a
 * shared RoomDatabase. The insertion and deletion adapters are built once in the constructor and
 * reused by insertPoints and deletePoints, which each run their whole vararg batch in one
 * transaction. getPointsByType hands RxRoom a query that maps each cursor row back to a
 * BuriedPoint.
 */
package com.drabelia.mkbase.pointreport.data.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.drabelia.mkbase.pointreport.data.entity.BuriedPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;

public final class PointDao_Impl implements PointDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<BuriedPoint> __insertionAdapterOfBuriedPoint;

    private final EntityDeletionOrUpdateAdapter<BuriedPoint> __deletionAdapterOfBuriedPoint;

    public PointDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfBuriedPoint = new EntityInsertionAdapter<BuriedPoint>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE means a point whose id is already stored overwrites that row instead
                // of failing.
                return "INSERT OR REPLACE INTO `points` (`id`,`pointType`,`data`,`timestamp`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BuriedPoint value) {
                // Placeholders 1 to 4 follow the column list; since every column is NOT NULL, id
                // and data must be non-null strings.
                stmt.bindString(1, value.getId());
                stmt.bindLong(2, value.getPointType());
                stmt.bindString(3, value.getData());
                stmt.bindLong(4, value.getTimestamp());
            }
        };
        this.__deletionAdapterOfBuriedPoint = new EntityDeletionOrUpdateAdapter<BuriedPoint>(__db) {
            @Override
            public String createQuery() {
                // Matches on the primary key only, so a point whose id is not stored deletes
                // nothing.
                return "DELETE FROM `points` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BuriedPoint value) {
                stmt.bindString(1, value.getId());
            }
        };
    }

    @Override
    public void insertPoints(final BuriedPoint... points) {
        // This is Room's guard against blocking calls made inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        // The batch shares one transaction: either every point is written or, if one fails, none
        // are; an empty array commits nothing.
        __db.beginTransaction();
        try {
            __insertionAdapterOfBuriedPoint.insert(points);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deletePoints(final BuriedPoint... points) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handleMultiple runs the DELETE once per point, and its count of removed rows is
            // discarded.
            __deletionAdapterOfBuriedPoint.handleMultiple(points);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * 订阅时查询一次，points 表每次变化后重新查询，在 Room 的查询线程池上执行
     */
    @Override
    public Observable<List<BuriedPoint>> getPointsByType(final int pointType) {
        // The false flag means the read is not wrapped in a transaction, and the array names the
        // table whose changes trigger a re-query.
        return RxRoom.createObservable(__db, false, new String[]{"points"}, () -> {
            // Yields at most the ten oldest points of the type. With 25 stored rows of type 3, the
            // ten smallest timestamps are emitted, and once deletePoints removes them, the next
            // ten follow.
            final String _sql = "SELECT * FROM points WHERE `pointType` = ?  order by `timestamp` LIMIT 10";
            // The statement is borrowed from Room's statement pool with one argument slot and
            // released in the finally block.
            final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
            _statement.bindLong(1, pointType);
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
                // Indices are resolved by name on each run, so SELECT * column order does not
                // matter, and a missing column throws.
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                final int _cursorIndexOfPointType = CursorUtil.getColumnIndexOrThrow(_cursor, "pointType");
                final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
                final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
                // An empty result still emits an empty list rather than nothing.
                final List<BuriedPoint> _result = new ArrayList<BuriedPoint>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final BuriedPoint _item = new BuriedPoint();
                    _item.setId(_cursor.getString(_cursorIndexOfId));
                    _item.setPointType(_cursor.getInt(_cursorIndexOfPointType));
                    _item.setData(_cursor.getString(_cursorIndexOfData));
                    _item.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
                    _result.add(_item);
                }
                return _result;
            } finally {
                // The cursor is closed and the statement returned to the pool even if mapping
                // throws.
                _cursor.close();
                _statement.release();
            }
        });
    }

    /**
     * PointDatabase_Impl reads this list for its converter map; this DAO needs no converters.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
