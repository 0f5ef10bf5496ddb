/*
 * Builds print jobs on N5Api.printer for card-payment slips, sale receipts, shift and revenue
 * reports and invoices. Each public method first resets the printer with initPrinter or
 * printInvoiceHeader. It then queues lines, barcodes and images through small private helpers that
 * fix font size and alignment, and ends with startPrinteData, which starts printing and reports to
 * the caller's listener. The object keeps no state between calls except the shop fields read from
 * SharedPrefs and the fixed font entities. The sale receipt reads its switches from
 * PrinterInstance.ticketSetModel, and the card slip chains two print jobs through a callback.
 */
package com.braranor.invoicecenter.print.command

import android.graphics.Bitmap
import android.graphics.Typeface
import android.text.Layout
import com.dorvovan.oaf.apiv3.device.printer.AlignEnum
import com.dorvovan.oaf.apiv3.device.printer.BarcodeFormatEnum
import com.dorvovan.oaf.apiv3.device.printer.DotMatrixFontEnum
import com.dorvovan.oaf.apiv3.device.printer.FontEntity
import com.dorvovan.oaf.apiv3.device.printer.GrayLevelEnum
import com.dorvovan.oaf.apiv3.device.printer.OnPrintListener
import com.braranor.baselibrary.binding.formatTwdRounded
import com.braranor.baselibrary.binding.roundOneDecimal
import com.braranor.baselibrary.binding.trimTrailingZeros
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.data.n5.N5Api
import com.braranor.baselibrary.data.protocol.DevicePayResultInfo
import com.braranor.baselibrary.data.protocol.InvoiceInfo
import com.braranor.baselibrary.data.protocol.OrderDetailInfo
import com.braranor.baselibrary.data.protocol.ShiftInfo
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.CodeImageUtils
import com.braranor.baselibrary.utils.InvoiceUtils
import com.braranor.baselibrary.utils.LogUtils2
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.invoicecenter.R
import com.braranor.invoicecenter.print.service.PrinterInstance
import com.braranor.invoicecenter.print.support.PrintBitmapHelper
import com.braranor.invoicecenter.print.support.ReceiptFormatter
import com.braranor.invoicecenter.print.support.ReceiptFormatter80

object ReceiptPrinter {
    /**
     * These four values are read from SharedPrefs once, when the object is first initialized, so a
     * later change to those preferences is not seen until the process restarts; printHeader, by
     * contrast, reads SP_MER_NAME on every call.
     */
    private val barName = SharedPrefs.getString("SP_BARNAME")
    private val braTel = SharedPrefs.getString("SP_BRATEL")
    private val braEshopUrl = SharedPrefs.getString("SP_BRAESHOP")
    private val braAddr = SharedPrefs.getString("SP_BRAADDR")

    /**
     * Each FontEntity pairs a CH_ dot-matrix glyph size with an ASC_ one; smallFont is used only
     * for the short blank line and normalFont for the taller blank lines and the invoice header
     * padding.
     */
    private val smallFont = FontEntity(
        DotMatrixFontEnum.CH_SONG_20X20,
        DotMatrixFontEnum.ASC_SONG_8X16
    )
    private val normalFont = FontEntity(
        DotMatrixFontEnum.CH_SONG_24X24,
        DotMatrixFontEnum.ASC_SONG_12X24
    )
    private val boldFont = FontEntity(
        DotMatrixFontEnum.CH_SONG_24X24,
        DotMatrixFontEnum.ASC_SONG_BOLD_16X24
    )
    private val narrowFont = FontEntity(
        DotMatrixFontEnum.CH_SONG_24X24,
        DotMatrixFontEnum.ASC_SONG_12X24,
        false,
        true
    )

