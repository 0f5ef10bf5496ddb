/*
 * Room DAO for hung orders: it reads every row in ascending createTime order, so the oldest order
 * comes first, and it can empty the table.
 */
package com.braranor.baselibrary.room.dao

import androidx.room.Dao
import androidx.room.Query
import com.braranor.baselibrary.data.beans.HungOrderBean
import com.braranor.baselibrary.room.BaseRoomDao

@Dao
interface HungOrderBeanDao: BaseRoomDao<HungOrderBean> {
    @Query("SELECT * FROM HungOrderBean ORDER BY createTime ASC")
    fun getAllHungOrders(): MutableList<HungOrderBean>

    @Query("DELETE FROM HungOrderBean")
    fun deleteAll()
}
