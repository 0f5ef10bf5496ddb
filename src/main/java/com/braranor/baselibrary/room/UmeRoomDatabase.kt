/*
 * Declares the Room database for invoices, love codes, shop invoice settings, invoice number
 * ranges and hung orders, with one DAO accessor per table. One instance is built through a private
 * holder when the class is first used, so the application context must already be set.
 */
package com.braranor.baselibrary.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.data.beans.HungOrderBean
import com.braranor.baselibrary.data.invoice.InvoiceNumberBean
import com.braranor.baselibrary.data.invoice.InvoiceShopBean
import com.braranor.baselibrary.data.invoice.LoveCodeBean
import com.braranor.baselibrary.data.protocol.InvoiceInfo
import com.braranor.baselibrary.room.dao.HungOrderBeanDao
import com.braranor.baselibrary.room.dao.InvoiceInfoDao
import com.braranor.baselibrary.room.dao.InvoiceNumberBeanDao
import com.braranor.baselibrary.room.dao.InvoiceShopBeanDao
import com.braranor.baselibrary.room.dao.LoveCodeBeanDao

/**
 * Any version change without a migration makes Room drop and recreate these tables, because
 * destructive fallback is enabled, losing stored data.
 */
@Database(entities = [
    InvoiceInfo::class
    ,LoveCodeBean::class
    ,InvoiceShopBean::class
    ,InvoiceNumberBean::class
    ,HungOrderBean::class
    ],
    version = 8,
    exportSchema = false)
abstract class UmeRoomDatabase : RoomDatabase() {
    /**
     * 发票信息
     */
    abstract fun invoiceInfoDao(): InvoiceInfoDao

    /**
     * 挂单存储类
     */
    abstract fun hungOrderBeanDao(): HungOrderBeanDao

    /**
     * 爱心码
     */
    abstract fun loveCodeBeanDao(): LoveCodeBeanDao

    /**
     * 本地商家发票信息
     */
    abstract fun invoiceShopBeanDao(): InvoiceShopBeanDao

    /**
     * 本地发票每期的票头、票尾存储
     */
    abstract fun invoiceNumberBeanDao(): InvoiceNumberBeanDao

    companion object {
        /**
         * 数据库单例
         */
        val instance: UmeRoomDatabase = Single.sin
    }

    /**
     * allowMainThreadQueries lets the blocking RoomDbManager calls run on the UI thread without
     * Room throwing.
     */
    private object Single {
        /**
         * 生成单例对象
         */
        val sin = Room.databaseBuilder(
                BaseApplication.context as Context, UmeRoomDatabase::class.java, "umeBizRoomDatabase")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build()
    }
}
