/*
 * Immutable event holding three counts: unConfirmCount, unPrintCount and messageCount.
 */
package com.braranor.baselibrary.data.event

data class ShowMsgEvent(val unConfirmCount: Int, val unPrintCount: Int, val messageCount: Int)
