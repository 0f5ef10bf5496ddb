package com.braranor.baselibrary.data.protocol

/**
 * 菜品属性数据
 */
data class FoodAttr(
    val braId: String,
    val orderNum: Int,
    val productId: String,
    val productName: String,
    val statsDate: String,
    val tasteCategoryId: String,     //String	口味分类ID
    val tasteId: String,             //	String	口味ID
    val tasteName: String            //String	口味名称
)
