/*
 * Wraps a read-only List of ManageTypeInfo entries as one value.
 */
package com.braranor.usercenter.data.protocol

data class ManageTypeData(
    val list: List<ManageTypeInfo>,
)
