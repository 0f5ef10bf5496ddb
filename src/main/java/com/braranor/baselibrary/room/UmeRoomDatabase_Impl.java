/*
 * Gives Room the concrete database. It opens SQLite through the configured helper factory, creates
 * or drops the five tables, and tells registered callbacks about create, open and destructive
 * migration. Opening stores the database handle and starts the invalidation tracker, which watches
 * the same five table names. Each DAO getter builds its implementation lazily, once per database
 * object, and clearAllTables empties every table in a single transaction.
 */
package com.braranor.baselibrary.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import com.braranor.baselibrary.room.dao.InvoiceInfoDao;
import com.braranor.baselibrary.room.dao.InvoiceInfoDao_Impl;
import com.braranor.baselibrary.room.dao.HungOrderBeanDao;
import com.braranor.baselibrary.room.dao.HungOrderBeanDao_Impl;
import com.braranor.baselibrary.room.dao.LoveCodeBeanDao;
import com.braranor.baselibrary.room.dao.LoveCodeBeanDao_Impl;
import com.braranor.baselibrary.room.dao.InvoiceShopBeanDao;
import com.braranor.baselibrary.room.dao.InvoiceShopBeanDao_Impl;
import com.braranor.baselibrary.room.dao.InvoiceNumberBeanDao;
import com.braranor.baselibrary.room.dao.InvoiceNumberBeanDao_Impl;

import java.util.HashMap;
import java.util.Set;

/**
 * The Room implementation of UmeRoomDatabase (what Room's processor writes as UmeRoomDatabase_Impl):
 * the five tables its DAOs read and write, and one DAO instance each.
 */
