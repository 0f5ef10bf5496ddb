/*
 * One page of category nodes, with paging counts that default to zero.
 */
package com.braranor.goodscenter.data.protocol

class ChooseCategoryData {

    var list: List<ChooseCategoryBean>? = null
    var pageNum = 0
    var pageSize = 0
    var pages = 0
    var total = 0
}