    /**
     * Prints two slips in sequence: the merchant copy with the signature area, then, inside the
     * first job's callback, the card-holder copy, so the caller's listener fires only after the
     * second job. The first job's resultCode is not checked, so the second copy is queued whatever
     * it reports.
     */
    fun printCardTicket(
        orderDetailInfo: OrderDetailInfo,
        payResultInfo: DevicePayResultInfo,
        listener: OnPrintListener
    ) {
        // Pay info, signature block, shop header, then the transaction number as a barcode with
        // its text shown.
        initPrinter()
        printPayInfo(orderDetailInfo, payResultInfo)
        printCardSignature()
        printHeader()
        printBlankLine()
        printBarcode(payResultInfo.txnNo, true)
        printBlankLine()
        printRightText(getResourceText(R.string.small_ticket_shop))
        printBlankLine()
        printBlankLine()
        startPrinteData(object : OnPrintListener {
            override fun onPrintResult(resultCode: Int) {
                // second copy for the card holder, printed after the merchant copy
                Thread.sleep(3000L)
                initPrinter()
                printPayInfo(orderDetailInfo, payResultInfo)
                printBlankLine()
                printSubtitle(getResourceText(R.string.card_ticket_card_holder))
                printSubtitle("Card Holder Stub")
                printDivider()
                printLeftText(getResourceText(R.string.card_ticket_hint))
                printHeader()
                printRightText(getResourceText(R.string.small_ticket_user))
                printBlankLine()
                startPrinteData(listener)
            }
        })
    }

    /**
     * Shop header shared by both card copies; the merchant name is passed through maskName before
     * it is printed.
     */
    private fun printHeader() {
        printLeftLine(getResourceText(R.string.ticket_biz_name) + maskName(SharedPrefs.getString("SP_MER_NAME")))
        printLeftLine(getResourceText(R.string.ticket_tel) + braTel)
        printLeftLine(getResourceText(R.string.small_ticket_address) + braAddr)
    }

    /**
     * Three blank lines leave room above the signature mark, and the divider below it serves as
     * the signing line.
     */
    private fun printCardSignature() {
        printBlankLine()
        printBlankLine()
        printBlankLine()
        printLeftLine("X:")
        printDivider()
        printCenterSmall(getResourceText(R.string.card_ticket_ower_s))
        printSubtitle("CARD HOLDER SIGNATURE")
        printLeftText(getResourceText(R.string.card_ticket_hint))
        printBlankLine()
    }

    /**
     * Common top block of both card copies: shop name, merchant and device ids, cashier, fixed
     * card-type and pay-type texts from resources, masked card number, pay time, transaction
     * number and amount formatted by formatTwdRounded.
     */
    private fun printPayInfo(
        orderDetailInfo: OrderDetailInfo,
        payResultInfo: DevicePayResultInfo
    ) {
        printCenterMedium(barName)
        printBlankLine()
        printPairLine(getResourceText(R.string.print_content_shopnum), SharedPrefs.getString("SP_MERID"))
        printPairLine(getResourceText(R.string.print_content_devicenum), BaseApplication.context.sn)
        printDivider()
        printPairLine(getResourceText(R.string.cashier), orderDetailInfo.createdBy)
        printPairLine(getResourceText(R.string.card_print_cardtype), getResourceText(R.string.pay_type_0))
        printPairLine(getResourceText(R.string.card_ticket_sdjg), getResourceText(R.string.card_ticket_sdjg_content))
        printPairLine(getResourceText(R.string.small_ticket_cardnum), payResultInfo.cardNoForDisplay)
        printPairLine(getResourceText(R.string.small_ticket_pay_type), getResourceText(R.string.pay_card_type_1))
        printPairLine(getResourceText(R.string.small_ticket_date), orderDetailInfo.payTime)
        printPairLine(getResourceText(R.string.small_ticket_ordernum), payResultInfo.txnNo)
        printPairLine(getResourceText(R.string.ticket_all_count), orderDetailInfo.orderPayAmt.formatTwdRounded())
    }

