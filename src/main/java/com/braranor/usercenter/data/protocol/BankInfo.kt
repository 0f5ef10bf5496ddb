/*
 * Serializable bank record holding a branch code, a bank name and a bank number, each an empty
 * string unless set.
 */
package com.braranor.usercenter.data.protocol

import java.io.Serializable

class BankInfo constructor() :Serializable {
    var bankCode = ""//": "支行代码（除了“农业银行”其他行别不需要传值）",
    var bankName = ""//": "银行名称"
    var bankNo = ""//": "银行编号"

    constructor(bankCode: String, bankName: String, bankNo: String) : this() {
        this.bankCode = bankCode
        this.bankName = bankName
        this.bankNo = bankNo
    }
}
