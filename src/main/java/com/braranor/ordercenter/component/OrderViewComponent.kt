/*
 * Declares one injection entry point per order-center screen, covering activities and fragments
 * for ordinary orders, after-sale returns, payment, comments, logistics, and catering or QR-code
 * orders. Each method takes an instance that already exists and returns nothing. So a screen calls
 * its own method on an implementation of this interface, passing itself, before using any member
 * that injection supplies. Every method is keyed to one exact class, so a new screen needs a new
 * method here.
 */
package com.braranor.ordercenter.component

import com.braranor.ordercenter.ui.activity.AfterSaleOrderDetailActivity
import com.braranor.ordercenter.ui.activity.CashCheckActivity
import com.braranor.ordercenter.ui.activity.CheckOutActivity
import com.braranor.ordercenter.ui.activity.ChooseShop7ElevenActivity
import com.braranor.ordercenter.ui.activity.ClearZeroSetActivity
import com.braranor.ordercenter.ui.activity.CommentManageActivity
import com.braranor.ordercenter.ui.activity.ConfirmOrderActivity
import com.braranor.ordercenter.ui.activity.DiscussRecordActivity
import com.braranor.ordercenter.ui.activity.EvaluationManagementActivity
import com.braranor.ordercenter.ui.activity.LinkOrderDetailActivity
import com.braranor.ordercenter.ui.activity.LogisticDetailActivity
import com.braranor.ordercenter.ui.activity.N5PaySignActivity
import com.braranor.ordercenter.ui.activity.OrderDetailActivity
import com.braranor.ordercenter.ui.activity.OrderListActivity
import com.braranor.ordercenter.ui.activity.OrderReturnSuccessActivity
import com.braranor.ordercenter.ui.activity.PaySuccessActivity
import com.braranor.ordercenter.ui.activity.PayTypeActivity
import com.braranor.ordercenter.ui.activity.SearchOrderActivity
import com.braranor.ordercenter.ui.activity.SendProductsActivity
import com.braranor.ordercenter.ui.activity.SwipeCardPayByN5Activity
import com.braranor.ordercenter.ui.aftersale.AfterSaleOrderListFragment
import com.braranor.ordercenter.ui.aftersale.OrderListFragment
import com.braranor.ordercenter.ui.catering.activity.CateringOrderDetailActivity
import com.braranor.ordercenter.ui.catering.activity.CateringUnprintOrdersActivity
import com.braranor.ordercenter.ui.catering.activity.QrcodeOrderDetailActivity
import com.braranor.ordercenter.ui.catering.activity.QrcodeReturnOrderDetailActivity
import com.braranor.ordercenter.ui.catering.fragment.CateringDeliveryOrdersFragment
import com.braranor.ordercenter.ui.catering.fragment.CateringOrderFragment
import com.braranor.ordercenter.ui.catering.fragment.CateringOrdersFragment

/**
 * Activity和Fragment的DI关联
 */
interface OrderViewComponent {

    /**
     * The order list exists both as this activity and as OrderListFragment, and each host class is
     * injected through its own method. A fragment hosted by this activity must still call
     * injectOrderListFragment with itself.
     */
    fun injectOrderListActivity(activity: OrderListActivity)

    /**
     * OrderListFragment comes from the aftersale package, the same package as
     * AfterSaleOrderListFragment, yet the two are separate types with separate methods.
     */
    fun injectOrderListFragment(orderListFragment: OrderListFragment)

    fun injectOrderDetailActivity(orderDetailActivity: OrderDetailActivity)

    fun injectConfirmOrderActivity(confirmOrderActivity: ConfirmOrderActivity)

    fun injectCheckOutActivity(checkOutActivity: CheckOutActivity)

    fun injectPayTypeActivity(payTypeActivity: PayTypeActivity)

    fun injectAfterSaleOrderListFragment(afterSaleOrderListFragment: AfterSaleOrderListFragment)

    fun injectSearchOrderActivity(searchOrderActivity: SearchOrderActivity)

    fun injectAfterSaleOrderDetailActivity(afterSaleOrderDetailActivity: AfterSaleOrderDetailActivity)

    fun injectPaySuccessActivity(paySuccessActivity: PaySuccessActivity)

    fun injectOrderReturnSuccessActivity(orderReturnSuccessActivity: OrderReturnSuccessActivity)

    fun injectChooseShop7ElevenActivity(chooseShop7ElevenActivity: ChooseShop7ElevenActivity)

    fun injectCommentManageActivity(commentManageActivity: CommentManageActivity)

    fun injectEvaluationManagementActivity(evaluationManagementActivity: EvaluationManagementActivity)

    fun injectLogisticDetailActivity(logisticDetailActivity: LogisticDetailActivity)

    fun injectSendProductsActivity(sendProductsActivity: SendProductsActivity)

    /**
     * The two N5 screens, signing here and card swiping below, have separate methods, and each
     * must call the one matching its own class.
     */
    fun injectN5PaySignActivity(n5PaySignActivity: N5PaySignActivity)

    fun injectSwipeCardPayByN5Activity(swipeCardPayByN5Activity: SwipeCardPayByN5Activity)

    fun injectCashCheckActivity(cashCheckActivity: CashCheckActivity)

    fun injectClearZeroSetActivity(clearZeroSetActivity: ClearZeroSetActivity)

    fun injectDiscussRecordActivity(discussRecordActivity: DiscussRecordActivity)

    fun injectLinkOrderDetailActivity(linkOrderDetailActivity: LinkOrderDetailActivity)

    /**
     * Catering order detail, QR-code order detail and QR-code return detail are three distinct
     * activities, each with its own method in this group.
     */
    fun injectCateringOrderDetailActivity(cateringOrderDetailActivity: CateringOrderDetailActivity)

    fun injectCateringDeliveryOrdersFragment(deliveryOrdersFragment: CateringDeliveryOrdersFragment)

    fun injectCateringOrdersFragment(allOrderFragment: CateringOrdersFragment)

    /**
     * CateringOrderFragment and CateringOrdersFragment differ by one letter but are separate
     * types, so pick the method by the exact class being injected.
     */
    fun injectCateringOrderFragment(cateringOrderFragment: CateringOrderFragment)

    fun injectCateringUnprintOrdersActivity(cateringUnprintOrderActivity: CateringUnprintOrdersActivity)

    fun injectQrcodeOrderDetailActivity(qrcodeOrderDetailActivity: QrcodeOrderDetailActivity)

    /**
     * The parameter is named qrcodeOrderDetailActivity, but its type is
     * QrcodeReturnOrderDetailActivity. The method name and type, not the parameter name, separate
     * it from injectQrcodeOrderDetailActivity.
     */
    fun injectQrcodeReturnOrderDetailActivity(qrcodeOrderDetailActivity: QrcodeReturnOrderDetailActivity)
}
