/*
 * Mutable share payload: an integer type and four strings, all zero or empty by default.
 */
package com.braranor.umebiz.data.bean

class ShareBean {
    var type = 0
    var title = ""
    var content = ""
    var url = ""
    var fbid = ""
}
