/*
 * Stores InvoiceNumberBean records in the InvoiceNumberBean table and reads back the records for a
 * given month and year. The constructor prepares three reusable statements against the shared
 * RoomDatabase: an INSERT OR REPLACE over fifteen columns, a DELETE matched on id, and an
 * unconditional DELETE of the table. The insert and delete methods each run inside their own
 * transaction. queryAvaliableInvoiceNum binds its two filters to a pooled query, maps every
 * matching row into a new bean and returns the list. Every column except id is written and read as
 * a string.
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

import com.braranor.baselibrary.data.invoice.InvoiceNumberBean;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class InvoiceNumberBeanDao_Impl implements InvoiceNumberBeanDao {
  /**
   * Shared database whose beginTransaction and endTransaction pairs make each write call
   * all-or-nothing.
   */
  private final RoomDatabase __db;

  /**
   * INSERT OR REPLACE holder: inserting a bean whose key matches a stored row overwrites that
   * row's fifteen columns instead of failing.
   */
  private final EntityInsertionAdapter<InvoiceNumberBean> __insertionAdapterOfInvoiceNumberBean;

  /**
   * DELETE holder whose bind uses only id, so two beans with the same id delete the same row
   * whatever their other fields hold.
   */
  private final EntityDeletionOrUpdateAdapter<InvoiceNumberBean> __deletionAdapterOfInvoiceNumberBean;

  /**
   * Whole-table DELETE compiled once and lent out through acquire and release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public InvoiceNumberBeanDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfInvoiceNumberBean = new EntityInsertionAdapter<InvoiceNumberBean>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `InvoiceNumberBean` (`id`,`userName`,`compCode`,`trnYear`,`trnMonth`,`prefix`,`startNo`,`endNo`,`currtNo`,`site`,`stockNo`,`tmNo`,`invoiceType`,`invoicePlatform`,`applyId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InvoiceNumberBean value) {
        // Positions 1 to 15 follow the column order in createQuery. id is the only numeric column,
        // and it is bound with bindLong after a null check because unboxing a null Integer would
        // throw.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        // Each remaining field is a String. Null becomes SQL NULL and any other value is bound as
        // a string, including number-like fields such as startNo, endNo and currtNo.
        if (value.getUserName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserName());
        }
        if (value.getCompCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCompCode());
        }
        if (value.getTrnYear() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTrnYear());
        }
        if (value.getTrnMonth() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTrnMonth());
        }
        if (value.getPrefix() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPrefix());
        }
        if (value.getStartNo() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getStartNo());
        }
        if (value.getEndNo() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getEndNo());
        }
        if (value.getCurrtNo() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCurrtNo());
        }
        if (value.getSite() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSite());
        }
        if (value.getStockNo() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getStockNo());
        }
        if (value.getTmNo() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getTmNo());
        }
        if (value.getInvoiceType() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getInvoiceType());
        }
        if (value.getInvoicePlatform() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getInvoicePlatform());
        }
        if (value.getApplyId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getApplyId());
        }
      }
    };
    this.__deletionAdapterOfInvoiceNumberBean = new EntityDeletionOrUpdateAdapter<InvoiceNumberBean>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `InvoiceNumberBean` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InvoiceNumberBean value) {
        // With a null id the statement becomes `id = NULL`, which matches nothing, so the call
        // deletes no row.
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
        final String _query = "DELETE FROM InvoiceNumberBean";
        return _query;
      }
    };
  }

  @Override
  public void insertList(List<? extends InvoiceNumberBean> list) {
    __db.assertNotSuspendingTransaction();
    // If inserting any element throws, setTransactionSuccessful is never reached and
    // endTransaction rolls back the rows already written in this call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfInvoiceNumberBean.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrSave(InvoiceNumberBean vendorBean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Upsert of a single bean, still wrapped in a transaction so the write commits only when
      // insert returns normally.
      __insertionAdapterOfInvoiceNumberBean.insert(vendorBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteList(List<? extends InvoiceNumberBean> vendorBean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Executes the id-matched DELETE once per element inside one transaction, so if an error
      // occurs either all matches are removed or none are.
      __deletionAdapterOfInvoiceNumberBean.handleMultiple(vendorBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteSomeOne(InvoiceNumberBean vendorBean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfInvoiceNumberBean.handle(vendorBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired outside the try and released in finally after endTransaction, so the shared
    // statement is handed back even when the delete fails.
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
  public List<InvoiceNumberBean> queryAvaliableInvoiceNum(String month, String year) {
    // Both filters are exact equality matches. The placeholders are bound in SQL order, month
    // first and then year, which is also the order of this method's parameters.
    final String _sql = "SELECT * FROM InvoiceNumberBean where trnMonth = ? and trnYear = ?";
    // Pooled query sized for two arguments and released in the finally block after the cursor is
    // closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null month binds NULL, and `trnMonth = NULL` is never true, so a null for either argument
    // returns an empty list. Because matching is by equality, a month of "3" will not find rows
    // stored as the text "03".
    if (month == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, month);
    }
    _argIndex = 2;
    if (year == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, year);
    }
    // The same guard the write methods use: it throws when called from inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved once by name, and getColumnIndexOrThrow fails fast if a column is
      // absent rather than shifting every field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfCompCode = CursorUtil.getColumnIndexOrThrow(_cursor, "compCode");
      final int _cursorIndexOfTrnYear = CursorUtil.getColumnIndexOrThrow(_cursor, "trnYear");
      final int _cursorIndexOfTrnMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "trnMonth");
      final int _cursorIndexOfPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "prefix");
      final int _cursorIndexOfStartNo = CursorUtil.getColumnIndexOrThrow(_cursor, "startNo");
      final int _cursorIndexOfEndNo = CursorUtil.getColumnIndexOrThrow(_cursor, "endNo");
      final int _cursorIndexOfCurrtNo = CursorUtil.getColumnIndexOrThrow(_cursor, "currtNo");
      final int _cursorIndexOfSite = CursorUtil.getColumnIndexOrThrow(_cursor, "site");
      final int _cursorIndexOfStockNo = CursorUtil.getColumnIndexOrThrow(_cursor, "stockNo");
      final int _cursorIndexOfTmNo = CursorUtil.getColumnIndexOrThrow(_cursor, "tmNo");
      final int _cursorIndexOfInvoiceType = CursorUtil.getColumnIndexOrThrow(_cursor, "invoiceType");
      final int _cursorIndexOfInvoicePlatform = CursorUtil.getColumnIndexOrThrow(_cursor, "invoicePlatform");
      final int _cursorIndexOfApplyId = CursorUtil.getColumnIndexOrThrow(_cursor, "applyId");
      // Initial capacity equals the number of matched rows, so no match gives an empty list and
      // never null.
      final List<InvoiceNumberBean> _result = new ArrayList<InvoiceNumberBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final InvoiceNumberBean _item;
        _item = new InvoiceNumberBean();
        final Integer _tmpId;
        // id is checked with isNull first so that a NULL stays null instead of being converted by
        // getInt.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        // The other fourteen columns are copied with getString in the same order as the setters,
        // and this method does not parse number-like fields such as currtNo.
        final String _tmpUserName;
        _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        _item.setUserName(_tmpUserName);
        final String _tmpCompCode;
        _tmpCompCode = _cursor.getString(_cursorIndexOfCompCode);
        _item.setCompCode(_tmpCompCode);
        final String _tmpTrnYear;
        _tmpTrnYear = _cursor.getString(_cursorIndexOfTrnYear);
        _item.setTrnYear(_tmpTrnYear);
        final String _tmpTrnMonth;
        _tmpTrnMonth = _cursor.getString(_cursorIndexOfTrnMonth);
        _item.setTrnMonth(_tmpTrnMonth);
        final String _tmpPrefix;
        _tmpPrefix = _cursor.getString(_cursorIndexOfPrefix);
        _item.setPrefix(_tmpPrefix);
        final String _tmpStartNo;
        _tmpStartNo = _cursor.getString(_cursorIndexOfStartNo);
        _item.setStartNo(_tmpStartNo);
        final String _tmpEndNo;
        _tmpEndNo = _cursor.getString(_cursorIndexOfEndNo);
        _item.setEndNo(_tmpEndNo);
        final String _tmpCurrtNo;
        _tmpCurrtNo = _cursor.getString(_cursorIndexOfCurrtNo);
        _item.setCurrtNo(_tmpCurrtNo);
        final String _tmpSite;
        _tmpSite = _cursor.getString(_cursorIndexOfSite);
        _item.setSite(_tmpSite);
        final String _tmpStockNo;
        _tmpStockNo = _cursor.getString(_cursorIndexOfStockNo);
        _item.setStockNo(_tmpStockNo);
        final String _tmpTmNo;
        _tmpTmNo = _cursor.getString(_cursorIndexOfTmNo);
        _item.setTmNo(_tmpTmNo);
        final String _tmpInvoiceType;
        _tmpInvoiceType = _cursor.getString(_cursorIndexOfInvoiceType);
        _item.setInvoiceType(_tmpInvoiceType);
        final String _tmpInvoicePlatform;
        _tmpInvoicePlatform = _cursor.getString(_cursorIndexOfInvoicePlatform);
        _item.setInvoicePlatform(_tmpInvoicePlatform);
        final String _tmpApplyId;
        _tmpApplyId = _cursor.getString(_cursorIndexOfApplyId);
        _item.setApplyId(_tmpApplyId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs whether the loop finishes or throws, so the cursor is closed and the pooled query is
      // released in every case.
      _cursor.close();
      _statement.release();
    }
  }
}
