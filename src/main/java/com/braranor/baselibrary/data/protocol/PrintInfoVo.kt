package com.braranor.baselibrary.data.protocol

import java.io.Serializable

/**
 * The type Print info vo.
 *
 * @desc 打印机
 */
class PrintInfoVo : Serializable {

    /*打印机选择状态*/
    var selected = false

    /*打印机对应的管理id*/
    var managerId = ""

    /*打印开关*/
    var isOpen = 0

    /**
     * 委外打印区分标志 printDeviceType:
     * 0 : 本地打印机
     * 1 : 远程委外打印机
     */
    var printDeviceType = 0

    /*打印行间距*/
    var spacing = 2

    /*打印机状态 0 正常 1 异常*/
    var printStatus = "1"

    /*是否连接上*/
    var isConnectOk:Boolean=false

    /*打印机IP*/
    var deviceIp: String? = null

    /*打印机名称*/
    var deviceName: String? = null

    /*打印机型号类型*/
    var deviceType = 0

    /**
     * 打印机纸张尺寸
     * printDeviceForm:
     * 1 : 58mm
     * 2 : 80mm
     * 3 : 76mm
     */
    var printDeviceForm = 0

    /**
     * 设备id
     */
    var deviceId: String? = null

    /*发票抬头*/
    var advisory: String? = null

    /*打印机型号*/
    var printDeviceModel: String? = null

    /**
     * 设置打印类型：
     * 打印小票：0
     * 打印标签：1
     */
    var printType = 0

    /**
     * 三种打印方式：
     * usb:Usb打印
     * tcp:网口打印
     * bluetooth:蓝牙打印
     */
    var connectType = "usb"

    /**
     * usb打开使用：
     * USB打印机设备id
     */
    var usbDeviceId: String = "22336"

    /**
     * 是否每一个订单都打印
     * 0  否
     * 1  是的
     */
    var isEveryOnePrint: Int = 0

    /**
     * 订单打印开关
     * 1 :  自动打印
     * 5 :  结账后打印
     * 7:  接受正常订单打印
     * 8:  接受即食订单打印
     * 9:  接受外卖订单打印
     */
    var printBillsName: String? = null

    /**
     * 该打印机一次打印的次数
     */
    var printQuantity = 0

    /**
     * 打印机包含的产品类型
     */
    var productCategoryIds: String? = null

    /**
     * 打印机包含的产品
     */
    var productIds: String? = null

    /**
     * 小票打印
     *  - 1  打印
     *  - 0  不打印
     */
    var printStickers = 0

    /**
     * 标签打印列表
     */
    var labelList: MutableList<LabelInfo>? = null

    /**
     * 都餐机打印类型
     */
    var dinnerMode: DiningModeBean? = null

    /**
     * 打印机包含的产品分类及产品
     */
    var printProductDTOS: MutableList<PrintProductBean>? = null

    /**
     * True only when printDeviceForm is 1. The default of 0 matches no listed paper size, so it
     * gives false.
     */
    fun is58Printer(): Boolean {
        return (printDeviceForm == 1)
    }

    /**
     * Equality depends only on managerId, so two entries with different IPs or settings still
     * compare equal if they share a manager id.
     */
    override fun equals(obj: Any?): Boolean {
        if (obj == null || obj !is PrintInfoVo) {
            return false
        }
        return obj.managerId == managerId
    }


    /**
     * The constructor of PrintInfoVo
     *
     * @param managerId
     */
    constructor(managerId: String) {
        this.managerId = managerId
    }

    /**
     * Leaves managerId empty, so all instances made this way compare equal to each other until an
     * id is set.
     */
    constructor() {
    }

    // 空实现
    fun PrintInfoVo() {
    }

    /**
     * Covers only part of the state. The lists, product ids, paper form and connection flag are
     * not printed.
     */
    override fun toString(): String {
        return "managerId:$managerId,printStatus:$printStatus,deviceIp:$deviceIp,deviceName:$deviceName,deviceType:$deviceType,printType:$printType,connectType:$connectType,deviceId:$deviceId," +
                "printDeviceModel:$printDeviceModel,spacing:$spacing,isOpen:$isOpen,printBillsName:$printBillsName,printQuantity:$printQuantity,productCategoryIds:$productCategoryIds,selected:$selected,isEveryOnePrint:$isEveryOnePrint,"
    }
}
