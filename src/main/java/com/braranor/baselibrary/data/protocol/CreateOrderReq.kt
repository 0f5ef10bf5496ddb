/*
 * Order request: the empty constructor leaves the IDs and items null, orderDiscount at 1.0 and
 * both amounts at 0.0; the other constructor sets only the items.
 */
package com.braranor.baselibrary.data.protocol

class CreateOrderReq {
    var salesEmp: String? = null// 销售员

     var orderDetailBos: List<SimpleProductReq>? = null

    var couponIds: String? = null

    var memberId: String? = null

    var orderDiscount: Double = 1.0

    var feeAmt: Double = 0.0

    var orderRemark: String? = null

    var orderReduceAmt: Double = 0.0

    constructor(orderDetailBos: List<SimpleProductReq>) : this() {
        this.orderDetailBos = orderDetailBos
    }

    constructor()
}
