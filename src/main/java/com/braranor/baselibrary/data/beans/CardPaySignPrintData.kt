/*
 * Bundles an order's detail info with the device payment result into one immutable value object.
 */
package com.braranor.baselibrary.data.beans

import com.braranor.baselibrary.data.protocol.DevicePayResultInfo
import com.braranor.baselibrary.data.protocol.OrderDetailInfo

data class CardPaySignPrintData(val orderDetailInfo: OrderDetailInfo, val devicePayResultInfo: DevicePayResultInfo)
