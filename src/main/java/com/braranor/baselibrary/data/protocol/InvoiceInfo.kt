package com.braranor.baselibrary.data.protocol

import com.braranor.baselibrary.data.invoice.InvoiceGoodsBean
import com.braranor.baselibrary.data.invoice.InvoiceUploadGoods
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

class InvoiceInfo : Serializable {

    // id	主键ID
    var id: Int? = null

    // orderId	订单ID
    var orderId: String = ""

    // orderDate	string	订单日期
    var orderDate: String = ""

    //** time	string	发票时间
    var time: String = ""

    //** prefix	string	发票前缀
    var prefix: String = ""

    //** name	string	发票名称
    var name: String = ""

    //** invoiceNumber	string	发票号码
    var invoiceNumber: String = ""

    //** randomNumber	string	发票随机数
    var randomNumber: String = ""

    //** totalAmount	string	总金额
    var totalAmount: String = ""

    //** format	string
    var format: String = ""

    //** qrCode	string	二维码信息
    var qrCode: String = ""

    //** currtNo	string
    var currtNo: String = ""

    //** payWay	string
    var payWay: String = ""

    //** departName	string	部门名称
    var departName: String = ""

    //** address	string	地址
    var address: String = ""

    //** elecTitle	string
    var elecTitle: String = ""

    //** status	int	发票状态
    var status = 0

    // invoiceDate	string	开票日期
    var invoiceDate: String = ""

    //** invoiceTime	string	开票时间
    var invoiceTime: String = ""

    //** orderNo	string	订单号
    var orderNo: String = ""

    //** invoiceType	string	发票类型
    var invoiceType: String = ""

    // deviceType	string
    var deviceType: String = ""

    //** donateMark	string	捐赠标记
    var donateMark: String = ""

    //** npoBan	string	捐赠码
    var npoBan: String = ""

    //** carrierType	string	载具类型
    var carrierType: String = ""

    //** buyerName	string	购买人名称
    var buyerName: String = ""

    //** buyerEmailAddress	string	购买人邮箱地址
    var buyerEmailAddress: String = ""

    //** buyerIdentifier	string	购买人识别码
    var buyerIdentifier: String = ""

    //** carrierId1	string	载具ID1
    var carrierId1: String = ""

    //** carrierId2	string	载具ID2
    var carrierId2: String = ""

    // saleAmount	string	销售额
    var saleAmount: String = ""

    //** taxAmount	string	税额
    var taxAmount: String = ""

    // freeTaxSalesAmount	string	免税销售额
    var freeTaxSalesAmount: String = ""

    // zeroTaxSalesAmount	string	零税销售额
    var zeroTaxSalesAmount: String = ""

    //** taxType	string	税率
    var taxType: String = ""

    //** invoiceDetail	array	发票明细

    var invoiceDetail: List<InvoiceGoodsBean> = ArrayList()

    /**
     * Nothing in this class keeps this text in step with invoiceDetail.
     */
    var invoiceDetailJson: String = ""

    //** failReason	string	发票失败原因
    var failReason: String = ""

    // printBody	int	是否打印发票明细
    var printBody: Int = 0

    // retryCount	int	重试次数
    var retryCount: Int = 0

    // trnYear	string	民国年
    var trnYear: String = ""

    // trnMonth	string	民国月
    var trnMonth: String = ""

    // remark	string	备注
    var remark: String = ""

    // table	string
    var table: String = ""

    var compCode = ""


    /**
     * Builds a new list with one upload item per detail entry, in the same order; an empty detail
     * list gives an empty result.
     */
    fun convertGoods() : MutableList<InvoiceUploadGoods>{
        val list = ArrayList<InvoiceUploadGoods>()
        invoiceDetail?.apply {
            forEach {
                list.add(InvoiceUploadGoods(it))
            }
        }
        return list
    }

    /**
     * Deep copy through Java serialization, so every field, including each InvoiceGoodsBean, must
     * be Serializable. Any failure is swallowed and null is returned, so callers must handle null.
     */
    fun clone(): InvoiceInfo? {
        try {
            // 写入字节流
            val bos = ByteArrayOutputStream()
            val oos = ObjectOutputStream(bos)
            oos.writeObject(this)
            // Closing flushes the object stream's buffered bytes into bos; reading toByteArray()
            // before this could give an incomplete stream.
            oos.close()
            // 分配内存，写入原始对象，生成新对象
            val bis = ByteArrayInputStream(bos.toByteArray())
            val ois = ObjectInputStream(bis)
            val obj = ois.readObject()
            ois.close()
            // 返回生成的新对象
            return obj as InvoiceInfo
        } catch (e: java.lang.Exception) {
        }
        return null
    }
}
