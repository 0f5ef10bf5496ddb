/*
 * Holds one record: an optional numeric id plus loveCode, vat and name.
 */
package com.braranor.baselibrary.data.invoice

class LoveCodeBean {
    var id: Int? = null
    var loveCode: String = ""
    var vat: String = ""
    var name: String = ""
}
