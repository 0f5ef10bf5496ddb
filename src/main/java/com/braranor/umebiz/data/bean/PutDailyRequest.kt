/*
 * Request holding a change time and record ids; both fields start null.
 */
package com.braranor.umebiz.data.bean

class PutDailyRequest {
    var changeTime: String? = null
    var recordIdList: List<String>? = null
}