    /**
     * Prints a sale receipt whose header lines are each gated by a ticketSetModel flag; a line
     * appears only when its flag equals "on" exactly, so null or any other value hides it.
     */
    fun printSaleReceipt(orderDetailInfo: OrderDetailInfo, listener: OnPrintListener) {
        LogUtils2.log("N5打印收银=小票=================")
        initPrinter()
        // The logo needs both the flag and a loaded bitmap; the !! is covered by the null check in
        // the same condition.
        if (PrinterInstance.ticketSetModel.braLogoFlag == "on" && PrinterInstance.logoBitmap!= null){
            printBitmap(PrinterInstance.logoBitmap!!)
        }
        if (PrinterInstance.ticketSetModel.braNameFlag == "on" && barName.isNotEmpty()){
            printCenterMedium(barName)
            printBlankLine()
        }
        if (PrinterInstance.ticketSetModel.orderBarcodeFlag == "on"){
            printBarcode(orderDetailInfo.orderNo, false)
        }
        if (PrinterInstance.ticketSetModel.orderNoFlag == "on"){
            printLeftLine(getResourceText(R.string.order_no_m) + orderDetailInfo.orderNo)
        }
        if (PrinterInstance.ticketSetModel.orderTimeFlag == "on"){
            printLeftLine(getResourceText(R.string.order_time_m) + orderDetailInfo.payTime)
        }
        if (PrinterInstance.ticketSetModel.braTelFlag == "on"){
            printLeftLine(getResourceText(R.string.tel_m) + braTel)
        }
        if (PrinterInstance.ticketSetModel.eshopUrlFlag == "on"){
            printLeftLine(getResourceText(R.string.bra_web_store_m) + braEshopUrl)
        }
        if (PrinterInstance.ticketSetModel.braAddrFlag == "on"){
            printLeftLine(getResourceText(R.string.bra_add_m) + braAddr)
        }
        if (PrinterInstance.ticketSetModel.cashierFlag == "on"){
            printLeftLine(getResourceText(R.string.staff_no) + orderDetailInfo.createdBy)
        }
        if (PrinterInstance.ticketSetModel.saleEmpFlag == "on" && orderDetailInfo.salesEmp != null){
            printLeftLine(getResourceText(R.string.guider_m) + orderDetailInfo.salesEmp)
        }
        printDivider()
        //打印商品列表
        printLeftLine(formatThreeColumns(getResourceText(R.string.ticket007),getResourceText(R.string.ticket008),getResourceText(R.string.ticket009)))
        // A null item list skips the loop, leaving only the column header between the two
        // dividers.
        orderDetailInfo.orderDetailBos?.forEach { orderDetailBoBean ->
            var name = orderDetailBoBean.productName
            if (!orderDetailBoBean.skuName.isNullOrEmpty()){
                name = "${orderDetailBoBean.productName}(${orderDetailBoBean.skuName})"
            }
            // Names wider than 14 by ReceiptFormatter80.measureWidth are split into 15-wide
            // pieces. The first piece shares the row with quantity and amount, and the rest print
            // alone below it, so the columns stay aligned on the first row.
            val len = ReceiptFormatter80.measureWidth(name)
            if (len > 14){
                val lines = ReceiptFormatter80.splitLines(name,15)
                printLeftLine(formatThreeColumns(lines.get(0),orderDetailBoBean.goodsSaleNum.toString(),orderDetailBoBean.totalAmt.trimTrailingZeros().toString()))
                for (i in 1 until lines.size){
                    printLeftLine(lines[i])
                }
            }else{
                printLeftLine(formatThreeColumns(name,orderDetailBoBean.goodsSaleNum.toString(),orderDetailBoBean.totalAmt.trimTrailingZeros().toString()))
            }
        }
        printDivider()
        printLeftLine(getResourceText(R.string.pro_count_m)+orderDetailInfo.goodsSaleNum)
        printLeftLine(getResourceText(R.string.pro_amount_m)+orderDetailInfo.goodsPayAmt.trimTrailingZeros())
        // The discount is derived, not stored: goodsPayAmt 100 plus feeAmt 10 minus orderPayAmt 95
        // gives 15, which is passed through roundOneDecimal and then trimTrailingZeros.
        printLeftLine(getResourceText(R.string.preferential_m)+((orderDetailInfo.goodsPayAmt + orderDetailInfo.feeAmt - orderDetailInfo.orderPayAmt).roundOneDecimal()).trimTrailingZeros())
        printLeftLine(getResourceText(R.string.pay_way_m)+orderDetailInfo.channelName)
        printLeftLine(getResourceText(R.string.acture_pay_m)+orderDetailInfo.orderPayAmt.trimTrailingZeros())
        // The change line appears only for a positive channelChange; zero or negative prints
        // nothing.
        if (orderDetailInfo.channelChange > 0){
            printLeftLine(getResourceText(R.string.change)+orderDetailInfo.channelChange.trimTrailingZeros())
        }
        printDivider()
        if (PrinterInstance.ticketSetModel.memNameFlag == "on" && orderDetailInfo.memberName != null){
            printLeftLine(getResourceText(R.string.buyer_m)+orderDetailInfo.memberName)
        }
        if (PrinterInstance.ticketSetModel.memMobileFlag == "on" && orderDetailInfo.memberTel != null){
            printLeftLine(getResourceText(R.string.tel_m)+orderDetailInfo.memberTel)
        }

        // The points line needs a non-empty member phone as well as the flag; integral_m is a
        // format string filled with memberIntegral and memberIntegralTotal.
        if (PrinterInstance.ticketSetModel.memIntegralFlag == "on"){
            if (!orderDetailInfo.memberTel.isNullOrEmpty()){
                printLeftLine(
                    String.format(getResourceText(R.string.integral_m), orderDetailInfo.memberIntegral, orderDetailInfo.memberIntegralTotal)
                )
            }
        }
        // Closes the member block with a divider when at least one member-related condition holds,
        // so a receipt without member data gets no extra divider.
        if ((PrinterInstance.ticketSetModel.memNameFlag == "on" && orderDetailInfo.memberName != null)
            || (PrinterInstance.ticketSetModel.memMobileFlag == "on" && orderDetailInfo.memberTel != null)
            || (PrinterInstance.ticketSetModel.memIntegralFlag == "on" && orderDetailInfo.memberTel != null)){
            printDivider()
        }

        if (PrinterInstance.ticketSetModel.remarkFlag == "on" && orderDetailInfo.orderRemark != null){
            printLeftLine(getResourceText(R.string.ticket018)+orderDetailInfo.orderRemark)
        }
        // The footer is printed centered at the small size, converted with toString.
        if (PrinterInstance.ticketSetModel.footerFlag == "on" && PrinterInstance.ticketSetModel.footerContent != null){
            printCenterSmall(PrinterInstance.ticketSetModel.footerContent.toString())
        }
        startPrinteData(listener)
    }

