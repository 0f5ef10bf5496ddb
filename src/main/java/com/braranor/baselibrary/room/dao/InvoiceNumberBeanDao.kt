/*
 * Room DAO for stored invoice numbers, looked up per shop and invoice type, with a call that wipes
 * the table.
 */
package com.braranor.baselibrary.room.dao

import androidx.room.Dao
import androidx.room.Query
import com.braranor.baselibrary.data.invoice.InvoiceNumberBean
import com.braranor.baselibrary.room.BaseRoomDao

@Dao
interface InvoiceNumberBeanDao: BaseRoomDao<InvoiceNumberBean> {
    /**
     * Rows are filtered only on an exact match of shopId and invoiceType, and no other condition
     * is applied.
     */
    @Query("SELECT * FROM InvoiceNumberBean WHERE shopId = :shopId AND invoiceType = :invoiceType")
    fun queryAvaliableInvoiceNum(shopId: String, invoiceType: String): MutableList<InvoiceNumberBean>

    @Query("DELETE FROM InvoiceNumberBean")
    fun deleteAll()
}
