/*
 * Answers connectivity questions and checks whether this device and a printer are on one subnet.
 * isSameSubnet gets the device address from getLocalIpAddress, which uses the Wi-Fi address when
 * Wi-Fi is enabled and otherwise the first non-loopback interface address. The two addresses are
 * then compared by their first three dot-separated parts.
 */
package com.braranor.baselibrary.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.util.Log
import java.net.NetworkInterface
import java.net.SocketException

object NetworkUtils {
    //判断网络连接是否连接正常
    fun isNetworkConnected(context : Context) : Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        // False when there is no active network at all, and also when one exists but is not
        // connected.
        return (networkInfo !=  null && networkInfo.isConnected)
    }

    /**
     * 判断wifi是否连接
     */
    fun isWifiConnected(myContext: Context) : Boolean {
        val myWifiManager = myContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // ConnectivityManager is queried for the Wi-Fi network only when the Wi-Fi radio is
        // enabled; any other state returns false.
        if (myWifiManager.wifiState == WifiManager.WIFI_STATE_ENABLED) {
            val connectivityManager = myContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) as NetworkInfo
            return info.isConnected
        }
        return false
    }

    /**
     * 判断手机和打印机是否在一个网段
     * @param printerIp 打印机IP
     * @param context   Application
     * @return true/false
     */
    fun isSameSubnet(printerIp: String?, context: Context) : Boolean {
        // The device address is fetched first, even when printerIp turns out to be null.
        val phoneIp = getLocalIpAddress(context)
        if (printerIp == null || printerIp.isEmpty() || phoneIp.isEmpty()) {
            return false
        }
        Log.d("printer ip", printerIp)
        Log.d("phoneer ip", phoneIp)
        //通过IP的前三段是否一样来判断是否在同一网络
        if (printerIp.contains(".") && phoneIp.contains(".")) {
            val printerArr = printerIp.split(".")
            val phoneArr = phoneIp.split(".")
            if (printerArr.size >= 3 && printerArr.size == phoneArr.size) {
                return printerArr[0] == phoneArr[0] && printerArr[1] == phoneArr[1] && printerArr[2] == phoneArr[2]
            }
        }
        return false
    }


    /**
     * 获取手机IP
     * @param context   Application
     * @return  手机IP
     */
    fun getLocalIpAddress(context : Context): String {
        //如果是wifi模式则通过wifi获取ip地址
        val wm = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        if (wm.isWifiEnabled) {
            val wifiInfo = wm.connectionInfo
            return intToIpString(wifiInfo.ipAddress)
        }
        return getNonLoopbackAddress()
    }

    //int型ip转化为String 如192.168.1.23
    private fun intToIpString(ip: Int): String {
        return (ip and 0xFF).toString() + "." +
                (ip shr 8 and 0xFF) + "." +
                (ip shr 16 and 0xFF) + "." +
                (ip shr 24 and 0xFF)
    }

    // 获取机器IP地址
    private fun getNonLoopbackAddress():String {
        try {
            val en = NetworkInterface
                .getNetworkInterfaces()
            while (en.hasMoreElements()) {
                val intf = en
                    .nextElement()
                val enumIpAddr = intf.inetAddresses
                while (enumIpAddr.hasMoreElements()) {
                    val inetAddress = enumIpAddr.nextElement()
                    // The first non-loopback address in enumeration order wins; it can be an IPv6
                    // text form without dots, and isSameSubnet then returns false.
                    if (!inetAddress.isLoopbackAddress) {
                        return inetAddress.hostAddress.toString()
                    }
                }
            }
        } catch (ex: SocketException) {
            Log.e("Exception", ex.toString())
        }

        // Reached when no non-loopback address exists or enumeration fails with a SocketException.
        return "127.0.0.1"
    }
}