    /**
     * Shift handover report: staff, start time, handover time and their difference from
     * CommonUtils.getDateDiffText, then one row per payment channel, sale totals and cash totals,
     * all amounts through formatTwdRounded.
     */
    fun printShiftReport(shiftInfo: ShiftInfo, listener: OnPrintListener) {
        initPrinter()
        printCenterMedium(barName)
        printBlankLine()
        printLeftLine(getResourceText(R.string.shift_staff) + shiftInfo.createdBy)
        printLeftLine(getResourceText(R.string.work_time_m) + shiftInfo.startTime)
        printLeftLine(getResourceText(R.string.shift_time) + shiftInfo.createdTime)
        printLeftLine(getResourceText(R.string.work_time_length) + CommonUtils.getDateDiffText(shiftInfo.startTime,shiftInfo.createdTime,
            BaseApplication.context))
        printDivider()
        printLeftLine(formatThreeColumns(getResourceText(R.string.receive_way),getResourceText(R.string.ticket008),getResourceText(R.string.receive_amount)))
        // A null channel list prints only the column header row.
        shiftInfo.shiftDailyDetailBoList?.forEach {shiftDailyDetailBoBean ->
            printLeftLine(formatThreeColumns(shiftDailyDetailBoBean.channelName,shiftDailyDetailBoBean.channelNum.toString(),shiftDailyDetailBoBean.channelMoney.trimTrailingZeros().toString()))
        }
        printLeftLine(getResourceText(R.string.sy_total)+shiftInfo.totalSaleAmt.formatTwdRounded())
        printLeftLine(getResourceText(R.string.return_amount_m)+shiftInfo.totalReturnAmt.formatTwdRounded())
        printLeftLine(getResourceText(R.string.change_amount_m)+shiftInfo.cashChangeAmt.formatTwdRounded())
        printLeftLine(getResourceText(R.string.acture_amount)+shiftInfo.totalActualAmt.formatTwdRounded())
        printDivider()
        printLeftLine(getResourceText(R.string.total_cash) + shiftInfo.totalCashAmt.formatTwdRounded())
        printLeftLine(getResourceText(R.string.return_cash) + shiftInfo.cashReturnAmt.formatTwdRounded())
        printLeftLine(getResourceText(R.string.change_amount_m) + shiftInfo.cashChangeAmt.formatTwdRounded())
        printLeftLine(getResourceText(R.string.actrue_cash) + shiftInfo.actualCashAmt.formatTwdRounded())
        startPrinteData(listener)
    }

