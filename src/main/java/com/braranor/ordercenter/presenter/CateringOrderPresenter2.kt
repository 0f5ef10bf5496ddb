/*
 * Sends catering order requests to the server and passes each reply to the screen. Every method
 * makes one OrderApi call and sends a successful reply to exactly one CateringTableView callback.
 * Most methods first pass a network gate from BasePresenter (checkNetworkAndHideLoading or
 * checkNetworkOptionalHide) and do nothing when it returns false; getTableAreaList and
 * submitReturnGood skip the gate. Replies arrive as Any in a BaseSubscriber built with the view,
 * and onNext casts them to the expected type. A local onSuccess then runs the base onNext, writes
 * an end log entry (in all but submitReturnGood) and updates the view. Some subscribers also
 * override onError: the base handling runs first, then chosen BaseException status codes trigger
 * extra view calls.
 */
package com.braranor.ordercenter.presenter

import android.widget.Toast
import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.data.protocol.CateringDiscountInfo
import com.braranor.baselibrary.data.protocol.CateringGoodInfo
import com.braranor.baselibrary.data.protocol.CateringOrderDetailInfo
import com.braranor.baselibrary.data.protocol.DiscountRequest
import com.braranor.baselibrary.data.protocol.MenuFoodsInfo
import com.braranor.baselibrary.data.protocol.OrderIdReq
import com.braranor.baselibrary.data.protocol.OrderTableInfo
import com.braranor.baselibrary.data.protocol.PrintInfoVo
import com.braranor.baselibrary.data.protocol.RangeOrderConfrimReq
import com.braranor.baselibrary.data.protocol.ScanMemberCouponRsp
import com.braranor.baselibrary.data.protocol.TableAreaInfo
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseException
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.baselibrary.utils.LogUtils2
import com.braranor.baselibrary.utils.LogWriter
import com.braranor.ordercenter.api.OrderApi
import com.braranor.ordercenter.data.protocol.ChangeFoodReq
import com.braranor.ordercenter.data.protocol.CommitOrderReq
import com.braranor.ordercenter.data.protocol.FinishOrderRequest
import com.braranor.ordercenter.data.protocol.FnbScanMemberReq
import com.braranor.ordercenter.data.protocol.FnbUseMemberReq
import com.braranor.ordercenter.data.protocol.MergeOrderRequest
import com.braranor.ordercenter.data.protocol.PayOrderForCateringReq
import com.braranor.ordercenter.data.protocol.ReturnFoodsReq
import com.braranor.ordercenter.data.protocol.ReturnGoodBean
import com.braranor.ordercenter.data.protocol.ScanPayForCateringReq
import com.braranor.ordercenter.data.protocol.UpdateMarkNoReq
import com.braranor.ordercenter.view.CateringTableView
import retrofit2.http.Body

/**
 * Keeps no state besides orderService, and the view and lifecycleProvider come from BasePresenter.
 * Nothing here orders or cancels earlier requests when a new one starts.
 */
class CateringOrderPresenter2 : BasePresenter<CateringTableView>() {
    /**
     * Read by every method. If it is still unassigned when a method reaches the call, Kotlin
     * throws UninitializedPropertyAccessException. For gated methods this only happens once the
     * gate has passed.
     */
    lateinit var orderService: OrderApi

    /**
     * Sends request to queryDiscount and passes the reply string to view.showTableMessage. Nothing
     * is sent if checkNetworkAndHideLoading returns false.
     */
    fun requestDiscount(request: DiscountRequest) {
        if (checkNetworkAndHideLoading()) {
            // The same tag is used by the end entry in onSuccess, so the start and end entries can
            // be matched in the log.
            LogWriter.logNetwork("meal/discount", "请求开始")
            orderService.queryDiscount(request).executeWithLifecycle(object : BaseSubscriber<Any>(view) {
                override fun onNext(result: Any) {
                    // The reply must really be a String. Any other type makes this cast throw a
                    // ClassCastException before the view is touched.
                    onSuccess(result as String)
                }

                fun onSuccess(result: String) {
                    // Runs BaseSubscriber's own onNext before the view update, so the base
                    // handling sees each successful reply first.
                    super.onNext(result)
                    LogWriter.logNetwork("meal/discount", "请求结束")
                    view.showTableMessage(result)
                }
            }, lifecycleProvider)
        }
    }

