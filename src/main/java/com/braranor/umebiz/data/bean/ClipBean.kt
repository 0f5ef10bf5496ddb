/*
 * Mutable holder for a single text content value, empty by default.
 */
package com.braranor.umebiz.data.bean

class ClipBean {
    var content = ""
}
