package com.braranor.baselibrary.room.dao

import androidx.room.Dao
import androidx.room.Query
import com.braranor.baselibrary.data.invoice.LoveCodeBean
import com.braranor.baselibrary.room.BaseRoomDao

@Dao
interface LoveCodeBeanDao: BaseRoomDao<LoveCodeBean> {
    @Query("SELECT COUNT(*) FROM love_code")
    fun queryCount(): Int

    /**
     * The argument is used directly as the LIKE pattern, so callers must add any % or _ wildcards
     * themselves.
     */
    @Query("SELECT * FROM love_code WHERE loveCode LIKE :loveCode")
    fun getSimilarLoveCodeBeans(loveCode: String): MutableList<LoveCodeBean>

    @Query("SELECT COUNT(*) FROM love_code WHERE loveCode = :loveCode")
    fun queryCountByLoveCode(loveCode: String): Int


    @Query("DELETE FROM love_code")
    fun deleteAll()
}
