/*
 * Ship request body: the constructor sets the detail ids and the order id, while the courier,
 * tracking number and sendWay stay empty until set.
 */
package com.braranor.ordercenter.data.protocol

//发货
class SendProductReq(detailIdStr:String,orderId:String) {
    //订单明细id字符串
    var detailIdStr :String=""
    //订单id
    var orderId :String=""
    //快递公司
    var expressCompany :String=""
    //快递单号
    var expressNo :String=""
    //是否无需物流
    var sendWay :String=""

    init {
        this.detailIdStr=detailIdStr
        this.orderId=orderId
    }
}
