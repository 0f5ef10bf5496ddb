/*
 * Requests one page of list data for a braId, 20 items by default.
 */
package com.braranor.baselibrary.data.protocol

data class ListReq(
    val braId:String,
    val pageNo:Int,
    val pageSize:Int = 20
)
