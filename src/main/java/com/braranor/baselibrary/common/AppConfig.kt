package com.braranor.baselibrary.common

/**
 * Process-wide settings. backendUrl and appCode are set in initServices and websocketUrl in
 * initSocket; until then they are "".
 */
class AppConfig {
    companion object {
        var rootServiceAddress = "ROOT_SERVICE_ADDRESS"
        var appCode = ""
        var backendUrl = ""
        var websocketUrl = ""


        var printerAddress: String = ""
        var confirmedOrderNumKey: String = "umeshop.onfirmed.order.num"


        var logEnabled = false   //app内日志开关
    }
}
