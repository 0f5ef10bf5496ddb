/*
 * Renders a catering checkout list with two row kinds, a price summary and a payment-ways row,
 * both filled from one order detail held by the adapter rather than from the list items. The items
 * only choose the layout and the branch in convert, and until setOrderDetail supplies the detail
 * no row is bound. The summary row shows or hides each fee and discount line depending on whether
 * its amount is nonzero, and it holds a collapsible nested discount list. The payment row holds a
 * nested list of payments, or hides itself when there are none. setOrderDetail also rebinds every
 * row and scrolls the attached RecyclerView.
 */
package com.braranor.ordercenter.ui.catering.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.data.protocol.CateringOrderDetailInfo
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.ordercenter.R
import com.braranor.ordercenter.data.beans.OrderDetailItemEntity

class CateringCheckDataAdapter(dataList: List<OrderDetailItemEntity>) : BaseMultiItemQuickAdapter<OrderDetailItemEntity, BaseViewHolder>(dataList) {

    init {
        // item type 0: order summary, item type 3: payment ways
        addItemType(0, R.layout.item_catering_check_out)
        addItemType(3, R.layout.item_catering_check_out_pay_way)
    }

    /**
     * Shared source for every row; it stays null until setOrderDetail is called, and that keeps
     * convert from binding anything.
     */
    private var orderDetail: CateringOrderDetailInfo? = null

