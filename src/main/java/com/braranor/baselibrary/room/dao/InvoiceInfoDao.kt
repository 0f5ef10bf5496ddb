/*
 * Room DAO for invoiceInfo rows. Rows can be looked up by order id, by order id with a status, by
 * invoice number, or by status alone. Each lookup returns a mutable list that is empty when
 * nothing matches, and deleteAll clears the whole table.
 */
package com.braranor.baselibrary.room.dao

import androidx.room.Dao
import androidx.room.Query
import com.braranor.baselibrary.data.protocol.InvoiceInfo
import com.braranor.baselibrary.room.BaseRoomDao

@Dao
interface InvoiceInfoDao: BaseRoomDao<InvoiceInfo> {
    @Query("SELECT * FROM invoiceInfo where orderId = :orderId ")
    fun queryInvoiceInfoByOrderId(orderId: String): MutableList<InvoiceInfo>

    @Query("SELECT * FROM invoiceInfo where orderId = :orderId and status = :status")
    fun queryInvoiceInfoByOrderIdAndStatus(orderId: String,status : Int): MutableList<InvoiceInfo>

    /**
     * This lookup returns a list, so every row sharing an invoice number comes back.
     */
    @Query("SELECT * FROM invoiceInfo where invoiceNum = :invoiceNum")
    fun queryInvoiceInfoByInvoiceNum(invoiceNum: String): MutableList<InvoiceInfo>

    @Query("SELECT * FROM invoiceInfo where status = :status")
    fun queryInvoiceInfoByStatus( status : Int): MutableList<InvoiceInfo>

    @Query("DELETE  FROM invoiceInfo")
    fun deleteAll()
}