    /**
     * Revenue report for the period from startTime to createdTime, printed over two lines,
     * followed by the totals and then the per-channel rows.
     */
    fun printRevenueReport(shiftInfo: ShiftInfo, listener: OnPrintListener) {
        initPrinter()
        printCenterMedium(barName)
        printBlankLine()
        printLeftLine(getResourceText(R.string.operate_staff) + shiftInfo.createdBy)
        printLeftLine(getResourceText(R.string.revenue_time))
        printLeftLine(shiftInfo.startTime + getResourceText(R.string.to_str))
        printLeftLine(shiftInfo.createdTime.toString())
        printDivider()
        printLeftLine(getResourceText(R.string.total_cash) + shiftInfo.totalCashAmt.formatTwdRounded())
        printLeftLine(getResourceText(R.string.sale_amount_m) + shiftInfo.totalSaleAmt.formatTwdRounded())
        printLeftLine(getResourceText(R.string.sale_num_m)+shiftInfo.totalSaleNum)
        printLeftLine(getResourceText(R.string.return_num_m)+shiftInfo.totalReturnNum)
        printLeftLine(getResourceText(R.string.return_amount_m)+shiftInfo.totalReturnAmt.formatTwdRounded())
        printLeftLine(getResourceText(R.string.change_amount_m)+shiftInfo.cashChangeAmt.formatTwdRounded())
        printLeftLine(getResourceText(R.string.coupon_amount)+":"+shiftInfo.couponAmt.formatTwdRounded())
        printLeftLine(getResourceText(R.string.acture_amount)+shiftInfo.totalActualAmt.formatTwdRounded())
        printDivider()
        printLeftLine(formatThreeColumns(getResourceText(R.string.receive_way),getResourceText(R.string.ticket008),getResourceText(R.string.receive_amount)))
        shiftInfo.shiftDailyDetailBoList?.forEach {shiftDailyDetailBoBean ->
            printLeftLine(formatThreeColumns(shiftDailyDetailBoBean.channelName,shiftDailyDetailBoBean.channelNum.toString(),shiftDailyDetailBoBean.channelMoney.trimTrailingZeros().toString()))
        }
        printLeftLine(getResourceText(R.string.change_amount_m)+shiftInfo.cashChangeAmt.formatTwdRounded())
        startPrinteData(listener)
    }


