/*
 * Renders the detail view of one catering order as a multi-type list with a header item and a
 * footer item, both filled from a single shared order object. Callers supply the item entities
 * through the constructor and the order through setOrderInfo, which stores it and rebinds every
 * row. For each row the base adapter calls convert, which passes to bindItemView. That method
 * branches on the item type: the header gets the table or pickup title, the food list and the
 * amount rows, and the footer gets dining way, status, cashier, delivery number and payment lines.
 * Until an order is set, binding leaves the inflated layouts untouched.
 */
package com.braranor.ordercenter.ui.catering.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.binding.isUber
import com.braranor.baselibrary.binding.trimTrailingZeros
import com.braranor.baselibrary.data.enums.CateringOrderStatusEnum
import com.braranor.baselibrary.data.protocol.CateringOrderDetailInfo
import com.braranor.baselibrary.data.protocol.CateringOrderGoodInfo
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.DateUtils
import com.braranor.baselibrary.widgets.CommonMsgViewForPad
import com.braranor.ordercenter.R
import com.braranor.ordercenter.data.beans.OrderDetailItemEntity

/**
 * The item entities decide which rows exist and their order, while all displayed values come from
 * orderInfo, so the same entity list can be shown again for a different order.
 */
class CateringOrderDetailAdapter(dataList: MutableList<OrderDetailItemEntity>) : BaseMultiItemQuickAdapter<OrderDetailItemEntity, BaseViewHolder>(dataList) {

    /**
     * Shared by every row; stays null until setOrderInfo is called, and while null bindItemView
     * skips all view work.
     */
    private var orderInfo: CateringOrderDetailInfo? = null

    /**
     * Each item type must be registered with its layout before the base adapter inflates rows; an
     * entity with any other item type has no layout mapped here and is not handled by
     * bindItemView.
     */
    init {
        addItemType(OrderDetailItemEntity.ORDER_HEADER, R.layout.item_catering_order_detail_header)
        addItemType(OrderDetailItemEntity.ORDER_FOOT, R.layout.item_catering_order_detail_footer)
    }

    override fun convert(helper: BaseViewHolder, item: OrderDetailItemEntity) {
        bindItemView(helper, item)
    }

    /**
     * Replaces the order and calls notifyDataSetChanged so header and footer rebind together,
     * because both read this one field rather than their item entity.
     */
    fun setOrderInfo(orderInfo: CateringOrderDetailInfo){
        this.orderInfo = orderInfo
        notifyDataSetChanged()
    }

