/*
 * Builds ordered lists of printer command byte arrays for picking tickets, customer receipts,
 * shift and revenue summaries, and invoices. Each build method starts a fresh list with
 * initPrinter(), adds one command per formatting change, text row, bitmap and cutPaper() call, and
 * returns the list for the caller to send in that order. Text layout goes through the passed
 * ReceiptFormatter and its printerCmd. Optional rows are chosen from the shared PrinterInstance
 * settings (pickingTicketModel for the first order builder, ticketSetModel for the second) and
 * from store values in SharedPrefs. The invoice path draws its titles and seller name as bitmaps
 * through the private helpers at the end of the object.
 */
package com.braranor.invoicecenter.print.command

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.util.Log
import com.braranor.baselibrary.binding.formatTwdRounded
import com.braranor.baselibrary.binding.roundTwoDecimals
import com.braranor.baselibrary.binding.trimTrailingZeros
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.data.invoice.InvoiceGoodsBean
import com.braranor.baselibrary.data.protocol.InvoiceInfo
import com.braranor.baselibrary.data.protocol.OrderDetailInfo
import com.braranor.baselibrary.data.protocol.ShiftInfo
import com.braranor.baselibrary.utils.CodeImageUtils
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.InvoiceUtils
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.invoicecenter.R
import com.braranor.invoicecenter.print.service.PrinterInstance
import com.braranor.invoicecenter.print.support.AmountUtils
import com.braranor.invoicecenter.print.support.IPrinterCmd
import com.braranor.invoicecenter.print.support.PrintBitmapHelper
import com.braranor.invoicecenter.print.support.ReceiptFormatter
import com.braranor.invoicecenter.print.support.ReceiptFormatter80

/**
 * The object holds no properties, so every call reads PrinterInstance and SharedPrefs as they
 * stand at that moment. A settings change between two calls therefore shows up on the next receipt
 * built.
 */
