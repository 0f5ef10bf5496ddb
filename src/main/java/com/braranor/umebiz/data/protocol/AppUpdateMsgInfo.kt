package com.braranor.umebiz.data.protocol

/**
 * 版本更新信息
 */
data class AppUpdateMsgInfo(
    var appContent: String = "", //升级内容
    var appFileMd5: String = "",//版本文件的MD5
    var appFileName: String = "",//文件名字
    var appFileSize: String = "",//文件大小
    var appFileUrl: String = "",//文件下载地址
    var appId: String = "", //升级app应用id
    var appName: String = "",//app名称
    var appVersion: String = "",//版本号
    var upgradeId: String = "",//升级Id
    var upgradeTime: String = "", //升级时间
    var appPackage: String = "", //升级的包名
    var upgradeType: Int = 0 // 升级类型
)
