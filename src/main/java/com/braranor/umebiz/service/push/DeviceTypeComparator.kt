/*
 * Comparator that orders PrintInfoVo objects by ascending deviceType.
 */
package com.braranor.umebiz.service.push

import com.braranor.baselibrary.data.protocol.PrintInfoVo

import java.util.Comparator

/**
 * 打印机类型对象比较器
 *
 */
internal object DeviceTypeComparator : Comparator<PrintInfoVo> {

    override fun compare(vo: PrintInfoVo, vo1: PrintInfoVo): Int {
        if (vo.deviceType <= vo1.deviceType) {
            vo.deviceType
            vo1.deviceType
        }
        // For deviceType 1 against 3 the result is negative, so lower types sort first.
        return vo.deviceType.compareTo(vo1.deviceType)
    }
}
