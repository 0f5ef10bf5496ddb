/*
 * Generic Room DAO supertype: subtype DAOs can inherit single and list insert-or-replace plus
 * delete, where REPLACE overwrites rows with matching primary keys.
 */
package com.braranor.baselibrary.room

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy

@Dao
interface BaseRoomDao<in T> {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrSave(entity: T)

    @Delete
    fun deleteSomeOne(entity: T)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertList(entities: List<T>)

    @Delete
    fun deleteList(entities: List<T>)

}