    override fun convert(helper: BaseViewHolder, item: OrderDetailItemEntity) {
        // Rows bound before the detail arrives keep their layout defaults; setOrderDetail later
        // rebinds them all through notifyDataSetChanged.
        if (orderDetail == null)
            return
        when (item.itemType) {
            0 -> {
                // tvOriginPrice shows orderDiscountTotalAmount, the same amount that starts the
                // total computed below.
                CommonUtils.setAmountText(helper.itemView.findViewById<TextView>(R.id.tvOriginPrice), orderDetail!!.orderDiscountTotalAmount)
                // Each optional fee line is shown only for a nonzero amount and is explicitly
                // hidden otherwise, so a recycled view never keeps a stale value.
                if (orderDetail!!.serveAmount !=0.0){
                    CommonUtils.setAmountText(helper.itemView.findViewById<TextView>(R.id.tvServiceFee), orderDetail!!.serveAmount)
                    helper.itemView.findViewById<LinearLayout>(R.id.llServiceFee).visibility = View.VISIBLE
                }else {
                    helper.itemView.findViewById<LinearLayout>(R.id.llServiceFee).visibility = View.GONE
                }
                if (orderDetail!!.seatAmount !=0.0){
                    CommonUtils.setAmountText(helper.itemView.findViewById<TextView>(R.id.tvSeatFee), orderDetail!!.seatAmount)
                    helper.itemView.findViewById<LinearLayout>(R.id.llSeatFee).visibility = View.VISIBLE
                }else {
                    helper.itemView.findViewById<LinearLayout>(R.id.llSeatFee).visibility = View.GONE
                }
                // The total is the subtotal plus the service and seat fees, so 50.0 + 5.0 + 0.0
                // shows 55.0 even though the seat line is hidden.
                CommonUtils.setAmountText(helper.itemView.findViewById<TextView>(R.id.tvTotalPrice), orderDetail!!.orderDiscountTotalAmount + orderDetail!!.serveAmount + orderDetail!!.seatAmount )
                // The preference line appears when rebate, order discount and service discount sum
                // to nonzero; amounts of opposite sign that cancel exactly to 0.0 hide it.
                if (orderDetail!!.rebateAmount+orderDetail!!.orderDiscountAmount+orderDetail!!.discountSrvAmount != 0.0) {
                    val discount = orderDetail!!.discountList.firstOrNull {
                        it.discountType == 1
                    }
                    val tv = helper.itemView.findViewById<TextView>(R.id.tvOrderreferenceTip)
                    tv.text = mContext.getString(R.string.order_preference)
                    // toggles the discount list and the arrow icon
                    helper.itemView.findViewById<TextView>(R.id.tvOrderreferenceTip).setOnClickListener {
                        // The nested list's current visibility is the toggle state: collapsing
                        // shows the jiaoban_x icon and expanding shows jiaoban_top.
                        if (helper.itemView.findViewById<RecyclerView>(R.id.rvDiscountView).visibility == View.VISIBLE) {
                            helper.itemView.findViewById<RecyclerView>(R.id.rvDiscountView).visibility = View.GONE
                            val dr = mContext.getDrawable(R.mipmap.jiaoban_x)!!
                            // setCompoundDrawables draws nothing without bounds, so the drawable's
                            // minimum size is set first.
                            dr.setBounds(0,0,dr.minimumWidth,dr.minimumHeight)
                            helper.itemView.findViewById<TextView>(R.id.tvOrderreferenceTip).setCompoundDrawables(null,null,dr,null)
                        } else {
                            val dr = mContext.getDrawable(R.mipmap.jiaoban_top)!!
                            dr.setBounds(0,0,dr.minimumWidth,dr.minimumHeight)
                            helper.itemView.findViewById<TextView>(R.id.tvOrderreferenceTip).setCompoundDrawables(null,null,dr,null)
                            helper.itemView.findViewById<RecyclerView>(R.id.rvDiscountView).visibility = View.VISIBLE
                        }
                    }
                    helper.itemView.findViewById<RecyclerView>(R.id.rvDiscountView).layoutManager = LinearLayoutManager(mContext)
                    // A fresh nested adapter holding the whole discountList is built on every bind
                    // of this row.
                    val discountAdapter = DiscountInfoAdapter()
                    discountAdapter.setNewData(orderDetail!!.discountList)
                    helper.itemView.findViewById<RecyclerView>(R.id.rvDiscountView).adapter = discountAdapter
                    // This is the same sum used in the visibility test, written with its sign.
                    CommonUtils.setSignedAmountText(helper.itemView.findViewById<TextView>(R.id.tvOrderPreference), orderDetail!!.rebateAmount+orderDetail!!.orderDiscountAmount+orderDetail!!.discountSrvAmount)
                    helper.itemView.findViewById<LinearLayout>(R.id.llOrderPreference).visibility = View.VISIBLE
                } else{
                    helper.itemView.findViewById<LinearLayout>(R.id.llOrderPreference).visibility = View.GONE
                }

                // Member and coupon discounts follow the same rule as the fees: the line is
                // visible only for a nonzero amount.
                if (orderDetail!!.memberDiscountAmount != 0.0){
                    CommonUtils.setAmountText(helper.itemView.findViewById<TextView>(R.id.tvMemberDiscount), orderDetail!!.memberDiscountAmount)
                    helper.itemView.findViewById<LinearLayout>(R.id.llMemberDiscount).visibility = View.VISIBLE
                }else {
                    helper.itemView.findViewById<LinearLayout>(R.id.llMemberDiscount).visibility = View.GONE
                }
                if (orderDetail!!.couponAmount != 0.0){
                    CommonUtils.setAmountText(helper.itemView.findViewById<TextView>(R.id.tvCouponDiscount), orderDetail!!.couponAmount)
                    helper.itemView.findViewById<LinearLayout>(R.id.llCouponDiscount).visibility = View.VISIBLE
                }else {
                    helper.itemView.findViewById<LinearLayout>(R.id.llCouponDiscount).visibility = View.GONE
                }
                // tvReceiveAmount shows orderAmount as stored; it is not recomputed from the lines
                // above.
                CommonUtils.setAmountText(helper.itemView.findViewById<TextView>(R.id.tvReceiveAmount), orderDetail!!.orderAmount)

            }
            3 -> {
                // A null or empty payment list hides this row's view; otherwise the row is made
                // visible again, in case a recycled view was hidden earlier.
                if (orderDetail!!.orderPayList.isNullOrEmpty()){
                    helper.itemView.visibility = View.GONE
                } else {
                    helper.itemView.visibility = View.VISIBLE
                    val adapter = CateringPayWayInOrderAdapter()
                    helper.itemView.findViewById<RecyclerView>(R.id.rvPayWays).layoutManager = LinearLayoutManager(mContext)
                    helper.itemView.findViewById<RecyclerView>(R.id.rvPayWays).adapter = adapter
                    adapter.setNewData(orderDetail!!.orderPayList)
                    // tvStillNeedAmount is written only when at least one payment exists.
                    CommonUtils.setAmountText(helper.itemView.findViewById<TextView>(R.id.tvStillNeedAmount), orderDetail!!.nopayAmount)
                }
            }
        }
    }

    /**
     * Stores the detail, rebinds every row through notifyDataSetChanged, then smooth-scrolls the
     * attached list to position 1.
     */
    fun setOrderDetail(detail: CateringOrderDetailInfo){
        orderDetail = detail
        notifyDataSetChanged()
        recyclerView.smoothScrollToPosition(1)
    }

}
