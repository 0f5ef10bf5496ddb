/*
 * Mutable request body that describes one print device and its print settings. String and object
 * fields start as null and numeric fields start at 0, so callers set only what they need.
 */
package com.braranor.umebiz.data.protocol

import com.braranor.baselibrary.data.protocol.DiningModeBean
import com.braranor.baselibrary.data.protocol.LabelInfo
import com.braranor.baselibrary.data.protocol.PrintProductBean

class DelPrinterOrderRequest {
    var deviceId: String? = null
    var deviceName: String? = null
    var braId: String? = null
    var productCategoryIds: String? = null
    var printType = 0
    var printDeviceForm = 0
    var advisory: String? = null
    var managerId: String? = null
    var deviceType = 0
    var dinnerMode: DiningModeBean? = null
    var printQuantity = 0
    /**
     * Stays null unless it is assigned, so readers must handle null as well as an empty list.
     */
    var printProductDTOS: List<PrintProductBean>? = null
    var printBillsName: String? = null //账室前缀名


    //是否开启
    var isOpen = 0

    //每个商品打印小票份数
    var isEveryOnePrint = 0

    /**
     * Also null by default rather than an empty list.
     */
    var labelList: MutableList<LabelInfo>? = null

    //贴纸份数

    var printStickers = 0
}
