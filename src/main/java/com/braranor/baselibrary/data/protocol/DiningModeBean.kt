/*
 * Serializable holder of two dining flags plus table partition id and name lists.
 */
package com.braranor.baselibrary.data.protocol

import java.io.Serializable

data class DiningModeBean(
    val hasTakeOut: Boolean,
    val hasTakeSend: Boolean,
    val tablePartitionIds: MutableList<String>,
    val partitionNames: MutableList<String>
):Serializable