public final class UmeRoomDatabase_Impl extends UmeRoomDatabase {
  /**
   * Volatile, so another thread that reads the field without locking sees a DAO built under the
   * lock fully constructed.
   */
  private volatile InvoiceInfoDao _invoiceInfoDao;
  private volatile HungOrderBeanDao _hungOrderBeanDao;
  private volatile LoveCodeBeanDao _loveCodeBeanDao;
  private volatile InvoiceShopBeanDao _invoiceShopBeanDao;
  private volatile InvoiceNumberBeanDao _invoiceNumberBeanDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 8 is compared with the version stored in the file to decide on migration. The two
    // "ume-room-8" strings are the identity hashes checked against the one stored in the file on
    // open, and a mismatch with both stops the open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(8) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Runs only for a new file, and IF NOT EXISTS skips any table that is already there. Every
        // column except the AUTOINCREMENT key is nullable.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `HungOrderBean` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `orderAmount` REAL, `createTime` TEXT, `hungRemark` TEXT, `tableCode` TEXT, `seatNum` TEXT, `diningWay` TEXT, `isDeleteIt` INTEGER, `otherString` TEXT, `goodsListJson` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `InvoiceNumberBean` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `userName` TEXT, `compCode` TEXT, `trnYear` TEXT, `trnMonth` TEXT, `prefix` TEXT, `startNo` TEXT, `endNo` TEXT, `currtNo` TEXT, `site` TEXT, `stockNo` TEXT, `tmNo` TEXT, `invoiceType` TEXT, `invoicePlatform` TEXT, `applyId` TEXT)");
        // This table's key column is id0; its id is an ordinary TEXT column with no unique
        // constraint.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `InvoiceShopBean` (`id0` INTEGER PRIMARY KEY AUTOINCREMENT, `id` TEXT, `topId` TEXT, `name` TEXT, `departName` TEXT, `address` TEXT, `personInCharge` TEXT, `telephoneNumber` TEXT, `facsimileNumber` TEXT, `emailAddress` TEXT, `carrierType` TEXT, `qrCode` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LoveCodeBean` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `loveCode` TEXT, `vat` TEXT, `name` TEXT)");
        // The table column is quoted with backticks because TABLE is an SQL keyword; without the
        // quotes the statement would not parse.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `InvoiceInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `orderId` TEXT, `orderDate` TEXT, `time` TEXT, `prefix` TEXT, `name` TEXT, `invoiceNumber` TEXT, `randomNumber` TEXT, `totalAmount` TEXT, `format` TEXT, `qrCode` TEXT, `currtNo` TEXT, `payWay` TEXT, `departName` TEXT, `address` TEXT, `elecTitle` TEXT, `status` INTEGER, `invoiceDate` TEXT, `invoiceTime` TEXT, `orderNo` TEXT, `invoiceType` TEXT, `deviceType` TEXT, `donateMark` TEXT, `npoBan` TEXT, `carrierType` TEXT, `buyerName` TEXT, `buyerEmailAddress` TEXT, `buyerIdentifier` TEXT, `carrierId1` TEXT, `carrierId2` TEXT, `saleAmount` TEXT, `taxAmount` TEXT, `freeTaxSalesAmount` TEXT, `zeroTaxSalesAmount` TEXT, `taxType` TEXT, `invoiceDetailJson` TEXT, `failReason` TEXT, `printBody` INTEGER, `retryCount` INTEGER, `trnYear` TEXT, `trnMonth` TEXT, `remark` TEXT, `table` TEXT, `compCode` TEXT)");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Reached on destructive migration: all five tables and their rows are gone before the
        // callbacks hear of it.
        _db.execSQL("DROP TABLE IF EXISTS `HungOrderBean`");
        _db.execSQL("DROP TABLE IF EXISTS `InvoiceNumberBean`");
        _db.execSQL("DROP TABLE IF EXISTS `InvoiceShopBean`");
        _db.execSQL("DROP TABLE IF EXISTS `LoveCodeBean`");
        _db.execSQL("DROP TABLE IF EXISTS `InvoiceInfo`");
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
        // The handle is stored first, so the database object already has it when the tracker and
        // the callbacks run.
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
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "ume-room-8", "ume-room-8");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because no table here has FTS shadow tables and there are no views. The
    // listed names must match the created tables for observers to be notified.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "HungOrderBean","InvoiceNumberBean","InvoiceShopBean","LoveCodeBean","InvoiceInfo");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, since the deletes block on disk I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All five deletes share one transaction, so a failure leaves every table as it was. DELETE
      // keeps the schema and does not reset the AUTOINCREMENT counters.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `HungOrderBean`");
      _db.execSQL("DELETE FROM `InvoiceNumberBean`");
      _db.execSQL("DELETE FROM `InvoiceShopBean`");
      _db.execSQL("DELETE FROM `LoveCodeBean`");
      _db.execSQL("DELETE FROM `InvoiceInfo`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public InvoiceInfoDao invoiceInfoDao() {
    // Fast path without locking once the DAO exists; the check is repeated inside the lock so that
    // two first callers build only one instance.
    if (_invoiceInfoDao != null) {
      return _invoiceInfoDao;
    }
    synchronized (this) {
      if (_invoiceInfoDao == null) {
        _invoiceInfoDao = new InvoiceInfoDao_Impl(this);
      }
      return _invoiceInfoDao;
    }
  }

  @Override
  public HungOrderBeanDao hungOrderBeanDao() {
    if (_hungOrderBeanDao != null) {
      return _hungOrderBeanDao;
    }
    synchronized (this) {
      if (_hungOrderBeanDao == null) {
        _hungOrderBeanDao = new HungOrderBeanDao_Impl(this);
      }
      return _hungOrderBeanDao;
    }
  }

  @Override
  public LoveCodeBeanDao loveCodeBeanDao() {
    if (_loveCodeBeanDao != null) {
      return _loveCodeBeanDao;
    }
    synchronized (this) {
      if (_loveCodeBeanDao == null) {
        _loveCodeBeanDao = new LoveCodeBeanDao_Impl(this);
      }
      return _loveCodeBeanDao;
    }
  }

  @Override
  public InvoiceShopBeanDao invoiceShopBeanDao() {
    if (_invoiceShopBeanDao != null) {
      return _invoiceShopBeanDao;
    }
    synchronized (this) {
      if (_invoiceShopBeanDao == null) {
        _invoiceShopBeanDao = new InvoiceShopBeanDao_Impl(this);
      }
      return _invoiceShopBeanDao;
    }
  }

  @Override
  public InvoiceNumberBeanDao invoiceNumberBeanDao() {
    if (_invoiceNumberBeanDao != null) {
      return _invoiceNumberBeanDao;
    }
    synchronized (this) {
      if (_invoiceNumberBeanDao == null) {
        _invoiceNumberBeanDao = new InvoiceNumberBeanDao_Impl(this);
      }
      return _invoiceNumberBeanDao;
    }
  }
}
