package com.braranor.baselibrary.room.dao

import androidx.room.Dao
import androidx.room.Query
import com.braranor.baselibrary.data.invoice.LoveCodeBean
import com.braranor.baselibrary.room.BaseRoomDao

@Dao
interface LoveCodeBeanDao: BaseRoomDao<LoveCodeBean> {
    @Query("SELECT COUNT(*) FROM LoveCodeBean")
    fun queryCount(): Int

    /**
     * Finds the codes that hold the argument anywhere, so callers pass the text typed so far.
     */
    @Query("SELECT * FROM LoveCodeBean WHERE loveCode LIKE '%' || :loveCode || '%'")
    fun getSimilarLoveCodeBeans(loveCode: String): MutableList<LoveCodeBean>

    @Query("SELECT COUNT(*) FROM LoveCodeBean WHERE loveCode = :loveCode")
    fun queryCountByLoveCode(loveCode: String): Int


    @Query("DELETE FROM LoveCodeBean")
    fun deleteAll()
}
