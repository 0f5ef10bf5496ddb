package com.braranor.goodscenter.data.protocol

/**
 * categoryId is a String here, though ChooseCategoryBean holds it as an Int.
 */
data class CategoryReq(
    //categoryId	品类id
    val categoryId: String,
    //categoryName	品类
    val categoryName: String,
    //sortNum	排序号
    val sortNum: Int,
)