    /**
     * Loads the foods of menuId for view.showMenuFoods. The caller chooses the flag given to
     * checkNetworkOptionalHide, unlike the fixed checkNetworkAndHideLoading used by most methods.
     */
    fun loadMenuFoods(menuId: String, hideLoading: Boolean) {
        if (checkNetworkOptionalHide(hideLoading)) {
            LogWriter.logNetwork("meal/product/all", "请求开始")
            orderService.getMenuFoods(menuId).executeWithLifecycle(object : BaseSubscriber<Any>(view) {
                override fun onError(throwable: Throwable?) {
                    super.onError(throwable)
                    // Runs after the base error handling for any error; no status code is
                    // inspected here.
                    view.checkNetworkOptionalHide(true)
                }

                override fun onNext(result: Any) {
                    onSuccess(result as MenuFoodsInfo)
                }

                fun onSuccess(menuFoodsInfo: MenuFoodsInfo) {
                    super.onNext(menuFoodsInfo)
                    LogWriter.logNetwork("meal/product/all", "请求结束")
                    view.showMenuFoods(menuFoodsInfo)
                }
            }, lifecycleProvider)
        }
    }

    /**
     * Submits commitOrderReq through commitCateringOrder and shows the returned detail with
     * view.showCateringOrder.
     */
    fun commitOrder(commitOrderReq: CommitOrderReq) {
        if (checkNetworkAndHideLoading()) {
            LogWriter.logNetwork("commitOrder", "请求开始")
            orderService.commitCateringOrder(commitOrderReq).executeWithLifecycle(object : BaseSubscriber<Any>(view) {
                override fun onNext(result: Any) {
                    onSuccess(result as CateringOrderDetailInfo)
                }

                fun onSuccess(cateringOrderDetailInfo: CateringOrderDetailInfo) {
                    super.onNext(cateringOrderDetailInfo)
                    LogWriter.logNetwork("commitOrder", "请求结束")
                    view.showCateringOrder(cateringOrderDetailInfo)
                }
            }, lifecycleProvider)
        }
    }

    /**
     * Uses the same endpoint and request type as commitOrder. Only the log tag and the callback
     * differ: the reply goes to view.showCateringBill instead.
     */
    fun updateOrder(commitOrderReq: CommitOrderReq) {
        if (checkNetworkAndHideLoading()) {
            LogWriter.logNetwork("updateOrder", "请求开始")
            orderService.commitCateringOrder(commitOrderReq).executeWithLifecycle(object : BaseSubscriber<Any>(view) {
                override fun onNext(result: Any) {
                    onSuccess(result as CateringOrderDetailInfo)
                }

                fun onSuccess(cateringOrderDetailInfo: CateringOrderDetailInfo) {
                    super.onNext(cateringOrderDetailInfo)
                    LogWriter.logNetwork("updateOrder", "请求结束")
                    view.showCateringBill(cateringOrderDetailInfo)
                }
            }, lifecycleProvider)
        }
    }

    /**
     * Applies a member or coupon through getFnbMemberCatering. Like cancelUserCoupon and
     * cancelUseMember, it hands the returned detail to view.showCateringBill.
     */
    fun useMemberCoupon(fnbUseMemberReq: FnbUseMemberReq) {
        if (checkNetworkAndHideLoading()) {
            LogWriter.logNetwork("fnbUseCoupon", "请求开始")
            orderService.getFnbMemberCatering(fnbUseMemberReq).executeWithLifecycle(object : BaseSubscriber<Any>(view) {
                override fun onNext(result: Any) {
                    onSuccess(result as CateringOrderDetailInfo)
                }

                fun onSuccess(cateringOrderDetailInfo: CateringOrderDetailInfo) {
                    super.onNext(cateringOrderDetailInfo)
                    LogWriter.logNetwork("fnbUseCoupon", "请求结束")
                    view.showCateringBill(cateringOrderDetailInfo)
                }
            }, lifecycleProvider)
        }
    }

