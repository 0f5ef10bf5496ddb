package com.braranor.baselibrary.data.protocol

class ReserveTimeBean {
    var togoBespeakId:String?=null
    /**
     * The default of 0 already means the clear-and-reset choice, not "unset".
     */
    var bespeakType = 0  // 选择类型 1:保持不变 2:保持午市一致 0:清空重置 -1:首次
    var startHour = 0 // 默认配置开始时间
    var startMinute = 0
    var endHour = 0 // 默认配置结束时间
    var endMinute = 0
    var firstMinute = 0 // 默认首次预约时选择时间
    var stepMinute = 0 // 步进时长

}
