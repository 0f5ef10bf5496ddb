/*
 * Print job kinds with a display name and a printInt of 0 to 4, equal to each constant's ordinal.
 */
package com.braranor.baselibrary.data.enums

enum class PrintTypeEnum (printTypeName: String, printInt: Int) {
    ORDER("订单变更", 0), UNPAYORDER("预结賬订单", 1), REPRINTORDER("订单重印", 2),
    OPENCASHBOX("开钱箱", 3), DAILYCHECK("日结", 4);

    val printTypeName: String
    val printInt: Int

    init {
        this.printTypeName = printTypeName
        this.printInt = printInt
    }

}
