package com.braranor.goodscenter.data.protocol

/**
 * id is a String even when it holds a numeric category id; sortNum is an Int.
 */
data class ClassReq(
        //id	普通分类是0,品类是品类id
        val id: String,
        //name	分类名称
        val name: String,
        //sortNum	排序号
        val sortNum: Int,
)
