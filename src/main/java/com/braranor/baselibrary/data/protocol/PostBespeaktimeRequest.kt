package com.braranor.baselibrary.data.protocol

//开台 请求
class PostBespeaktimeRequest {
    /**
     * Defaults to 0, which is none of the listed types 1, 2 or 3; the time fields below stay null
     * unless they are set.
     */
    var bespeakType //integer 开台类型1 全天, 2部分时段, 3间隔时段
            = 0
    var startHour //string 开台时间（24小时, 精确到小时）, 开台类型为2、3时用到
            : String? = null
    var startMinute //string 开台时间（24小时, 精确到分钟）, 开台类型为2、3时用到
            : String? = null
    var endHour //string 结束时间（24小时, 精确到小时）, 开台类型为2、3时用到
            : String? = null
    var endMinute //string 结束时间（24小时, 精确到分钟）, 开台类型为2、3时用到
            : String? = null
    var firstMinute //string 开台起始时间点（24小时, 精确到分钟）, 开台类型为2、3时用到
            : String? = null
    var stepMinute //string 间隔时间（分钟n的倍数）, 开台类型为2、3时用到
            : String? = null
    var braId //string  店铺id
            : String? = null
    var togoBespeakId //string 排队ID, 其他地方用逗号隔开
            : String? = null
}
