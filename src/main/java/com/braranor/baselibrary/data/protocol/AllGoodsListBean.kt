package com.braranor.baselibrary.data.protocol

/**
 * @description:餐饮全部商品列表
 * @property categoryList 分类下的商品列表
 * @property hotSaleList 热销商品列表
 */
class AllGoodsListBean {
    /**
     * Either list may be null, so check before iterating.
     */
    var categoryList: List<CategoryBean>? = null
    var hotSaleList: List<CateringGoodInfo>? = null
}
