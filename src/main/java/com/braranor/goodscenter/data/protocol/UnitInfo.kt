/*
 * Serializable unit record whose fields all start as empty strings; the secondary constructor
 * fills only unitId and unitName and leaves the rest empty.
 */
package com.braranor.goodscenter.data.protocol

import java.io.Serializable

class UnitInfo() : Serializable {
    var braId = ""
    var unitId = ""
    var unitName = ""
    var createdBy = ""
    var createdTime = ""
    var merId = ""
    var sortNum = ""
    var updatedBy = ""
    var updatedTime = ""

    constructor(
        unitId: String, unitName: String
    ) : this() {
        this.unitId = unitId
        this.unitName = unitName
    }
}