object PrintDataBuilder {
    /**
     * 构建订单打印指令
     */
    fun buildOrderReceipt(
        orderDetailInfo: OrderDetailInfo,
        printerStrUtil: ReceiptFormatter
    ): List<ByteArray> {
        // Picking ticket. Commands are appended strictly in print order, so moving an add() call
        // moves that row on paper. orderBuyerVo is dereferenced with !!, so a null orderBuyerVo
        // throws NullPointerException before anything is returned.
        val dataList = ArrayList<ByteArray>()
        dataList.add(printerStrUtil.printerCmd.initPrinter())
        // Bold is switched on only when paperPixelWidth is exactly 410. Every other width sends an
        // explicit setBold(false), so each builder sets the bold state itself instead of leaving
        // it to whatever initPrinter produced.
        if (printerStrUtil.paperPixelWidth == 410) {
            dataList.add(printerStrUtil.printerCmd.setBold(true))
        } else {
            dataList.add(printerStrUtil.printerCmd.setBold(false))
        }
        //添加印章
        if (PrinterInstance.pickingTicketModel.braLogoFlag == "on") {
            // The seal prints only when braLogoFlag is on and sealBitmap has been loaded. With the
            // flag on but no bitmap, nothing is added for it, not even the cutPaper() that
            // normally follows.
            if (PrinterInstance.sealBitmap != null) {
                dataList.add(printerStrUtil.printerCmd.printBitmap(PrinterInstance.sealBitmap!!,printerStrUtil.paperPixelWidth,IPrinterCmd.Alignment.C))
                dataList.add(printerStrUtil.printerCmd.cutPaper())

            }

        }
        //添加条码
        if (PrinterInstance.pickingTicketModel.orderBarcodeFlag == "on") {
            // The barcode encodes orderNo and is drawn at 412 by 60 pixels, then printBitmap
            // centers it within paperPixelWidth.
            val bitmap = CodeImageUtils.createBarcode(orderDetailInfo.orderNo, 412, 60)
            dataList.add(
                printerStrUtil.printerCmd.printBitmap(
                    bitmap,
                    printerStrUtil.paperPixelWidth,
                    IPrinterCmd.Alignment.C
                )
            )
            dataList.add(printerStrUtil.printerCmd.cutPaper())
        }
        // Word spacing M is set once here and stays in effect for every text command below,
        // because nothing later in this method changes it.
        dataList.add(printerStrUtil.printerCmd.setWordSpace(IPrinterCmd.WordSpaceSize.M))
        // centerTextBytes returns a finished command, so it is added directly instead of being
        // wrapped in printText.
        if (PrinterInstance.pickingTicketModel.orderNoFlag=="on") {
            dataList.add(
                printerStrUtil.centerTextBytes(
                    getString(R.string.order_no_m) + orderDetailInfo.orderNo,1
                )
            )
            dataList.add(printerStrUtil.printerCmd.cutPaper())
        }
        if (PrinterInstance.pickingTicketModel.orderTimeFlag=="on") {
            dataList.add(printerStrUtil.printerCmd.cutPaper())
            dataList.add(printerStrUtil.printerCmd.printText(getString(R.string.order_print_time_m) + orderDetailInfo.payTime))
            dataList.add(printerStrUtil.printerCmd.cutPaper())
        }
        // The cashier name is read from the SP_USERNAME preference while the ticket is built, not
        // from the order. It therefore shows whatever is stored at print time rather than who
        // created the order.
        if (PrinterInstance.pickingTicketModel.cashierFlag=="on") {
            dataList.add(
                printerStrUtil.printerCmd.printText(
                    getString(R.string.print_user_tip) + SharedPrefs.getString(
                        "SP_USERNAME"
                    )
                )
            )
            dataList.add(printerStrUtil.printerCmd.cutPaper())
            dataList.add(printerStrUtil.printerCmd.cutPaper())
        }
        // Inverse is turned on for a single heading and switched off right after it. Left on, it
        // would invert every row that follows, so each setInverse(true) in this object is paired
        // with a setInverse(false).
        dataList.add(printerStrUtil.printerCmd.setInverse(true))
        dataList.add(printerStrUtil.printerCmd.printText(getString(R.string.receipt_tip)))
        dataList.add(printerStrUtil.printerCmd.setInverse(false))
        dataList.add(printerStrUtil.printerCmd.cutPaper())
        // buildSingleRule supplies the divider text that separates sections here and in each of
        // the other builders.
        dataList.add(printerStrUtil.printerCmd.printText(printerStrUtil.buildSingleRule()))
        dataList.add(printerStrUtil.printerCmd.cutPaper())
        //买家姓名
        dataList.add(
            printerStrUtil.printerCmd.printText(
                orderDetailInfo.orderBuyerVo!!.receiveName
                        + "  " + orderDetailInfo.orderBuyerVo!!.receivePhone)
        )
        dataList.add(printerStrUtil.printerCmd.cutPaper())
        //买家地址
        if (orderDetailInfo.sevenElevenLogistics != null && (orderDetailInfo.sevenElevenLogistics == "y" || orderDetailInfo.sevenElevenLogistics == "Y")) {
            // Only the exact values y or Y in sevenElevenLogistics select the first branch. That
            // branch prints receiveAddress alone, which must be non-null because of !!. Any other
            // value, including null, prefixes cityArea to it instead. Long addresses are wrapped
            // by addWrappedText.
            addWrappedText(orderDetailInfo.orderBuyerVo!!.receiveAddress!!, dataList, printerStrUtil)
        } else {
            addWrappedText(orderDetailInfo.orderBuyerVo!!.cityArea + orderDetailInfo.orderBuyerVo!!.receiveAddress, dataList, printerStrUtil)
        }
        // The same y/Y test chooses the shipping row. A match prints shipment_code_tip with
        // expressNo. Any other value prints the delivery-way label with orderExpressDesc.
        if (orderDetailInfo.sevenElevenLogistics != null && (orderDetailInfo.sevenElevenLogistics == "y" || orderDetailInfo.sevenElevenLogistics == "Y")) {
            //7-11物流单号
            dataList.add(
                printerStrUtil.printerCmd.printText
                    ("7-11" + getString(R.string.shipment_code_tip) + orderDetailInfo.expressNo)
            )
        } else {
            dataList.add(
                printerStrUtil.printerCmd.printText(
                    getString(R.string.deleve_way) + orderDetailInfo.orderExpressDesc
                )
            )
        }
        dataList.add(printerStrUtil.printerCmd.cutPaper())
        if (PrinterInstance.pickingTicketModel.remarkFlag=="on") {
            // The remark block is skipped for a null or empty orderRemark even when remarkFlag is
            // on. Because the two setInverse calls surround addWrappedText, every wrapped line of
            // the remark prints inverted.
            if (!orderDetailInfo.orderRemark.isNullOrEmpty()) {
                dataList.add(printerStrUtil.printerCmd.cutPaper())
                //商户备注
                dataList.add(printerStrUtil.printerCmd.setInverse(true))
                addWrappedText(getString(R.string.ticket018) + orderDetailInfo.orderRemark, dataList, printerStrUtil)
                dataList.add(printerStrUtil.printerCmd.setInverse(false))
                dataList.add(printerStrUtil.printerCmd.cutPaper())
            }
        }
        //商品信息
        dataList.add(printerStrUtil.printerCmd.cutPaper())
        dataList.add(printerStrUtil.printerCmd.setInverse(true))
        dataList.add(
            printerStrUtil.printerCmd.printText(
                getString(R.string.product_msg)
            )
        )
        dataList.add(printerStrUtil.printerCmd.setInverse(false))
        dataList.add(printerStrUtil.printerCmd.cutPaper())

        dataList.add(printerStrUtil.printerCmd.printText(printerStrUtil.buildSingleRule()))
        dataList.add(printerStrUtil.printerCmd.cutPaper())

        // Each detail adds a fixed group of rows: the inverted product code, the name paired with
        // its spec, the amount paired with the quantity, and a divider. A null orderDetailBos
        // skips the loop entirely.
        if (orderDetailInfo.orderDetailBos != null) {
            for (i in 0 until orderDetailInfo.orderDetailBos.size) {
                //商品编码
                dataList.add(printerStrUtil.printerCmd.setInverse(true))
                dataList.add(
                    printerStrUtil.printerCmd.printText
                        (getString(R.string.goods_code_tip) + orderDetailInfo.orderDetailBos[i].productCode)
                )
                dataList.add(printerStrUtil.printerCmd.setInverse(false))
                dataList.add(printerStrUtil.printerCmd.cutPaper())

                // A null or empty skuName gives an empty spec. The right side of the pair then
                // shows the spec_m label followed by nothing.
                val detail = orderDetailInfo.orderDetailBos[i]
                //规格
                val spec = if (!detail.skuName.isNullOrEmpty()) {
                    detail.skuName.toString()
                } else {
                    ""
                }
                //商品名称  规格

                dataList.add(
                    printerStrUtil.formatPairBytes(
                        orderDetailInfo.orderDetailBos[i].productName,
                        getString(R.string.spec_m) + spec
                    )
                )
                // The amount is totalAmt passed through trimTrailingZeros, with the money_unit
                // label in front. goodsSaleNum is printed with toString() exactly as it is held.
                dataList.add(printerStrUtil.printerCmd.cutPaper())

                //  金额     数量
                dataList.add(
                    printerStrUtil.formatPairBytes(
                        getString(R.string.money_unit)
                                + orderDetailInfo.orderDetailBos[i].totalAmt.trimTrailingZeros(),
                        orderDetailInfo.orderDetailBos[i].goodsSaleNum.toString()
                    )
                )
                dataList.add(printerStrUtil.printerCmd.cutPaper())

                dataList.add(printerStrUtil.printerCmd.printText(printerStrUtil.buildSingleRule()))
                dataList.add(printerStrUtil.printerCmd.cutPaper())
            }
        }

        //商品信息下方布局
        val footerText =
            String.format(
                getString(R.string.total_num_tip),
                orderDetailInfo.orderDetailBos.size, orderDetailInfo.goodsSaleNum
            )
        // footerText fills total_num_tip in argument order: first the number of entries in
        // orderDetailBos, then the order-level goodsSaleNum. Three detail rows with goodsSaleNum 7
        // give 3 and 7. The pair has an empty left part, and the whole row is inverted.
        dataList.add(printerStrUtil.printerCmd.setInverse(true))
        dataList.add(printerStrUtil.formatPairBytes("", footerText))
        dataList.add(printerStrUtil.printerCmd.setInverse(false))
        dataList.add(printerStrUtil.printerCmd.cutPaper())

        // The goods amount is goodsPayAmt plus feeAmt, so any fee is folded into this figure and
        // gets no row of its own. For example, 480 plus 20 is printed as 500 after
        // trimTrailingZeros.
        dataList.add(printerStrUtil.printerCmd.cutPaper())
        //商品金额
        dataList.add(
            printerStrUtil.formatPairBytes(
                getString(R.string.pro_amount_m_tip),
                getString(R.string.money_unit) + (orderDetailInfo.goodsPayAmt + orderDetailInfo.feeAmt).trimTrailingZeros()
            )
        )
        dataList.add(printerStrUtil.printerCmd.cutPaper())

        //优惠返点二： 原价-实付
        val preferential =
            (orderDetailInfo.orderOriginalAmt - orderDetailInfo.orderPayAmt).roundTwoDecimals()
        // The discount computed above is orderOriginalAmt minus orderPayAmt, rounded to two
        // decimals and then trimmed. An original of 500 and a payment of 430 give 70. A payment
        // above the original gives a negative value, which is printed as it is.
        dataList.add(
            printerStrUtil.formatPairBytes(
                getString(R.string.preferential_m_tip),
                getString(R.string.money_unit) + preferential.trimTrailingZeros()
            )
        )
        dataList.add(printerStrUtil.printerCmd.cutPaper())
        //实付
        dataList.add(
            printerStrUtil.formatPairBytes(
                getString(R.string.acture_pay_m_tip), getString(
                    R.string.money_unit
                ) + orderDetailInfo.orderPayAmt.trimTrailingZeros()
            )
        )
        dataList.add(printerStrUtil.printerCmd.cutPaper())
        dataList.add(printerStrUtil.printerCmd.printText(printerStrUtil.buildSingleRule()))
        dataList.add(printerStrUtil.printerCmd.cutPaper())
        //支付时间
        dataList.add(
            printerStrUtil.formatPairBytes(
                getString(R.string.pay_time_tip),
                orderDetailInfo.createdTime
            )
        )
        // The pay-time row prints createdTime, while the time row near the top prints payTime.
        dataList.add(printerStrUtil.printerCmd.cutPaper())
        //支付相关
        dataList.add(
            printerStrUtil.formatPairBytes(
                getString(R.string.pay_way_m_tip),
                orderDetailInfo.channelName
            )
        )
        dataList.add(printerStrUtil.printerCmd.cutPaper())
        dataList.add(printerStrUtil.printerCmd.cutPaper())
        //销售门店
        dataList.add(printerStrUtil.printerCmd.setInverse(true))
        // The store heading goes through formatPairBytes with an empty right part, like the other
        // inverted section headings, and is followed by a divider.
        dataList.add(
            printerStrUtil.formatPairBytes(
                getString(R.string.sale_store_tip),
                ""
            )
        )
        dataList.add(printerStrUtil.printerCmd.setInverse(false))
        dataList.add(printerStrUtil.printerCmd.cutPaper())
        dataList.add(printerStrUtil.printerCmd.printText(printerStrUtil.buildSingleRule()))
        dataList.add(printerStrUtil.printerCmd.cutPaper())
        //门店名称
        dataList.add(
            printerStrUtil.printerCmd.printText(
                getString(R.string.shop_name2) + ":" +
                        SharedPrefs.getString("SP_BARNAME")
            )
        )
        dataList.add(printerStrUtil.printerCmd.cutPaper())
        //门店电话
        if (PrinterInstance.pickingTicketModel.braTelFlag=="on") {
            dataList.add(
                printerStrUtil.printerCmd.printText(
                    getString(R.string.shop_tel2) + ":" + SharedPrefs.getString(
                        "SP_BRATEL"
                    )
                )

            )
            dataList.add(printerStrUtil.printerCmd.cutPaper())
        }
        //门店地址
        if (PrinterInstance.pickingTicketModel.braAddrFlag=="on") {
            addWrappedText(
                getString(R.string.bra_add_m_tip) + SharedPrefs.getString(
                    "SP_BRAADDR"
                ), dataList, printerStrUtil)
        }

        //网店二维码
        if (PrinterInstance.pickingTicketModel.eshopUrlFlag=="on") {
            dataList.add(printerStrUtil.printerCmd.cutPaper())
            val qr_code_String = SharedPrefs.getString("SP_BRAESHOP") //图片二维码

            // The QR code encodes the SP_BRAESHOP preference at 181 by 181 pixels and is centered.
            // The picking_tip caption is centered directly below it.
            val bitmap = CodeImageUtils.createQrCode(qr_code_String, 181, 181)
            val qrBitmap =
                printerStrUtil.printerCmd.printBitmap(
                    bitmap,
                    printerStrUtil.paperPixelWidth,
                    IPrinterCmd.Alignment.C
                )
            //打印二维码
            dataList.add(qrBitmap)
            dataList.add(printerStrUtil.printerCmd.cutPaper())
            dataList.add(printerStrUtil.centerTextBytes(getString(R.string.picking_tip), 1))
        }
        // Three cutPaper() commands close the body before the optional footer text.
        dataList.add(printerStrUtil.printerCmd.cutPaper())
        dataList.add(printerStrUtil.printerCmd.cutPaper())
        dataList.add(printerStrUtil.printerCmd.cutPaper())
        //底部文字
        if (PrinterInstance.pickingTicketModel.footerFlag=="on") {
            if (!PrinterInstance.pickingTicketModel.footerContent.isNullOrEmpty()) {
                dataList.add(
                    printerStrUtil.centerTextBytes(PrinterInstance.pickingTicketModel.footerContent, 1)
                )
                dataList.add(printerStrUtil.printerCmd.cutPaper())
            }
        }

        dataList.add(printerStrUtil.printerCmd.cutPaper())
        dataList.add(printerStrUtil.printerCmd.cutPaper())
        // lineFeed ends one copy. It sits inside the list that is duplicated below, so every copy
        // ends the same way.
        dataList.add(printerStrUtil.printerCmd.lineFeed())
        //打印次数
        if (PrinterInstance.pickingTicketModel.printCount> 1) {

            // temp holds a snapshot of one whole ticket, and the loop appends it printCount - 1
            // more times. With 40 commands and printCount 3, the loop runs for i = 1 and 2 and the
            // list ends with 120 commands. Appending dataList to itself instead would double it
            // each round, giving 160. A printCount of 1 or less leaves a single copy.
            val temp = ArrayList<ByteArray>()
            temp.addAll(dataList)
            for (i in 1 until PrinterInstance.pickingTicketModel.printCount) {
                dataList.addAll(temp)
            }

        }
        return dataList
    }

