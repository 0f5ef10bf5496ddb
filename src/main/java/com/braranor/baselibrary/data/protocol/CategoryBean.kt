/*
 * Serializable category holding its products, taste settings and selection flags; two categories
 * are equal when they share a non-null categoryId or, failing that, a non-null tasteCategoryId.
 */
package com.braranor.baselibrary.data.protocol

import java.io.Serializable

class CategoryBean : Serializable {
    var categoryId: String? = null
    var categoryName: String? = null
    var isHot = false
    var tasteCategoryId: String? = null
    var productList: List<CateringGoodInfo>? = null
    var tasteNumber = 0
    var index = 0
    var isChooseMulti = 0
    var braId: String? = null
    var isChoose = 0
    var selected = false
    /**
     * Declared with fun, so this is an ordinary member function and not a constructor; calling it
     * overwrites four fields on an existing instance.
     */
    fun CategoryBean(categoryId: String?, categoryName: String?, isHot: Boolean, productList: List<CateringGoodInfo>?) {
        this.categoryId = categoryId
        this.categoryName = categoryName
        this.isHot = isHot
        this.productList = productList
    }

    override fun equals(other: Any?): Boolean {
        if (other == null || other !is CategoryBean) return false
        // For example, matching categoryIds "a" and "a" give true; a null categoryId on other with
        // tasteCategoryIds "t" and "t" also gives true; null ids on both keys give false.
        return if (other.categoryId == null || other.categoryId != categoryId) other.tasteCategoryId != null && other.tasteCategoryId == tasteCategoryId else true
    }

    fun CategoryBean() {}
}
