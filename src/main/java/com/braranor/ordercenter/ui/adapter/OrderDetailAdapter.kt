/*
 * Binds one order's detail screen as a list of rows of four kinds: a store-order header, an
 * online-order header, a products-and-amounts block and a footer. Every row reads its values from
 * the single OrderDetailInfo given to the constructor. The entities in dataList only decide how
 * many rows there are, in what order, and which branch of bindItem runs. The base adapter calls
 * convert for each row it binds, which forwards to bindItem. The return row in the store header
 * and the logistics row in the online header are registered as child clicks, so whoever owns this
 * adapter handles those taps.
 */
package com.braranor.ordercenter.ui.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.binding.formatTwdRounded
import com.braranor.baselibrary.data.enums.OrderFromEnum
import com.braranor.baselibrary.data.enums.OrderStatusEnum
import com.braranor.baselibrary.data.protocol.OrderBuyerVo
import com.braranor.baselibrary.data.protocol.OrderDetailInfo
import com.braranor.baselibrary.widgets.CommonMsgView
import com.braranor.baselibrary.widgets.CommonMsgViewForPad
import com.braranor.baselibrary.widgets.MineMsgView
import com.braranor.ordercenter.R
import com.braranor.ordercenter.data.beans.OrderDetailItemEntity

/**
 * orderInfo is shared by every row, so binding the same item type twice shows the same data;
 * dataList only supplies the item types.
 */