    /**
     * 构建跳转的订单打印指令
     */
    fun buildSimpleOrderReceipt(
        orderDetailInfo: OrderDetailInfo,
        printerStrUtil: ReceiptFormatter
    ): List<ByteArray> {
        // Customer receipt. It is driven by ticketSetModel instead of pickingTicketModel, uses
        // logoBitmap in place of sealBitmap, and lists items in a three-column table. Unlike
        // buildOrderReceipt, it never touches orderBuyerVo.
        val dataList = ArrayList<ByteArray>()
        dataList.add(printerStrUtil.printerCmd.initPrinter())
        if (printerStrUtil.paperPixelWidth == 410) {
            dataList.add(printerStrUtil.printerCmd.setBold(true))
        } else {
            dataList.add(printerStrUtil.printerCmd.setBold(false))
        }
        //添加LOGO
        if (PrinterInstance.ticketSetModel.braLogoFlag=="on") {
            // No cutPaper() follows the logo, unlike the barcode further down.
            if (PrinterInstance.logoBitmap != null) {
                dataList.add(
                    printerStrUtil.printerCmd.printBitmap(
                        PrinterInstance.logoBitmap!!,
                        printerStrUtil.paperPixelWidth,
                        IPrinterCmd.Alignment.C
                    )
                )

            }

        }
        //添加打印企业名称
        if (PrinterInstance.ticketSetModel.braNameFlag=="on") {
            // The SP_BARNAME store name is turned into a title command by
            // PrintBitmapHelper.buildTitleBytes. With the flag on but the name missing or empty,
            // no title is added.
            if (!SharedPrefs.getString("SP_BARNAME").isNullOrEmpty()) {
                val bitmapTitle =
                    PrintBitmapHelper.buildTitleBytes(
                        printerStrUtil.printerCmd,
                        printerStrUtil.paperPixelWidth, SharedPrefs.getString("SP_BARNAME")
                    )
                // 将标题添加到数据列表
                dataList.add(bitmapTitle)
            }
        }
        //添加条码
        if (PrinterInstance.ticketSetModel.orderBarcodeFlag=="on") {
            val bitmap = CodeImageUtils.createBarcode(orderDetailInfo.orderNo, 412, 60)
            dataList.add(
                printerStrUtil.printerCmd.printBitmap(
                    bitmap,
                    printerStrUtil.paperPixelWidth,
                    IPrinterCmd.Alignment.C
                )
            )
            dataList.add(printerStrUtil.printerCmd.cutPaper())
        }
        dataList.add(printerStrUtil.printerCmd.setWordSpace(IPrinterCmd.WordSpaceSize.M))
        // Here the order number goes through plain printText, so it is not centered by the
        // formatter the way buildOrderReceipt centers it.
        if (PrinterInstance.ticketSetModel.orderNoFlag=="on") {
            dataList.add(
                printerStrUtil.printerCmd.printText(
                    getString(R.string.order_no_m) + orderDetailInfo.orderNo
                )
            )
            dataList.add(printerStrUtil.printerCmd.cutPaper())

        }


        // payTime is labeled with order_time_m on this receipt, while buildOrderReceipt uses
        // order_print_time_m for the same field.
        if (PrinterInstance.ticketSetModel.orderTimeFlag=="on") {
            dataList.add(
                printerStrUtil.printerCmd.printText(
                    getString(
                        R.string.order_time_m
                    ) + orderDetailInfo.payTime
                )
            )
            dataList.add(printerStrUtil.printerCmd.cutPaper())

        }
        //电话
        if (PrinterInstance.ticketSetModel.braTelFlag=="on") {
            dataList.add(
                printerStrUtil.printerCmd.printText(
                    getString(R.string.tel_m) + SharedPrefs.getString(
                        "SP_BRATEL"
                    )
                )
            )
            dataList.add(printerStrUtil.printerCmd.cutPaper())
        }
        // The web-store text and the address both come from SharedPrefs and pass through
        // addWrappedText. That splits them at lineChars when their measured width reaches it.
        if (PrinterInstance.ticketSetModel.eshopUrlFlag=="on") {
            addWrappedText(getString(R.string.bra_web_store_m) +
                    SharedPrefs.getString(
                        "SP_BRAESHOP"
                    ), dataList, printerStrUtil)
        }
        //添加地址
        if (PrinterInstance.ticketSetModel.braAddrFlag=="on") {
            addWrappedText(getString(R.string.bra_add_m) +
                    SharedPrefs.getString(
                        "SP_BRAADDR"
                    ), dataList, printerStrUtil)

        }
        //员工编号

        if (PrinterInstance.ticketSetModel.cashierFlag=="on") {
            // The staff number comes from the order's createdBy, not from SP_USERNAME as on the
            // picking ticket.
            dataList.add(
                printerStrUtil.printerCmd.printText(
                    getString(R.string.staff_no) + orderDetailInfo.createdBy
                )
            )
            dataList.add(printerStrUtil.printerCmd.cutPaper())
        }

        //导购姓名
        if (PrinterInstance.ticketSetModel.saleEmpFlag=="on") {
            // The guide row is skipped only when salesEmp is null. An empty value still prints the
            // guider_m label.
            if(orderDetailInfo.salesEmp!=null){
                dataList.add(
                    printerStrUtil.printerCmd.printText(
                        getString(R.string.guider_m) + orderDetailInfo.salesEmp
                    )
                )
                dataList.add(printerStrUtil.printerCmd.cutPaper())
            }
        }
        dataList.add(printerStrUtil.printerCmd.printText(printerStrUtil.buildSingleRule()))
        dataList.add(printerStrUtil.printerCmd.cutPaper())
        //商品信息
        dataList.add(
            printerStrUtil.printerCmd.printText(
                printerStrUtil.formatThreeColumns(
                    getString(
                        R.string.ticket007
                    ), getString(R.string.ticket008), getString(R.string.ticket009)
                )
            )
        )
        // The three headings above line up with the values each item passes to formatThreeColumns:
        // the name, goodsSaleNum and totalAmt.
        dataList.add(printerStrUtil.printerCmd.cutPaper())

        //商品
        if (orderDetailInfo.orderDetailBos != null) {
            for (item in orderDetailInfo.orderDetailBos) {
                // A non-empty skuName is folded into the name in parentheses, so product A with
                // sku B becomes A(B). This combined string is what gets measured and wrapped.
                var proName = item.productName
                if (!item.skuName.isNullOrEmpty()) {
                    proName = item.productName + "(" + item.skuName + ")"
                }
                // Wrapping starts when the measured name comes within 6 of leftColumnWidth, and
                // the pieces are split at leftColumnWidth - 5. With leftColumnWidth 20, a name
                // measuring 14 or more is split at width 15. The first piece shares its row with
                // the quantity and amount, and the remaining pieces print alone below it.
                if (ReceiptFormatter80.measureWidth(proName) >= printerStrUtil.leftColumnWidth - 6) {
                    val proList =
                        ReceiptFormatter80.splitLines(proName, printerStrUtil.leftColumnWidth - 5)
                    dataList.add(
                        printerStrUtil.printerCmd.printText(
                            printerStrUtil.formatThreeColumns(
                                proList[0],
                                item.goodsSaleNum.toString(),
                                item.totalAmt.trimTrailingZeros().toString()
                            )
                        )
                    )
                    dataList.add(printerStrUtil.printerCmd.cutPaper())
                    // Continuation lines carry no quantity or amount, so each item's figures
                    // appear once, on its first line.
                    for (i in 1 until proList.size) {
                        dataList.add(printerStrUtil.printerCmd.printText(proList[i]))
                        dataList.add(printerStrUtil.printerCmd.cutPaper())
                    }

                } else {
                    dataList.add(
                        printerStrUtil.printerCmd.printText(
                            printerStrUtil.formatThreeColumns(
                                proName,
                                item.goodsSaleNum.toString(),
                                item.totalAmt.trimTrailingZeros().toString()
                            )
                        )
                    )
                    dataList.add(printerStrUtil.printerCmd.cutPaper())
                }
            }
        }
        dataList.add(printerStrUtil.printerCmd.printText(printerStrUtil.buildSingleRule()))
        dataList.add(printerStrUtil.printerCmd.cutPaper())
        // pro_count_m shows the order-level goodsSaleNum, not the number of detail rows.
        dataList.add(
            printerStrUtil.printerCmd.printText(
                getString(R.string.pro_count_m) + orderDetailInfo.goodsSaleNum
            )
        )
        dataList.add(printerStrUtil.printerCmd.cutPaper())


        //商品金额
        dataList.add(
            printerStrUtil.printerCmd.printText(
                getString(R.string.pro_amount_m) + (orderDetailInfo.goodsPayAmt + orderDetailInfo.feeAmt).trimTrailingZeros()
            )
        )
        dataList.add(printerStrUtil.printerCmd.cutPaper())
        //优惠返点二
        var preferential =
            orderDetailInfo.discountAmt + orderDetailInfo.orderReduceAmt + orderDetailInfo.couponAmt + orderDetailInfo.memberDiscountAmt
        // The discount is the sum of discountAmt, orderReduceAmt, couponAmt and memberDiscountAmt.
        // When orderPayAmt is zero, goodsPayAmt replaces that sum. For example, discounts of 10,
        // 5, 0 and 3 print 18, while a zero payment with goodsPayAmt 150 prints 150.
        if (orderDetailInfo.orderPayAmt.toDouble() == 0.0) {
            preferential = orderDetailInfo.goodsPayAmt
        }
        dataList.add(
            printerStrUtil.printerCmd.printText(
                getString(
                    R.string.preferential_m
                ) + preferential.roundTwoDecimals().trimTrailingZeros()
            )
        )
        dataList.add(printerStrUtil.printerCmd.cutPaper())

        //支付相关
        dataList.add(
            printerStrUtil.printerCmd.printText(
                getString(
                    R.string.pay_way_m
                ) + orderDetailInfo.channelName
            )
        )
        dataList.add(printerStrUtil.printerCmd.cutPaper())

        //实付
        dataList.add(
            printerStrUtil.printerCmd.printText(
                getString(
                    R.string.acture_pay_m
                ) + orderDetailInfo.orderPayAmt.trimTrailingZeros()
            )
        )
        dataList.add(printerStrUtil.printerCmd.cutPaper())
        //当前订单找零
        if (orderDetailInfo.channelChange > 0) {
            dataList.add(
                printerStrUtil.printerCmd.printText(
                    getString(
                        R.string.change
                    ) + ":" + orderDetailInfo.channelChange.trimTrailingZeros()
                )
            )
            dataList.add(printerStrUtil.printerCmd.cutPaper())
        }
        dataList.add(printerStrUtil.printerCmd.printText(printerStrUtil.buildSingleRule()))
        dataList.add(printerStrUtil.printerCmd.cutPaper())
        //买家信息
        //顾客姓名
        if (PrinterInstance.ticketSetModel.memNameFlag=="on") {
            // TextUtils.isEmpty treats null and an empty string alike, so either one skips the
            // name row.
            if (!TextUtils.isEmpty(orderDetailInfo.memberName)) {
                dataList.add(
                    printerStrUtil.printerCmd.printText(
                        getString(R.string.buyer_m) + orderDetailInfo.memberName
                    )
                )
                dataList.add(printerStrUtil.printerCmd.cutPaper())
            }
        }
        //顾客电话
        if (PrinterInstance.ticketSetModel.memMobileFlag=="on") {
            if (!TextUtils.isEmpty(orderDetailInfo.memberTel)) {
                dataList.add(
                    printerStrUtil.printerCmd.printText(
                        getString(R.string.tel_m) + orderDetailInfo.memberTel
                    )
                )
                dataList.add(printerStrUtil.printerCmd.cutPaper())
            }
        }
        // The points row is gated on memberTel, not on the points fields. String.format fills
        // integral_m with memberIntegral first and memberIntegralTotal second.
        if (PrinterInstance.ticketSetModel.memIntegralFlag=="on") {
            //积分：本单积分、总积分
            if (!TextUtils.isEmpty(orderDetailInfo.memberTel)) {
                dataList.add(
                    printerStrUtil.printerCmd.printText(
                        String.format(
                            getString(R.string.integral_m),
                            orderDetailInfo.memberIntegral,
                            orderDetailInfo.memberIntegralTotal
                        )
                    )
                )
                dataList.add(printerStrUtil.printerCmd.cutPaper())
            }
        }
        // Because && binds tighter than ||, this reads as three flag-and-field pairs, and any one
        // of them adds the divider. The pairs test only for null, so a flag that is on with an
        // empty field still adds the divider even though the matching row above was skipped.
        if (PrinterInstance.ticketSetModel.memNameFlag=="on" && orderDetailInfo.memberName != null
            || PrinterInstance.ticketSetModel.memMobileFlag=="on" && orderDetailInfo.memberTel != null
            || PrinterInstance.ticketSetModel.memIntegralFlag=="on" && orderDetailInfo.memberTel != null
        ) {
            dataList.add(printerStrUtil.printerCmd.printText(printerStrUtil.buildSingleRule()))
            dataList.add(printerStrUtil.printerCmd.cutPaper())

        }
        if (PrinterInstance.ticketSetModel.remarkFlag=="on") {
            if (!TextUtils.isEmpty(orderDetailInfo.orderRemark)) {
                //商户备注
                addWrappedText(
                    getString(R.string.ticket018) + orderDetailInfo.orderRemark, dataList,
                    printerStrUtil
                )

            }
        }
        // The footer is centered by centerTextBytes and is skipped when footerContent is null or
        // empty.
        if (PrinterInstance.ticketSetModel.footerFlag == "on") {
            //底部文字
            if (!TextUtils.isEmpty(PrinterInstance.ticketSetModel.footerContent)) {
                dataList.add(printerStrUtil.centerTextBytes(PrinterInstance.ticketSetModel.footerContent, 1))
                dataList.add(printerStrUtil.printerCmd.cutPaper())
            }
        }
        // 打印结束换行
        dataList.add(printerStrUtil.printerCmd.cutPaper())
        dataList.add(printerStrUtil.printerCmd.cutPaper())
        dataList.add(printerStrUtil.printerCmd.lineFeed())
        //打印次数
        if (PrinterInstance.ticketSetModel.printCount > 1) {
            // This repeats the copy scheme of buildOrderReceipt but is counted by
            // ticketSetModel.printCount. A receipt of N commands with printCount 2 ends with 2N
            // commands.
            val temp = ArrayList<ByteArray>()

            temp.addAll(dataList)
            for (i in 1 until PrinterInstance.ticketSetModel.printCount) {
                dataList.addAll(temp)
            }

        }

        return dataList
    }