    /**
     * Fetches the detail of orderId through getCateringOrderDetail and passes it to
     * view.showCateringRefund.
     */
    fun showTableMessage(orderId: String) {
        if (checkNetworkAndHideLoading()) {
            LogWriter.logNetwork("getCateringOrderDetailInfo", "请求开始")
            orderService.getCateringOrderDetail(orderId).executeWithLifecycle(object : BaseSubscriber<Any>(view) {
                override fun onError(throwable: Throwable?) {
                    super.onError(throwable)
                    // Only a BaseException with status 400 adds view.refreshTables(). For example,
                    // status 500 or an error that is not a BaseException stops after the base
                    // handling.
                    if (throwable is BaseException && throwable.status == 400) {
                        view.refreshTables()
                    }
                }

                override fun onNext(result: Any) {
                    onSuccess(result as CateringOrderDetailInfo)
                }

                fun onSuccess(cateringOrderDetailInfo: CateringOrderDetailInfo) {
                    super.onNext(cateringOrderDetailInfo)
                    LogWriter.logNetwork("getCateringOrderDetailInfo", "请求结束")
                    view.showCateringRefund(cateringOrderDetailInfo)
                }
            }, lifecycleProvider)
        }
    }

    /**
     * Fetches the same detail as showTableMessage but sends it to view.showCateringSettle. On
     * error it adds nothing beyond BaseSubscriber's handling.
     */
    fun showTableError(orderId: String) {
        if (checkNetworkAndHideLoading()) {
            LogWriter.logNetwork("reQueryOrderStatus", "请求开始")
            orderService.getCateringOrderDetail(orderId).executeWithLifecycle(object : BaseSubscriber<Any>(view) {
                override fun onNext(result: Any) {
                    onSuccess(result as CateringOrderDetailInfo)
                }

                fun onSuccess(cateringOrderDetailInfo: CateringOrderDetailInfo) {
                    super.onNext(cateringOrderDetailInfo)
                    LogWriter.logNetwork("reQueryOrderStatus", "请求结束")
                    view.showCateringSettle(cateringOrderDetailInfo)
                }
            }, lifecycleProvider)
        }
    }

    /**
     * Looks up productId through getCateringGoodInfo and passes the CateringGoodInfo to
     * view.showCateringGood.
     */
    fun showTableName(productId: String) {
        if (checkNetworkAndHideLoading()) {
            LogWriter.logNetwork("getPackageFoodInfo", "请求开始")
            orderService.getCateringGoodInfo(productId).executeWithLifecycle(object : BaseSubscriber<Any>(view) {
                override fun onNext(result: Any) {
                    onSuccess(result as CateringGoodInfo)
                }

                fun onSuccess(cateringGoodInfo: CateringGoodInfo) {
                    super.onNext(cateringGoodInfo)
                    LogWriter.logNetwork("getPackageFoodInfo", "请求结束")
                    view.showCateringGood(cateringGoodInfo)
                }
            }, lifecycleProvider)
        }
    }

    /**
     * Sends a scan payment. Success goes to view.showCateringCheckout; an error ends either in a
     * toast or in closing the view.
     */
    fun scanPayForCatering(scanPayForCateringReq: ScanPayForCateringReq) {
        if (checkNetworkAndHideLoading()) {
            LogWriter.logNetwork("scanPay", "请求开始")
            orderService.scanPayCatering(scanPayForCateringReq).executeWithLifecycle(object : BaseSubscriber<Any>(view) {
                override fun onError(throwable: Throwable?) {
                    super.onError(throwable)
                    // A throwable that is not a BaseException skips the status check and falls
                    // through to finishTableView.
                    if (throwable is BaseException) {
                        val baseException = throwable
                        // Logs the status code of every BaseException, 1264 included, before the
                        // branch.
                        LogUtils2.log("code=====" + baseException.status)
                        // Status 1264 only shows the server message and keeps the view open
                        if (baseException.status == 1264) {
                            // Uses the application context rather than the view, so the server
                            // message is shown while the view is left as it is.
                            Toast.makeText(BaseApplication.context, baseException.msg, Toast.LENGTH_SHORT).show()
                            return
                        }
                    }
                    // Reached for every error except a BaseException with status 1264. For
                    // example, status 500 or a plain IOException closes the view.
                    view.finishTableView()
                }

                override fun onNext(result: Any) {
                    onSuccess(result as CateringOrderDetailInfo)
                }

                fun onSuccess(cateringOrderDetailInfo: CateringOrderDetailInfo) {
                    super.onNext(cateringOrderDetailInfo)
                    LogWriter.logNetwork("scanPay", "请求结束")
                    view.showCateringCheckout(cateringOrderDetailInfo)
                }
            }, lifecycleProvider)
        }
    }

