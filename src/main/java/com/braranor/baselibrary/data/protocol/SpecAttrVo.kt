/*
 * Holds a spec attribute's id, name and selection flag, unselected by default.
 */
package com.braranor.baselibrary.data.protocol

data class SpecAttrVo(
    var attrId: String = "0",
    var attrName: String = "",
    var isSelected: Boolean = false
)