    /**
     * 构建交班打印指令
     */
    fun buildShiftReceipt(shiftInfo: ShiftInfo, printerStrUtil: ReceiptFormatter): List<ByteArray> {
        // Shift handover summary. It reads no ticket flags, always prints the store-name title,
        // and has no printCount loop, so it is built as a single copy.
        val dataList = ArrayList<ByteArray>()
        dataList.add(printerStrUtil.printerCmd.initPrinter())
        if (printerStrUtil.paperPixelWidth == 410) {
            dataList.add(printerStrUtil.printerCmd.setBold(true))
        } else {
            dataList.add(printerStrUtil.printerCmd.setBold(false))
        }
        //添加打印企业名称
        val bitmapTitle =
            PrintBitmapHelper.buildTitleBytes(
                printerStrUtil.printerCmd,
                printerStrUtil.paperPixelWidth, SharedPrefs.getString("SP_BARNAME")
            )
        // 将标题添加到数据列表
        dataList.add(bitmapTitle)
        dataList.add(printerStrUtil.printerCmd.cutPaper())
        //交班人员
        dataList.add(
            printerStrUtil.printerCmd.printText(
                getString(R.string.shift_staff) +
                        shiftInfo.createdBy
            )
        )
        dataList.add(printerStrUtil.printerCmd.cutPaper())
        //工作时间
        dataList.add(
            printerStrUtil.printerCmd.printText(
                getString(R.string.work_time_m) +
                        shiftInfo.startTime
            )
        )
        dataList.add(printerStrUtil.printerCmd.cutPaper())
        //交班时间
        dataList.add(
            printerStrUtil.printerCmd.printText(
                getString(R.string.shift_time) +
                        shiftInfo.createdTime
            )
        )
        dataList.add(printerStrUtil.printerCmd.cutPaper())


        // The working duration comes from CommonUtils.getDateDiffText, measured from startTime to
        // createdTime, with the application context passed in.
        dataList.add(
            printerStrUtil.printerCmd.printText(
                getString(R.string.work_time_length) +
                        CommonUtils.getDateDiffText(
                            shiftInfo.startTime,
                            shiftInfo.createdTime,
                            BaseApplication.context
                        )
            )
        )
        dataList.add(printerStrUtil.printerCmd.cutPaper())
        dataList.add(printerStrUtil.printerCmd.setWordSpace(IPrinterCmd.WordSpaceSize.M))

        dataList.add(printerStrUtil.printerCmd.printText(printerStrUtil.buildSingleRule()))
        dataList.add(printerStrUtil.printerCmd.cutPaper())
        //收款方式
        dataList.add(
            printerStrUtil.printerCmd.printText
                (printerStrUtil.formatThreeColumns
                    (getString(R.string.receive_way), getString(R.string.ticket008), getString(R.string.receive_amount)))
        )
        dataList.add(printerStrUtil.printerCmd.cutPaper())
        //收款方式内容
        if (null != shiftInfo.shiftDailyDetailBoList) {
            // Each daily detail becomes one three-column row of channelName, channelNum and
            // channelMoney, matching the receive_way, ticket008 and receive_amount headings. A
            // null list leaves only the headings.
            for (i in 0 until shiftInfo.shiftDailyDetailBoList.size) {
                val shop =
                    shiftInfo.shiftDailyDetailBoList!![i]
                dataList.add(
                    printerStrUtil.printerCmd.printText(
                        printerStrUtil.formatThreeColumns(
                            shop.channelName,
                            shop.channelNum.toString(),
                            shop.channelMoney.trimTrailingZeros().toString()
                        )
                    )
                )
                dataList.add(printerStrUtil.printerCmd.cutPaper())
            }
        }
        //销售总额
        dataList.add(
            printerStrUtil.printerCmd.printText(
                getString(
                    R.string.sy_total
                ) + (shiftInfo.totalSaleAmt + shiftInfo.cashChangeAmt).formatTwdRounded()
            )
        )
        // The sales total above prints totalSaleAmt plus cashChangeAmt, so 1000 in sales with 50
        // in change is formatted as 1050. The revenue receipt prints totalSaleAmt on its own.
        dataList.add(printerStrUtil.printerCmd.cutPaper())

        //退货总额
        dataList.add(
            printerStrUtil.printerCmd.printText(
                getString(
                    R.string.return_amount_m
                ) + shiftInfo.totalReturnAmt.formatTwdRounded()
            )
        )
        dataList.add(printerStrUtil.printerCmd.cutPaper())
        //找零总额
        dataList.add(
            printerStrUtil.printerCmd.printText(
                getString(
                    R.string.change_amount_m
                ) + shiftInfo.cashChangeAmt.formatTwdRounded()
            )
        )
        dataList.add(printerStrUtil.printerCmd.cutPaper())
        //实收总额
        dataList.add(
            printerStrUtil.printerCmd.printText(
                getString(
                    R.string.acture_amount
                ) + shiftInfo.totalActualAmt.formatTwdRounded()
            )
        )
        dataList.add(printerStrUtil.printerCmd.cutPaper())

        // The cash block below repeats cashChangeAmt under change_amount_m, so the same figure
        // appears both here and in the totals block above.
        dataList.add(printerStrUtil.printerCmd.printText(printerStrUtil.buildSingleRule()))
        dataList.add(printerStrUtil.printerCmd.cutPaper())
        //现金总额
        dataList.add(
            printerStrUtil.printerCmd.printText(
                getString(
                    R.string.total_cash
                ) + shiftInfo.totalCashAmt.formatTwdRounded()
            )
        )
        dataList.add(printerStrUtil.printerCmd.cutPaper())
        //退货现金
        dataList.add(
            printerStrUtil.printerCmd.printText(
                getString(
                    R.string.return_cash
                ) + shiftInfo.cashReturnAmt.formatTwdRounded()
            )
        )
        dataList.add(printerStrUtil.printerCmd.cutPaper())
        //找零现金
        dataList.add(
            printerStrUtil.printerCmd.printText(
                getString(
                    R.string.change_amount_m
                ) + shiftInfo.cashChangeAmt.formatTwdRounded()
            )
        )
        dataList.add(printerStrUtil.printerCmd.cutPaper())
        //收款现金

        dataList.add(
            printerStrUtil.printerCmd.printText(
                getString(
                    R.string.actrue_cash
                ) + shiftInfo.actualCashAmt.formatTwdRounded()
            )
        )
        dataList.add(printerStrUtil.printerCmd.cutPaper())

        // Two cutPaper() commands and a lineFeed end the slip, as in the order and revenue
        // builders.
        dataList.add(printerStrUtil.printerCmd.cutPaper())
        dataList.add(printerStrUtil.printerCmd.cutPaper())

        dataList.add(printerStrUtil.printerCmd.lineFeed())

        return dataList
    }

