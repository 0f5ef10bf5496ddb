/*
 * Request body with a single nullable recordId that stays null until set.
 */
package com.braranor.baselibrary.data.protocol

class ChangeRecordRequest {
    var recordId: String? = null

}
