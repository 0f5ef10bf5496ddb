/*
 * Maps HungOrderBean objects to and from the HungOrderBean table through one shared RoomDatabase.
 * The constructor builds three reusable statement holders: an INSERT OR REPLACE adapter that binds
 * all ten columns, a DELETE adapter matched on id, and a DELETE for the whole table. Each write
 * method wraps its holder in its own transaction. getAllHungOrders reads every row back in
 * createTime order and rebuilds the beans one column at a time. Every public method first asserts
 * that it is not running inside a suspending transaction.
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

import com.braranor.baselibrary.data.beans.HungOrderBean;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class HungOrderBeanDao_Impl implements HungOrderBeanDao {
  /**
   * Database that every statement below is compiled against, and whose transactions the public
   * methods open and close.
   */
  private final RoomDatabase __db;

  /**
   * Holder of the INSERT OR REPLACE statement, so a new row whose key collides with a stored one
   * replaces that row instead of raising a constraint error.
   */
  private final EntityInsertionAdapter<HungOrderBean> __insertionAdapterOfHungOrderBean;

  /**
   * Holder of the DELETE-by-id statement used by deleteList and deleteSomeOne; only the bean's id
   * takes part in the match.
   */
  private final EntityDeletionOrUpdateAdapter<HungOrderBean> __deletionAdapterOfHungOrderBean;

  /**
   * One compiled DELETE for the whole table, lent out by acquire and returned by release so that
   * repeated deleteAll calls can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public HungOrderBeanDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHungOrderBean = new EntityInsertionAdapter<HungOrderBean>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `HungOrderBean` (`id`,`orderAmount`,`createTime`,`hungRemark`,`tableCode`,`seatNum`,`diningWay`,`isDeleteIt`,`otherString`,`goodsListJson`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HungOrderBean value) {
        // Placeholders are 1-based and follow the column list in createQuery, so a column added
        // there must be bound at the same position here. A null id is bound as SQL NULL because
        // unboxing a null Integer would throw.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        stmt.bindDouble(2, value.getOrderAmount());
        if (value.getCreateTime() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCreateTime());
        }
        if (value.getHungRemark() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getHungRemark());
        }
        if (value.getTableCode() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTableCode());
        }
        if (value.getSeatNum() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSeatNum());
        }
        if (value.getDiningWay() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDiningWay());
        }
        final int _tmp;
        // The boolean is stored as an integer, 1 for true and 0 for false, and getAllHungOrders
        // turns it back with != 0.
        _tmp = value.isDeleteIt() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        if (value.getOtherString() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getOtherString());
        }
        if (value.getGoodsListJson() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getGoodsListJson());
        }
      }
    };
    this.__deletionAdapterOfHungOrderBean = new EntityDeletionOrUpdateAdapter<HungOrderBean>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `HungOrderBean` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HungOrderBean value) {
        // A null id binds NULL, and since `id = NULL` is never true in SQL, deleting such a bean
        // removes no row.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM HungOrderBean";
        return _query;
      }
    };
  }

  @Override
  public void insertList(List<? extends HungOrderBean> list) {
    __db.assertNotSuspendingTransaction();
    // All rows go in under one transaction. If any insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back the whole batch, while an empty list commits nothing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfHungOrderBean.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrSave(HungOrderBean vendorBean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfHungOrderBean.insert(vendorBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteList(List<? extends HungOrderBean> vendorBean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the DELETE once per bean inside the transaction opened above, matching each bean by
      // id.
      __deletionAdapterOfHungOrderBean.handleMultiple(vendorBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteSomeOne(HungOrderBean vendorBean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfHungOrderBean.handle(vendorBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released only after endTransaction in the finally block,
    // so the shared statement is handed back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // runs the shared DELETE statement
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<HungOrderBean> getAllHungOrders() {
    // Ascending order by createTime, and SQLite places rows whose createTime is NULL before all
    // others.
    final String _sql = "SELECT * FROM HungOrderBean ORDER BY createTime";
    // Pooled query with zero arguments, returned to the pool by release in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once before the loop, so a missing column throws
      // instead of filling the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOrderAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "orderAmount");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfHungRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "hungRemark");
      final int _cursorIndexOfTableCode = CursorUtil.getColumnIndexOrThrow(_cursor, "tableCode");
      final int _cursorIndexOfSeatNum = CursorUtil.getColumnIndexOrThrow(_cursor, "seatNum");
      final int _cursorIndexOfDiningWay = CursorUtil.getColumnIndexOrThrow(_cursor, "diningWay");
      final int _cursorIndexOfDeleteIt = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleteIt");
      final int _cursorIndexOfOtherString = CursorUtil.getColumnIndexOrThrow(_cursor, "otherString");
      final int _cursorIndexOfGoodsListJson = CursorUtil.getColumnIndexOrThrow(_cursor, "goodsListJson");
      // Pre-sized to the row count, so an empty table yields an empty list and never null.
      final List<HungOrderBean> _result = new ArrayList<HungOrderBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HungOrderBean _item;
        _item = new HungOrderBean();
        final Integer _tmpId;
        // Checks isNull first because getInt returns a primitive, so a NULL id stays null on the
        // bean instead of becoming a number.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final double _tmpOrderAmount;
        _tmpOrderAmount = _cursor.getDouble(_cursorIndexOfOrderAmount);
        _item.setOrderAmount(_tmpOrderAmount);
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        _item.setCreateTime(_tmpCreateTime);
        final String _tmpHungRemark;
        _tmpHungRemark = _cursor.getString(_cursorIndexOfHungRemark);
        _item.setHungRemark(_tmpHungRemark);
        final String _tmpTableCode;
        _tmpTableCode = _cursor.getString(_cursorIndexOfTableCode);
        _item.setTableCode(_tmpTableCode);
        final String _tmpSeatNum;
        _tmpSeatNum = _cursor.getString(_cursorIndexOfSeatNum);
        _item.setSeatNum(_tmpSeatNum);
        final String _tmpDiningWay;
        _tmpDiningWay = _cursor.getString(_cursorIndexOfDiningWay);
        _item.setDiningWay(_tmpDiningWay);
        final boolean _tmpDeleteIt;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDeleteIt);
        _tmpDeleteIt = _tmp != 0;
        _item.setDeleteIt(_tmpDeleteIt);
        final String _tmpOtherString;
        _tmpOtherString = _cursor.getString(_cursorIndexOfOtherString);
        _item.setOtherString(_tmpOtherString);
        final String _tmpGoodsListJson;
        _tmpGoodsListJson = _cursor.getString(_cursorIndexOfGoodsListJson);
        _item.setGoodsListJson(_tmpGoodsListJson);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on both normal return and exception, so the cursor is closed and the pooled query is
      // released even if a getter throws.
      _cursor.close();
      _statement.release();
    }
  }
}
