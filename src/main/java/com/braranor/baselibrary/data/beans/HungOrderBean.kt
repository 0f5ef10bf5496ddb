/*
 * Records one held order with its amount, remark, table and dining details, and keeps its goods as
 * product or catering lists plus a JSON string.
 */
package com.braranor.baselibrary.data.beans

import com.braranor.baselibrary.data.protocol.CateringGoodInfo
import com.braranor.baselibrary.data.protocol.ProductInfo

//挂单记录
class HungOrderBean {
    var id: Int?=null
    var createTime = "" //单前时间
    var orderAmount = 0.0 //挂单金额
    var hungRemark = ""//hungRemark:挂单备注
    var tableCode = ""
    var seatNum = ""
    var diningWay = ""
    var otherString = ""

    var isDeleteIt = false //是否是当前被删除的挂单

    /**
     * Both goods lists default to empty, never null.
     */
    var goodList: List<ProductInfo> = ArrayList()//商品列表
    var goodsListJson = "" //商品相关

    var cateringGoodList: List<CateringGoodInfo> = ArrayList()
}
