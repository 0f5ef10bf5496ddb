/*
 * Pairs an integral count with totalSize, which defaults to one.
 */
package com.braranor.memberCenter.data.protocol

data class UmeIntegralChargeInfo(var integralCount:Int, var totalSize: Int = 1)
