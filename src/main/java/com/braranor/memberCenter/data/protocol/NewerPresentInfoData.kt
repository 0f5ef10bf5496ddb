/*
 * Wraps a list of gift pack records with their total count; packList must be given, while
 * totalSize defaults to one.
 */
package com.braranor.memberCenter.data.protocol

data class NewerPresentInfoData(
    var packList: List<NewerPresentInfo>,
    var totalSize: Int = 1
)
