/*
 * Request naming one daily check record by ID, null by default.
 */
package com.braranor.baselibrary.data.protocol

class DayCheckRequest {
    var recordId : String?= null
}