    /**
     * Sends payOrderForCateringReq to getCateringPayResult. The reply goes to the same
     * view.showCateringCheckout as scanPayForCatering, but failures get only the base handling.
     */
    fun payOrderForCatering(payOrderForCateringReq: PayOrderForCateringReq) {
        if (checkNetworkAndHideLoading()) {
            LogWriter.logNetwork("payOrderForCatering", "请求开始")
            orderService.getCateringPayResult(payOrderForCateringReq).executeWithLifecycle(object : BaseSubscriber<Any>(view) {
                override fun onNext(result: Any) {
                    onSuccess(result as CateringOrderDetailInfo)
                }

                fun onSuccess(cateringOrderDetailInfo: CateringOrderDetailInfo) {
                    super.onNext(cateringOrderDetailInfo)
                    LogWriter.logNetwork("payOrderForCatering", "请求结束")
                    view.showCateringCheckout(cateringOrderDetailInfo)
                }
            }, lifecycleProvider)
        }
    }

    /**
     * Takes the same request type as payOrderForCatering but sends it to payCateringOrder. Success
     * also lands in view.showCateringCheckout.
     */
    fun finishZeroOrder(payOrderForCateringReq: PayOrderForCateringReq) {
        if (checkNetworkAndHideLoading()) {
            LogWriter.logNetwork("finishZeroOrder", "请求开始")
            orderService.payCateringOrder(payOrderForCateringReq).executeWithLifecycle(object : BaseSubscriber<Any>(view) {
                override fun onNext(result: Any) {
                    onSuccess(result as CateringOrderDetailInfo)
                }

                fun onSuccess(cateringOrderDetailInfo: CateringOrderDetailInfo) {
                    super.onNext(cateringOrderDetailInfo)
                    LogWriter.logNetwork("finishZeroOrder", "请求结束")
                    view.showCateringCheckout(cateringOrderDetailInfo)
                }
            }, lifecycleProvider)
        }
    }

    /**
     * Loads the list from getCateringDiscountList for view.showCateringDiscounts. As in
     * loadMenuFoods, hideLoading is passed to checkNetworkOptionalHide.
     */
    fun getDiscountList(hideLoading: Boolean) {
        if (checkNetworkOptionalHide(hideLoading)) {
            LogWriter.logNetwork("getDiscountList", "请求开始")
            orderService.getCateringDiscountList().executeWithLifecycle(object : BaseSubscriber<Any>(view) {
                override fun onNext(result: Any) {
                    // Because of type erasure, this cast checks only that the reply is a List.
                    // Elements that are not CateringDiscountInfo pass here and fail later, where
                    // they are read as that type.
                    onSuccess(result as List<CateringDiscountInfo>)
                }

                fun onSuccess(list: List<CateringDiscountInfo>) {
                    super.onNext(list)
                    LogWriter.logNetwork("getDiscountList", "请求结束")
                    view.showCateringDiscounts(list)
                }
            }, lifecycleProvider)
        }
    }

    /**
     * Sends productId and tableCode to getCateringGood. The decoded CateringGoodInfo reaches only
     * the base onNext; the view gets refreshDiscounts() with no data.
     */
    fun changeTable(productId: String, tableCode: String) {
        if (checkNetworkAndHideLoading()) {
            LogWriter.logNetwork("changeTable", "请求开始")
            orderService.getCateringGood(productId, tableCode).executeWithLifecycle(object : BaseSubscriber<Any>(view) {
                override fun onError(throwable: Throwable?) {
                    super.onError(throwable)
                    // An error carrying status 200 still counts as success
                    if (throwable is BaseException && throwable.status == 200) {
                        // With this branch the view gets the same refreshDiscounts() on a real
                        // success and on a status-200 error, so the two cannot be told apart
                        // there. Any other status gets only the base handling.
                        view.refreshDiscounts()
                    }
                }

                override fun onNext(result: Any) {
                    onSuccess(result as CateringGoodInfo)
                }

                fun onSuccess(cateringGoodInfo: CateringGoodInfo) {
                    super.onNext(cateringGoodInfo)
                    LogWriter.logNetwork("changeTable", "请求结束")
                    view.refreshDiscounts()
                }
            }, lifecycleProvider)
        }
    }

