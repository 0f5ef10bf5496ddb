package com.braranor.baselibrary.common

import com.braranor.baselibrary.utils.SharedPrefs

/**
 * Process-wide settings. backendUrl and appCode are set in initServices and websocketUrl in
 * initSocket; until then they are "".
 */
class AppConfig {
    companion object {
        @JvmField var rootServiceAddress = "ROOT_SERVICE_ADDRESS"
        var appCode = ""
        @JvmField var backendUrl = ""
        var websocketUrl = ""


        var printerAddress: String = ""
        var confirmedOrderNumKey: String = "umeshop.onfirmed.order.num"


        var logEnabled = false   //app内日志开关

        // SwitchBasePostActivity stores the chosen host under the setting's own value; unset, the setting
        // stands (the retail one falls back to the screen's production host).
        fun getBackendUrl(): String = SharedPrefs.getString(backendUrl).ifEmpty { backendUrl }

        fun getRootServiceAddress(): String = SharedPrefs.getString(rootServiceAddress).ifEmpty { "https://shop.example/" }
    }
}
