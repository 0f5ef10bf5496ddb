/*
 * Builds invoice records and their QR payload from order data, and keeps a locally stored
 * invoice-number track in step. getAvailableInvoiceNumber returns a track bean from the Room
 * store; buildInvoiceFromOrder and buildInvoiceFromUndeal copy its prefix and number into a new
 * InvoiceInfo. They also fill in the shop header, the buyer, donation or carrier fields, the line
 * items and the sale, tax and tax-free totals. advanceCurrentNo then moves that same track bean to
 * its next number or deletes it once the track is used up. buildQrCodeString turns a finished
 * InvoiceInfo into one text string, running part of it through QrCodeEncoder keyed by the shop's
 * qrCode. Account data and carrier types are stored in SharedPrefs and read by the builders; the
 * remaining helpers validate identifiers and convert years and months.
 */
package com.braranor.baselibrary.utils

import android.util.Log
import com.alibaba.fastjson.JSON
import com.braranor.baselibrary.R
import com.braranor.baselibrary.binding.roundOneDecimal
import com.braranor.baselibrary.binding.trimTrailingZeros
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.data.event.InvoiceUnDeal
import com.braranor.baselibrary.data.invoice.InvoiceGoodsBean
import com.braranor.baselibrary.data.invoice.InvoiceNumberBean
import com.braranor.baselibrary.data.invoice.InvoiceShopBean
import com.braranor.baselibrary.data.invoice.InvoiceUserBean
import com.braranor.baselibrary.data.protocol.InvoiceDescibeMsg
import com.braranor.baselibrary.data.protocol.InvoiceInfo
import com.braranor.baselibrary.data.protocol.OrderDetailInfo
import com.braranor.baselibrary.room.RoomDbManager
import java.util.Calendar
import kotlin.math.roundToInt

object InvoiceUtils {
    /**
     * 保存账号信息
     */
    fun saveInvoiceAccount(bean: InvoiceUserBean?) {
        // A null bean or null field stores an empty string, so passing null clears the account and
        // makes hasInvoiceToken return false afterwards.
        SharedPrefs.putString("SP_INVOICE_TOKEN", bean?.invoiceToken?:"")
        SharedPrefs.putString("SP_INVOICE_OFFICEID", bean?.officeId?:"")
        SharedPrefs.putString("SP_INVOICE_ACCOUNT", bean?.userName?:"")
        SharedPrefs.putString("SP_INVOICE_PWD", bean?.passWord?:"")
    }

    /**
     * 4位流水号
     */
    fun createTimeSuffix4(): String {
        // Takes the last four digits of the current epoch milliseconds, so two calls within the
        // same 10-second window can return the same value.
        val logName = System.currentTimeMillis().toString()
        return logName.substring(logName.length - 4, logName.length)
    }

    /**
     * 8位流水号
     */
    fun createTimeSuffix8(): String {
        val logName = System.currentTimeMillis().toString()
        // The same approach as createTimeSuffix4, with eight digits, so values repeat only after
        // about 27.8 hours.
        return logName.substring(logName.length - 8, logName.length)
    }

    /**
     * 获取当前双月期
     */
    fun getCurrentPeriod(): String {
        // Calendar.MONTH is zero-based, so 1 is added to get a month from 1 to 12 before it is
        // grouped into its two-month period.
        val month = Calendar.getInstance().get(Calendar.MONTH) + 1
        return toBimonthPeriod(month)
    }

    /**
     * 从本地数据库获取可用的字轨
     */
    fun getAvailableInvoiceNumber(): InvoiceNumberBean? {
        val avaliableInvoiceNum = RoomDbManager.INSTANCE.getAvaliableInvoiceNum()
        // With no rows there is no track to issue from, and callers get null.
        if (avaliableInvoiceNum.isNullOrEmpty()) {
            return null
        }
        if (avaliableInvoiceNum.size == 1) {
            return avaliableInvoiceNum[0]
        }
        // When there are several tracks, the first one whose currtNo has moved past its startNo
        // wins, so a track already in use is finished before a fresh one is opened. If none has
        // started, the first row is used.
        for (numBean in avaliableInvoiceNum) {
            val cn = numBean.currtNo
            if (cn != numBean.startNo) {
                return numBean
            }
        }
        return avaliableInvoiceNum[0]
    }

    /**
     * 更新票轨编号
     */
    fun advanceCurrentNo(invoiceNumberBean: InvoiceNumberBean) {
        // Numbers are compared as strings, so currtNo and endNo must use the same eight-digit
        // zero-padded form for the end-of-track check to match.
        Log.d("nowCurrentNo********:", "${invoiceNumberBean.currtNo}")
        val cn = invoiceNumberBean.currtNo
        if (cn == invoiceNumberBean.endNo) {
            //本轨已用尽，删除本地票轨
            RoomDbManager.INSTANCE.deleteInvoiceNumBeans(invoiceNumberBean)
            // The row is deleted, but the in-memory bean is still marked with "-1" so a caller
            // holding it can see that the track is used up.
            invoiceNumberBean.currtNo = "-1"
        } else{
            // Increments numerically and then left-pads to eight digits, so "00000123" becomes
            // 123, then "124", then "00000124", before the row is updated.
            var currentInvoiceNo = "${cn.toInt() + 1}"
            repeat((8 - currentInvoiceNo.length)) {
                currentInvoiceNo = "0$currentInvoiceNo"
            }
            Log.d("newCurrentNo********:", currentInvoiceNo)
            invoiceNumberBean.currtNo = currentInvoiceNo
            RoomDbManager.INSTANCE.updateInvoiceNumBean(invoiceNumberBean)
        }
    }