    /**
     * Every view is looked up by id on each bind and written directly, so each branch that hides
     * or changes a view relies on the same branch setting the view again on later binds.
     */
    @SuppressLint("SetTextI18n")
    protected fun bindItemView(helper: BaseViewHolder, item: OrderDetailItemEntity){
        // The null check runs first, so with no order set neither item type writes anything.
        orderInfo?.let { order ->
            when(item.itemType){
                OrderDetailItemEntity.ORDER_HEADER ->{
                    // The branches run in order and the first match wins: an outdoor table is
                    // checked before the Uber dining way, and only the remaining orders fall
                    // through to the table or menu number.
                    when {
                        order.tableCode != null && CommonUtils.isOutdoorTable(order.tableCode) -> {//外卖订单：第一行显示取餐号
                            if (order.orderSerialNo.isNullOrEmpty())
                                helper.itemView.findViewById<CommonMsgViewForPad>(R.id.cmvTableMsg).setLeftTitleText("${getResString(R.string.get_food_no)}-")
                            else
                                helper.itemView.findViewById<CommonMsgViewForPad>(R.id.cmvTableMsg).setLeftTitleText("${getResString(R.string.get_food_no)}${order.orderSerialNo}")

                            // This runs after the pickup-number title has been set, so for
                            // togoCash the cash-payment text replaces that title and the mark icon
                            // is shown.
                            if (order.diningWay == "togoCash"){
                                helper.itemView.findViewById<ImageView>(R.id.ivTogoCashMark).visibility = View.VISIBLE
                                helper.itemView.findViewById<CommonMsgViewForPad>(R.id.cmvTableMsg).setLeftTitleText(getResString(R.string.togo_pay_cash))
                            }
                        }
                        order.diningWay.isUber() -> {
                            helper.itemView.findViewById<CommonMsgViewForPad>(R.id.cmvTableMsg).setLeftTitleText(getResString(R.string.delivery_uber_eat_tip2))
                        }
                        else -> {
                            // A non-empty orderMenuNumber takes precedence over the table code, so
                            // a scan-to-order menu number is shown instead of the table.
                            if (order.orderMenuNumber.isNullOrEmpty())
                                helper.itemView.findViewById<CommonMsgViewForPad>(R.id.cmvTableMsg).setLeftTitleText("${getResString(R.string.table_no_str)}${order.tableCode}")
                            else//扫码点餐号
                                helper.itemView.findViewById<CommonMsgViewForPad>(R.id.cmvTableMsg).setLeftTitleText("${getResString(R.string.menu_no2)}${order.orderMenuNumber}")
                        }
                    }

                    //设置商品数据
                    val rvFoods = helper.itemView.findViewById<RecyclerView>(R.id.rvOrderFoods)
                    // A fresh layout manager and FoodInOrderDetailAdapter are attached to the
                    // nested list on each header bind, so no food adapter state carries over from
                    // an earlier order.
                    rvFoods.layoutManager = LinearLayoutManager(mContext)
                    val adapter = FoodInOrderDetailAdapter()
                    rvFoods.adapter = adapter

                    if (order.orderStatus == "invalid"){
                        //取消订单显示桌号后的"-"取消订单的菜品数量
                        helper.itemView.findViewById<CommonMsgViewForPad>(R.id.cmvTableMsg).setRightTvValue("${getResString(R.string.print_order_serial_number)}-")
                        var amount = 0
                        // Cancelled orders fall back to orderItemList when there are no cancelled
                        // items, and the count shown is the sum of productQuantity over whichever
                        // list is displayed.
                        if (order.cancelOrderItemList.isNullOrEmpty()){
                            adapter.setNewData(order.orderItemList)
                            order.orderItemList.forEach {
                                amount += it.productQuantity
                            }
                        }else {
                            adapter.setNewData(order.cancelOrderItemList)
                            order.cancelOrderItemList.forEach {
                                amount += it.productQuantity
                            }
                        }
                        helper.itemView.findViewById<TextView>(R.id.tvOrderFoodCount).text = String.format(getResString(R.string.menu_cancel_count), amount)

                    }else{
                        val prdList = mutableListOf<CateringOrderGoodInfo>()
                        //取消数量合并成一条数据,原始销售直接取总即可
                        var orderQuantity = 0
                        // Each kept item is added as a clone whose productQuantity is the sold
                        // amount, so orderItemList keeps the ordered value for the next bind. For
                        // example, 5 ordered and 2 refunded leaves 3 here. Items that are fully
                        // refunded, such as 5 and 5, are left out of the sold rows.
                        order.orderItemList.forEach {
                            if (it.productQuantity-it.refundQuantity>0){
                                val prd = it.clone()
                                prd.productQuantity -=prd.refundQuantity
                                orderQuantity+=prd.productQuantity
                                prdList.add(prd)
                            }
                        }
                        // Marks where the sold rows end and the refund rows begin in prdList; with
                        // A ordered 5 and refunded 2 and B ordered 3 and refunded 3, the sold rows
                        // are [A:3], so the index is 1.
                        val quantityIndex = prdList.size
                        var refundQty =0
                        // The second pass adds one refund row per item with any refund, with
                        // productQuantity set to the refunded amount; in the example above it
                        // appends A:2 and B:3, which gives refundQty 5.
                        order.orderItemList.forEach {
                            val prd = it.clone()
                            if (prd.refundQuantity>0){
                                prd.productQuantity=prd.refundQuantity
                                refundQty +=prd.refundQuantity
                                prdList.add(prd)
                            }
                        }
                        // Passes the combined list together with the boundary index and the refund
                        // total; the count label below uses only the sold quantity, which is 3 in
                        // the example.
                        adapter.setData(prdList,quantityIndex,refundQty)
                        helper.itemView.findViewById<TextView>(R.id.tvOrderFoodCount).text = String.format(getResString(R.string.menu_count), orderQuantity)
                    }

                    when {
                        // A pickup name and a phone must both be present to show the pickup-person
                        // line. Uber orders still show the serial number here, and it is not
                        // checked for emptiness in this branch.
                        !order.comsumerName.isNullOrEmpty() && !order.comsumerPhone.isNullOrEmpty() -> {
                            if (order.diningWay.isUber()) {
                                helper.itemView.findViewById<CommonMsgViewForPad>(R.id.cmvTableMsg).setRightTvValue("${getResString(R.string.print_order_serial_number)}${order.orderSerialNo}")
                            }else{
                                // The pickup time comes from bespeakStartTime, formatted as
                                // month/day hour:minute.
                                helper.itemView.findViewById<CommonMsgViewForPad>(R.id.cmvTableMsg).setRightTvValue(
                                    "${mContext.getString(R.string.take_food_person)}${order.comsumerName}/${order.comsumerPhone} " +
                                            "${mContext.getString(R.string.take_food_time2)}${DateUtils.formatDate(order.bespeakStartTime, "MM/dd HH:mm")}"
                                )
                            }
                        } else-> {
                            if (order.orderSerialNo.isNullOrEmpty())
                                helper.itemView.findViewById<CommonMsgViewForPad>(R.id.cmvTableMsg).setRightTvValue("${getResString(R.string.print_order_serial_number)}-")
                            else
                                helper.itemView.findViewById<CommonMsgViewForPad>(R.id.cmvTableMsg).setRightTvValue("${getResString(R.string.print_order_serial_number)}${order.orderSerialNo}")
                        }
                    }

                    // The discounted menu total is always shown. Each fee or discount row below is
                    // hidden when its value is exactly 0.0.
                    helper.itemView.findViewById<CommonMsgViewForPad>(R.id.cmvMenuAmount).setCurrencyValue(order.orderDiscountTotalAmount)
                    if (order.serveAmount != 0.0)
                        helper.itemView.findViewById<CommonMsgViewForPad>(R.id.cmvServiceFee).setCurrencyValue(order.serveAmount)
                    else
                        helper.itemView.findViewById<CommonMsgViewForPad>(R.id.cmvServiceFee).visibility = View.GONE

                    if (order.seatAmount != 0.0)
                        helper.itemView.findViewById<CommonMsgViewForPad>(R.id.cmvSeatFee).setCurrencyValue(order.seatAmount)
                    else
                        helper.itemView.findViewById<CommonMsgViewForPad>(R.id.cmvSeatFee).visibility = View.GONE

                    // The order discount and the rebate are summed into a single row and shown
                    // with the sign they already have; for example 2.0 plus 1.5 shows 3.5.
                    if (order.orderDiscountAmount + order.rebateAmount != 0.0)
                        helper.itemView.findViewById<CommonMsgViewForPad>(R.id.cmvOrderPreference).setCurrencyValue(order.orderDiscountAmount + order.rebateAmount)
                    else
                        helper.itemView.findViewById<CommonMsgViewForPad>(R.id.cmvOrderPreference).visibility = View.GONE

                    //会员优惠
                    if (order.memberDiscountAmount != 0.0)
                        // Member discount and coupon are negated for display, so a stored 4.0 is
                        // shown as -4.0.
                        helper.itemView.findViewById<CommonMsgViewForPad>(R.id.cmvMemberDiscount).setCurrencyValue(order.memberDiscountAmount * -1)
                    else
                        helper.itemView.findViewById<CommonMsgViewForPad>(R.id.cmvMemberDiscount).visibility = View.GONE

                    if (order.couponAmount != 0.0)
                        helper.itemView.findViewById<CommonMsgViewForPad>(R.id.cmvCoupon).setCurrencyValue(order.couponAmount * -1)
                    else
                        helper.itemView.findViewById<CommonMsgViewForPad>(R.id.cmvCoupon).visibility = View.GONE

                    helper.itemView.findViewById<CommonMsgViewForPad>(R.id.cmvOrderAmount).setCurrencyValue(order.orderAmount)

                }

                OrderDetailItemEntity.ORDER_FOOT -> {
                    // The exact matches for togoUber and takeout are tested before the substring
                    // test, because togoUber also contains togo and would otherwise be labelled as
                    // packed to take home. Other togo variants, such as togoCash, reach that
                    // branch.
                    when {
                        "togoUber" == order.diningWay -> {
                            //外卖uberEat,设置用餐方式
                            helper.itemView.findViewById<CommonMsgViewForPad>(R.id.cmvDinnerWay).setRightTvValue(getResString(R.string.package_develidy))
                        }
                        "takeout" == order.diningWay -> {
                            helper.itemView.findViewById<CommonMsgViewForPad>(R.id.cmvDinnerWay).setRightTvValue(getResString(R.string.eat_type_bring_out))
                        }
                        order.diningWay.contains("togo") ->{
                            helper.itemView.findViewById<CommonMsgViewForPad>(R.id.cmvDinnerWay).setRightTvValue(getResString(R.string.package_home))
                        }
                        else -> {
                            helper.itemView.findViewById<CommonMsgViewForPad>(R.id.cmvDinnerWay).setRightTvValue(getResString(R.string.eat_type_at_room))
                        }
                    }

                    helper.itemView.findViewById<CommonMsgViewForPad>(R.id.cmvRemark).setRightTvValue(order.orderRemark)
                    // Sets a default status label of paid or abandoned. The checks that follow
                    // then replace it for invalid orders, with the refused text, and for
                    // unconfirmed orders.
                    helper.itemView.findViewById<CommonMsgViewForPad>(R.id.cmvOrderStatus).setRightTvValue(if (order.orderStatus == CateringOrderStatusEnum.PAYED.orderStatus) getResString(R.string.payed) else getResString(R.string.abandoned))
                    helper.itemView.findViewById<CommonMsgViewForPad>(R.id.cmvOrderId).setRightTvValue(order.orderId)
                    // updateTime is shown as the order time, except for BLANKOUT orders, where it
                    // is replaced by the formatted createTime.
                    helper.itemView.findViewById<CommonMsgViewForPad>(R.id.cmvOrderTime).setRightTvValue(order.updateTime)

                    //已拒绝，用户未支付
                    if (order.orderStatus == CateringOrderStatusEnum.INVALID.orderStatus){
                        helper.itemView.findViewById<CommonMsgViewForPad>(R.id.cmvOrderStatus).setRightTvValue(getResString(R.string.has_refuse))
                    }else if (order.orderStatus == CateringOrderStatusEnum.UNCONFIRM.orderStatus){
                        helper.itemView.findViewById<CommonMsgViewForPad>(R.id.cmvOrderStatus).setRightTvValue(getResString(R.string.unconfirm))
                    }

                    if (order.orderStatus == CateringOrderStatusEnum.BLANKOUT.orderStatus)
                        helper.itemView.findViewById<CommonMsgViewForPad>(R.id.cmvOrderTime).setRightTvValue(DateUtils.formatDate(order.createTime))

                    // Made visible again first, because an earlier Uber bind may have hidden this
                    // row.
                    helper.itemView.findViewById<CommonMsgViewForPad>(R.id.cmvCashier).visibility = View.VISIBLE
                    // An operator code longer than 10 characters, for example 11, shows the fixed
                    // zzdc string instead of the code. The Uber check sits only in the else
                    // branch, so an Uber order with a long code keeps the row visible.
                    if (!order.operatorCode.isNullOrEmpty() && order.operatorCode.length >10){
                        helper.itemView.findViewById<CommonMsgViewForPad>(R.id.cmvCashier).setRightTvValue(getResString(R.string.zzdc))
                    }else {
                        helper.itemView.findViewById<CommonMsgViewForPad>(R.id.cmvCashier).setRightTvValue(order.operatorCode)
                        if (order.diningWay.isUber()) {
                            helper.itemView.findViewById<CommonMsgViewForPad>(R.id.cmvCashier).visibility = View.GONE
                        }
                    }

                    if (order.integralDeductionCash != 0.0)
                        // Points deduction is negated for display, in the same way as the member
                        // and coupon rows.
                        helper.itemView.findViewById<CommonMsgViewForPad>(R.id.cmvIntegralDiscount).setCurrencyValue(order.integralDeductionCash*-1)
                    else
                        helper.itemView.findViewById<CommonMsgViewForPad>(R.id.cmvIntegralDiscount).visibility = View.GONE

                    if (order.diningWay.isUber()){
                        helper.itemView.findViewById<CommonMsgViewForPad>(R.id.cmvUberNo).visibility = View.VISIBLE
                        helper.itemView.findViewById<CommonMsgViewForPad>(R.id.cmvUberNo).setRightTvValue(order.displayId)
                    }else{
                        // The Uber number is cleared before the row is hidden, so that a previous
                        // Uber order's displayId does not remain in the view.
                        helper.itemView.findViewById<CommonMsgViewForPad>(R.id.cmvUberNo).setRightTvValue(null)
                        helper.itemView.findViewById<CommonMsgViewForPad>(R.id.cmvUberNo).visibility = View.GONE
                    }

                    // With no payment records, an Uber order shows the Uber tip text in the
                    // payment area, and any other order hides the area.
                    if (order.orderPayList.isNullOrEmpty()){
                        if (order.diningWay.isUber()){
                            helper.itemView.findViewById<RelativeLayout>(R.id.rlPayWay).visibility = View.VISIBLE
                            helper.itemView.findViewById<TextView>(R.id.tvPayWays).text = getResString(R.string.delivery_uber_eat_tip2)
                        }else
                            helper.itemView.findViewById<RelativeLayout>(R.id.rlPayWay).visibility = View.GONE

                    }else{
                        helper.itemView.findViewById<RelativeLayout>(R.id.rlPayWay).visibility = View.VISIBLE
                        val mStringBuilder = StringBuilder()
                        // Only records whose payCategory is pay are listed, one per line as
                        // payWayName:amount, with the amount formatted by trimTrailingZeros. If no
                        // record matches, the area stays visible with empty text.
                        order.orderPayList.forEach {
                            if (it.payCategory == "pay") {
                                mStringBuilder.append("${it.payWayName}:${it.payAmount.trimTrailingZeros()}\n")
                            }
                        }
                        // Every appended line ends with a newline and is at least two characters
                        // long, so this removes only the final newline; for example
                        // "Cash:X\nCard:Y\n" becomes "Cash:X\nCard:Y".
                        if (mStringBuilder.length > 1){
                            mStringBuilder.deleteCharAt(mStringBuilder.length-1)
                        }
                        helper.itemView.findViewById<TextView>(R.id.tvPayWays).text =  mStringBuilder.toString()
                    }

                }
            }
        }
    }

    /**
     * Resolves string resources through the base adapter's mContext.
     */
    private fun getResString(resourceId : Int): String {
        return mContext.getString(resourceId)
    }
}