    /**
     * Prints an invoice in two optional parts. When donateMark is "2" it prints the top section:
     * title, period, number, barcode and QR bitmap. When printBody is 1 it prints the detail
     * section. With neither, the job holds only the header padding and the final blank line.
     */
    fun printInvoice(invoiceInfo: InvoiceInfo, listener: OnPrintListener) {
        LogUtils2.log("N5打印发票=================开始")
        printInvoiceHeader()
        //--打印发票头
        if (invoiceInfo.donateMark.equals("2")){
            printTitle(invoiceInfo.departName)
            // An elecTitle of eight or more characters is rendered at 42 instead of 48 so the text
            // fits the width.
            if (invoiceInfo.elecTitle.length >=8){
                printTitleBitmapCut(invoiceInfo.elecTitle, 42f)
            }else{
                printTitleBitmapCut(invoiceInfo.elecTitle, 48f)
            }
            printCenterLarge(invoiceInfo.trnYear.toString()+"年"+invoiceInfo.trnMonth+"月")
            printCenterLarge(invoiceInfo.prefix.toString()+"-"+invoiceInfo.currtNo)
            // Letter spacing 8 applies to the pair lines and the barcode strips below, and is
            // reset to 0 before the QR text is built.
            N5Api.printer.setLetterSpacing(8)
            // Without a buyer identifier, the right side of the time line is left empty instead of
            // showing invoiceInfo.format.
            if (invoiceInfo.buyerIdentifier.isNullOrEmpty()){
                printPairLine(invoiceInfo.time.replace("/", "-"), "")
            }else{
                printPairLine(invoiceInfo.time.replace("/", "-"), invoiceInfo.format)
            }
            printPairLine(getResourceText(R.string.ticket_random)+invoiceInfo.randomNumber, getResourceText(R.string.ticket_total)+invoiceInfo.totalAmount)
            if (invoiceInfo.buyerIdentifier.isNullOrEmpty()){
                printPairLine(getResourceText(R.string.ticket_sale)+invoiceInfo.compCode,"")
            }else{
                printPairLine(getResourceText(R.string.ticket_sale)+invoiceInfo.compCode,getResourceText(R.string.ticket_pay)+invoiceInfo.buyerIdentifier)
            }
            // The 400 by 60 barcode is cut into 60-high strips and appended one by one, left
            // aligned.
            val qheadBitmap = CodeImageUtils.createBarcode(InvoiceUtils.getInvoiceQrHead(invoiceInfo),400, 60)
            val splittedQHead = PrintBitmapHelper.splitBitmap(60,qheadBitmap)
            if (splittedQHead.isNotEmpty()) {
                splittedQHead.indices.forEach { index ->
                    N5Api.printer.appendImage(splittedQHead[index], AlignEnum.LEFT)
                }
            }
            N5Api.printer.setLetterSpacing(0)
            // The QR text must split on ",," into exactly two parts, or no QR image is printed at
            // all.
            val contentList = InvoiceUtils.buildQrCodeString(invoiceInfo).split(",,")
            val span = StringBuilder()
            if (contentList.size == 2) {
                span.append(contentList[1])
                // The second part is padded with spaces to the first part's length, for example 10
                // against 7 characters adds 3 spaces.
                if (contentList[0].length > contentList[1].length) {
                    val len = contentList[0].length - contentList[1].length
                    for (i in 0 until len) {
                        span.append(" ")
                    }
                }
                val qrCodebitmap = PrintBitmapHelper.loadAndCombine(null, contentList[0], span.toString())
                // Combined QR bitmaps taller than 200 are cut into 150-high strips before
                // appending; shorter ones are appended whole.
                if (qrCodebitmap.height > 200) {
                    val splittedQRCode = PrintBitmapHelper.splitBitmap(150,qrCodebitmap)
                    if (splittedQRCode.isNotEmpty()) {
                        splittedQRCode.indices.forEach { index ->
                            N5Api.printer.appendImage(splittedQRCode[index], AlignEnum.LEFT)
                        }
                    }
                } else {
                    N5Api.printer.appendImage(qrCodebitmap, AlignEnum.LEFT)
                }
            }
        }
        // Body section: a separator block when the top section was printed, then seller and buyer
        // ids, title, address, carrier or donation code, item lines and amount summary.
        if (invoiceInfo.printBody == 1){
            //--打印发票body
            if (invoiceInfo.donateMark.equals("2")){
                printBlankLineLarge()
                printDivider()
                printBlankLineLarge()
                printBlankLineLarge()
                printBlankLineLarge()
            }
            if (invoiceInfo.buyerIdentifier.isNullOrEmpty()){
                printCenterLarge(getResourceText(R.string.eticket_goodsinfo_lable))
            }
            printBlankLineLarge()
            // With a buyer identifier, the buyer id line replaces the goods-info heading and the
            // transaction time and number lines, and adds the tax line.
            if (!invoiceInfo.buyerIdentifier.isNullOrEmpty()){
                printPairLine(getResourceText(R.string.ticket_buyerId_lable)+invoiceInfo.buyerIdentifier, invoiceInfo.format)
            }
            printPairLine(getResourceText(R.string.ticket_comp_lable)+invoiceInfo.compCode, "")
            //标题
            if (ReceiptFormatter80.measureWidth(invoiceInfo.departName) <= 30){
                printTitleBitmap(invoiceInfo.departName, 27f, Layout.Alignment.ALIGN_NORMAL, 6, 27)
            }else{
                printTitleBitmap(invoiceInfo.departName, 27f, Layout.Alignment.ALIGN_NORMAL, 6, 54)
            }
            printLeftLine(invoiceInfo.address)
            printBlankLineLarge()
            // A donation code takes precedence; carrierId1 prints only when npoBan is null or
            // empty.
            if (!invoiceInfo.npoBan.isNullOrEmpty()){
                printLeftLine(getResourceText(R.string.ticket_lovecode_lable)+invoiceInfo.npoBan)
            }else if (!invoiceInfo.carrierId1.isNullOrEmpty()){
                printLeftLine(getResourceText(R.string.invoice_zaiju)+invoiceInfo.carrierId1)
            }
            if (invoiceInfo.buyerIdentifier.isNullOrEmpty()){
                printLeftLine(getResourceText(R.string.ticket_transtime_lable)+invoiceInfo.time)
                printLeftLine(getResourceText(R.string.ticket_transno_lable)+invoiceInfo.orderId)
            }
            printBlankLineLarge()
            //打印商品
            invoiceInfo.invoiceDetail.forEach {goodsItem ->
                val goodsName: String = goodsItem.description
                printLeftLine(goodsName)
                printPairLine(goodsItem.unitPrice.toString()+" * "+goodsItem.quantity,goodsItem.amount+goodsItem.dType)
            }
            printBlankLineLarge()
            // The count is the number of detail rows, not the sum of their quantities.
            printPairLine("",invoiceInfo.invoiceDetail.size.toString()+getResourceText(R.string.ticket_goodsnum_lable))
            printBlankLineLarge()
            printPairLine(getResourceText(R.string.e_order_sall_money_need_tax) ,invoiceInfo.saleAmount)
            if (!invoiceInfo.freeTaxSalesAmount.isNullOrEmpty() && invoiceInfo.freeTaxSalesAmount.toDouble() > 0){
                printPairLine(getResourceText(R.string.e_order_sall_money_no_tax) ,invoiceInfo.freeTaxSalesAmount)
            }
            if (!invoiceInfo.buyerIdentifier.isNullOrEmpty()){
                printPairLine(getResourceText(R.string.e_order_tax_money) ,invoiceInfo.taxAmount)
            }
            printPairLine(getResourceText(R.string.e_order_total_money) ,invoiceInfo.totalAmount)
            printBlankLineLarge()
            printBlankLineLarge()
            printBlankLineLarge()
        }
        startPrinteData(listener)
        LogUtils2.log("N5打印发票=================结束")
    }
    /**
     * Reset used by every job except the invoice: sans-serif typeface, gray LEVEL_1 and letter
     * spacing 8.
     */
    private fun initPrinter() {
        N5Api.printer.initPrinter()
        N5Api.printer.setTypeface(Typeface.SANS_SERIF)
        N5Api.printer.setGray(GrayLevelEnum.LEVEL_1)
        N5Api.printer.setLetterSpacing(8)
    }