    /**
     * 构建营收打印指令
     */
    fun buildRevenueReceipt(
        shiftInfo: ShiftInfo,
        printerStrUtil: ReceiptFormatter
    ): List<ByteArray> {
        // Revenue summary built from the same ShiftInfo. It shares the title, divider and channel
        // table with buildShiftReceipt, and adds sale and return counts and the coupon total. It
        // also prints the period start and end on separate rows.
        val dataList = ArrayList<ByteArray>()
        dataList.add(printerStrUtil.printerCmd.initPrinter())
        if (printerStrUtil.paperPixelWidth == 410) {
            dataList.add(printerStrUtil.printerCmd.setBold(true))
        } else {
            dataList.add(printerStrUtil.printerCmd.setBold(false))
        }
        //添加打印企业名称
        val bitmapTitle =
            PrintBitmapHelper.buildTitleBytes(
                printerStrUtil.printerCmd,
                printerStrUtil.paperPixelWidth, SharedPrefs.getString("SP_BARNAME")
            )
        dataList.add(bitmapTitle)
        dataList.add(printerStrUtil.printerCmd.cutPaper())
        //操作人员
        dataList.add(
            printerStrUtil.printerCmd.printText(
                getString(R.string.operate_staff) +
                        shiftInfo.createdBy
            )
        )
        dataList.add(printerStrUtil.printerCmd.cutPaper())
        dataList.add(printerStrUtil.printerCmd.printText(getString(R.string.revenue_time).toString()))
        dataList.add(printerStrUtil.printerCmd.cutPaper())
        // The period spans two rows: startTime followed by the to_str word, then createdTime on
        // the next row.
        dataList.add(printerStrUtil.printerCmd.printText(shiftInfo.startTime + " " + getString(R.string.to_str)))
        dataList.add(printerStrUtil.printerCmd.cutPaper())
        dataList.add(printerStrUtil.printerCmd.printText(shiftInfo.createdTime.toString()))
        dataList.add(printerStrUtil.printerCmd.cutPaper())
        dataList.add(printerStrUtil.printerCmd.setWordSpace(IPrinterCmd.WordSpaceSize.M))
        dataList.add(printerStrUtil.printerCmd.printText(printerStrUtil.buildSingleRule()))
        dataList.add(printerStrUtil.printerCmd.cutPaper())
        //现金总额
        dataList.add(
            printerStrUtil.printerCmd.printText(
                getString(
                    R.string.total_cash
                ) + shiftInfo.totalCashAmt.formatTwdRounded()
            )
        )
        dataList.add(printerStrUtil.printerCmd.cutPaper())
        //销售总额
        dataList.add(
            printerStrUtil.printerCmd.printText(
                getString(
                    R.string.sale_amount_m
                ) + shiftInfo.totalSaleAmt.formatTwdRounded()
            )
        )
        dataList.add(printerStrUtil.printerCmd.cutPaper())
        dataList.add(printerStrUtil.printerCmd.printText(getString(R.string.sale_num_m) + shiftInfo.totalSaleNum))
        dataList.add(printerStrUtil.printerCmd.cutPaper())
        //退货数量
        dataList.add(printerStrUtil.printerCmd.printText(getString(R.string.return_num_m) + shiftInfo.totalReturnNum))
        dataList.add(printerStrUtil.printerCmd.cutPaper())
        //退货总额
        dataList.add(
            printerStrUtil.printerCmd.printText(
                getString(
                    R.string.return_amount_m
                ) + shiftInfo.totalReturnAmt.formatTwdRounded()
            )
        )
        dataList.add(printerStrUtil.printerCmd.cutPaper())
        //找零总额
        dataList.add(
            printerStrUtil.printerCmd.printText(
                getString(
                    R.string.change_amount_m
                ) + shiftInfo.cashChangeAmt.formatTwdRounded()
            )
        )
        dataList.add(printerStrUtil.printerCmd.cutPaper())
        // This row adds its own colon after coupon_amount, while the neighboring labels are
        // printed exactly as their resources read.
        dataList.add(
            printerStrUtil.printerCmd.printText(
                getString(
                    R.string.coupon_amount
                ) + ":" + shiftInfo.couponAmt.formatTwdRounded()
            )
        )
        dataList.add(printerStrUtil.printerCmd.cutPaper())

        //实收总额
        dataList.add(
            printerStrUtil.printerCmd.printText(
                getString(
                    R.string.acture_amount
                ) + shiftInfo.totalActualAmt.formatTwdRounded()
            )
        )
        dataList.add(printerStrUtil.printerCmd.cutPaper())

        dataList.add(printerStrUtil.printerCmd.printText(printerStrUtil.buildSingleRule()))
        dataList.add(printerStrUtil.printerCmd.cutPaper())
        //收款方式
        dataList.add(
            printerStrUtil.printerCmd.printText
                (printerStrUtil.formatThreeColumns
                    (getString(R.string.receive_way), getString(R.string.ticket008), getString(R.string.receive_amount)))
        )
        dataList.add(printerStrUtil.printerCmd.cutPaper())
        //收款方式内容
        if (null != shiftInfo.shiftDailyDetailBoList) {
            // Channel rows use the same three columns as the shift receipt; a null list prints
            // only the headings.
            for (shop in shiftInfo.shiftDailyDetailBoList) {
                dataList.add(
                    printerStrUtil.printerCmd.printText(
                        printerStrUtil.formatThreeColumns(
                            shop.channelName,
                            shop.channelNum.toString(),
                            shop.channelMoney.trimTrailingZeros().toString()
                        )
                    )
                )
                dataList.add(printerStrUtil.printerCmd.cutPaper())
            }
        }
        //找零现金
        dataList.add(
            printerStrUtil.printerCmd.printText(
                getString(
                    R.string.change_amount_m
                ) + shiftInfo.cashChangeAmt.formatTwdRounded()
            )
        )
        dataList.add(printerStrUtil.printerCmd.cutPaper())


        dataList.add(printerStrUtil.printerCmd.cutPaper())
        dataList.add(printerStrUtil.printerCmd.cutPaper())

        dataList.add(printerStrUtil.printerCmd.lineFeed())

        return dataList
    }

