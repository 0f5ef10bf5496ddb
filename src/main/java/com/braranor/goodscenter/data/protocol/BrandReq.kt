package com.braranor.goodscenter.data.protocol

/**
 * sortNum is an Int here, while BrandInfo keeps it as a String.
 */
data class BrandReq(
    //brandId	品牌id
    val brandId: String,
    //brandName	品牌
    val brandName: String,
    //sortNum	排序
    val sortNum: Int
)
