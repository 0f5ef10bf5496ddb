/*
 * Mutable request holder for taste category and taste item fields, each null by default.
 */
package com.braranor.baselibrary.data.protocol

class TasteCategoryRequest {
    var tasteCategoryId: String? = null
    var categoryName: String? = null
    var tasteId: String? = null
    var tasteItemId: String? = null
    var tasteName: String? = null
    var price: String? = null
    var isChoose: Int?= null //是否单选
    /**
     * This declaration spans two lines; its Int? type and null default follow.
     */
    var isChooseMulti //是否多选
            : Int? = null
    var tasteNumber: Int? = null //口味组内的口味数量
    var tasteItemNumber: Int? = null
}
