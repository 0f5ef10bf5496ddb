/*
 * Renders an after-sale or return order detail screen as a multi-type list. Each
 * OrderDetailItemEntity only picks a layout, and every shown value comes from the single
 * AfterSaledOrderDetailInfo passed in. Body rows build their own nested lists of returned goods
 * with ReturnOrderProductAdapter or AfterSaleGoodsAdapter. The after-sale body also shows
 * applicant images that open in PhotoViewer. Clicks on the record row go back to the owning screen
 * through the child click listener.
 */
package com.braranor.ordercenter.ui.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.binding.formatTwdRounded
import com.braranor.baselibrary.ui.activity.BaseActivity
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.widgets.CommonMsgView
import com.braranor.ordercenter.R
import com.braranor.ordercenter.data.beans.OrderDetailItemEntity
import com.braranor.ordercenter.data.protocol.AfterSaledOrderDetailInfo
import com.wanglu.photoviewerlibrary.PhotoViewer

class ReturnOrderDetailAdapter(val mActivity: BaseActivity, private val orderInfo: AfterSaledOrderDetailInfo, dataList: List<OrderDetailItemEntity>) :
        BaseMultiItemQuickAdapter<OrderDetailItemEntity, BaseViewHolder>(dataList) {

    /**
     * Each itemType constant maps to one layout, and these four types are the only ones this
     * adapter can inflate.
     */
    init {
        addItemType(OrderDetailItemEntity.RETURN_ORDER_SUCCESS_HEADER, R.layout.item_return_order_header)
        addItemType(OrderDetailItemEntity.RETURN_ORDER_SUCCESS_BODY, R.layout.item_return_good_body)
        addItemType(OrderDetailItemEntity.AFTER_SALE_ORDER_HEADER, R.layout.item_after_sale_order_header)
        addItemType(OrderDetailItemEntity.AFTER_SALE_ORDER_BODY, R.layout.item_after_sale_order_content)
    }

    override fun convert(helper: BaseViewHolder, item: OrderDetailItemEntity) {
        bindItemView(helper, item)
    }

    // Item type 4 (return header) has no bound data
    protected fun bindItemView(helper: BaseViewHolder, item: OrderDetailItemEntity) {
        when (item.itemType) {
            OrderDetailItemEntity.RETURN_ORDER_SUCCESS_BODY   -> {
                with(helper) {
                    getView<CommonMsgView>(R.id.cmvOperator).setRightTvValue(orderInfo.createdBy)
                    getView<CommonMsgView>(R.id.cmvReturnTime).setRightTvValue(orderInfo.returnTime)
                    // Amounts go through formatTwdRounded here and in the after-sale body, so both
                    // rows show the same formatting.
                    getView<CommonMsgView>(R.id.cmvReturnAmount).setRightTvValue(orderInfo.returnAmt.formatTwdRounded())
                    getView<CommonMsgView>(R.id.cmvPayWay).setRightTvValue(orderInfo.returnWayDesc)
                    getView<CommonMsgView>(R.id.cmvOrderNor).setRightTvValue(orderInfo.orderNo)
                    getView<CommonMsgView>(R.id.cmvReturnNo).setRightTvValue(orderInfo.returnNo)
                    // Total number of returned pieces over all goods
                    getView<CommonMsgView>(R.id.cmvReturnCount).setRightTvValue(orderInfo.returnGoodsList.map { it.goodsReturnNum }.sum().toString())
                    // A new nested adapter is created and attached on every bind, replacing
                    // whatever the recycled row held, and is then filled with returnGoodsList.
                    var adapter = ReturnOrderProductAdapter()
                    getView<RecyclerView>(R.id.rvReturnGoods).layoutManager = LinearLayoutManager(mContext)
                    getView<RecyclerView>(R.id.rvReturnGoods).adapter = adapter
                    adapter.setNewData(orderInfo.returnGoodsList)
                }
            }
            OrderDetailItemEntity.AFTER_SALE_ORDER_HEADER    -> {

                with(helper) {
                    // Besides the four codes used by the after-sale tabs, cancel is handled too.
                    // Any other status leaves the header views as inflated or as a previous bind
                    // left them.
                    when (orderInfo.returnStatus) {
                        "cancel"   -> {
                            getView<TextView>(R.id.tvAfterSaleStatus).text = mContext.getString(R.string.buyer_cancel)
                            getView<TextView>(R.id.tvBalanceTime).visibility = View.GONE
                            getView<TextView>(R.id.tvRefuseReason).visibility = View.GONE
                        }
                        "refund"   ->{
                            getView<TextView>(R.id.tvAfterSaleStatus).text = mContext.getString(R.string.refund_status)
                            getView<TextView>(R.id.tvBalanceTime).visibility = View.GONE
                            getView<TextView>(R.id.tvRefuseReason).visibility = View.GONE
                        }
                        "agree"   ->{
                            // Only the balance time is hidden here, and the refuse reason view
                            // keeps whatever visibility it already has.
                            getView<TextView>(R.id.tvAfterSaleStatus).text = mContext.getString(R.string.agree_status)
                            getView<TextView>(R.id.tvBalanceTime).visibility = View.GONE
                        }
                        "apply" -> {
                            getView<TextView>(R.id.tvAfterSaleStatus).text = mContext.getString(R.string.apply_status)
                            // The remaining time is set only for a positive countDownSec, as the
                            // balance_m label followed by CommonUtils.formatDuration output. At 0
                            // the text view keeps its layout value and is not hidden here.
                            if(orderInfo.countDownSec >0L){
                                getView<TextView>(R.id.tvBalanceTime).text = mContext.getString(R.string.balance_m) + CommonUtils.formatDuration(orderInfo.countDownSec, mContext)
                            }
                        }
                        "refused"   ->{
                            getView<TextView>(R.id.tvAfterSaleStatus).text = mContext.getString(R.string.refused_status)
                            getView<TextView>(R.id.tvBalanceTime).visibility = View.GONE
                            // The reason text is the refused_reason label, a colon, then
                            // refusedReason, so an empty refusedReason still shows the label and
                            // colon.
                            getView<TextView>(R.id.tvRefuseReason).text = mContext.getString(R.string.refused_reason) + ":" + orderInfo.refusedReason
                        }
                    }
                }
            }
            OrderDetailItemEntity.AFTER_SALE_ORDER_BODY   -> {
                with(helper) {
                    getView<TextView>(R.id.tvDiscussMsg).text = orderInfo.consultRecord
                    getView<CommonMsgView>(R.id.cmvReturnType).setRightTvValue(orderInfo.returnTypeDesc)
                    getView<CommonMsgView>(R.id.cmvReturnWay).setRightTvValue(orderInfo.returnWayDesc)
                    getView<CommonMsgView>(R.id.cmvOrderStatus).setRightTvValue(orderInfo.orderStatusDesc)
                    getView<CommonMsgView>(R.id.cmvReturnReason).setRightTvValue(orderInfo.applyReason)
                    getView<TextView>(R.id.cmvReturnRemark).text = orderInfo.applyRemark
                    getView<CommonMsgView>(R.id.cmvContactPhone).setRightTvValue(orderInfo.userMobile)
                    // Same piece total as the success body: goods returning 2 and 3 pieces show 5,
                    // and an empty goods list shows 0.
                    getView<CommonMsgView>(R.id.cmvReturnCount2).setRightTvValue(orderInfo.returnGoodsList.map { it.goodsReturnNum }.sum().toString())
                    getView<CommonMsgView>(R.id.cmvReturnAmount2).setRightTvValue(orderInfo.returnAmt.formatTwdRounded())
                    getView<CommonMsgView>(R.id.cmvOrderNo2).setRightTvValue(orderInfo.orderNo)
                    // Only the first express entry's number is shown, and a null or empty
                    // expressVoList leaves cmvLogisticNo untouched.
                    orderInfo.expressVoList?.takeIf { it.isNotEmpty() }?.let {
                    getView<CommonMsgView>(R.id.cmvLogisticNo).setRightTvValue(it[0].expressNo)
                    }
                    getView<CommonMsgView>(R.id.cmvReturnNo2).setRightTvValue(orderInfo.returnNo)
                    getView<CommonMsgView>(R.id.cmvApplyTime).setRightTvValue(orderInfo.createdTime)
                    // As in the success body, a fresh nested adapter lists returnGoodsList, here
                    // with AfterSaleGoodsAdapter.
                    var adapter = AfterSaleGoodsAdapter()
                    getView<RecyclerView>(R.id.rvProductInOrder2).layoutManager = LinearLayoutManager(mContext)
                    getView<RecyclerView>(R.id.rvProductInOrder2).adapter = adapter
                    adapter.setNewData(orderInfo.returnGoodsList)

                    // Store orders hide the record row, but the click listener below is still
                    // registered for every order.
                    if(orderInfo.orderFrom == "store"){
                        getView<RelativeLayout>(R.id.rlRecord).visibility = View.GONE
                    }
                    // Taps on rlRecord go to the outer adapter's item child click listener rather
                    // than being handled here.
                    addOnClickListener(R.id.rlRecord)

                    // applyImg holds comma-separated image URLs
                    if (!TextUtils.isEmpty(orderInfo.applyImg)) {
                        // TextUtils.isEmpty also covers null, so without images rvImg gets no
                        // adapter in this bind.
                        val adapters = ApplyImgAdapter()
                        getView<RecyclerView>(R.id.rvImg).layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
                        getView<RecyclerView>(R.id.rvImg).adapter = adapters
                        // A tap opens PhotoViewer over every URL from a fresh split of applyImg,
                        // starting at the tapped index, with rvImg passed as the image container
                        // and each image loaded by Glide. For "a,b", tapping the second thumbnail
                        // opens page 1.
                        adapters.setOnItemClickListener { adapter, view, position ->
                            PhotoViewer.setData(ArrayList(orderInfo.applyImg.split(',')))
                                    .setImgContainer(getView<RecyclerView>(R.id.rvImg))
                                    .setCurrentPage(position)
                                    .setShowImageViewInterface(object : PhotoViewer.ShowImageViewInterface {
                                        override fun show(iv: ImageView, url: String) {
                                            Glide.with(iv.context).load(url).into(iv)
                                        }
                                    })
                                    .start(mActivity)

                        }
                        // Thumbnails use the same split as the viewer, so list positions and
                        // viewer pages line up one to one.
                        adapters.setNewData(orderInfo.applyImg.split(','))

                    }
                }
            }
        }
    }
}
