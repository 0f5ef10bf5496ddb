/*
 * Pairs a menu's food categories with its hot-sale goods list.
 */
package com.braranor.baselibrary.data.protocol

data class MenuFoodsInfo(
    var categoryList: List<CateringFoodCategoryInfo>,
    var hotSaleList: List<CateringGoodInfo>,
)
