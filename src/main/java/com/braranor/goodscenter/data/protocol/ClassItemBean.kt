/*
 * Serializable class or category item whose numeric fields default to zero and whose text fields
 * default to empty strings.
 */
package com.braranor.goodscenter.data.protocol

import java.io.Serializable

class ClassItemBean : Serializable {
    var categoryId = 0
    var id = 0
    var parentId = 0 //1代表分类
    var productCount = 0
    var sortNum = 0

    var categoryName = ""
    var createdTime = ""
    var createdBy = ""
    var name = ""//分类
}
