/*
 * Stores and reads InvoiceShopBean rows in a Room database. The constructor builds three statement
 * holders once, all on the same RoomDatabase: a twelve-column upsert adapter, a delete-by-id0
 * adapter and a shared delete-all statement. Every write method reuses one of them inside its own
 * beginTransaction/setTransactionSuccessful/endTransaction block, so a batch either commits whole
 * or rolls back whole. The single read maps cursor columns by name back onto a fresh bean, and
 * each public method asserts it is not running inside a suspending transaction.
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

import com.braranor.baselibrary.data.invoice.InvoiceShopBean;

import java.util.List;

public final class InvoiceShopBeanDao_Impl implements InvoiceShopBeanDao {
  /**
   * Shared by the adapters and the delete-all statement; its transaction calls wrap every write in
   * this class.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<InvoiceShopBean> __insertionAdapterOfInvoiceShopBean;

  private final EntityDeletionOrUpdateAdapter<InvoiceShopBean> __deletionAdapterOfInvoiceShopBean;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public InvoiceShopBeanDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfInvoiceShopBean = new EntityInsertionAdapter<InvoiceShopBean>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes this an upsert: a row that conflicts on a key or unique
        // constraint is replaced by the new values. Placeholders 1 to 12 follow the column order
        // listed here, and bind must keep that same order.
        return "INSERT OR REPLACE INTO `InvoiceShopBean` (`id0`,`id`,`topId`,`name`,`departName`,`address`,`personInCharge`,`telephoneNumber`,`facsimileNumber`,`emailAddress`,`carrierType`,`qrCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InvoiceShopBean value) {
        // id0 is an Integer, so null has to become SQL NULL explicitly; otherwise the value is
        // unboxed and widened to long for bindLong.
        if (value.getId0() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId0());
        }
        // Each remaining column is text and follows the same null-or-string pattern, at the index
        // matching its place in the column list.
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getId());
        }
        if (value.getTopId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTopId());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getDepartName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDepartName());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAddress());
        }
        if (value.getPersonInCharge() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPersonInCharge());
        }
        if (value.getTelephoneNumber() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTelephoneNumber());
        }
        if (value.getFacsimileNumber() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getFacsimileNumber());
        }
        if (value.getEmailAddress() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getEmailAddress());
        }
        if (value.getCarrierType() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCarrierType());
        }
        if (value.getQrCode() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getQrCode());
        }
      }
    };
    this.__deletionAdapterOfInvoiceShopBean = new EntityDeletionOrUpdateAdapter<InvoiceShopBean>(__db) {
      @Override
      public String createQuery() {
        // Deletes match only on id0, so the other fields of the passed bean are ignored; a bean
        // whose id0 is null binds NULL, and since `= NULL` is never true in SQL, it deletes
        // nothing.
        return "DELETE FROM `InvoiceShopBean` WHERE `id0` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InvoiceShopBean value) {
        if (value.getId0() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId0());
        }
      }
    };
    // Compiled once and handed out through acquire/release, so repeated deleteAll calls reuse one
    // statement instead of recompiling the SQL.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM InvoiceShopBean";
        return _query;
      }
    };
  }

  @Override
  public void insertList(List<? extends InvoiceShopBean> beans) {
    // Throws if called from inside a suspending transaction, which this blocking transaction
    // cannot join.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All beans go through one compiled statement in a single transaction. If any insert throws,
      // setTransactionSuccessful is skipped and endTransaction rolls back the whole list; an empty
      // list commits nothing.
      __insertionAdapterOfInvoiceShopBean.insert(beans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrSave(InvoiceShopBean bean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfInvoiceShopBean.insert(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteList(List<? extends InvoiceShopBean> beans) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the id0 delete once per bean; a bean whose row is already gone simply
      // affects no rows.
      __deletionAdapterOfInvoiceShopBean.handleMultiple(beans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteSomeOne(InvoiceShopBean bean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfInvoiceShopBean.handle(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it goes back for reuse even when the delete throws.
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
  public InvoiceShopBean queryInvoiceShopBean() {
    // limit 1 has no ORDER BY, so when several rows exist, the query does not fix which one comes
    // back.
    final String _sql = "SELECT * FROM InvoiceShopBean limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name, so the column order of SELECT * does not matter; a
      // missing column throws IllegalArgumentException.
      final int _cursorIndexOfId0 = CursorUtil.getColumnIndexOrThrow(_cursor, "id0");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTopId = CursorUtil.getColumnIndexOrThrow(_cursor, "topId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDepartName = CursorUtil.getColumnIndexOrThrow(_cursor, "departName");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfPersonInCharge = CursorUtil.getColumnIndexOrThrow(_cursor, "personInCharge");
      final int _cursorIndexOfTelephoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "telephoneNumber");
      final int _cursorIndexOfFacsimileNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "facsimileNumber");
      final int _cursorIndexOfEmailAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "emailAddress");
      final int _cursorIndexOfCarrierType = CursorUtil.getColumnIndexOrThrow(_cursor, "carrierType");
      final int _cursorIndexOfQrCode = CursorUtil.getColumnIndexOrThrow(_cursor, "qrCode");
      final InvoiceShopBean _result;
      // An empty table yields null rather than an empty bean, so callers must check for null.
      if(_cursor.moveToFirst()) {
        _result = new InvoiceShopBean();
        final Integer _tmpId0;
        // getInt cannot return null, so the isNull check is what keeps a NULL id0 from being read
        // as a number.
        if (_cursor.isNull(_cursorIndexOfId0)) {
          _tmpId0 = null;
        } else {
          _tmpId0 = _cursor.getInt(_cursorIndexOfId0);
        }
        _result.setId0(_tmpId0);
        // getString returns null for NULL text, so the string fields need no separate isNull
        // check.
        _result.setId(_cursor.getString(_cursorIndexOfId));
        _result.setTopId(_cursor.getString(_cursorIndexOfTopId));
        _result.setName(_cursor.getString(_cursorIndexOfName));
        _result.setDepartName(_cursor.getString(_cursorIndexOfDepartName));
        _result.setAddress(_cursor.getString(_cursorIndexOfAddress));
        _result.setPersonInCharge(_cursor.getString(_cursorIndexOfPersonInCharge));
        _result.setTelephoneNumber(_cursor.getString(_cursorIndexOfTelephoneNumber));
        _result.setFacsimileNumber(_cursor.getString(_cursorIndexOfFacsimileNumber));
        _result.setEmailAddress(_cursor.getString(_cursorIndexOfEmailAddress));
        _result.setCarrierType(_cursor.getString(_cursorIndexOfCarrierType));
        _result.setQrCode(_cursor.getString(_cursorIndexOfQrCode));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query object released even if mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