    /**
     * Invoice reset: gray LEVEL_0, no letter-spacing call, and two leading blank lines at
     * normalFont height.
     */
    private fun printInvoiceHeader() {
        N5Api.printer.initPrinter()
        N5Api.printer.setTypeface(Typeface.SANS_SERIF)
        N5Api.printer.setGray(GrayLevelEnum.LEVEL_0)
        N5Api.printer.appendPrnStr("\n", normalFont, AlignEnum.LEFT)
        N5Api.printer.appendPrnStr("\n", normalFont, AlignEnum.LEFT)
    }

    /**
     * Every job ends here; a trailing short blank line is appended before startPrint, which hands
     * over the caller's listener.
     */
    private fun startPrinteData(listener: OnPrintListener) {
        printBlankLine()
        N5Api.printer.startPrint(true,listener)
    }

    /**
     * The text helpers differ only in the size argument (48, 30, 24, 20 or 16) and the alignment
     * passed to appendPrnStr.
     */
    private fun printCenterLarge(text: String) {
        N5Api.printer.appendPrnStr(text, 48, AlignEnum.CENTER, false)
    }

    private fun printCenterMedium(text: String) {
        N5Api.printer.appendPrnStr(text, 30, AlignEnum.CENTER, false)
    }
    private fun printCenterSmall(text: String) {
        N5Api.printer.appendPrnStr(text, 24, AlignEnum.CENTER, false)
    }

    private fun printSubtitle(text: String) {
        N5Api.printer.appendPrnStr(text, 20, AlignEnum.CENTER, false)
    }

    private fun printLeftText(text: String) {
        N5Api.printer.appendPrnStr(text, 16, AlignEnum.LEFT, false)
    }

    private fun printLeftLine(text: String) {
        N5Api.printer.appendPrnStr(text, 24, AlignEnum.LEFT, false)
    }

    private fun printRightText(text: String) {
        N5Api.printer.appendPrnStr(text, 30, AlignEnum.RIGHT, false)
    }
    /**
     * Sends both texts in one appendPrnStr call for a left and right pair on a single line at size
     * 24.
     */
    private fun printPairLine(leftText: String, rightText: String) {
        N5Api.printer.appendPrnStr(leftText, rightText, 24, false)
    }

    private fun printBitmap(bitmap: Bitmap) {
        N5Api.printer.appendImage(bitmap, AlignEnum.CENTER)
    }

    /**
     * Code 128 barcode, centered; showText is passed straight to appendBarcode.
     */
    private fun printBarcode(content: String, showText: Boolean) {
        N5Api.printer.appendBarcode(
            content,
            80,
            10,
            2,
            BarcodeFormatEnum.CODE_128,
            AlignEnum.CENTER,
            showText
        )
    }

    /**
     * printBlankLine uses smallFont and printBlankLineLarge uses normalFont, so the two give
     * different gap heights.
     */
    private fun printBlankLine() {
        N5Api.printer.appendPrnStr("\n", smallFont, AlignEnum.LEFT)
    }
    private fun printBlankLineLarge() {
        N5Api.printer.appendPrnStr("\n", normalFont, AlignEnum.LEFT)
    }

