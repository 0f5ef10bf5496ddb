/*
 * Holds a nullable list of class items with size and total counts.
 */
package com.braranor.goodscenter.data.protocol

class ClassListBean {
    var list: List<ClassItemBean>? = null
    var size = 0
    var total = 0
}
