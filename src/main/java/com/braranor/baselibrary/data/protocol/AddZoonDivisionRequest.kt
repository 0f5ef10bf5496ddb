/*
 * Immutable request carrying a name and an optional partitionId that defaults to null.
 */
package com.braranor.baselibrary.data.protocol

data class AddZoonDivisionRequest(val name:String,val partitionId: String? = null)
