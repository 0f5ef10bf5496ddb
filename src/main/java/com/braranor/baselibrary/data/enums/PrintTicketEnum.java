/*
 * Names each print or printer job with a Chinese label and an integer code. The codes 0 to 9 are
 * each used once, but PTUBERBILL is declared second with code 9, so read printType rather than
 * ordinal().
 */
package com.braranor.baselibrary.data.enums;

public enum  PrintTicketEnum {
    PTBILL("小票单",0),
    PTUBERBILL("Uber小票单",9),
    PTKITCHEN("厨房单",1),
    PTINVOICE("发票单",2),
    PTSHIFT("交接班单",3),
    PTCHECK("日结单",4),
    OPENCASHBOX("开钱箱",5),
    PTLABLES("打印标签",6),
    PTRTINVOICE("发票折让单",7),
    TESTCONNECT("测试",8),
    ;
    public String printTypeStr;
    public int printType;

    PrintTicketEnum(String printTypeStr, int printType) {
        this.printTypeStr = printTypeStr;
        this.printType = printType;
    }
}