    /**
     * Confirms a range order and passes the server string to view.showTableName.
     */
    fun confirmRangeOrder(rangeOrderConfrimReq: RangeOrderConfrimReq) {
        if (checkNetworkAndHideLoading()) {
            LogWriter.logNetwork("confrimOrderForRang", "请求开始")
            orderService.confirmRangeOrder(rangeOrderConfrimReq).executeWithLifecycle(object : BaseSubscriber<Any>(view) {
                override fun onError(throwable: Throwable?) {
                    super.onError(throwable)
                    // A status-200 BaseException is handled like a success. showTableName receives
                    // an empty string in place of a reply string, so the view must accept "".
                    if (throwable is BaseException && throwable.status == 200) {
                        view.showTableName("")
                    }
                }

                override fun onNext(result: Any) {
                    onSuccess(result as String)
                }

                fun onSuccess(str: String) {
                    super.onNext(str)
                    LogWriter.logNetwork("confrimOrderForRang", "请求结束")
                    view.showTableName(str)
                }
            }, lifecycleProvider)
        }
    }

    /**
     * Sends returnFoodsReq to returnFoods and shows the updated detail with
     * view.showCateringStatus.
     */
    fun returnFoods(returnFoodsReq: ReturnFoodsReq) {
        if (checkNetworkAndHideLoading()) {
            LogWriter.logNetwork("returnFoods", "请求开始")
            orderService.returnFoods(returnFoodsReq).executeWithLifecycle(object : BaseSubscriber<Any>(view) {
                override fun onNext(result: Any) {
                    onSuccess(result as CateringOrderDetailInfo)
                }

                fun onSuccess(cateringOrderDetailInfo: CateringOrderDetailInfo) {
                    super.onNext(cateringOrderDetailInfo)
                    LogWriter.logNetwork("returnFoods", "请求结束")
                    view.showCateringStatus(cateringOrderDetailInfo)
                }
            }, lifecycleProvider)
        }
    }

    /**
     * Sends changeFoodReq to changeFood and passes the reply string to view.showTableError.
     */
    fun changeFoods(changeFoodReq: ChangeFoodReq) {
        if (checkNetworkAndHideLoading()) {
            LogWriter.logNetwork("changeFoods", "请求开始")
            orderService.changeFood(changeFoodReq).executeWithLifecycle(object : BaseSubscriber<Any>(view) {
                override fun onError(throwable: Throwable?) {
                    super.onError(throwable)
                    // Follows the same status-200 rule as confirmRangeOrder: the view receives ""
                    // through showTableError.
                    if (throwable is BaseException && throwable.status == 200) {
                        view.showTableError("")
                    }
                }

                override fun onNext(result: Any) {
                    onSuccess(result as String)
                }

                fun onSuccess(str: String) {
                    super.onNext(str)
                    LogWriter.logNetwork("changeFoods", "请求结束")
                    view.showTableError(str)
                }
            }, lifecycleProvider)
        }
    }

    /**
     * Posts orderIdReq to handleOrderId. The reply string goes to view.showTableName, the same
     * callback confirmRangeOrder uses.
     */
    fun confirmOrder(orderIdReq: OrderIdReq) {
        if (checkNetworkAndHideLoading()) {
            LogWriter.logNetwork("confirmOrder", "请求开始")
            orderService.handleOrderId(orderIdReq).executeWithLifecycle(object : BaseSubscriber<Any>(view) {
                override fun onError(throwable: Throwable?) {
                    super.onError(throwable)
                    // A status-200 BaseException yields showTableName(""), matching
                    // confirmRangeOrder.
                    if (throwable is BaseException && throwable.status == 200) {
                        view.showTableName("")
                    }
                }

                override fun onNext(result: Any) {
                    onSuccess(result as String)
                }

                fun onSuccess(str: String) {
                    super.onNext(str)
                    LogWriter.logNetwork("confirmOrder", "请求结束")
                    view.showTableName(str)
                }
            }, lifecycleProvider)
        }
    }

