/*
 * Serializable brand record whose fields all default to empty strings. The two-argument
 * constructor fills only brandId and brandName and leaves the rest empty.
 */
package com.braranor.goodscenter.data.protocol

import java.io.Serializable

/**
 * 品牌信息
 */
class BrandInfo() : Serializable {
    var braId: String = ""
    var brandId: String = ""
    var brandName: String = ""
    var createdBy: String = ""
    var createdTime: String = ""
    var merId: String = ""
    var sortNum: String = ""
    var updatedBy: String = ""
    var updatedTime: String = ""


    constructor(brandId: String, brandName: String) : this() {
        this.brandId = brandId
        this.brandName = brandName
    }
}