    /**
     * A fixed dash string at size 16, centered; its length does not depend on the paper width.
     */
    private fun printDivider() {
        N5Api.printer.appendPrnStr("----------------------------------------------------------------------------", 16, AlignEnum.CENTER, false)
    }

    /**
     * Keeps only the first and last characters around one asterisk: "Wang" becomes "W*g", "AB" and
     * "A" both become first letter plus "*", and an empty name prints nothing after the label.
     */
    private fun maskName(name: String): String {
        return if (name.isNotEmpty()) {
            if (name.length > 2) {
                val first = name.substring(0, 1)
                val last = name.substring(name.length - 1)
                "${first}*${last}"
            } else {
                "${name.substring(0,1)}*"
            }
        } else {
            ""
        }
    }

    /**
     * Lays out name, quantity and amount on one line with widths from
     * ReceiptFormatter.measureWidth. Half the quantity width, at least 1, is taken off both gaps,
     * and the gaps are doubled into spaces. Example: name width 6, quantity "2" (width 1, so len
     * becomes 1) and amount width 3 give (16-6-1)*2 = 18 spaces, then (14-1-3)*2 = 20 spaces.
     */
    private fun formatThreeColumns(name: String, quantity: String, sum: String): String {
        val span = StringBuilder()
        val qLen = ReceiptFormatter.measureWidth(quantity)
        val sLen = ReceiptFormatter.measureWidth(sum)
        val nLen = ReceiptFormatter.measureWidth(name)
        span.append(name)
        var len = qLen / 2
        if (len == 0){
            len = 1
        }
        // When the name is too wide, i is zero or negative, the loop adds nothing and the quantity
        // follows the name directly; the second gap behaves the same way.
        var i = (16 - nLen - len) * 2
        for (index in 0 until i) {
            span.append(" ")
            LogUtils2.log("====" + index)
        }
        span.append(quantity)
        i = (14 - len - sLen) * 2
        while (i > 0) {
            span.append(" ")
            i--
        }
        span.append(sum)
        return span.toString()

    }

    /**
     * Picks the title font size by character count: up to 7 gives 54, 8 to 10 gives 37, 11 to 12
     * gives 30, longer gives 24, all centered with the same last two arguments.
     */
    private fun printTitle(departName:String){
        if (departName.length > 7){
            if (departName.length <=10){
                printTitleBitmap(departName,37f, Layout.Alignment.ALIGN_CENTER, 1, 54)
            }else if (departName.length <=12){
                printTitleBitmap(departName,30f, Layout.Alignment.ALIGN_CENTER, 1, 54)
            }else{
                printTitleBitmap(departName,24f, Layout.Alignment.ALIGN_CENTER, 1, 54)
            }
        }else{
            printTitleBitmap(departName,54f, Layout.Alignment.ALIGN_CENTER, 1, 54)
        }
    }
    /**
     * Renders the text to a bitmap through PrintDataBuilder.createAlignedBitmap, appends it
     * centered and then recycles it; the bitmap is not used again here.
     */
    private fun printTitleBitmap(text:String, textSize: Float, alignment: Layout.Alignment,lines:Int,rows:Int) {
        val bitmap = PrintDataBuilder.createAlignedBitmap(text,textSize,alignment,lines,rows)
        N5Api.printer.appendImage(bitmap, AlignEnum.CENTER)
        if (!bitmap.isRecycled) {
            bitmap.recycle()
        }
    }
    /**
     * Renders the text with PrintDataBuilder.createTextBitmap and appends it as 150-high strips,
     * left aligned; an empty split result appends nothing.
     */
    private fun printTitleBitmapCut(text:String, textSize: Float) {
        val bitmap = PrintDataBuilder.createTextBitmap(text,textSize)
        val splitted = PrintBitmapHelper.splitBitmap(150,bitmap)
        if (splitted.isNotEmpty()) {
            splitted.indices.forEach { index ->
                N5Api.printer.appendImage(splitted[index], AlignEnum.LEFT)
            }
        }
    }

    /**
     * Resolves strings through BaseApplication.context, so the printed labels follow that
     * context's current locale.
     */
    private fun getResourceText(resId: Int): String {
        return BaseApplication.context.getString(resId)
    }
}