    /**
     * 订单类发票
     */
    fun buildInvoiceFromOrder(
        invoiceNo: InvoiceNumberBean,
        undealData: InvoiceDescibeMsg,
        orderDetailed: OrderDetailInfo,
        invoiceShopBean: InvoiceShopBean
    ): InvoiceInfo? {
        // The eight-zero value is treated as "no buyer number". Clearing it here means a type-1
        // invoice then gets no buyerIdentifier and takes the no-company branch for its amounts.
        // Note that the caller's undealData is changed.
        if ("00000000" == undealData.invoiceValue) { //对于个人发票
            undealData.invoiceValue = ""
        }
        val invoiceInfoBean = InvoiceInfo()
        invoiceInfoBean.prefix = invoiceNo.prefix
        invoiceInfoBean.elecTitle = "電子發票證明聯"  //invoiceTitle
        invoiceInfoBean.invoiceNumber = ("${invoiceNo.prefix}${invoiceNo.currtNo}")
        invoiceInfoBean.currtNo = invoiceNo.currtNo
        // Payment channel mapping: an empty channel or one containing "cash" gives "1", "card"
        // gives "3" and anything else gives "5". Because "cash" is tested first, a channel name
        // containing both words maps to "1".
        invoiceInfoBean.payWay = if (orderDetailed.channelName.isNullOrEmpty()) "1"
        else if (orderDetailed.channelName.toLowerCase().contains("cash")) "1"
        else if (orderDetailed.channelName.toLowerCase().contains("card")) "3"
        else "5"
        invoiceInfoBean.format = "格式 25"
        invoiceInfoBean.address = invoiceShopBean.address
        invoiceInfoBean.departName = invoiceShopBean.departName  //分店名
        invoiceInfoBean.name = invoiceShopBean.name
        invoiceInfoBean.qrCode = invoiceShopBean.qrCode
        invoiceInfoBean.compCode = SharedPrefs.getString("SP_INVOICE_OFFICEID")
        invoiceInfoBean.taxType = "9"
        invoiceInfoBean.orderId = (orderDetailed.orderNo)
        val ptime = orderDetailed.payTime
        // A non-empty payTime is expected to hold a date and a time separated by a space. The date
        // part becomes both invoiceDate and orderDate, and dashes are turned into slashes.
        if (ptime.isNotEmpty()) {
            invoiceInfoBean.invoiceDate =
                (ptime.substring(0, ptime.indexOf(" "))).replace("-", "/")
            invoiceInfoBean.invoiceTime =
                (ptime.substring(ptime.indexOf(" ") + 1)).replace("-", "/")
            invoiceInfoBean.time = orderDetailed.payTime.replace("-", "/")
            invoiceInfoBean.orderDate = invoiceInfoBean.invoiceDate
        } else {
            // Without a pay time, the current time is formatted with the default pattern and split
            // the same way at its first space.
            val mils = System.currentTimeMillis()
            val ptime1 = DateUtils.formatTimestamp(mils, DateUtils.defaultPattern())
            invoiceInfoBean.invoiceDate = (ptime1.substring(0, ptime1.indexOf(" ")))
            invoiceInfoBean.invoiceTime = (ptime1.substring(ptime1.indexOf(" ") + 1, ptime1.length))
            invoiceInfoBean.time = ptime1
            invoiceInfoBean.orderDate = invoiceInfoBean.invoiceDate
        }
        invoiceInfoBean.buyerName = ("")
        invoiceInfoBean.trnYear = (invoiceNo.trnYear)
        invoiceInfoBean.trnMonth = (invoiceNo.trnMonth)
        // "2" is the default donateMark; only types 3, 2 and 4 below change it. Any other
        // invoiceType leaves the invoice with no buyer, donation or carrier fields.
        invoiceInfoBean.donateMark = ("2")
        when {
            undealData.invoiceType == 1 -> { //公司
                if (!undealData.invoiceValue.isNullOrEmpty()) {
                    invoiceInfoBean.buyerIdentifier = (undealData.invoiceValue)
                }
            }
            undealData.invoiceType == 3 -> {//捐赠
                invoiceInfoBean.donateMark = ("1")//捐赠发票
                invoiceInfoBean.npoBan = (undealData.invoiceValue)
            }
            undealData.invoiceType == 2 -> {//手机载具 3J0002
                invoiceInfoBean.donateMark = ("0")  //不是捐赠发票
                invoiceInfoBean.carrierId1 = (undealData.invoiceValue)   //载具信息1
                invoiceInfoBean.carrierId2 = (undealData.invoiceValue)   //载具信息2
                // Both carrier IDs get the same value. The carrier type comes from SharedPrefs,
                // with a built-in default when nothing is stored.
                invoiceInfoBean.carrierType = (SharedPrefs.getString("SP_PHONE_VEH", "3J0002"))
            }
            undealData.invoiceType == 4 -> {// 自然人憑證  CQ0001
                invoiceInfoBean.donateMark = ("0")
                invoiceInfoBean.carrierId1 = (undealData.invoiceValue)   //载具信息1
                invoiceInfoBean.carrierId2 = (undealData.invoiceValue)   //载具信息2
                invoiceInfoBean.carrierType =
                    (SharedPrefs.getString("SP_PERSON_VEH", "CQ0001"))
            }
        }
        invoiceInfoBean.printBody = if (undealData.isPrintDetail) 1 else 0
        //计算优惠金额
        var preferenceAmount =
            orderDetailed.discountAmt + orderDetailed.orderReduceAmt + orderDetailed.couponAmt + orderDetailed.memberDiscountAmt
        // The preference amount is the sum of discount, order reduction, coupon and member
        // discount. When nothing was paid, the whole goods amount counts as preference instead, so
        // the discount line cancels the goods.
        if (orderDetailed.orderPayAmt == 0.0) preferenceAmount = orderDetailed.goodsPayAmt
        val invoiceGoodsBeans = ArrayList<InvoiceGoodsBean>()
        //商品价格
        var tatolPriceFive = 0.0
        var salesAmt = 0.0
        var taxAmount = 0.0
        var unsalesAmt = 0.0
        if (orderDetailed.orderDetailBos != null) {
            for (bean in orderDetailed.orderDetailBos) {
                val goodBean = InvoiceGoodsBean()
                if (bean.productId.isNullOrEmpty()) {
                    // Fills in a fixed product code when the item has none. This writes back into
                    // the caller's order detail bean.
                    bean.productId="89899"
                }
                goodBean.productionCode = (bean.productId)
                goodBean.quantity = (bean.goodsSaleNum)
                goodBean.currtNo = (invoiceNo.currtNo)
                goodBean.description = (bean.productName)
                goodBean.unitPrice = (bean.goodsPayPrice.trimTrailingZeros())
                goodBean.amount = (bean.totalAmt.trimTrailingZeros())
                //统计应税和免税的售价
                if ("TX" == bean.rateType) {
                    // Taxable ("TX") line totals go into tatolPriceFive. Every other item is
                    // marked "TN" and added to unsalesAmt, so the two sums are split before any
                    // discount is applied.
                    tatolPriceFive += (bean.totalAmt)
                } else {
                    goodBean.dType = "TN" //设置商品属性为免税
                    unsalesAmt += (bean.totalAmt)
                }
                invoiceGoodsBeans.add(goodBean)
            } //重新计算应税和免税,如果应税总价不小于优惠金额,从应税金额中减去优惠
            // If the taxable total can absorb the whole preference, it takes all of it. Otherwise
            // the preference is split by each part's share of goodsPayAmt. Example: taxable 100,
            // untaxed 50, goodsPayAmt 150 and preference 120 give taxable 100−80=20 and untaxed
            // 50−40=10.
            if (tatolPriceFive >= preferenceAmount) {
                tatolPriceFive -= preferenceAmount
            } else {//优惠金额分摊到应税商品和免税商品
                tatolPriceFive -= (preferenceAmount * tatolPriceFive / orderDetailed.goodsPayAmt)
                unsalesAmt -= (preferenceAmount * unsalesAmt / orderDetailed.goodsPayAmt)
            }
            // Taxable totals include 5% tax, so 105 splits into sales 100 and tax 5.
            salesAmt = tatolPriceFive / 1.05
            taxAmount = tatolPriceFive / 1.05 * 0.05
            val amt = orderDetailed.orderPayAmt - (unsalesAmt + salesAmt + taxAmount)
            // If the split adds up to more than what was actually paid, the tax absorbs the
            // excess. A shortfall is left as it is.
            if (amt < 0) {
                taxAmount += amt
            }
        }
        //填充优惠金额
        if (preferenceAmount > 0) {
            val goodBean = InvoiceGoodsBean()
            // The discount is shown as one negative line rounded to one decimal. Its product code
            // is the current epoch seconds, so it changes on every build.
            val preferenceAmt = preferenceAmount * -1
            goodBean.productionCode = ((System.currentTimeMillis() / 1000).toString())
            goodBean.quantity = (1)
            goodBean.currtNo = (invoiceNo.currtNo)
            goodBean.description = (BaseApplication.context.getString(R.string.prefe_amount))
            goodBean.unitPrice = ((preferenceAmt.roundOneDecimal()).trimTrailingZeros())
            goodBean.amount = ((preferenceAmt.roundOneDecimal()).trimTrailingZeros())
            invoiceGoodsBeans.add(goodBean)
        }
        invoiceInfoBean.invoiceDetail = (invoiceGoodsBeans)
        // The list is empty only when the order had no items and no positive preference; no
        // invoice is built in that case.
        if ((invoiceInfoBean.invoiceDetail).isNullOrEmpty()) {
            return null
        }
        if ((invoiceInfoBean.buyerIdentifier).isNullOrEmpty()) { //无公司
            // Without a buyer number, tax is always "0". If the rounded taxable part covers the
            // paid amount, everything counts as sales. Otherwise the rest is tax-free: a rounded
            // taxable 80 of a 100 payment gives sales "80" and freeTax "20".
            if (tatolPriceFive.roundToInt() >= orderDetailed.orderPayAmt) {
                invoiceInfoBean.saleAmount = (orderDetailed.orderPayAmt.trimTrailingZeros())
                invoiceInfoBean.taxAmount = ("0")
                invoiceInfoBean.freeTaxSalesAmount = ("0")
            } else {
                invoiceInfoBean.saleAmount = (tatolPriceFive.roundToInt().toString())
                invoiceInfoBean.taxAmount = ("0")
                val heSuanMianShuiJinE =
                    orderDetailed.orderPayAmt - tatolPriceFive.roundToInt()
                invoiceInfoBean.freeTaxSalesAmount =
                    (heSuanMianShuiJinE.trimTrailingZeros())
            }
        } else {
            // With a buyer number, sales and tax are rounded separately, and the tax-free part is
            // whatever remains of orderPayAmt. For 105 paid, all taxable, this gives 100 sales, 5
            // tax and 0 tax-free.
            invoiceInfoBean.saleAmount = (salesAmt.roundToInt().toString())
            invoiceInfoBean.taxAmount = (taxAmount.roundToInt().toString())
            invoiceInfoBean.freeTaxSalesAmount = ((orderDetailed.orderPayAmt - salesAmt.roundToInt() - taxAmount.roundToInt()).trimTrailingZeros())
        }
        invoiceInfoBean.zeroTaxSalesAmount = ("0")
        invoiceInfoBean.totalAmount = (orderDetailed.orderPayAmt.trimTrailingZeros())
        // The log is written before remark is set, so the logged JSON never shows the card number.
        Log.d("invoiceInfoBean====>", JSON.toJSONString(invoiceInfoBean))
        if (orderDetailed.cardNum != null) {
            invoiceInfoBean.remark = (orderDetailed.cardNum)
        }
        return invoiceInfoBean
    }

