package com.brasavia.homework.stuhomeworklist.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean;

import java.util.Collections;
import java.util.List;

/**
 * HomeWorkListDao 的实现，表结构与 HomeWorkListDateBase_Impl 建的 homeworklist 表一致（42 列，shwId 为主键）
 */
public final class HomeWorkListDaoImpl implements HomeWorkListDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<HomeWorkListBean> __insertionAdapterOfHomeWorkListBean;

    private final EntityDeletionOrUpdateAdapter<HomeWorkListBean> __updateAdapterOfHomeWorkListBean;

    private final SharedSQLiteStatement __preparedStmtOfDeleteByShwId;

    public HomeWorkListDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfHomeWorkListBean = new EntityInsertionAdapter<HomeWorkListBean>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `homeworklist` (`correctState`,`workTitle`,`createTimeStamp`,`bankName`,`isSubmit`,`anwserTimeStamp`,`totalScore`,`classId`,`bankId`,`teaName`,`createTime`,`rowNum`,`shwId`,`anwserTime`,`endTimeStamp`,`teaId`,`isOver`,`endTime`,`sendTime`,`sendTimeStamp`,`objOrSub`,`isPublishAnswer`,`isRevise`,`reviseState`,`hwType`,`hwTypeCode`,`totalLevel`,`isRepulse`,`correctType`,`isAutoSubmit`,`remainingTime`,`createTimeString`,`showCreateTime`,`endTimeString`,`anwserTimeString`,`sendTimeString`,`startTimeString`,`submitState`,`submitType`,`firstType`,`isExpire`,`workId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HomeWorkListBean value) {
                bindColumns(stmt, value);
            }
        };
        this.__updateAdapterOfHomeWorkListBean = new EntityDeletionOrUpdateAdapter<HomeWorkListBean>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `homeworklist` SET `correctState` = ?,`workTitle` = ?,`createTimeStamp` = ?,`bankName` = ?,`isSubmit` = ?,`anwserTimeStamp` = ?,`totalScore` = ?,`classId` = ?,`bankId` = ?,`teaName` = ?,`createTime` = ?,`rowNum` = ?,`shwId` = ?,`anwserTime` = ?,`endTimeStamp` = ?,`teaId` = ?,`isOver` = ?,`endTime` = ?,`sendTime` = ?,`sendTimeStamp` = ?,`objOrSub` = ?,`isPublishAnswer` = ?,`isRevise` = ?,`reviseState` = ?,`hwType` = ?,`hwTypeCode` = ?,`totalLevel` = ?,`isRepulse` = ?,`correctType` = ?,`isAutoSubmit` = ?,`remainingTime` = ?,`createTimeString` = ?,`showCreateTime` = ?,`endTimeString` = ?,`anwserTimeString` = ?,`sendTimeString` = ?,`startTimeString` = ?,`submitState` = ?,`submitType` = ?,`firstType` = ?,`isExpire` = ?,`workId` = ? WHERE `shwId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HomeWorkListBean value) {
                bindColumns(stmt, value);
                stmt.bindString(43, value.getShwId());
            }
        };
        this.__preparedStmtOfDeleteByShwId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM homeworklist WHERE `shwId` = ?";
            }
        };
    }

    /** The 42 columns of homeworklist, in the order of the insert and update statements. */
    private static void bindColumns(SupportSQLiteStatement stmt, HomeWorkListBean value) {
        stmt.bindLong(1, value.getCorrectState());
        if (value.getWorkTitle() == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, value.getWorkTitle());
        }
        stmt.bindLong(3, value.getCreateTimeStamp());
        if (value.getBankName() == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindString(4, value.getBankName());
        }
        stmt.bindLong(5, value.getIsSubmit());
        stmt.bindLong(6, value.getAnwserTimeStamp());
        stmt.bindDouble(7, value.getTotalScore());
        if (value.getClassId() == null) {
            stmt.bindNull(8);
        } else {
            stmt.bindString(8, value.getClassId());
        }
        if (value.getBankId() == null) {
            stmt.bindNull(9);
        } else {
            stmt.bindString(9, value.getBankId());
        }
        if (value.getTeaName() == null) {
            stmt.bindNull(10);
        } else {
            stmt.bindString(10, value.getTeaName());
        }
        if (value.getCreateTime() == null) {
            stmt.bindNull(11);
        } else {
            stmt.bindString(11, value.getCreateTime());
        }
        stmt.bindLong(12, value.getRowNum());
        stmt.bindString(13, value.getShwId());
        if (value.getAnwserTime() == null) {
            stmt.bindNull(14);
        } else {
            stmt.bindString(14, value.getAnwserTime());
        }
        stmt.bindLong(15, value.getEndTimeStamp());
        if (value.getTeaId() == null) {
            stmt.bindNull(16);
        } else {
            stmt.bindString(16, value.getTeaId());
        }
        stmt.bindLong(17, value.getIsOver());
        if (value.getEndTime() == null) {
            stmt.bindNull(18);
        } else {
            stmt.bindString(18, value.getEndTime());
        }
        if (value.getSendTime() == null) {
            stmt.bindNull(19);
        } else {
            stmt.bindString(19, value.getSendTime());
        }
        stmt.bindLong(20, value.getSendTimeStamp());
        stmt.bindLong(21, value.getObjOrSub());
        stmt.bindLong(22, value.getIsPublishAnswer());
        stmt.bindLong(23, value.getIsRevise());
        stmt.bindLong(24, value.getReviseState());
        stmt.bindLong(25, value.getHwType());
        if (value.getHwTypeCode() == null) {
            stmt.bindNull(26);
        } else {
            stmt.bindString(26, value.getHwTypeCode());
        }
        if (value.getTotalLevel() == null) {
            stmt.bindNull(27);
        } else {
            stmt.bindString(27, value.getTotalLevel());
        }
        stmt.bindLong(28, value.getIsRepulse());
        stmt.bindLong(29, value.getCorrectType());
        stmt.bindLong(30, value.getIsAutoSubmit());
        stmt.bindLong(31, value.getRemainingTime());
        if (value.getCreateTimeString() == null) {
            stmt.bindNull(32);
        } else {
            stmt.bindString(32, value.getCreateTimeString());
        }
        stmt.bindLong(33, value.isShowCreateTime() ? 1 : 0);
        if (value.getEndTimeString() == null) {
            stmt.bindNull(34);
        } else {
            stmt.bindString(34, value.getEndTimeString());
        }
        if (value.getAnwserTimeString() == null) {
            stmt.bindNull(35);
        } else {
            stmt.bindString(35, value.getAnwserTimeString());
        }
        if (value.getSendTimeString() == null) {
            stmt.bindNull(36);
        } else {
            stmt.bindString(36, value.getSendTimeString());
        }
        if (value.getStartTimeString() == null) {
            stmt.bindNull(37);
        } else {
            stmt.bindString(37, value.getStartTimeString());
        }
        stmt.bindLong(38, value.getSubmitState());
        stmt.bindLong(39, value.getSubmitType());
        stmt.bindLong(40, value.getFirstType());
        stmt.bindLong(41, value.getIsExpire());
        if (value.getWorkId() == null) {
            stmt.bindNull(42);
        } else {
            stmt.bindString(42, value.getWorkId());
        }
    }

    @Override
    public void insert(final HomeWorkListBean... bean) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfHomeWorkListBean.insert(bean);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(final HomeWorkListBean bean) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfHomeWorkListBean.handle(bean);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteByShwId(final String shwId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByShwId.acquire();
        _stmt.bindString(1, shwId);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByShwId.release(_stmt);
        }
    }

    @Override
    public HomeWorkListBean findByShwId(final String shwId) {
        final String _sql = "SELECT * FROM homeworklist WHERE `shwId` = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindString(1, shwId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfCorrectState = CursorUtil.getColumnIndexOrThrow(_cursor, "correctState");
            final int _cursorIndexOfWorkTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "workTitle");
            final int _cursorIndexOfCreateTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "createTimeStamp");
            final int _cursorIndexOfBankName = CursorUtil.getColumnIndexOrThrow(_cursor, "bankName");
            final int _cursorIndexOfIsSubmit = CursorUtil.getColumnIndexOrThrow(_cursor, "isSubmit");
            final int _cursorIndexOfAnwserTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "anwserTimeStamp");
            final int _cursorIndexOfTotalScore = CursorUtil.getColumnIndexOrThrow(_cursor, "totalScore");
            final int _cursorIndexOfClassId = CursorUtil.getColumnIndexOrThrow(_cursor, "classId");
            final int _cursorIndexOfBankId = CursorUtil.getColumnIndexOrThrow(_cursor, "bankId");
            final int _cursorIndexOfTeaName = CursorUtil.getColumnIndexOrThrow(_cursor, "teaName");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final int _cursorIndexOfRowNum = CursorUtil.getColumnIndexOrThrow(_cursor, "rowNum");
            final int _cursorIndexOfShwId = CursorUtil.getColumnIndexOrThrow(_cursor, "shwId");
            final int _cursorIndexOfAnwserTime = CursorUtil.getColumnIndexOrThrow(_cursor, "anwserTime");
            final int _cursorIndexOfEndTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "endTimeStamp");
            final int _cursorIndexOfTeaId = CursorUtil.getColumnIndexOrThrow(_cursor, "teaId");
            final int _cursorIndexOfIsOver = CursorUtil.getColumnIndexOrThrow(_cursor, "isOver");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
            final int _cursorIndexOfSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sendTime");
            final int _cursorIndexOfSendTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "sendTimeStamp");
            final int _cursorIndexOfObjOrSub = CursorUtil.getColumnIndexOrThrow(_cursor, "objOrSub");
            final int _cursorIndexOfIsPublishAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "isPublishAnswer");
            final int _cursorIndexOfIsRevise = CursorUtil.getColumnIndexOrThrow(_cursor, "isRevise");
            final int _cursorIndexOfReviseState = CursorUtil.getColumnIndexOrThrow(_cursor, "reviseState");
            final int _cursorIndexOfHwType = CursorUtil.getColumnIndexOrThrow(_cursor, "hwType");
            final int _cursorIndexOfHwTypeCode = CursorUtil.getColumnIndexOrThrow(_cursor, "hwTypeCode");
            final int _cursorIndexOfTotalLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "totalLevel");
            final int _cursorIndexOfIsRepulse = CursorUtil.getColumnIndexOrThrow(_cursor, "isRepulse");
            final int _cursorIndexOfCorrectType = CursorUtil.getColumnIndexOrThrow(_cursor, "correctType");
            final int _cursorIndexOfIsAutoSubmit = CursorUtil.getColumnIndexOrThrow(_cursor, "isAutoSubmit");
            final int _cursorIndexOfRemainingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "remainingTime");
            final int _cursorIndexOfCreateTimeString = CursorUtil.getColumnIndexOrThrow(_cursor, "createTimeString");
            final int _cursorIndexOfShowCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "showCreateTime");
            final int _cursorIndexOfEndTimeString = CursorUtil.getColumnIndexOrThrow(_cursor, "endTimeString");
            final int _cursorIndexOfAnwserTimeString = CursorUtil.getColumnIndexOrThrow(_cursor, "anwserTimeString");
            final int _cursorIndexOfSendTimeString = CursorUtil.getColumnIndexOrThrow(_cursor, "sendTimeString");
            final int _cursorIndexOfStartTimeString = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeString");
            final int _cursorIndexOfSubmitState = CursorUtil.getColumnIndexOrThrow(_cursor, "submitState");
            final int _cursorIndexOfSubmitType = CursorUtil.getColumnIndexOrThrow(_cursor, "submitType");
            final int _cursorIndexOfFirstType = CursorUtil.getColumnIndexOrThrow(_cursor, "firstType");
            final int _cursorIndexOfIsExpire = CursorUtil.getColumnIndexOrThrow(_cursor, "isExpire");
            final int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "workId");
            final HomeWorkListBean _result;
            if (_cursor.moveToFirst()) {
                _result = new HomeWorkListBean();
                _result.setCorrectState(_cursor.getInt(_cursorIndexOfCorrectState));
                _result.setWorkTitle(_cursor.isNull(_cursorIndexOfWorkTitle) ? null : _cursor.getString(_cursorIndexOfWorkTitle));
                _result.setCreateTimeStamp(_cursor.getLong(_cursorIndexOfCreateTimeStamp));
                _result.setBankName(_cursor.isNull(_cursorIndexOfBankName) ? null : _cursor.getString(_cursorIndexOfBankName));
                _result.setIsSubmit(_cursor.getInt(_cursorIndexOfIsSubmit));
                _result.setAnwserTimeStamp(_cursor.getLong(_cursorIndexOfAnwserTimeStamp));
                _result.setTotalScore(_cursor.getDouble(_cursorIndexOfTotalScore));
                _result.setClassId(_cursor.isNull(_cursorIndexOfClassId) ? null : _cursor.getString(_cursorIndexOfClassId));
                _result.setBankId(_cursor.isNull(_cursorIndexOfBankId) ? null : _cursor.getString(_cursorIndexOfBankId));
                _result.setTeaName(_cursor.isNull(_cursorIndexOfTeaName) ? null : _cursor.getString(_cursorIndexOfTeaName));
                _result.setCreateTime(_cursor.isNull(_cursorIndexOfCreateTime) ? null : _cursor.getString(_cursorIndexOfCreateTime));
                _result.setRowNum(_cursor.getInt(_cursorIndexOfRowNum));
                _result.setShwId(_cursor.getString(_cursorIndexOfShwId));
                _result.setAnwserTime(_cursor.isNull(_cursorIndexOfAnwserTime) ? null : _cursor.getString(_cursorIndexOfAnwserTime));
                _result.setEndTimeStamp(_cursor.getLong(_cursorIndexOfEndTimeStamp));
                _result.setTeaId(_cursor.isNull(_cursorIndexOfTeaId) ? null : _cursor.getString(_cursorIndexOfTeaId));
                _result.setIsOver(_cursor.getInt(_cursorIndexOfIsOver));
                _result.setEndTime(_cursor.isNull(_cursorIndexOfEndTime) ? null : _cursor.getString(_cursorIndexOfEndTime));
                _result.setSendTime(_cursor.isNull(_cursorIndexOfSendTime) ? null : _cursor.getString(_cursorIndexOfSendTime));
                _result.setSendTimeStamp(_cursor.getLong(_cursorIndexOfSendTimeStamp));
                _result.setObjOrSub(_cursor.getInt(_cursorIndexOfObjOrSub));
                _result.setIsPublishAnswer(_cursor.getInt(_cursorIndexOfIsPublishAnswer));
                _result.setIsRevise(_cursor.getInt(_cursorIndexOfIsRevise));
                _result.setReviseState(_cursor.getInt(_cursorIndexOfReviseState));
                _result.setHwType(_cursor.getInt(_cursorIndexOfHwType));
                _result.setHwTypeCode(_cursor.isNull(_cursorIndexOfHwTypeCode) ? null : _cursor.getString(_cursorIndexOfHwTypeCode));
                _result.setTotalLevel(_cursor.isNull(_cursorIndexOfTotalLevel) ? null : _cursor.getString(_cursorIndexOfTotalLevel));
                _result.setIsRepulse(_cursor.getInt(_cursorIndexOfIsRepulse));
                _result.setCorrectType(_cursor.getInt(_cursorIndexOfCorrectType));
                _result.setIsAutoSubmit(_cursor.getInt(_cursorIndexOfIsAutoSubmit));
                _result.setRemainingTime(_cursor.getLong(_cursorIndexOfRemainingTime));
                _result.setCreateTimeString(_cursor.isNull(_cursorIndexOfCreateTimeString) ? null : _cursor.getString(_cursorIndexOfCreateTimeString));
                _result.setShowCreateTime(_cursor.getInt(_cursorIndexOfShowCreateTime) != 0);
                _result.setEndTimeString(_cursor.isNull(_cursorIndexOfEndTimeString) ? null : _cursor.getString(_cursorIndexOfEndTimeString));
                _result.setAnwserTimeString(_cursor.isNull(_cursorIndexOfAnwserTimeString) ? null : _cursor.getString(_cursorIndexOfAnwserTimeString));
                _result.setSendTimeString(_cursor.isNull(_cursorIndexOfSendTimeString) ? null : _cursor.getString(_cursorIndexOfSendTimeString));
                _result.setStartTimeString(_cursor.isNull(_cursorIndexOfStartTimeString) ? null : _cursor.getString(_cursorIndexOfStartTimeString));
                _result.setSubmitState(_cursor.getInt(_cursorIndexOfSubmitState));
                _result.setSubmitType(_cursor.getInt(_cursorIndexOfSubmitType));
                _result.setFirstType(_cursor.getInt(_cursorIndexOfFirstType));
                _result.setIsExpire(_cursor.getInt(_cursorIndexOfIsExpire));
                _result.setWorkId(_cursor.isNull(_cursorIndexOfWorkId) ? null : _cursor.getString(_cursorIndexOfWorkId));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
