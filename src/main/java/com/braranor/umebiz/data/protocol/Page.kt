/*
 * Immutable record for one row of PageBean.pageList; all nine fields are required and none is
 * nullable.
 */
package com.braranor.umebiz.data.protocol

data class Page(
    val amount: Int,
    val braId: String,
    val cashType: Int,
    val createTime: String,
    val createBy: String,
    val operateType: Int,
    val recordId: Int,
    val remark: String,
    val status: Int
)
