/*
 * Online payment channels pairing a code with a display name; each code equals its constant's
 * name, so valueOf(code) finds the constant.
 */
package com.braranor.baselibrary.data.enums

enum class PayChannelEnum (channel: String, channelName: String) {
    alipay("alipay", "支付寶"),
    lanxinalipay("lanxinalipay", "ezPay境外(支付寶)"),
    linepay("linepay", "LINE Pay"),
    applepay("applepay", "Apple Pay"),
    /**
     * card, card3D and spgateway share one display name, so channelName alone cannot identify a
     * channel.
     */
    card("card", "信用卡"),
    card3D("card3D", "信用卡"),
    spgateway("spgateway", "信用卡"),
    wechat("wechat", "微信"),
    fbwechat("fbwechat", "富邦微信"),
    ezPayWechat("ezPayWechat", "ezPay境外(微信)"),
    ezPay("ezPay", "ezPay簡單付"),
    gamapay("gamapay", "橘子支付"),
    googlepay("googlepay", "Google Pay");

    val channelCode: String
    val channelName: String

    init {
        this.channelCode = channel
        this.channelName = channelName
    }
}
