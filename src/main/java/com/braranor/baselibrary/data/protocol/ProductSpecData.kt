/*
 * A product specification with its SpecAttrVo list; every property has a default, so it can be
 * built with no arguments.
 */
package com.braranor.baselibrary.data.protocol

data class ProductSpecData(
    var productId: Int = 0,
    var specAttrVoList: List<SpecAttrVo> = arrayListOf(),
    var specId: Int = 0,
    var specName: String = ""
)
