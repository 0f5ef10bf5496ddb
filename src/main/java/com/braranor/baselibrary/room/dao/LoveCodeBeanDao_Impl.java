/*
 * Stores LoveCodeBean rows (id, loveCode, vat, name) in a Room database and searches them by
 * loveCode. The constructor prepares an upsert adapter, a delete-by-id adapter and a shared
 * delete-all statement over one RoomDatabase. The five write methods wrap these in transactions
 * that commit only when every row succeeds. The three reads run pooled queries: a substring search
 * returning a list, an exact-match count and a total count, and each one closes its cursor and
 * releases its query in finally.
 */
package com.braranor.baselibrary.room.dao;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.braranor.baselibrary.data.invoice.LoveCodeBean;

import java.util.ArrayList;
import java.util.List;

public final class LoveCodeBeanDao_Impl implements LoveCodeBeanDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LoveCodeBean> __insertionAdapterOfLoveCodeBean;

  private final EntityDeletionOrUpdateAdapter<LoveCodeBean> __deletionAdapterOfLoveCodeBean;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public LoveCodeBeanDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLoveCodeBean = new EntityInsertionAdapter<LoveCodeBean>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE replaces a row that conflicts on a key or unique constraint;
        // placeholders 1 to 4 follow the listed column order, which bind must match.
        return "INSERT OR REPLACE INTO `LoveCodeBean` (`id`,`loveCode`,`vat`,`name`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LoveCodeBean value) {
        // A null Integer id binds SQL NULL; otherwise it is unboxed and widened for bindLong.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getLoveCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLoveCode());
        }
        if (value.getVat() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getVat());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
      }
    };
    this.__deletionAdapterOfLoveCodeBean = new EntityDeletionOrUpdateAdapter<LoveCodeBean>(__db) {
      @Override
      public String createQuery() {
        // Delete matches on id only; a null id binds NULL, which `=` never matches, so that bean
        // deletes nothing.
        return "DELETE FROM `LoveCodeBean` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LoveCodeBean value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    // One compiled delete-all statement, reused across calls through acquire/release.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM LoveCodeBean";
        return _query;
      }
    };
  }

  @Override
  public void insertList(List<? extends LoveCodeBean> beans) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is inserted in one transaction; if any row throws, endTransaction rolls
      // back every row of the batch.
      __insertionAdapterOfLoveCodeBean.insert(beans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrSave(LoveCodeBean bean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLoveCodeBean.insert(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteList(List<? extends LoveCodeBean> beans) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the id delete once per bean inside the same transaction; missing rows affect nothing.
      __deletionAdapterOfLoveCodeBean.handleMultiple(beans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteSomeOne(LoveCodeBean bean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfLoveCodeBean.handle(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally after endTransaction, so the
    // statement is returned even on failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<LoveCodeBean> getSimilarLoveCodeBeans(String love2screen) {
    // The argument is wrapped in % on both sides by SQL concatenation, so it matches anywhere in
    // loveCode: "12" matches both "0123" and "1299". A % or _ inside the argument still acts as a
    // wildcard, and SQLite LIKE ignores ASCII case. A null argument makes the whole pattern NULL,
    // so no row matches and an empty list is returned.
    final String _sql = "SELECT * FROM LoveCodeBean where loveCode like '%' || ? || '%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (love2screen == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, love2screen);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLoveCode = CursorUtil.getColumnIndexOrThrow(_cursor, "loveCode");
      final int _cursorIndexOfVat = CursorUtil.getColumnIndexOrThrow(_cursor, "vat");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      // getCount only sizes the list up front; the loop adds one bean per matched row.
      final List<LoveCodeBean> _result = new ArrayList<LoveCodeBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LoveCodeBean _item;
        _item = new LoveCodeBean();
        final Integer _tmpId;
        // getInt cannot return null, so NULL ids are checked first to keep them null on the bean.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        _item.setLoveCode(_cursor.getString(_cursorIndexOfLoveCode));
        _item.setVat(_cursor.getString(_cursorIndexOfVat));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int queryCountByLoveCode(String loveCode) {
    // Exact match only; a null argument compares with `= NULL`, which matches nothing, so the
    // count is 0.
    final String _sql = "SELECT COUNT(*) FROM LoveCodeBean where loveCode = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (loveCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, loveCode);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) returns one row even for an empty table, so the 0 branch is only a fallback for a
      // cursor with no row.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int queryCount() {
    // Counts every row, with no arguments to bind.
    final String _sql = "SELECT COUNT(*) FROM LoveCodeBean";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
