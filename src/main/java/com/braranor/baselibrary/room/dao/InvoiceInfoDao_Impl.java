/*
 * Reads and writes InvoiceInfo rows for the DAO interface through Room. Writes go through three
 * statement holders built once in the constructor: an insert-or-replace adapter that binds all 44
 * columns, a delete adapter keyed on id, and a shared delete-all statement. Each write method
 * wraps its holder in its own transaction, so the write applies fully or not at all. The four
 * lookups differ only in their SQL and arguments, and all of them go through the private query
 * helper, which binds the arguments, reads every column into a new InvoiceInfo and closes what it
 * opened.
 */
package com.braranor.baselibrary.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.braranor.baselibrary.data.protocol.InvoiceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Room implementation of InvoiceInfoDao over the InvoiceInfo table (invoiceDetail is kept as
 * invoiceDetailJson).
 */
public final class InvoiceInfoDao_Impl implements InvoiceInfoDao {
  /**
   * The database that every statement here runs against and whose transactions wrap each write.
   */
  private final RoomDatabase __db;

  /**
   * Built once and reused for every insert; it compiles its statement from createQuery and fills
   * it for each entity through bind.
   */
  private final EntityInsertionAdapter<InvoiceInfo> __insertionAdapterOfInvoiceInfo;

  /**
   * Used here only for deletes, which match by id.
   */
  private final EntityDeletionOrUpdateAdapter<InvoiceInfo> __deletionAdapterOfInvoiceInfo;

