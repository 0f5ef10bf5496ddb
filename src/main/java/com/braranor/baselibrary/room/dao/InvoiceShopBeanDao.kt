/*
 * Room DAO that reads a single stored invoice shop and can clear the table.
 */
package com.braranor.baselibrary.room.dao

import androidx.room.Dao
import androidx.room.Query
import com.braranor.baselibrary.data.invoice.InvoiceShopBean
import com.braranor.baselibrary.room.BaseRoomDao

@Dao
interface InvoiceShopBeanDao: BaseRoomDao<InvoiceShopBean> {
    /**
     * LIMIT 1 without ORDER BY leaves it open which row is returned when several exist, and the
     * result is null on an empty table.
     */
    @Query("SELECT * FROM InvoiceShopBean LIMIT 1")
    fun queryInvoiceShopBean(): InvoiceShopBean?

    @Query("DELETE FROM InvoiceShopBean")
    fun deleteAll()
}