    /**
     * Calls getOrderPrintText for orderId. The returned string is not shown; the view only gets
     * refreshMenu().
     */
    fun showPrintError(orderId: String) {
        if (checkNetworkAndHideLoading()) {
            LogWriter.logNetwork("cateringCancelOrder", "请求开始")
            orderService.getOrderPrintText(orderId).executeWithLifecycle(object : BaseSubscriber<Any>(view) {
                override fun onError(throwable: Throwable?) {
                    super.onError(throwable)
                    // A status-200 error also ends in refreshMenu(), so both paths produce the
                    // same view call.
                    if (throwable is BaseException && throwable.status == 200) {
                        view.refreshMenu()
                    }
                }

                override fun onNext(result: Any) {
                    onSuccess(result as String)
                }

                fun onSuccess(str: String) {
                    super.onNext(str)
                    LogWriter.logNetwork("cateringCancelOrder", "请求结束")
                    view.refreshMenu()
                }
            }, lifecycleProvider)
        }
    }

    /**
     * Sends getTableAreaList with no network gate, so the request goes out whatever
     * checkNetworkAndHideLoading would return.
     */
    fun getTableAreaList(hideLoading: Boolean) {
        LogWriter.logNetwork("getTableAreaList", "请求开始")
        orderService.getTableAreaList().executeWithLifecycle(object : BaseSubscriber<Any>(view) {
            override fun onError(th: Throwable?) {
                super.onError(th)
                // Every error, whatever its type or status, ends with this call using false, while
                // loadMenuFoods passes true.
                view.checkNetworkOptionalHide(false)
            }

            override fun onNext(result: Any) {
                onSuccess(result as List<TableAreaInfo>)
            }

            fun onSuccess(list: List<TableAreaInfo>) {
                super.onNext(list)
                LogWriter.logNetwork("getTableAreaList", "请求结束")
                view.showTableAreas(list)
            }
        }, lifecycleProvider)
    }

    /**
     * Loads the table list through getOrderTableList and passes it to view.showOrderTables. The
     * cast to List<OrderTableInfo> checks only the List type.
     */
    fun getAllTableList() {
        if (checkNetworkAndHideLoading()) {
            LogWriter.logNetwork("getAllTableList", "请求开始")
            orderService.getOrderTableList().executeWithLifecycle(object : BaseSubscriber<Any>(view) {
                override fun onNext(result: Any) {
                    onSuccess(result as List<OrderTableInfo>)
                }

                fun onSuccess(list: List<OrderTableInfo>) {
                    super.onNext(list)
                    LogWriter.logNetwork("getAllTableList", "请求结束")
                    view.showOrderTables(list)
                }
            }, lifecycleProvider)
        }
    }

    /**
     * Sends the FnbScanMemberReq to scanFnbMember and shows the ScanMemberCouponRsp with
     * view.showCouponResult.
     */
    fun scanMemberForFnb(simpleGoodReq: FnbScanMemberReq) {
        if (checkNetworkAndHideLoading()) {
            LogWriter.logNetwork("scanMemberIdForFnb", "请求开始")
            orderService.scanFnbMember(simpleGoodReq).executeWithLifecycle(object : BaseSubscriber<Any>(view) {
                override fun onNext(result: Any) {
                    onSuccess(result as ScanMemberCouponRsp)
                }

                fun onSuccess(scanMemberCouponRsp: ScanMemberCouponRsp) {
                    super.onNext(scanMemberCouponRsp)
                    LogWriter.logNetwork("scanMemberIdForFnb", "请求结束")
                    view.showCouponResult(scanMemberCouponRsp)
                }
            }, lifecycleProvider)
        }
    }

    /**
     * Takes the same request type as scanMemberForFnb but calls getFnbScanMember and routes the
     * reply to view.showMemberCoupon. The two methods differ only in endpoint, log tag and
     * callback.
     */
    fun scanCouponForFnb(simpleGoodReq: FnbScanMemberReq) {
        if (checkNetworkAndHideLoading()) {
            LogWriter.logNetwork("scanCouponIdForFnb", "请求开始")
            orderService.getFnbScanMember(simpleGoodReq).executeWithLifecycle(object : BaseSubscriber<Any>(view) {
                override fun onNext(result: Any) {
                    onSuccess(result as ScanMemberCouponRsp)
                }

                fun onSuccess(scanMemberCouponRsp: ScanMemberCouponRsp) {
                    super.onNext(scanMemberCouponRsp)
                    LogWriter.logNetwork("scanCouponIdForFnb", "请求结束")
                    view.showMemberCoupon(scanMemberCouponRsp)
                }
            }, lifecycleProvider)
        }
    }