    /**
     * 构建发票打印指令
     */
    fun buildInvoiceReceipt(
        invoiceInfo: InvoiceInfo,
        printerStrUtil: ReceiptFormatter
    ): List<ByteArray> {
        // Invoice with two independent parts. The header block prints only when donateMark is
        // exactly "2", and the detail block prints only when printBody is 1. With neither, the
        // list holds only the setup commands and a lineFeed.
        val dataList = ArrayList<ByteArray>()
        dataList.add(printerStrUtil.printerCmd.initPrinter())
        dataList.add(printerStrUtil.printerCmd.setBold(true))
        dataList.add(printerStrUtil.printerCmd.initPrinter())
        //发票头部
        dataList.add(printerStrUtil.printerCmd.feedLines(70))
        // Font N covers the title area; it switches to M after the invoice number.
        dataList.add(printerStrUtil.printerCmd.setFontSize(IPrinterCmd.FontSize.N))
        if (invoiceInfo.donateMark == "2") {
            // departName is drawn as a centered bitmap by addCenteredTitle. elecTitle is then
            // drawn by addTitleBitmap at a size picked from its measured width: below 16 uses 48f,
            // 16 to 19 uses 42f, 20 to 24 uses 36f, and anything wider uses 24f. A title measuring
            // 22 therefore prints at 36f.
            addCenteredTitle(printerStrUtil.printerCmd, dataList, invoiceInfo.departName)
            //发票标题
            if (AmountUtils.measureWidth(invoiceInfo.elecTitle) >= 16) {
                //根据名字的长度选择不同的字体大小
                if (AmountUtils.measureWidth(invoiceInfo.elecTitle) < 20) {
                    //字体42pt
                    addTitleBitmap(printerStrUtil.printerCmd, dataList, invoiceInfo.elecTitle, 42f)

                } else if (AmountUtils.measureWidth(invoiceInfo.elecTitle) <= 24) {
                    //字体36pt
                    addTitleBitmap(printerStrUtil.printerCmd, dataList, invoiceInfo.elecTitle, 36f)

                } else {
                    //字体24pt
                    addTitleBitmap(printerStrUtil.printerCmd, dataList, invoiceInfo.elecTitle, 24f)
                }

            } else {
                //48pt
                addTitleBitmap(printerStrUtil.printerCmd, dataList, invoiceInfo.elecTitle, 48f)
            }
            // The period row joins trnYear and trnMonth with the year and month characters and is
            // centered.
            dataList.add(
                printerStrUtil.centerTextBytes(
                    invoiceInfo.trnYear + "年" + invoiceInfo.trnMonth + "月",
                    2
                )
            )
            dataList.add(printerStrUtil.printerCmd.cutPaper())
            // The invoice number is prefix and currtNo joined by a hyphen.
            val invId =
                invoiceInfo.prefix + "-" + invoiceInfo.currtNo
            dataList.add(printerStrUtil.centerTextBytes(invId, 2))
            // From here on, the header uses font M with word spacing M for its remaining rows.
            dataList.add(printerStrUtil.printerCmd.setFontSize(IPrinterCmd.FontSize.M))
            dataList.add(printerStrUtil.printerCmd.setWordSpace(IPrinterCmd.WordSpaceSize.M))
            dataList.add(printerStrUtil.printerCmd.cutPaper())

            // The time row replaces every slash with a hyphen. The format code appears on its
            // right only when buyerIdentifier is present; otherwise the right part is empty.
            if (!TextUtils.isEmpty(invoiceInfo.buyerIdentifier)) {
                //有买方统一编号
                dataList.add(
                    printerStrUtil.formatPairBytes(
                        invoiceInfo.time.replace(
                            "/",
                            "-"
                        ), invoiceInfo.format
                    )
                )
            } else {
                dataList.add(
                    printerStrUtil.formatPairBytes(
                        invoiceInfo.time.replace(
                            "/",
                            "-"
                        ), ""
                    )
                )
            }
            dataList.add(printerStrUtil.printerCmd.cutPaper())
            dataList.add(
                printerStrUtil.formatPairBytes(
                    getString(R.string.ticket_random) + invoiceInfo.randomNumber,
                    getString(R.string.ticket_total) + invoiceInfo.totalAmount
                )
            )
            dataList.add(printerStrUtil.printerCmd.cutPaper())

            // The seller compCode always prints. The buyer field is added beside it only for a
            // non-empty buyerIdentifier.
            if (!TextUtils.isEmpty(invoiceInfo.buyerIdentifier)) {
                dataList.add(
                    printerStrUtil.formatPairBytes(
                        getString(R.string.ticket_sale) + invoiceInfo.compCode,
                        getString(R.string.ticket_pay) + invoiceInfo.buyerIdentifier
                    )
                )
            } else
                dataList.add(
                    printerStrUtil.formatPairBytes(
                        getString(R.string.ticket_sale) + invoiceInfo.compCode,
                        ""
                    )
                )
            dataList.add(printerStrUtil.printerCmd.cutPaper())

            // The barcode content comes from InvoiceUtils.getInvoiceQrHead and is drawn at 400 by
            // 60 pixels. splitBitmap receives that same 60 as its piece height. Each returned
            // piece is printed left-aligned at width 418, and an empty result prints no barcode.
            val qr_code_String1 = InvoiceUtils.getInvoiceQrHead(
                invoiceInfo
            )
            val maxH1 = 60 //每段高度
            val reValue =
                400  //条码宽度
            val qr_code1 = CodeImageUtils.createBarcode(qr_code_String1, reValue, maxH1)
            val qr_bytes =
                PrintBitmapHelper.splitBitmap(maxH1, qr_code1)
            if (qr_bytes.isNotEmpty()) {
                for (i in qr_bytes.indices) {
                    //打印条码
                    dataList.add(
                        printerStrUtil.printerCmd.printBitmap(
                            qr_bytes[i],
                            418, IPrinterCmd.Alignment.L
                        )
                    )
                }
            }
            dataList.add(printerStrUtil.printerCmd.cutPaper())

            // The QR content is split on ",,". Only a result with exactly two parts builds the QR
            // image; any other count adds nothing in this block.
            val qr_code_String =
                InvoiceUtils.buildQrCodeString(invoiceInfo) //图片二维码
            val strings = qr_code_String.split(",,")
            val buffer = StringBuffer()
            if (strings.size == 2) {
                val bmp1 = strings[0]
                buffer.append(strings[1])
                // The second part is padded with spaces up to the first part's length, so parts of
                // 120 and 100 characters get 20 spaces. A second part that is already as long or
                // longer is left unpadded.
                if (strings[0].length > strings[1].length) {
                    val num = strings[0].length - strings[1].length
                    for (i in 0 until num) {
                        buffer.append(' ')
                    }
                }
                // loadAndCombine receives null as its first argument plus the two strings, and
                // returns one bitmap that holds both codes.
                var bitmap = PrintBitmapHelper.loadAndCombine(
                    null,
                    bmp1, buffer.toString()
                )

                val sets = 150   //每段高度
                // A combined bitmap taller than 200 pixels is cut into 150-pixel pieces by
                // splitBitmap, and each piece prints at width 418. A bitmap of 200 pixels or less
                // prints whole at width 400.
                if(bitmap.height > 200){
                    val bytes =
                        PrintBitmapHelper.splitBitmap(sets, bitmap)
                    if (bytes.isNotEmpty()) {
                        for (i in bytes.indices) {
                            //打印二维码
                            dataList.add(
                                printerStrUtil.printerCmd.printBitmap(
                                    bytes[i],
                                    418, IPrinterCmd.Alignment.L
                                )
                            )
                        }
                    }
                }else{
                //打印二维码
                dataList.add(
                    printerStrUtil.printerCmd.printBitmap(bitmap,400, IPrinterCmd.Alignment.L)
                )

                }
            }


        }

        // Detail block. When the header was printed, an invoice without buyerIdentifier gets only
        // a lineFeed before the details. One with a buyer gets a divider and two cutPaper()
        // commands instead.
        if (invoiceInfo.printBody == 1) {//打印发票明细
            if (invoiceInfo.donateMark == "2") {
                if (TextUtils.isEmpty(invoiceInfo.buyerIdentifier)) {
                    dataList.add(printerStrUtil.printerCmd.lineFeed())
                } else {
                    dataList.add(printerStrUtil.printerCmd.printText(printerStrUtil.buildSingleRule()))
                    dataList.add(printerStrUtil.printerCmd.cutPaper())
                    dataList.add(printerStrUtil.printerCmd.cutPaper())
                }
            }
            dataList.add(printerStrUtil.printerCmd.setFontSize(IPrinterCmd.FontSize.N))
            dataList.add(printerStrUtil.printerCmd.feedLines(120))
            // The goods-info label prints only for invoices without buyerIdentifier. It is
            // centered in font N after a feed of 120.
            if (TextUtils.isEmpty(invoiceInfo.buyerIdentifier)) {
                dataList.add(
                    printerStrUtil.centerTextBytes(
                        getString(R.string.eticket_goodsinfo_lable),
                        2
                    )
                )
                dataList.add(printerStrUtil.printerCmd.cutPaper())

            }

            dataList.add(printerStrUtil.printerCmd.setFontSize(IPrinterCmd.FontSize.M))
            dataList.add(printerStrUtil.printerCmd.feedLines(70))
            // The buyer row carries the format code on its right, the same value the header places
            // beside the time.
            if (!TextUtils.isEmpty(invoiceInfo.buyerIdentifier)) {
                dataList.add(
                    printerStrUtil.formatPairBytes(
                        getString(R.string.ticket_buyerId_lable) + invoiceInfo.buyerIdentifier,
                        invoiceInfo.format
                    )
                )
                dataList.add(printerStrUtil.printerCmd.cutPaper())
            }
            //商户识别号
            dataList.add(
                printerStrUtil.formatPairBytes(
                    getString(R.string.ticket_comp_lable) + invoiceInfo.compCode,
                    ""
                )
            )

            dataList.add(printerStrUtil.printerCmd.feedLines(10))
            dataList.add(printerStrUtil.printerCmd.cutPaper())
            // departName is drawn left-aligned at 27f with 6 pixels of margin above and below. A
            // measured width up to 30 gets a 27-pixel text area, a 39-pixel bitmap. Anything wider
            // gets 54, a 66-pixel bitmap. Text laid out taller than its area is cut off at the
            // bitmap edge.
            if (ReceiptFormatter80.measureWidth(invoiceInfo.departName) <= 30) {
                //字号27pt
                addTextBitmap(
                    printerStrUtil.printerCmd,
                    dataList,
                    invoiceInfo.departName,
                    27f,
                    Layout.Alignment.ALIGN_NORMAL,
                    6,
                    27
                )
            } else {
                addTextBitmap(
                    printerStrUtil.printerCmd,
                    dataList,
                    invoiceInfo.departName,
                    27f,
                    Layout.Alignment.ALIGN_NORMAL,
                    6,
                    54
                )
            }
            //发票地址
            dataList.add(printerStrUtil.printerCmd.feedLines(70))
            // An address measuring over 34 is split at 34 by ReceiptFormatter80.splitLines, and
            // each piece is followed by cutPaper(). An address of exactly 34 or less prints as one
            // row.
            if (ReceiptFormatter80.measureWidth(invoiceInfo.address) > 34) {
                val proList =
                    ReceiptFormatter80.splitLines(invoiceInfo.address, 34)
                for (str in proList) {
                    dataList.add(printerStrUtil.printerCmd.printText(str))
                    dataList.add(printerStrUtil.printerCmd.cutPaper())
                }
            } else {
                dataList.add(printerStrUtil.printerCmd.printText(invoiceInfo.address))
            }
            dataList.add(printerStrUtil.printerCmd.cutPaper())
            // Only one of the two codes prints. A non-empty npoBan wins, and carrierId1 is used
            // only when npoBan is empty.
            if (!TextUtils.isEmpty(invoiceInfo.npoBan)) {
                //爱心代码
                dataList.add(
                    printerStrUtil.formatPairBytes(
                        getString(R.string.ticket_lovecode_lable) + invoiceInfo.npoBan,
                        ""
                    )
                )
                dataList.add(printerStrUtil.printerCmd.cutPaper())
            } else if (!TextUtils.isEmpty(invoiceInfo.carrierId1)) {
                dataList.add(
                    printerStrUtil.formatPairBytes(
                        getString(R.string.invoice_zaiju) + invoiceInfo.carrierId1,
                        ""
                    )
                )
                dataList.add(printerStrUtil.printerCmd.cutPaper())
            }

            //交易日期
            if (TextUtils.isEmpty(invoiceInfo.buyerIdentifier)) {
                // Transaction time and orderId appear only on invoices without buyerIdentifier.
                dataList.add(
                    printerStrUtil.formatPairBytes(
                        getString(R.string.ticket_transtime_lable) + invoiceInfo.time,
                        ""
                    )
                )
                dataList.add(printerStrUtil.printerCmd.cutPaper())
                dataList.add(
                    printerStrUtil.formatPairBytes(
                        getString(R.string.ticket_transno_lable) + invoiceInfo.orderId,
                        ""
                    )
                )
                dataList.add(printerStrUtil.printerCmd.cutPaper())
            }


            dataList.add(printerStrUtil.printerCmd.cutPaper())
            // addInvoiceItems appends its rows to this same list, so the items and totals fall
            // between the rows above and the closing commands below.
            addInvoiceItems(printerStrUtil.printerCmd, printerStrUtil, dataList, invoiceInfo)
            dataList.add(printerStrUtil.printerCmd.cutPaper())
            dataList.add(printerStrUtil.printerCmd.cutPaper())
            dataList.add(printerStrUtil.printerCmd.cutPaper())
            dataList.add(printerStrUtil.printerCmd.lineFeed())
        } else {
            dataList.add(printerStrUtil.printerCmd.lineFeed())
        }
        return dataList
    }

