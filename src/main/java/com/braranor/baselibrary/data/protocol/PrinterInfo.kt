package com.braranor.baselibrary.data.protocol

/**
 * Every string field starts empty, never null. Only noteInfoVoList may be null.
 */
class PrinterInfo {
    //主键id
    var printId: String = ""

    //纸张尺寸
    var paperSize: String = ""

    //连接类型
    var connectType: String = ""

    //打印机名称
    var printName: String = ""

    //打印机品牌
    var deviceBrand: String = ""

    //ip地址
    var printIp: String = ""

    //标签打印
    var noteIds: String = ""

    //打印内容
    var noteInfoVoList: List<NoteInfo>? = null
}