    /**
     * Sends fnbUseMemberReq to getFnbUseMember and passes the returned detail to
     * view.showCateringBill.
     */
    fun cancelUserCoupon(fnbUseMemberReq: FnbUseMemberReq) {
        if (checkNetworkAndHideLoading()) {
            LogWriter.logNetwork("cancelUserCoupon", "请求开始")
            orderService.getFnbUseMember(fnbUseMemberReq).executeWithLifecycle(object : BaseSubscriber<Any>(view) {
                override fun onNext(result: Any) {
                    onSuccess(result as CateringOrderDetailInfo)
                }

                fun onSuccess(cateringOrderDetailInfo: CateringOrderDetailInfo) {
                    super.onNext(cateringOrderDetailInfo)
                    LogWriter.logNetwork("cancelUserCoupon", "请求结束")
                    view.showCateringBill(cateringOrderDetailInfo)
                }
            }, lifecycleProvider)
        }
    }

    /**
     * Has the same shape as cancelUserCoupon with useFnbMember as the endpoint; both end in
     * view.showCateringBill.
     */
    fun cancelUseMember(fnbUseMemberReq: FnbUseMemberReq) {
        if (checkNetworkAndHideLoading()) {
            LogWriter.logNetwork("cancelUseMember", "请求开始")
            orderService.useFnbMember(fnbUseMemberReq).executeWithLifecycle(object : BaseSubscriber<Any>(view) {
                override fun onNext(result: Any) {
                    onSuccess(result as CateringOrderDetailInfo)
                }

                fun onSuccess(cateringOrderDetailInfo: CateringOrderDetailInfo) {
                    super.onNext(cateringOrderDetailInfo)
                    LogWriter.logNetwork("cancelUseMember", "请求结束")
                    view.showCateringBill(cateringOrderDetailInfo)
                }
            }, lifecycleProvider)
        }
    }

    /**
     * Sends orderId to getOrderStatus. The reply string is dropped and the view is told to
     * refreshMenu().
     */
    fun showRefundError(orderId: String) {
        if (checkNetworkAndHideLoading()) {
            LogWriter.logNetwork("deleteOrder", "请求开始")
            orderService.getOrderStatus(orderId).executeWithLifecycle(object : BaseSubscriber<Any>(view) {
                override fun onError(throwable: Throwable?) {
                    super.onError(throwable)
                    // A status-200 error leads to the same refreshMenu() as a success.
                    if (throwable is BaseException && throwable.status == 200) {
                        view.refreshMenu()
                    }
                }

                override fun onNext(result: Any) {
                    onSuccess(result as String)
                }

                fun onSuccess(str: String) {
                    super.onNext(str)
                    LogWriter.logNetwork("deleteOrder", "请求结束")
                    view.refreshMenu()
                }
            }, lifecycleProvider)
        }
    }

    /**
     * Sends updateMarkNoReq to updateMarkNo and hands the returned detail to
     * view.showCateringPrint.
     */
    fun updateMarkNo(updateMarkNoReq: UpdateMarkNoReq) {
        if (checkNetworkAndHideLoading()) {
            LogWriter.logNetwork("updateMarkNo", "请求开始")
            orderService.updateMarkNo(updateMarkNoReq).executeWithLifecycle(object : BaseSubscriber<Any>(view) {
                override fun onNext(result: Any) {
                    onSuccess(result as CateringOrderDetailInfo)
                }

                fun onSuccess(cateringOrderDetailInfo: CateringOrderDetailInfo) {
                    super.onNext(cateringOrderDetailInfo)
                    LogWriter.logNetwork("updateMarkNo", "请求结束")
                    view.showCateringPrint(cateringOrderDetailInfo)
                }
            }, lifecycleProvider)
        }
    }

