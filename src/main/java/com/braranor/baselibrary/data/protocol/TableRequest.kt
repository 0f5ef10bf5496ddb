/*
 * Mutable request holder for table fields; every field starts null.
 */
package com.braranor.baselibrary.data.protocol

class TableRequest {
    var codeId: String? = null
    var partitionId: String? = null
    var tableCode: String? = null
    var tableIds: List<String>? = null
}
