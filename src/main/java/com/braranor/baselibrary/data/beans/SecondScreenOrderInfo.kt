/*
 * Immutable snapshot of cart contents and fee totals; the cart list may be null.
 */
package com.braranor.baselibrary.data.beans

import com.braranor.baselibrary.data.protocol.CateringGoodInfo

data class SecondScreenOrderInfo(
    val foodInCartList: List<CateringGoodInfo>?,
    val addedFee:Double,
    val referenceFee: Double,
    val menuCount: Int,
    val shouldPayFee: Double
)