  /**
   * One compiled DELETE statement shared across calls; deleteAll must release it after each use so
   * it can be handed out again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Builds the three statement holders once; none of them touches the database until a write
   * method first uses it.
   */
  public InvoiceInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfInvoiceInfo = new EntityInsertionAdapter<InvoiceInfo>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE deletes any row whose id already exists and writes the entity anew, so
        // saving an invoice that was read back earlier updates it in place. The 44 column names
        // and the 44 placeholders must stay in the same order as the bind indices below.
        return "INSERT OR REPLACE INTO `InvoiceInfo` (`id`,`orderId`,`orderDate`,`time`,`prefix`,`name`,`invoiceNumber`,`randomNumber`,`totalAmount`,`format`,`qrCode`,`currtNo`,`payWay`,`departName`,`address`,`elecTitle`,`status`,`invoiceDate`,`invoiceTime`,`orderNo`,`invoiceType`,`deviceType`,`donateMark`,`npoBan`,`carrierType`,`buyerName`,`buyerEmailAddress`,`buyerIdentifier`,`carrierId1`,`carrierId2`,`saleAmount`,`taxAmount`,`freeTaxSalesAmount`,`zeroTaxSalesAmount`,`taxType`,`invoiceDetailJson`,`failReason`,`printBody`,`retryCount`,`trnYear`,`trnMonth`,`remark`,`table`,`compCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills placeholder i with the entity field at the same position in the column list above;
      // the indices start at 1.
      @Override
      public void bind(SupportSQLiteStatement stmt, InvoiceInfo value) {
        // A null id binds NULL, which lets AUTOINCREMENT assign the next key, so a new invoice
        // gets an id while one that already has an id overwrites its row.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        // Each nullable String binds NULL when absent. The lookups below match orderId and
        // invoiceNumber with =, which a NULL never satisfies, so such rows can be reached only
        // through status.
        if (value.getOrderId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOrderId());
        }
        if (value.getOrderDate() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOrderDate());
        }
        if (value.getTime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTime());
        }
        if (value.getPrefix() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPrefix());
        }
        if (value.getName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getName());
        }
        if (value.getInvoiceNumber() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getInvoiceNumber());
        }
        if (value.getRandomNumber() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getRandomNumber());
        }
        if (value.getTotalAmount() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTotalAmount());
        }
        if (value.getFormat() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getFormat());
        }
        if (value.getQrCode() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getQrCode());
        }
        if (value.getCurrtNo() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCurrtNo());
        }
        if (value.getPayWay() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getPayWay());
        }
        if (value.getDepartName() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getDepartName());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getAddress());
        }
        if (value.getElecTitle() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getElecTitle());
        }
        // status has no NULL branch and is bound as a number, as are printBody and retryCount
        // further down.
        stmt.bindLong(17, value.getStatus());
        if (value.getInvoiceDate() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getInvoiceDate());
        }
        if (value.getInvoiceTime() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getInvoiceTime());
        }
        if (value.getOrderNo() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getOrderNo());
        }
        if (value.getInvoiceType() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getInvoiceType());
        }
        if (value.getDeviceType() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getDeviceType());
        }
        if (value.getDonateMark() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getDonateMark());
        }
        if (value.getNpoBan() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getNpoBan());
        }
        if (value.getCarrierType() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getCarrierType());
        }
        if (value.getBuyerName() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getBuyerName());
        }
        if (value.getBuyerEmailAddress() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getBuyerEmailAddress());
        }
        if (value.getBuyerIdentifier() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getBuyerIdentifier());
        }
        if (value.getCarrierId1() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getCarrierId1());
        }
        if (value.getCarrierId2() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getCarrierId2());
        }
        if (value.getSaleAmount() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getSaleAmount());
        }
        if (value.getTaxAmount() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getTaxAmount());
        }
        if (value.getFreeTaxSalesAmount() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getFreeTaxSalesAmount());
        }
        if (value.getZeroTaxSalesAmount() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getZeroTaxSalesAmount());
        }
        if (value.getTaxType() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getTaxType());
        }
        // Bound as plain text like the other strings; the adapter stores whatever JSON text it is
        // given without parsing it.
        if (value.getInvoiceDetailJson() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getInvoiceDetailJson());
        }
        if (value.getFailReason() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getFailReason());
        }
        stmt.bindLong(38, value.getPrintBody());
        stmt.bindLong(39, value.getRetryCount());
        if (value.getTrnYear() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getTrnYear());
        }
        if (value.getTrnMonth() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getTrnMonth());
        }
        if (value.getRemark() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.getRemark());
        }
        if (value.getTable() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.getTable());
        }
        if (value.getCompCode() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.getCompCode());
        }
      }
    };
    this.__deletionAdapterOfInvoiceInfo = new EntityDeletionOrUpdateAdapter<InvoiceInfo>(__db) {
      @Override
      public String createQuery() {
        // Matches on id alone, so the entity's other fields are ignored. An entity with a null id
        // binds NULL, and id = NULL matches no row, so nothing is deleted.
        return "DELETE FROM `InvoiceInfo` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InvoiceInfo value) {
        // Binds only the key; the other 43 columns play no part in a delete.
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
        // Deletes every InvoiceInfo row without a condition; the table stays, and its
        // AUTOINCREMENT counter is not reset.
        return "DELETE FROM InvoiceInfo";
      }
    };
  }

  @Override
  public void insertOrSave(InvoiceInfo entity) {
    // Fails fast when run inside a suspending transaction's context. Otherwise the insert and the
    // commit run in one transaction, and if the insert throws, endTransaction rolls back because
    // success was never marked.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfInvoiceInfo.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      // Runs whether the insert succeeded or threw, and ends the transaction as a commit or a
      // rollback.
      __db.endTransaction();
    }
  }

  @Override
  public void insertList(List<? extends InvoiceInfo> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction, so if any entity fails none of the list is
      // kept; an empty list commits nothing.
      __insertionAdapterOfInvoiceInfo.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteSomeOne(InvoiceInfo entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle deletes by the entity's id; an id that matches no row deletes nothing and raises no
      // error.
      __deletionAdapterOfInvoiceInfo.handle(entity);
      // Marks success so that endTransaction commits; without this call the delete would be rolled
      // back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteList(List<? extends InvoiceInfo> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every entity is deleted in one transaction, so a failure on one of them keeps all of them.
      __deletionAdapterOfInvoiceInfo.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally after the
    // transaction ends, so it is returned even when the delete throws.
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // On an empty table this deletes nothing and does not throw.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<InvoiceInfo> queryInvoiceInfoByOrderId(String orderId) {
    // Looks up by orderId only. A null orderId makes the helper bind no argument, so the
    // placeholder stays NULL and the result is an empty list.
    return query("SELECT * FROM InvoiceInfo where orderId = ?", orderId, null);
  }

  @Override
  public List<InvoiceInfo> queryInvoiceInfoByOrderIdAndStatus(String orderId, int status) {
    // Uses both arguments in the helper's fixed order: orderId binds at 1 and status at 2,
    // matching the order of the placeholders.
    return query("SELECT * FROM InvoiceInfo where orderId = ? and status = ?", orderId, status);
  }

  @Override
  public List<InvoiceInfo> queryInvoiceInfoByInvoiceNum(String invoiceNum) {
    // Takes the same path as the orderId lookup but matches invoiceNumber; several rows can match,
    // since invoiceNumber has no unique constraint.
    return query("SELECT * FROM InvoiceInfo where invoiceNumber = ?", invoiceNum, null);
  }

  @Override
  public List<InvoiceInfo> queryInvoiceInfoByStatus(int status) {
    // The text argument is null, so the helper binds status alone at index 1; for status 2 the
    // query returns every row whose status is 2.
    return query("SELECT * FROM InvoiceInfo where status = ?", null, status);
  }

  /** Runs one of the queries above: a text argument, an int argument, or both, in that order. */
  private List<InvoiceInfo> query(String _sql, String textArg, Integer intArg) {
    // Counts only the non-null arguments so that acquire sizes the bind array to match: a text and
    // an int give 2, and a text alone or an int alone gives 1.
    final int _argCount = (textArg != null ? 1 : 0) + (intArg != null ? 1 : 0);
    // Borrows a pooled query object sized for the argument count; it goes back to the pool in
    // finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (textArg != null) {
      // The post-increment moves the index on only when text was bound, so the int goes to index 2
      // after a text and to index 1 without one.
      _statement.bindString(_argIndex++, textArg);
    }
    if (intArg != null) {
      _statement.bindLong(_argIndex, intArg);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query with no cancellation signal; the false means the cursor is not copied into
    // memory first.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are looked up by name once per query rather than once per row. Each lookup
      // throws if SELECT * returned no such column, so the table must keep every column read here.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
      final int _cursorIndexOfOrderDate = CursorUtil.getColumnIndexOrThrow(_cursor, "orderDate");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "prefix");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfInvoiceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "invoiceNumber");
      final int _cursorIndexOfRandomNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "randomNumber");
      final int _cursorIndexOfTotalAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "totalAmount");
      final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
      final int _cursorIndexOfQrCode = CursorUtil.getColumnIndexOrThrow(_cursor, "qrCode");
      final int _cursorIndexOfCurrtNo = CursorUtil.getColumnIndexOrThrow(_cursor, "currtNo");
      final int _cursorIndexOfPayWay = CursorUtil.getColumnIndexOrThrow(_cursor, "payWay");
      final int _cursorIndexOfDepartName = CursorUtil.getColumnIndexOrThrow(_cursor, "departName");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfElecTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "elecTitle");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfInvoiceDate = CursorUtil.getColumnIndexOrThrow(_cursor, "invoiceDate");
      final int _cursorIndexOfInvoiceTime = CursorUtil.getColumnIndexOrThrow(_cursor, "invoiceTime");
      final int _cursorIndexOfOrderNo = CursorUtil.getColumnIndexOrThrow(_cursor, "orderNo");
      final int _cursorIndexOfInvoiceType = CursorUtil.getColumnIndexOrThrow(_cursor, "invoiceType");
      final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType");
      final int _cursorIndexOfDonateMark = CursorUtil.getColumnIndexOrThrow(_cursor, "donateMark");
      final int _cursorIndexOfNpoBan = CursorUtil.getColumnIndexOrThrow(_cursor, "npoBan");
      final int _cursorIndexOfCarrierType = CursorUtil.getColumnIndexOrThrow(_cursor, "carrierType");
      final int _cursorIndexOfBuyerName = CursorUtil.getColumnIndexOrThrow(_cursor, "buyerName");
      final int _cursorIndexOfBuyerEmailAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "buyerEmailAddress");
      final int _cursorIndexOfBuyerIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "buyerIdentifier");
      final int _cursorIndexOfCarrierId1 = CursorUtil.getColumnIndexOrThrow(_cursor, "carrierId1");
      final int _cursorIndexOfCarrierId2 = CursorUtil.getColumnIndexOrThrow(_cursor, "carrierId2");
      final int _cursorIndexOfSaleAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "saleAmount");
      final int _cursorIndexOfTaxAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "taxAmount");
      final int _cursorIndexOfFreeTaxSalesAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "freeTaxSalesAmount");
      final int _cursorIndexOfZeroTaxSalesAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "zeroTaxSalesAmount");
      final int _cursorIndexOfTaxType = CursorUtil.getColumnIndexOrThrow(_cursor, "taxType");
      final int _cursorIndexOfInvoiceDetailJson = CursorUtil.getColumnIndexOrThrow(_cursor, "invoiceDetailJson");
      final int _cursorIndexOfFailReason = CursorUtil.getColumnIndexOrThrow(_cursor, "failReason");
      final int _cursorIndexOfPrintBody = CursorUtil.getColumnIndexOrThrow(_cursor, "printBody");
      final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "retryCount");
      final int _cursorIndexOfTrnYear = CursorUtil.getColumnIndexOrThrow(_cursor, "trnYear");
      final int _cursorIndexOfTrnMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "trnMonth");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOfTable = CursorUtil.getColumnIndexOrThrow(_cursor, "table");
      final int _cursorIndexOfCompCode = CursorUtil.getColumnIndexOrThrow(_cursor, "compCode");
      // The cursor's row count pre-sizes the list; when no row matches, the result is an empty
      // list, never null.
      final List<InvoiceInfo> _result = new ArrayList<InvoiceInfo>(_cursor.getCount());
      // moveToNext starts before the first row, so the loop visits each row once, in the order
      // SQLite returns them. The queries have no ORDER BY, so that order is not fixed.
      while (_cursor.moveToNext()) {
        // Each row gets a fresh InvoiceInfo, so the items in the result never share state.
        final InvoiceInfo _item = new InvoiceInfo();
        // id is the only column whose NULL stays null. Every text column below turns NULL into "",
        // so a field saved as null comes back as an empty string.
        _item.setId(_cursor.isNull(_cursorIndexOfId) ? null : _cursor.getInt(_cursorIndexOfId));
        _item.setOrderId(_cursor.isNull(_cursorIndexOfOrderId) ? "" : _cursor.getString(_cursorIndexOfOrderId));
        _item.setOrderDate(_cursor.isNull(_cursorIndexOfOrderDate) ? "" : _cursor.getString(_cursorIndexOfOrderDate));
        _item.setTime(_cursor.isNull(_cursorIndexOfTime) ? "" : _cursor.getString(_cursorIndexOfTime));
        _item.setPrefix(_cursor.isNull(_cursorIndexOfPrefix) ? "" : _cursor.getString(_cursorIndexOfPrefix));
        _item.setName(_cursor.isNull(_cursorIndexOfName) ? "" : _cursor.getString(_cursorIndexOfName));
        // A row stored with a NULL invoiceNumber reads back as "" here, but a search for "" with
        // queryInvoiceInfoByInvoiceNum still cannot find it.
        _item.setInvoiceNumber(_cursor.isNull(_cursorIndexOfInvoiceNumber) ? "" : _cursor.getString(_cursorIndexOfInvoiceNumber));
        _item.setRandomNumber(_cursor.isNull(_cursorIndexOfRandomNumber) ? "" : _cursor.getString(_cursorIndexOfRandomNumber));
        _item.setTotalAmount(_cursor.isNull(_cursorIndexOfTotalAmount) ? "" : _cursor.getString(_cursorIndexOfTotalAmount));
        _item.setFormat(_cursor.isNull(_cursorIndexOfFormat) ? "" : _cursor.getString(_cursorIndexOfFormat));
        _item.setQrCode(_cursor.isNull(_cursorIndexOfQrCode) ? "" : _cursor.getString(_cursorIndexOfQrCode));
        _item.setCurrtNo(_cursor.isNull(_cursorIndexOfCurrtNo) ? "" : _cursor.getString(_cursorIndexOfCurrtNo));
        _item.setPayWay(_cursor.isNull(_cursorIndexOfPayWay) ? "" : _cursor.getString(_cursorIndexOfPayWay));
        _item.setDepartName(_cursor.isNull(_cursorIndexOfDepartName) ? "" : _cursor.getString(_cursorIndexOfDepartName));
        _item.setAddress(_cursor.isNull(_cursorIndexOfAddress) ? "" : _cursor.getString(_cursorIndexOfAddress));
        _item.setElecTitle(_cursor.isNull(_cursorIndexOfElecTitle) ? "" : _cursor.getString(_cursorIndexOfElecTitle));
        // Read without a NULL check, in the same way that status, printBody and retryCount are
        // bound without one.
        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        _item.setInvoiceDate(_cursor.isNull(_cursorIndexOfInvoiceDate) ? "" : _cursor.getString(_cursorIndexOfInvoiceDate));
        _item.setInvoiceTime(_cursor.isNull(_cursorIndexOfInvoiceTime) ? "" : _cursor.getString(_cursorIndexOfInvoiceTime));
        _item.setOrderNo(_cursor.isNull(_cursorIndexOfOrderNo) ? "" : _cursor.getString(_cursorIndexOfOrderNo));
        _item.setInvoiceType(_cursor.isNull(_cursorIndexOfInvoiceType) ? "" : _cursor.getString(_cursorIndexOfInvoiceType));
        _item.setDeviceType(_cursor.isNull(_cursorIndexOfDeviceType) ? "" : _cursor.getString(_cursorIndexOfDeviceType));
        _item.setDonateMark(_cursor.isNull(_cursorIndexOfDonateMark) ? "" : _cursor.getString(_cursorIndexOfDonateMark));
        _item.setNpoBan(_cursor.isNull(_cursorIndexOfNpoBan) ? "" : _cursor.getString(_cursorIndexOfNpoBan));
        _item.setCarrierType(_cursor.isNull(_cursorIndexOfCarrierType) ? "" : _cursor.getString(_cursorIndexOfCarrierType));
        _item.setBuyerName(_cursor.isNull(_cursorIndexOfBuyerName) ? "" : _cursor.getString(_cursorIndexOfBuyerName));
        _item.setBuyerEmailAddress(_cursor.isNull(_cursorIndexOfBuyerEmailAddress) ? "" : _cursor.getString(_cursorIndexOfBuyerEmailAddress));
        _item.setBuyerIdentifier(_cursor.isNull(_cursorIndexOfBuyerIdentifier) ? "" : _cursor.getString(_cursorIndexOfBuyerIdentifier));
        _item.setCarrierId1(_cursor.isNull(_cursorIndexOfCarrierId1) ? "" : _cursor.getString(_cursorIndexOfCarrierId1));
        _item.setCarrierId2(_cursor.isNull(_cursorIndexOfCarrierId2) ? "" : _cursor.getString(_cursorIndexOfCarrierId2));
        _item.setSaleAmount(_cursor.isNull(_cursorIndexOfSaleAmount) ? "" : _cursor.getString(_cursorIndexOfSaleAmount));
        _item.setTaxAmount(_cursor.isNull(_cursorIndexOfTaxAmount) ? "" : _cursor.getString(_cursorIndexOfTaxAmount));
        _item.setFreeTaxSalesAmount(_cursor.isNull(_cursorIndexOfFreeTaxSalesAmount) ? "" : _cursor.getString(_cursorIndexOfFreeTaxSalesAmount));
        _item.setZeroTaxSalesAmount(_cursor.isNull(_cursorIndexOfZeroTaxSalesAmount) ? "" : _cursor.getString(_cursorIndexOfZeroTaxSalesAmount));
        _item.setTaxType(_cursor.isNull(_cursorIndexOfTaxType) ? "" : _cursor.getString(_cursorIndexOfTaxType));
        // Comes back as raw text, or "" when NULL; nothing here parses it.
        _item.setInvoiceDetailJson(_cursor.isNull(_cursorIndexOfInvoiceDetailJson) ? "" : _cursor.getString(_cursorIndexOfInvoiceDetailJson));
        _item.setFailReason(_cursor.isNull(_cursorIndexOfFailReason) ? "" : _cursor.getString(_cursorIndexOfFailReason));
        _item.setPrintBody(_cursor.getInt(_cursorIndexOfPrintBody));
        _item.setRetryCount(_cursor.getInt(_cursorIndexOfRetryCount));
        _item.setTrnYear(_cursor.isNull(_cursorIndexOfTrnYear) ? "" : _cursor.getString(_cursorIndexOfTrnYear));
        _item.setTrnMonth(_cursor.isNull(_cursorIndexOfTrnMonth) ? "" : _cursor.getString(_cursorIndexOfTrnMonth));
        _item.setRemark(_cursor.isNull(_cursorIndexOfRemark) ? "" : _cursor.getString(_cursorIndexOfRemark));
        _item.setTable(_cursor.isNull(_cursorIndexOfTable) ? "" : _cursor.getString(_cursorIndexOfTable));
        _item.setCompCode(_cursor.isNull(_cursorIndexOfCompCode) ? "" : _cursor.getString(_cursorIndexOfCompCode));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closed and released in finally, so an exception while reading rows still frees the cursor
      // and returns the query object to the pool.
      _cursor.close();
      _statement.release();
    }
  }
}