    /**
     * Adds text as a single row or, when its measured width reaches lineChars, as several rows
     * split at lineChars. Each row is followed by cutPaper(). Because the test is >=, text whose
     * width exactly equals lineChars also takes the split path.
     */
    private fun addWrappedText(
        text: String, list: MutableList<ByteArray>, printerStrUtil: ReceiptFormatter
    ) {
        if (ReceiptFormatter80.measureWidth(text) >= printerStrUtil.lineChars) {
            val addressList = ReceiptFormatter80.splitLines(
                text, printerStrUtil.lineChars
            )
            for (i in addressList.indices) {
                list.add(printerStrUtil.printerCmd.printText(addressList[i]))
                list.add(printerStrUtil.printerCmd.cutPaper())
            }
        } else {
            list.add(printerStrUtil.printerCmd.printText(text))
            list.add(printerStrUtil.printerCmd.cutPaper())
        }
    }

    /**
     * Appends one row group per invoiceDetail entry, then the summary rows: the item count,
     * taxable sales, optional tax-free sales, tax for buyers with an identifier, and the total.
     * The summary amounts are printed as InvoiceInfo holds them, with no reformatting.
     */
    private fun addInvoiceItems(
        printerCmd: IPrinterCmd,
        printerStrUtil: ReceiptFormatter,
        dataList: ArrayList<ByteArray>,
        invoiceInfo: InvoiceInfo
    ) {
        for (i in invoiceInfo.invoiceDetail.indices) {
            val item: InvoiceGoodsBean = invoiceInfo.invoiceDetail[i]
            // A description measuring over 34 is split at width 30, which is narrower than the
            // threshold. So a description measuring 40 is broken at 30, while one measuring
            // exactly 34 stays whole.
            if (ReceiptFormatter80.measureWidth(item.description) > 34) {

                val proList =
                    ReceiptFormatter80.splitLines(item.description, 30)
                for (str in proList) {
                    dataList.add(printerCmd.printText(str))
                    dataList.add(printerCmd.cutPaper())
                }
            } else {
                dataList.add(printerCmd.printText(item.description))
                dataList.add(printerCmd.cutPaper())
            }
            //单价*数量   金额
            val text = item.unitPrice.toString() + " * " + item.quantity
            // The left side is unitPrice, " * " and quantity; the right side is amount followed by
            // dType. unitPrice 25, quantity 3 and amount 75 give "25 * 3" on the left and 75
            // followed by dType on the right.
            val text2 = item.amount.toString() + item.dType
            dataList.add(
                printerStrUtil.formatPairBytes(
                    text,
                    text2
                )
            )
            dataList.add(printerCmd.cutPaper())
        }
        dataList.add(printerCmd.cutPaper())
        // The count is the number of invoiceDetail entries, not a sum of quantities, followed by
        // the ticket_goodsnum_lable text.
        dataList.add(
            printerStrUtil.formatPairBytes(
                "",
                invoiceInfo.invoiceDetail.size.toString() + getString(R.string.ticket_goodsnum_lable)
            )
        )
        dataList.add(printerCmd.cutPaper())
        dataList.add(printerCmd.cutPaper())
        dataList.add(
            printerStrUtil.formatPairBytes(
                getString(
                    R.string.e_order_sall_money_need_tax
                ), invoiceInfo.saleAmount
            )
        )
        if (!TextUtils.isEmpty(invoiceInfo.freeTaxSalesAmount) && invoiceInfo.freeTaxSalesAmount.toDouble() > 0) {
            dataList.add(printerCmd.cutPaper())
            dataList.add(
                printerStrUtil.formatPairBytes(
                    getString(
                        R.string.e_order_sall_money_no_tax
                    ), invoiceInfo.freeTaxSalesAmount
                )
            )
        }
        dataList.add(printerCmd.cutPaper())


        //企业统编
        if (!TextUtils.isEmpty(invoiceInfo.buyerIdentifier)) {
            // The tax amount is shown only when buyerIdentifier is non-empty.
            dataList.add(
                printerStrUtil.formatPairBytes(
                    getString(R.string.e_order_tax_money),
                    invoiceInfo.taxAmount
                )
            )
            dataList.add(printerCmd.cutPaper())
        }
        //总计
        dataList.add(
            printerStrUtil.formatPairBytes(
                getString(R.string.e_order_total_money),
                invoiceInfo.totalAmount
            )
        )
        dataList.add(printerCmd.cutPaper())

    }