    /**
     * 待处理发票
     */
    fun buildInvoiceFromUndeal(
        invoiceNo: InvoiceNumberBean,
        undealData: InvoiceUnDeal,
        invoiceShopBean: InvoiceShopBean
    ): InvoiceInfo? {
        // Builds the invoice from pending data rather than a paid order, and uses the current time
        // as the invoice date. Payment mapping matches the order path but adds "atm" as "2",
        // checked after "cash" and before "card". When the pending invoice is a reissue, its
        // stored track values replace the ones on invoiceNo, and the caller's bean is changed.
        val orderDetailInfo = undealData.orderDetailInfo
        if ("00000000" == undealData.uniteCode) { //对于个人发票
            undealData.uniteCode = ""
        }
        if (undealData.isReChange) { //重新开立发票对票轨重新赋值
            invoiceNo.prefix = (undealData.prefix)
            invoiceNo.currtNo = (undealData.currentNo)
            invoiceNo.trnYear = (undealData.trnYear)
            invoiceNo.trnMonth = (undealData.trnMonth)
        }
        val invoiceInfoBean = InvoiceInfo()
        invoiceInfoBean.prefix = invoiceNo.prefix
        invoiceInfoBean.elecTitle = "電子發票證明聯"  //invoiceTitle
        // Stored numbers may have lost their leading zeros, so they are padded back to eight
        // digits before being joined to the prefix.
        if (invoiceNo.currtNo.length < 8) {
            invoiceNo.currtNo = padToEightDigits(invoiceNo.currtNo)
        }
        invoiceInfoBean.currtNo = invoiceNo.currtNo
        invoiceInfoBean.invoiceNumber = "${invoiceNo.prefix}${invoiceNo.currtNo}"
        //payWay
        invoiceInfoBean.payWay = if (orderDetailInfo.payWay.isNullOrEmpty()) {
            "1"
        } else if (orderDetailInfo.payWay.toLowerCase().contains("cash")) {
            "1"
        } else if (orderDetailInfo.payWay.toLowerCase().contains("atm")) {
            "2"
        } else if (orderDetailInfo.payWay.toLowerCase().contains("card")) {
            "3"
        } else {
            "5"
        }
        invoiceInfoBean.format = "格式 25"
        invoiceInfoBean.address = invoiceShopBean.address
        invoiceInfoBean.departName = invoiceShopBean.departName  //分店名
        invoiceInfoBean.name = invoiceShopBean.name
        invoiceInfoBean.qrCode = invoiceShopBean.qrCode
        invoiceInfoBean.compCode = SharedPrefs.getString("SP_INVOICE_OFFICEID")
        invoiceInfoBean.donateMark = "2"

        //格式化开票日期
        val mils = System.currentTimeMillis()
        val ptime: String = DateUtils.formatMillisString("$mils")
        // The date and time are set only when the formatted string holds a space to split on;
        // otherwise invoiceDate and invoiceTime stay unset.
        if (ptime.isNotEmpty() && ptime.contains(" ")) {
            invoiceInfoBean.invoiceDate = (ptime.substring(0, ptime.indexOf(" ")))
            invoiceInfoBean.invoiceTime = (ptime.substring(ptime.indexOf(" ") + 1, ptime.length))
        }
        // toInt truncates the decimal part, so an orderAmount of 11.9 is invoiced as 11.
        var invoiceAmt: Int = orderDetailInfo.orderAmount.toInt()
        invoiceInfoBean.donateMark = "2"
        when {
            //公司
            undealData.invoiceType == 1 -> {
                if(!undealData.invoiceValue.isNullOrEmpty()){
                    invoiceInfoBean.buyerIdentifier = (undealData.invoiceValue)
                }
            }
            //捐赠
            undealData.invoiceType == 3 -> {
                invoiceInfoBean.donateMark = ("1")
                invoiceInfoBean.npoBan = (undealData.invoiceValue)
            }
            //手机载具
            undealData.invoiceType == 2 -> {
                invoiceInfoBean.donateMark = ("0")
                invoiceInfoBean.carrierId1 = (undealData.invoiceValue)   //载具信息1
                invoiceInfoBean.carrierId2 = (undealData.invoiceValue)   //载具信息2
                invoiceInfoBean.carrierType = SharedPrefs.getString("SP_PHONE_VEH", "3J0002")
            }
            //自然人憑證
            undealData.invoiceType == 4 -> {
                invoiceInfoBean.donateMark = ("0")
                invoiceInfoBean.carrierId1 = (undealData.invoiceValue)   //载具信息1
                invoiceInfoBean.carrierId2 = (undealData.invoiceValue)   //载具信息2
                invoiceInfoBean.carrierType = SharedPrefs.getString("SP_PERSON_VEH", "CQ0001")
            }
        }
        var decimalAmt: Int
        var salesAmt: Int
        if (!invoiceInfoBean.buyerIdentifier.isNullOrEmpty()) { //属于公司开票 含税价 / 1.05
            // Company split in Float: the amount is divided by 1.05, then tax and sales are
            // rounded separately. Any difference from invoiceAmt is taken from tax when negative
            // and added to sales when positive. Example: 11.9 gives 11.333, tax round(0.567)=1 and
            // sales 11; since 12 is more than 11, the tax becomes 0.
            val amt = orderDetailInfo.orderAmount / 1.05f
            decimalAmt = (0.05f * amt).roundToInt()
            salesAmt = amt.roundToInt()
            val i = invoiceAmt - (salesAmt + decimalAmt)
            if (i < 0) {
                decimalAmt += i
            } else if (i > 0) {
                salesAmt += i
            }
        } else {
            // Without a buyer number, the whole truncated amount is sales and the tax is zero.
            salesAmt = invoiceAmt
            decimalAmt = 0
        }
        invoiceInfoBean.totalAmount = (invoiceAmt.toString())
        invoiceInfoBean.saleAmount = (salesAmt.toString())
        invoiceInfoBean.taxAmount = (decimalAmt.toString())
        invoiceInfoBean.taxType = "1"
        invoiceInfoBean.orderId = (orderDetailInfo.orderId)
        invoiceInfoBean.time = (ptime)
        // Keeps only the first 10 characters of the formatted creation time as the order date.
        invoiceInfoBean.orderDate = DateUtils.formatDate(orderDetailInfo.createTime).substring(0, 10)
        invoiceInfoBean.buyerName = ("")
        invoiceInfoBean.trnYear = invoiceNo.trnYear
        invoiceInfoBean.trnMonth = invoiceNo.trnMonth
        invoiceInfoBean.printBody = undealData.isPrintDetail
        //票号
        if (!orderDetailInfo.orderSerialNo.isNullOrEmpty()) {
            invoiceInfoBean.orderNo = "NO.${orderDetailInfo.orderSerialNo}"
        }
        //桌号
        val tableCode = if (!orderDetailInfo.orderMenuNumber.isNullOrEmpty()) {
            // A menu number takes priority. Next comes the table code, except that a dining way
            // containing "togo" shows the take-away label instead. With neither, the dining-room
            // label is used.
            BaseApplication.context.getString(R.string.menu_no2) + orderDetailInfo.orderMenuNumber
        } else if (!orderDetailInfo.tableCode.isNullOrEmpty()) {
            if (orderDetailInfo.diningWay.contains("togo")) {
                BaseApplication.context.getString(R.string.package_home)
            } else {
                orderDetailInfo.tableCode
            }
        } else BaseApplication.context.getString(R.string.dinning_room)
        invoiceInfoBean.table = tableCode
        //商品价格
        if (orderDetailInfo.orderItemList != null) {
            val invoiceGoodsBeans = ArrayList<InvoiceGoodsBean>()
            for (orderItem in orderDetailInfo.orderItemList) {
                // Refunded units are subtracted. Items with nothing left are skipped, so fully
                // refunded items never appear on the invoice.
                val pCount = orderItem.productQuantity - orderItem.refundQuantity
                if (pCount <= 0) continue
                val goodBean = InvoiceGoodsBean()
                goodBean.productionCode = (orderItem.productId)
                goodBean.quantity = (pCount)
                goodBean.dType = ("TX")
                goodBean.currtNo = (invoiceNo.currtNo)
                goodBean.description = (orderItem.productName)
                //商品总价
                var allMount = 0.0
                // For discounted items, any updatePrice other than -888888.0 replaces the base
                // price and all add-ons, giving updatePrice × count.
                if (orderItem.isDiscount == 1) {
                    if (orderItem.updatePrice != -888888.0) {//修改过的售价
                        allMount += (orderItem.updatePrice * pCount)
                    } else {
                        val dishMount = orderItem.productPrice * pCount
                        allMount += (dishMount)
                        //加料价格
                        var adjustSumPrice = 0.0
                        when {
                            // Only one add-on source is used: taste options when there are any,
                            // otherwise package details. Each package detail adds its adjustPrice
                            // plus its quantity × taste price, all times the count.
                            orderItem.tasteList != null && orderItem.tasteList.size > 0 -> {
                                for (vo in orderItem.tasteList) {
                                    adjustSumPrice += (vo.price * pCount)
                                }
                            }
                            orderItem.productPackages != null && orderItem.productPackages.size > 0 -> {
                                for (productPackageBean in orderItem.productPackages) {
                                    if (productPackageBean.packageDetails != null && productPackageBean.packageDetails.size > 0) {
                                        for (packageDetailBean in productPackageBean.packageDetails) {
                                            adjustSumPrice += (packageDetailBean.adjustPrice * pCount)
                                            if (packageDetailBean.tasteList != null && packageDetailBean.tasteList.size > 0) {
                                                for (vo in packageDetailBean.tasteList) {
                                                    adjustSumPrice += (packageDetailBean.quantity * vo.price * pCount)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        allMount += (adjustSumPrice)
                    }
                } else {
                    // Non-discounted items always use the base price plus add-ons, by the same
                    // rules as above. Example: price 50, count 2, tastes 5 and 10 give 100 + 30 =
                    // 130, a unit price of 65.
                    val dishMount = orderItem.productPrice * pCount
                    allMount += (dishMount)
                    //加料价格
                    var adjustSumPrice = 0.0
                    if (orderItem.tasteList != null && orderItem.tasteList.size > 0) {
                        for (vo in orderItem.tasteList) {
                            adjustSumPrice += (vo.price * pCount)
                        }
                    } else if (orderItem.productPackages != null && orderItem.productPackages.size > 0) {
                        for (productPackageBean in orderItem.productPackages) {
                            if (productPackageBean.packageDetails != null && productPackageBean.packageDetails.size > 0) {
                                for (packageDetailBean in productPackageBean.packageDetails) {
                                    adjustSumPrice += (packageDetailBean.adjustPrice * pCount)
                                    if (packageDetailBean.tasteList != null && packageDetailBean.tasteList.size > 0) {
                                        for (vo in packageDetailBean.tasteList) {
                                            adjustSumPrice += (packageDetailBean.quantity * vo.price * pCount)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    allMount += (adjustSumPrice)
                }
                goodBean.unitPrice = (CommonUtils.formatOneDecimal(allMount / pCount))
                goodBean.amount = (CommonUtils.formatOneDecimal(allMount))
                invoiceGoodsBeans.add(goodBean)
            }
            //填充优惠金额
            if ((orderDetailInfo.orderDiscountAmount + orderDetailInfo.rebateAmount) != 0.0) {
                // The order discount and rebate sum is written with its sign unchanged, while the
                // member and coupon lines below are negated. Each of these three lines is added
                // only when its amount is non-zero.
                val goodBean = InvoiceGoodsBean()
                goodBean.productionCode = ("686868681")
                goodBean.quantity = (1)
                goodBean.dType = ("TX")
                goodBean.currtNo = (invoiceNo.currtNo)
                goodBean.description = (BaseApplication.context.getString(R.string.order_preference))
                goodBean.unitPrice =
                    ((orderDetailInfo.orderDiscountAmount + orderDetailInfo.rebateAmount).trimTrailingZeros())
                goodBean.amount =
                    ((orderDetailInfo.orderDiscountAmount + orderDetailInfo.rebateAmount).trimTrailingZeros())
                invoiceGoodsBeans.add(goodBean)
            }
            //填充VIP金额
            if (orderDetailInfo.memberDiscountAmount != 0.0) {
                val goodBean = InvoiceGoodsBean()
                goodBean.productionCode = ("686868682")
                goodBean.quantity = (1)
                goodBean.dType = ("TX")
                goodBean.currtNo = (invoiceNo.currtNo)
                goodBean.description =
                    (BaseApplication.context.getString(R.string.member_discount2))
                goodBean.unitPrice =
                    ((orderDetailInfo.memberDiscountAmount * -1.0).trimTrailingZeros())
                goodBean.amount =
                    ((orderDetailInfo.memberDiscountAmount * -1.0).trimTrailingZeros())
                invoiceGoodsBeans.add(goodBean)
            }
            //填充卷金额
            if (orderDetailInfo.couponAmount != 0.0) {
                val goodBean = InvoiceGoodsBean()
                goodBean.productionCode = ("686868683")
                goodBean.quantity = (1)
                goodBean.dType = ("TX")
                goodBean.currtNo = (invoiceNo.currtNo)
                goodBean.description = (BaseApplication.context.getString(R.string.coupon))
                goodBean.unitPrice = ((orderDetailInfo.couponAmount * -1.0).trimTrailingZeros())
                goodBean.amount = ((orderDetailInfo.couponAmount * -1.0).trimTrailingZeros())
                invoiceGoodsBeans.add(goodBean)
            }
            //计算服务费
            if (orderDetailInfo.serveAmount > 0) {
                // Service and seat fees are added as positive taxable lines, and only when above
                // zero.
                val invoiceGoodsBean = InvoiceGoodsBean()
                invoiceGoodsBean.productionCode = ("012345678")
                invoiceGoodsBean.quantity = (1)
                invoiceGoodsBean.unitPrice =
                    (CommonUtils.formatOneDecimal(orderDetailInfo.serveAmount))
                invoiceGoodsBean.description =
                    (BaseApplication.context.getString(R.string.service_fee))
                invoiceGoodsBean.amount =
                    (CommonUtils.formatOneDecimal(orderDetailInfo.serveAmount))
                invoiceGoodsBean.currtNo = (invoiceNo.currtNo)
                invoiceGoodsBean.dType = ("TX")
                invoiceGoodsBeans.add(invoiceGoodsBean)
            }
            //计算开台费
            if (orderDetailInfo.seatAmount > 0) {
                val invoiceGoodsBean = InvoiceGoodsBean()
                invoiceGoodsBean.productionCode = ("012345679")
                invoiceGoodsBean.quantity = (1)
                invoiceGoodsBean.unitPrice =
                    (CommonUtils.formatOneDecimal(orderDetailInfo.seatAmount))
                invoiceGoodsBean.description =
                    (BaseApplication.context.getString(R.string.seat_fee))
                invoiceGoodsBean.amount =
                    (CommonUtils.formatOneDecimal(orderDetailInfo.seatAmount))
                invoiceGoodsBean.currtNo = (invoiceNo.currtNo)
                invoiceGoodsBean.dType = ("TX")
                invoiceGoodsBeans.add(invoiceGoodsBean)
            }

            //订单是否用卡支付
            val cardNo =
                orderDetailInfo.orderPayList?.firstOrNull { !it.cardNo.isNullOrEmpty() && it.payCategory == "pay" }?.cardNo
                    ?: ""
            // The remark gets the card number from the first payment entry of category "pay" that
            // has one.
            if (!cardNo.isNullOrEmpty()) {
                invoiceInfoBean.remark = cardNo
            }
            invoiceInfoBean.invoiceDetail = (invoiceGoodsBeans)
            // Null is returned only when an item list existed but every line was dropped. When
            // orderItemList is null, the invoice is returned with no detail list.
            return if ((invoiceInfoBean.invoiceDetail).isNullOrEmpty()) {
                null
            } else invoiceInfoBean
        }
        return invoiceInfoBean
    }

    /**
     * Left-pads with zeros to eight characters. "123" becomes "00000123"; longer input is returned
     * unchanged because repeat does nothing for a negative count.
     */
    fun padToEightDigits(num: String): String {
        var currentInvoiceNo = num
        repeat((8 - currentInvoiceNo.length)) {
            currentInvoiceNo = "0$currentInvoiceNo"
        }
        return currentInvoiceNo
    }

    /**
     * 获取二维码左侧部分(不含加密码和商品信息)
     */
    fun getInvoiceQrHead(bean: InvoiceInfo): String {
        // With slashes removed, characters 4 and 5 of invoiceDate are the month when the date is
        // in yyyy/MM/dd form. They are placed between the track year and the invoice number.
        return "${bean.trnYear}${
            bean.invoiceDate.replace("/", "")
                .substring(4, 6)
        }${bean.invoiceNumber}${bean.randomNumber}"
    }

    /**
     * 二维码拼装
     */
    fun buildQrCodeString(bean: InvoiceInfo): String {
        //二维码左侧
        val trnyymm = "${bean.invoiceNumber}${bean.trnYear}${
            bean.invoiceDate.replace("/", "").substring(4)
        }"
        // The left part joins, in order: invoice number, track year, the date after its first four
        // digits, the random number, the sale amount as hex and the total as hex. Then come the
        // buyer number and the company code. An empty buyer number, "NULL" or "null" replaces both
        // the sale hex and the buyer number with eight zeros.
        val leftQrCode = "${trnyymm}${bean.randomNumber}${
            if (bean.buyerIdentifier.isNullOrEmpty() || bean.buyerIdentifier == "NULL" || bean.buyerIdentifier == "null") "00000000" else toHexAmount(
                bean.saleAmount
            )
        }" +
                toHexAmount(bean.totalAmount) +
                (if (bean.buyerIdentifier.isNullOrEmpty() || bean.buyerIdentifier == "NULL" || bean.buyerIdentifier == "null") "00000000" else bean.buyerIdentifier) +
                bean.compCode

        //二维码右侧
        var rightQrCode: String? = null
        try {
            // The invoice number plus random number is encoded with the shop's qrCode key and
            // newlines are stripped. If encoding throws, the error is logged and the right part is
            // left empty rather than failing the build.
            val NewencodeUtils = QrCodeEncoder(bean.qrCode)
            rightQrCode = NewencodeUtils.encode(bean.invoiceNumber.toString() + bean.randomNumber)
            if (rightQrCode.contains("\n")) {
                rightQrCode = rightQrCode.replace("\n", "")
            }
        } catch (se: Exception) {
            Log.d("发票二维码生成异常：", se.message)
        }
        var qrcodeStr = leftQrCode + (rightQrCode ?: "")
        qrcodeStr += (":**********")
        val billDetail: MutableList<InvoiceGoodsBean> = mutableListOf()
        billDetail.addAll(bean.invoiceDetail)
        if (billDetail.isNotEmpty()) {
            //超过10个商品时只取前8个
            val good = if (billDetail.size > 10) {
                billDetail.subList(0, 8)
            } else billDetail
            // The header gives the count of items written, the full item count, and 1. Past 10
            // items only the first 8 are written, so 12 items give ":8:12:1".
            qrcodeStr += ":${good.size}:${bean.invoiceDetail.size}:1"
            good.forEachIndexed { index, goodBean ->
                if (index == 0) {
                    // The first item is written as ":desc:qty:price" followed by ":,,**". Later
                    // items follow as "desc:qty:price:", so the separators differ between the
                    // first and the rest.
                    qrcodeStr += ":${goodBean.description.toString()}:${goodBean.quantity}:${goodBean.unitPrice}"
                    qrcodeStr += ":,,**"
                } else {
                    qrcodeStr += "${goodBean.description.toString()}:${goodBean.quantity}:${goodBean.unitPrice}:"
                }
            }
        } else {
            // With no detail lines, a single fixed item is written using the integer part of
            // saleAmount.
            qrcodeStr += ":1:1:1:SolsaTia-ElecService:1:" +
                    stripDecimal(bean.saleAmount) + ",,**"
        }
        Log.e("qrcodeStr==>", qrcodeStr)
        return qrcodeStr
    }

    /**
     * Converts to the calendar used on the invoice by subtracting 1911 from the current year.
     */
    fun getRocYear(): String {
        //中华民国历法=公历数-1911
        return ((DateUtils.currentYear().toInt() - 1911).toString())
    }

    /**
     * Does the same subtraction on a given year string; a non-numeric string throws
     * NumberFormatException.
     */
    fun toRocYear(year: String): String {
        return ((year.toInt() - 1911).toString())
    }

    /**
     * Drops any decimals, converts the integer to lowercase hex and left-pads it to at least eight
     * characters. "1000.5" becomes 1000, then "3e8", then "000003e8".
     */
    private fun toHexAmount(s: String): String {
        var st = Integer.toHexString(stripDecimal(s).toInt())
        while (st.length <= 7) {
            st = "0$st"
        }
        return st
    }

    /**
     * Cuts at the first dot without rounding, so "12.9" gives "12".
     */
    private fun stripDecimal(s: String): String {
        val i = s.indexOf(".")
        //只要整数，不要小数点
        return if (i != -1) {
            s.substring(0, i)
        } else s
    }

    /**
     * 是否有绑定账号
     */
    fun hasInvoiceToken(): Boolean {
        // The account counts as bound whenever saveInvoiceAccount stored a non-empty token.
        val invoiceToken = SharedPrefs.getString("SP_INVOICE_TOKEN")
        return invoiceToken.isNotEmpty()
    }

    /**
     * Adds the tens and units digits of a two-digit product, so 18 gives 9 and 28 gives 10; the
     * sum is not reduced further. Only the first two digits are read, which covers every product
     * up to 4×9=36.
     */
    private fun sumDigits(i: Int): Int {
        var ii = i
        if (ii > 9) {
            val s = "$ii"
            val a = s.substring(0, 1).toInt()
            val b = s.substring(1, 2).toInt()
            ii = a + b
        }
        return ii
    }

    /**
     * 统编规则计算校验码。各位数字乘以权数(1,2,1,2,1,2,4,1)后，乘积取十位数与个位数相加，
     * 再将结果加总，总和尾数为0即为合法号码。
     * 倒数第2位数若为7，总和加1后尾数为0亦为合法号码。
     */
    fun isValidUniformNumber(buyerCompanyCode: String): Boolean {
        val ary = intArrayOf(1, 2, 1, 2, 1, 2, 4, 1)
        // Length is checked first. Each character is then checked to be a digit just before it is
        // converted, so any non-digit returns false instead of throwing.
        if (buyerCompanyCode.length != 8) return false
        val chars = buyerCompanyCode.toCharArray()
        val strings: MutableList<String> = ArrayList()
        for (aChar in chars) {
            strings.add(aChar.toString())
        }
        var total = 0
        for (i in 0..7) {
            if (buyerCompanyCode[i] !in '0'..'9') return false
            val tmp = strings[i].toInt() * ary[i]
            total += sumDigits(tmp)
        }
        // strings[6] is the second-to-last digit. Example: "12345675" gives products
        // 1,4,3,8,5,12,28,5, digit sums 1,4,3,8,5,3,10,5 and a total of 39. It passes only through
        // the 7 rule, since 39+1=40.
        return total % 10 == 0 || (strings[6] == "7" && (total + 1) % 10 == 0)
    }

    /**
     * 是否符合手机载具
     */
    fun isValidCarrierBarcode(value: String): Boolean {
        // Requires a leading "/" and at least eight characters, all from digits, uppercase
        // letters, "+", "-", "." and "/"; lowercase letters are rejected.
        if (!value.startsWith("/")) return false
        if (value.length < 8) return false
        val string =
            "/0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ+-."
        val toList = string.toCharArray().toMutableList()
        for (element in value) {
            if (!toList.contains(element)) return false
        }
        return true
    }

    /**
     * 检查是否为2个大写字母+14个数字
     */
    fun isValidInvoiceNumberFormat(value: String): Boolean {
        // Length is checked first, so the per-character loop always reads exactly 16 positions.
        if (value.length != 16) return false
        for ((index, char) in value.withIndex()) {
            if (
                (index < 2 && char !in 'A'..'Z')
                || (index >= 2 && char !in '0'..'9')
            ) return false
        }
        return true
    }

    /**
     * Groups months in pairs into period labels. Any number outside 1 to 12 falls back to "01-02".
     */
    fun toBimonthPeriod(i: Int): String {
        return when (i) {
            1, 2 -> {
                "01-02"
            }
            3, 4 -> {
                "03-04"
            }
            5, 6 -> {
                "05-06"
            }
            7, 8 -> {
                "07-08"
            }
            9, 10 -> {
                "09-10"
            }
            11, 12 -> {
                "11-12"
            }
            else -> {
                "01-02"
            }
        }
    }
}
