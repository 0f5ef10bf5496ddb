package com.braranor.baselibrary.data.event

/**
 * #说明: 监测推送服务状态发起命令
 */
data class CheckPushEvent(
    var aa:Int = 0
)