class OrderDetailAdapter(private val orderInfo: OrderDetailInfo, dataList: List<OrderDetailItemEntity>) :
    BaseMultiItemQuickAdapter<OrderDetailItemEntity, BaseViewHolder>(dataList) {
    /**
     * The base adapter inflates the layout registered for an entity's itemType, so each type that
     * can appear in dataList needs a mapping here.
     */
    init {
        // 0: store order header, 1: online order header, 2: products and amounts, 3: order footer
        addItemType(OrderDetailItemEntity.ORDER_HEADER, R.layout.item_order_header)
        addItemType(OrderDetailItemEntity.NET_ORDER_HEADER, R.layout.item_net_order_header)
        addItemType(OrderDetailItemEntity.ORDER_CONTENT, R.layout.item_order_content)
        addItemType(OrderDetailItemEntity.ORDER_FOOT, R.layout.item_order_foot)
    }

    /**
     * All binding logic lives in bindItem; convert only forwards the holder and item to it.
     */
    override fun convert(helper: BaseViewHolder, item: OrderDetailItemEntity) {
        bindItem(helper, item)
    }

    protected fun bindItem(helper: BaseViewHolder, item: OrderDetailItemEntity) {
        when (item.itemType) {
            OrderDetailItemEntity.ORDER_HEADER -> {
                helper.itemView.findViewById<TextView>(R.id.tvOrderStatus).setText(orderInfo.orderStatusDesc)
                // Unpaid store orders get a payment icon to the left of the status text.
                if (orderInfo.orderStatus == OrderStatusEnum.UNPAY.orderStatus) {
                    val orderDrawable = mContext.getDrawable(R.mipmap.order_payment)!!
                    // setCompoundDrawables draws the drawable using its current bounds, so the
                    // bounds are set to its minimum size first; without them the icon would not
                    // show.
                    orderDrawable.setBounds(
                        0,
                        0,
                        orderDrawable.minimumWidth,
                        orderDrawable.minimumHeight
                    )
                    helper.itemView.findViewById<TextView>(R.id.tvOrderStatus)
                        .setCompoundDrawables(orderDrawable, null, null, null)
                }
                // For returned orders the return row is made visible, shows orderPayAmt formatted
                // by formatTwdRounded, and its view id is registered so taps reach the adapter's
                // child click listener.
                if (orderInfo.orderStatus == OrderStatusEnum.RETURN.orderStatus) {
                    helper.itemView.findViewById<MineMsgView>(R.id.mmvReturnMsg).setVisibility(View.VISIBLE)
                    helper.itemView.findViewById<MineMsgView>(R.id.mmvReturnMsg)
                        .setRightValue(orderInfo.orderPayAmt.formatTwdRounded())
                    helper.addOnClickListener(helper.itemView.findViewById<MineMsgView>(R.id.mmvReturnMsg).getId())
                }
                // With no memberId the member row is hidden. With a memberId but no phone it shows
                // "-", otherwise it shows the phone.
                if (orderInfo.memberId.isNullOrEmpty()) {
                    helper.itemView.findViewById<CommonMsgView>(R.id.cmvMember).setVisibility(View.GONE)
                } else {
                    if (orderInfo.memberTel.isNullOrEmpty()) {
                        helper.itemView.findViewById<CommonMsgView>(R.id.cmvMember).setRightTvValue("-")
                    } else {
                        helper.itemView.findViewById<CommonMsgView>(R.id.cmvMember)
                            .setRightTvValue(orderInfo.memberTel)
                    }
                }
            }
            OrderDetailItemEntity.NET_ORDER_HEADER -> {
                // The logistics flag is accepted as either "y" or "Y". Only then does an unsent
                // order get a fixed hint instead of orderStatusDesc: tip2 when an express number
                // exists, tip1 when it is null or empty.
                if (orderInfo.sevenElevenLogistics == "y" || orderInfo.sevenElevenLogistics == "Y") {
                    if (orderInfo.orderStatus == "unsend") {
                        if (!orderInfo.expressNo.isNullOrEmpty()) {
                            helper.itemView.findViewById<TextView>(R.id.tvWebOrderStatus)
                                .setText(mContext.getString(R.string.status_tobe_send_tip2))
                        } else {
                            helper.itemView.findViewById<TextView>(R.id.tvWebOrderStatus)
                                .setText(mContext.getString(R.string.status_tobe_send_tip1))
                        }
                    } else {
                        helper.itemView.findViewById<TextView>(R.id.tvWebOrderStatus)
                            .setText(orderInfo.orderStatusDesc)
                    }
                } else {
                    helper.itemView.findViewById<TextView>(R.id.tvWebOrderStatus)
                        .setText(orderInfo.orderStatusDesc)
                }
                // Sent and unsent orders both get the delivery icon beside the status, sized the
                // same way as the payment icon.
                if (orderInfo.orderStatus == OrderStatusEnum.SEND.orderStatus || orderInfo.orderStatus == OrderStatusEnum.UNSEND.orderStatus) {
                    val orderDrawable = mContext.getDrawable(R.mipmap.car_for_good)!!
                    orderDrawable.setBounds(
                        0,
                        0,
                        orderDrawable.minimumWidth,
                        orderDrawable.minimumHeight
                    )
                    helper.itemView.findViewById<TextView>(R.id.tvWebOrderStatus)
                        .setCompoundDrawables(orderDrawable, null, null, null)
                }
                // Unlike the store header, this return row shows the amount but registers no
                // click.
                if (orderInfo.orderStatus == OrderStatusEnum.RETURN.orderStatus) {
                    helper.itemView.findViewById<MineMsgView>(R.id.mmvWebReturnMsg).setVisibility(View.VISIBLE)
                    helper.itemView.findViewById<MineMsgView>(R.id.mmvWebReturnMsg)
                        .setRightValue(orderInfo.orderPayAmt.formatTwdRounded())
                }
                // The logistics row is shown and clickable for every status except UNSEND, with
                // expressLastInfo as its value.
                if (orderInfo.orderStatus != OrderStatusEnum.UNSEND.orderStatus) {
                    helper.itemView.findViewById<CommonMsgView>(R.id.cmvLogMsg).setVisibility(View.VISIBLE)
                    helper.itemView.findViewById<CommonMsgView>(R.id.cmvLogMsg)
                        .setRightTvValue(orderInfo.expressLastInfo)
                    helper.addOnClickListener(helper.itemView.findViewById<CommonMsgView>(R.id.cmvLogMsg).getId())
                }
                // For "toStore" delivery, this block runs after the one above, so the logistics
                // row ends up hidden even when it was just made visible. The address, name and
                // nickname rows are relabelled to show delivery way, take time, contact phone and
                // member phone.
                if ("toStore" == orderInfo.orderExpress) {
                    helper.itemView.findViewById<CommonMsgView>(R.id.cmvLogMsg).setVisibility(View.GONE)
                    helper.itemView.findViewById<TextView>(R.id.ltvLeftTitle)
                        .setText(mContext.getString(R.string.deleve_way))
                    helper.itemView.findViewById<TextView>(R.id.cmvReceiverAdd)
                        .setText(orderInfo.orderExpressDesc)
                    helper.itemView.findViewById<CommonMsgView>(R.id.cmvReceiverAdd2).setVisibility(View.VISIBLE)
                    helper.itemView.findViewById<CommonMsgViewForPad>(R.id.cmvReceiverAdd2)
                        .setLeftTitleText(mContext.getString(R.string.take_time))
                    helper.itemView.findViewById<CommonMsgView>(R.id.cmvReceiverAdd2)
                        .setRightTvValue(orderInfo.takeTime)
                    helper.itemView.findViewById<CommonMsgViewForPad>(R.id.cmvReceiverName)
                        .setLeftTitleText(mContext.getString(R.string.connect_tel))
                    helper.itemView.findViewById<CommonMsgView>(R.id.cmvReceiverName)
                        .setRightTvValue(orderInfo.customerPhone)
                    helper.itemView.findViewById<CommonMsgView>(R.id.cmvNickName)
                        .setRightTvValue(orderInfo.memberTel)
                } else {
                    // For other delivery types the buyer object fills the receiver rows. Null
                    // parts become empty strings, so cityArea null with receiveAddress "A" gives
                    // "A". If orderBuyerVo itself is null, these rows keep whatever the layout
                    // holds.
                    val orderBuyerVo: OrderBuyerVo? = orderInfo.orderBuyerVo
                    if (orderBuyerVo != null) {
                        helper.itemView.findViewById<TextView>(R.id.cmvReceiverAdd)
                            .setText((orderBuyerVo.cityArea ?: "") + (orderBuyerVo.receiveAddress ?: ""))
                        helper.itemView.findViewById<CommonMsgView>(R.id.cmvReceiverName).setRightTvValue(
                            (orderBuyerVo.receiveName ?: "") + "  " + (orderBuyerVo.receivePhone ?: "")
                        )
                        helper.itemView.findViewById<CommonMsgView>(R.id.cmvNickName)
                            .setRightTvValue(orderBuyerVo.buyerAccount)
                    }
                }
                // Cancelled orders reveal the cancel-reason block; a null remark shows as empty
                // text.
                if (orderInfo.orderStatus == OrderStatusEnum.CANCEL.orderStatus) {
                    helper.itemView.findViewById<LinearLayout>(R.id.llCancelReason)
                        .setVisibility(View.VISIBLE)
                    helper.itemView.findViewById<TextView>(R.id.cmvReturnReasons).text =
                        orderInfo.cancelRemark ?: ""
                }
            }
            OrderDetailItemEntity.ORDER_CONTENT -> {
                // A new product adapter and layout manager are attached to the nested list each
                // time this row binds, then filled from orderDetailBos.
                val productInOrderListAdapter = ProductInOrderListAdapter()
                helper.itemView.findViewById<RecyclerView>(R.id.rvProductInOrder)
                    .setLayoutManager(LinearLayoutManager(mContext))
                helper.itemView.findViewById<RecyclerView>(R.id.rvProductInOrder)
                    .setAdapter(productInOrderListAdapter)
                productInOrderListAdapter.setNewData(orderInfo.orderDetailBos)
                helper.itemView.findViewById<CommonMsgView>(R.id.cmvProductAmount)
                    .setRightTvValue(orderInfo.goodsOriginalAmt.formatTwdRounded())
                // Freight is shown only for website orders; for other orders the row keeps its
                // layout visibility.
                if (orderInfo.orderFrom == OrderFromEnum.WEBSITE.orderFrom) {
                    helper.itemView.findViewById<CommonMsgView>(R.id.cmvTransportFee).setVisibility(View.VISIBLE)
                    helper.itemView.findViewById<CommonMsgView>(R.id.cmvTransportFee)
                        .setRightTvValue(orderInfo.freightAmt.formatTwdRounded())
                }
                // The discount is the original amount minus the paid amount: 1200 − 1000 = 200,
                // shown as "-" followed by the formatted 200.
                val privilege: Double = orderInfo.orderOriginalAmt - orderInfo.orderPayAmt
                helper.itemView.findViewById<CommonMsgView>(R.id.cmvPreferential)
                    .setRightTvValue("-" + privilege.formatTwdRounded())
                helper.itemView.findViewById<CommonMsgView>(R.id.cmvActualPayed)
                    .setRightTvValue(orderInfo.orderPayAmt.formatTwdRounded())
                // For unpaid orders the paid-amount row keeps its value but takes a different
                // title string.
                if (orderInfo.orderStatus == OrderStatusEnum.UNPAY.orderStatus) {
                    helper.itemView.findViewById<CommonMsgViewForPad>(R.id.cmvActualPayed)
                        .setLeftTitleText(mContext.getString(R.string.ticket033))
                }
            }
            OrderDetailItemEntity.ORDER_FOOT -> {
                // Order number, creation time, pay time and pay channel are filled for every
                // order. Pay time and pay way may be hidden again further down.
                helper.itemView.findViewById<CommonMsgView>(R.id.cmvOrderNo).setRightTvValue(orderInfo.orderNo)
                helper.itemView.findViewById<CommonMsgView>(R.id.cmvCreateTime)
                    .setRightTvValue(orderInfo.createdTime)
                helper.itemView.findViewById<CommonMsgView>(R.id.cmvPayTime).setRightTvValue(orderInfo.payTime)
                helper.itemView.findViewById<CommonMsgView>(R.id.cmvPayWay).setRightTvValue(orderInfo.channelName)
                // Website orders hide cashier, guide and source and show the payment flow number
                // instead. Other orders fill cashier from createdBy, guide from salesEmp and
                // source from orderFromDesc.
                if (orderInfo.orderFrom == OrderFromEnum.WEBSITE.orderFrom) {
                    helper.itemView.findViewById<CommonMsgView>(R.id.cmvCashier).setVisibility(View.GONE)
                    helper.itemView.findViewById<CommonMsgView>(R.id.cmvGuider).setVisibility(View.GONE)
                    helper.itemView.findViewById<CommonMsgView>(R.id.cmvSource).setVisibility(View.GONE)
                    helper.itemView.findViewById<CommonMsgView>(R.id.cmvPayFlowNo).setVisibility(View.VISIBLE)
                    helper.itemView.findViewById<CommonMsgView>(R.id.cmvPayFlowNo)
                        .setRightTvValue(orderInfo.payNo)
                } else {
                    helper.itemView.findViewById<CommonMsgView>(R.id.cmvCashier)
                        .setRightTvValue(orderInfo.createdBy)
                    helper.itemView.findViewById<CommonMsgView>(R.id.cmvGuider)
                        .setRightTvValue(orderInfo.salesEmp)
                    helper.itemView.findViewById<CommonMsgView>(R.id.cmvSource)
                        .setRightTvValue(orderInfo.orderFromDesc)
                }
                // The remark line is the label, a space, then the remark. A null remark leaves
                // just the label and the space.
                helper.itemView.findViewById<TextView>(R.id.cmvOrderRemark).setText(mContext.getString(R.string.order_remark2) + " " + (orderInfo.orderRemark ?: ""))
                // Unpaid orders hide the pay time and pay way rows after they were filled above,
                // so the order of these steps does not change what is shown.
                if (orderInfo.orderStatus == OrderStatusEnum.UNPAY.orderStatus) {
                    helper.itemView.findViewById<CommonMsgView>(R.id.cmvPayTime).setVisibility(View.GONE)
                    helper.itemView.findViewById<CommonMsgView>(R.id.cmvPayWay).setVisibility(View.GONE)
                }
            }
        }
    }
}