    /**
     * Looks up labels through BaseApplication.context, so every label follows that context's
     * resources and locale at build time.
     */
    private fun getString(id: Int): String {
        return BaseApplication.context.getString(id)
    }
    /**
     * Picks the size by character count, not by measured width as the elecTitle branch does. Null
     * or up to 7 characters gives 54f, 8 to 10 gives 37f, 11 and 12 give 30f, and longer titles
     * 24f. Every size draws into the same 54-pixel area with 1 pixel of margin, so a 9-character
     * name prints at 37f in a 56-pixel bitmap.
     */
    private fun addCenteredTitle(
        printerCmd: IPrinterCmd, list: MutableList<ByteArray>,
        title: String?
    ) {
        if (title != null && title.length > 7) {

            //根据名字的长度选择不同的字体大小
            if (title.length <= 10) {
                //字体37pt
                addTextBitmap(
                    printerCmd, list,
                    title, 37f, Layout.Alignment.ALIGN_CENTER, 1, 54
                )
            } else if (title.length <= 12) {
                //字体30pt
                addTextBitmap(
                    printerCmd, list,
                    title, 30f, Layout.Alignment.ALIGN_CENTER, 1, 54
                )
            } else {
                //字体24pt
                addTextBitmap(
                    printerCmd, list,
                    title, 24f, Layout.Alignment.ALIGN_CENTER, 1, 54
                )
            }

        } else {
            //54pt
            addTextBitmap(
                printerCmd, list,
                title, 54f, Layout.Alignment.ALIGN_CENTER, 1, 54
            )
        }
    }

    /**
     * Draws the text with createAlignedBitmap, converts it with PrintBitmapHelper.toBinaryBitmap,
     * and adds it as a left-aligned command 418 pixels wide. data and height pass straight through
     * as the vertical margin and the text-area height.
     */
    private fun addTextBitmap(
        printerCmd: IPrinterCmd,
        dataList: MutableList<ByteArray>,
        title: String?,
        textSize: Float,
        alignment: Layout.Alignment,
        data: Int,
        height: Int
    ) {

        val bitmap = createAlignedBitmap(title, textSize, alignment, data, height)
        dataList.add(
            printerCmd.printBitmap(
                PrintBitmapHelper.toBinaryBitmap(bitmap),
                418, IPrinterCmd.Alignment.L
            )
        )
        // The source bitmap is recycled only after printBitmap has returned its bytes. Recycling
        // it earlier would hand the conversion a bitmap whose pixels are already released.
        if (!bitmap.isRecycled) {
            bitmap.recycle() // 及时释放未使用的Bitmap
        }

    }


    /**
     * 生成文字位图的关键方法
     */
    fun createTextBitmap(
        text: String,
        textSize: Float
    ): Bitmap {
        // Lays the text out centered over a 400-pixel width, wrapping onto as many lines as it
        // needs. The bitmap is 20 pixels wider than the layout, 420 in all, and because the layout
        // is drawn from x = 0 the extra space lies on the right. A longer title yields a taller
        // bitmap, which addTitleBitmap then cuts into pieces.
        val textPaint = TextPaint()
        textPaint.color = Color.BLACK    // 文字颜色
        textPaint.textSize = textSize

        // 构建文字布局（支持多行）
        val staticLayout = StaticLayout(
            text,
            textPaint,
            400,                  // 最大行宽400
            Layout.Alignment.ALIGN_CENTER,  // 文本对齐方式
            1.0f,                 // 行间距倍数
            0f,                         // 行间距增量
            true                        // 包含上下内边距
        )

        // 创建 Bitmap 的尺寸
        val bitmapWidth = staticLayout.width + 20
        // The height is exactly the laid-out height. With includepad true, that height includes
        // the font's extra top and bottom padding.
        val bitmapHeight = staticLayout.height
        // 创建Bitmap
        val bitmap = Bitmap.createBitmap(
            bitmapWidth,
            bitmapHeight,
            Bitmap.Config.ARGB_8888
        )
        // 创建 Canvas 并绘制
        val canvas = Canvas(bitmap)
        // 设置背景色
        canvas.drawColor(Color.WHITE)
        staticLayout.draw(canvas)

        val logStr = "1:%d %d"
        Log.d(
            "textAsBitmap",
            String.format(logStr, staticLayout.width, staticLayout.height)
        )
        return bitmap
    }

    /**
     * 生成文字位图的关键方法
     */
    fun createAlignedBitmap(
        text: String?,
        textSize: Float,
        alignment: Layout.Alignment,
        data: Int,
        height: Int
    ): Bitmap { // 1. 创建文字样式
        // Draws into a fixed 418-pixel-wide bitmap whose height is height plus twice data. The
        // canvas is shifted down by data, leaving that margin above and below the text area. With
        // height 54 and data 1, the bitmap is 56 pixels tall and the text starts one pixel down.
        // ARGB_4444 uses two bytes per pixel against the four of the ARGB_8888 in
        // createTextBitmap.
        val textPaint = TextPaint().apply {
            color = Color.BLACK
            this.textSize = textSize
        }

        // 2. 构建文字布局但不绘制
        val staticLayout = StaticLayout(
            text,
            textPaint,
            418,
            alignment,
            1.0f,  // 行间距倍数
            0f,  // 行间距增量
            false
        )
        // 3. 创建画布，上下各留 data 像素
        val bitmap = Bitmap.createBitmap(
            418,
            height + data * 2,
            Bitmap.Config.ARGB_4444
        )
        val canvas = Canvas(bitmap)
        // 4. 设置背景色
        canvas.drawColor(Color.WHITE)
        // 5. 调整Y轴位置
        canvas.translate(0f, data.toFloat())
        // 6. 绘制文字
        staticLayout.draw(canvas)
        return bitmap
    }

    /**
     * Draws the title with createTextBitmap, cuts it into 150-pixel pieces with splitBitmap, and
     * adds each piece, binarized by toBinaryBitmap, as a left-aligned command 418 pixels wide. The
     * pieces are added in the order splitBitmap returns them, and an empty result adds nothing.
     */
    private fun addTitleBitmap(
        printerCmd: IPrinterCmd,
        dataList: ArrayList<ByteArray>,
        title: String,
        textSize: Float
    ) {
        val bitmap = createTextBitmap(
            title,
            textSize
        )

        val sets = 150   //每段高度
        val bytes =
            PrintBitmapHelper.splitBitmap(sets, bitmap)
        if (bytes.isNotEmpty()) {
            for (i in bytes.indices) {
                //打印标题
                dataList.add(
                    printerCmd.printBitmap(
                        PrintBitmapHelper.toBinaryBitmap(
                            bytes[i]
                        ), 418, IPrinterCmd.Alignment.L
                    )
                )
            }
        }

    }
}
