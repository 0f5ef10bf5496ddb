package com.braranor.ordercenter.data.protocol

/**
 * @类描述: 一键改零请求
 *
 */
class ClearZeroSetReq{
    var braId = ""      // 品牌id
    /**
     * Both settings are sent as string codes, not numbers, and start empty.
     */
    var changeSwitch = ""  // 一键改价开关：0否1是
    var changeWay = ""   // 一键改零方式：1金额2百分比率
}