    /**
     * Fetches the list from getPrintInfoList for view.showPrintItems. It takes no parameters, so
     * each call sends the same argument-free request.
     */
    fun finishTableView() {
        if (checkNetworkAndHideLoading()) {
            LogWriter.logNetwork("getPrintManager", "请求开始")
            orderService.getPrintInfoList().executeWithLifecycle(object : BaseSubscriber<Any>(view) {
                override fun onNext(result: Any) {
                    onSuccess(result as List<PrintInfoVo>)
                }

                fun onSuccess(list: List<PrintInfoVo>) {
                    super.onNext(list)
                    LogWriter.logNetwork("getPrintManager", "请求结束")
                    view.showPrintItems(list)
                }
            }, lifecycleProvider)
        }
    }

    /**
     * Passes braId and reasonType unchanged to getReturnGoodList and shows the ReturnGoodBean list
     * with view.showReturnGoods.
     */
    fun getReasonList(braId: String, reasonType: String) {
        if (checkNetworkAndHideLoading()) {
            LogWriter.logNetwork("getReasonList", "请求开始")
            orderService.getReturnGoodList(braId, reasonType).executeWithLifecycle(object : BaseSubscriber<Any>(view) {
                override fun onNext(result: Any) {
                    onSuccess(result as List<ReturnGoodBean>)
                }

                fun onSuccess(list: List<ReturnGoodBean>) {
                    super.onNext(list)
                    LogWriter.logNetwork("getReasonList", "请求结束")
                    view.showReturnGoods(list)
                }
            }, lifecycleProvider)
        }
    }

    /**
     * Sends id to fetchOrderText and passes the reply string to view.showPrintError.
     */
    fun showCheckoutError(id: String) {
        if (checkNetworkAndHideLoading()) {
            LogWriter.logNetwork("delReturnReasonById", "请求开始")
            orderService.fetchOrderText(id).executeWithLifecycle(object : BaseSubscriber<Any>(view) {
                override fun onError(throwable: Throwable?) {
                    super.onError(throwable)
                    if (throwable is BaseException && throwable.status == 200) {
                        // A status-200 BaseException gives showPrintError the fixed string "succ".
                        // The other status-200 branches in this class pass "" or no value.
                        view.showPrintError("succ")
                    }
                }

                override fun onNext(result: Any) {
                    onSuccess(result as String)
                }

                fun onSuccess(str: String) {
                    super.onNext(str)
                    LogWriter.logNetwork("delReturnReasonById", "请求结束")
                    view.showPrintError(str)
                }
            }, lifecycleProvider)
        }
    }

    /**
     * Sends request to returnGood with no network gate and no LogWriter entries. The reply string
     * goes to view.showRefundError, and errors get only the base handling.
     */
    fun submitReturnGood(@Body request: ReturnGoodBean) {
        orderService.returnGood(request).executeWithLifecycle(object : BaseSubscriber<Any>(view) {
            override fun onNext(result: Any) {
                onSuccess(result as String)
            }

            fun onSuccess(str: String) {
                super.onNext(str)
                view.showRefundError(str)
            }
        }, lifecycleProvider)
    }

    /**
     * Posts request to finishOrder. The returned string goes to view.showCheckoutError, and errors
     * get only the base handling.
     */
    fun finishOrder(request: FinishOrderRequest) {
        if (checkNetworkAndHideLoading()) {
            LogWriter.logNetwork("putOrderFinish", "请求开始")
            orderService.finishOrder(request).executeWithLifecycle(object : BaseSubscriber<Any>(view) {
                override fun onNext(result: Any) {
                    onSuccess(result as String)
                }

                fun onSuccess(str: String) {
                    super.onNext(str)
                    LogWriter.logNetwork("putOrderFinish", "请求结束")
                    view.showCheckoutError(str)
                }
            }, lifecycleProvider)
        }
    }

    /**
     * Sends request to mergeOrder and shows the single returned OrderTableInfo with
     * view.showOrderTable.
     */
    fun mergeOrder(request: MergeOrderRequest) {
        if (checkNetworkAndHideLoading()) {
            LogWriter.logNetwork("mergeOrder", "请求开始")
            orderService.mergeOrder(request).executeWithLifecycle(object : BaseSubscriber<Any>(view) {
                override fun onNext(result: Any) {
                    onSuccess(result as OrderTableInfo)
                }

                fun onSuccess(orderTableInfo: OrderTableInfo) {
                    super.onNext(orderTableInfo)
                    LogWriter.logNetwork("mergeOrder", "请求结束")
                    view.showOrderTable(orderTableInfo)
                }
            }, lifecycleProvider)
        }
    }
}
