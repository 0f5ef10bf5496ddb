/*
 * Event whose optional fields default to empty strings and false, and can be changed after
 * construction.
 */
package com.braranor.baselibrary.data.event

data class SwitchTakeOrderEvent(val isTakeOrder: Boolean, var seatNum: String = "", var tableCode: String = "",
                                var orderId: String = "",var isFromOthers:Boolean=false) {

}
