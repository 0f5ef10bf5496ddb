/*
 * Declares the callbacks for table-side catering: dishes, menus, discounts, tables and areas,
 * member coupons, and the order as it passes through print, refund, checkout and settle. Errors
 * arrive as plain strings. showTableMessage is the only method with a default body, so an
 * implementer must define all the others. Several methods take the same CateringOrderDetailInfo
 * type, so one order object can feed each stage.
 */
package com.braranor.ordercenter.view

import com.braranor.baselibrary.data.protocol.CateringDiscountInfo
import com.braranor.baselibrary.data.protocol.CateringGoodInfo
import com.braranor.baselibrary.data.protocol.CateringOrderDetailInfo
import com.braranor.baselibrary.data.protocol.MenuFoodsInfo
import com.braranor.baselibrary.data.protocol.OrderTableInfo
import com.braranor.baselibrary.data.protocol.PrintInfoVo
import com.braranor.baselibrary.data.protocol.ScanMemberCouponRsp
import com.braranor.baselibrary.data.protocol.TableAreaInfo
import com.braranor.baselibrary.mvp.view.BaseView
import com.braranor.ordercenter.data.protocol.ReturnGoodBean

interface CateringTableView : BaseView {

    /**
     * 展示餐饮套餐/菜品
     *
     * @param cateringGoodInfo 菜品信息
     */
    fun showCateringGood(cateringGoodInfo: CateringGoodInfo)

    /**
     * 展示餐饮信息
     *
     * @param cateringOrder 餐饮订单
     */
    fun showCateringOrder(cateringOrder: CateringOrderDetailInfo)

    /**
     * 展示订单优惠
     *
     * @param cateringDiscounts 优惠信息
     */
    fun showCateringDiscounts(cateringDiscounts: List<CateringDiscountInfo>)

    /**
     * 展示菜单数据
     *
     * @param menuFoods 菜谱
     */
    fun showMenuFoods(menuFoods: MenuFoodsInfo)

    /**
     * 展示餐座信息
     *
     * @param orderTable
     */
    fun showOrderTable(orderTable: OrderTableInfo)

    /**
     * 展示会员券
     *
     * @param couponRsp
     */
    fun showMemberCoupon(couponRsp: ScanMemberCouponRsp)

    /**
     * 展示餐座结果
     *
     * @param t
     */
    fun showTableMessage(t: String) {}

    /**
     * Takes only a boolean. Its effect is left entirely to the implementer.
     */
    fun checkNetworkOptionalHide(dismiss: Boolean)

    /**
     * 刷新餐桌信息
     *
     */
    fun refreshTables()

    /**
     * 刷新项目信息
     *
     */
    fun refreshMenu()

    /**
     * 刷新折扣信息
     *
     */
    fun refreshDiscounts()

    /**
     * 查看餐饮进度
     *
     * @param cateringOrder
     */
    fun showCateringBill(cateringOrder: CateringOrderDetailInfo)

    /**
     * 展示餐区餐桌
     *
     * @param tableAreas
     */
    fun showTableAreas(tableAreas: List<TableAreaInfo>)

    /**
     * This is the only nullable parameter in this interface. An implementer must handle a null
     * response here, while showMemberCoupon always receives a non-null one.
     */
    fun showCouponResult(couponRsp: ScanMemberCouponRsp?)

    /**
     * 展示错误
     *
     * @param tableErrorMessage
     */
    fun showTableError(tableErrorMessage: String)

    /**
     * Takes the same order type as showCateringOrder, showCateringBill and the print, refund,
     * checkout and settle callbacks below.
     */
    fun showCateringStatus(cateringOrder: CateringOrderDetailInfo)

    /**
     * Receives a whole list of tables, while showOrderTable receives only one.
     */
    fun showOrderTables(orderTableList: List<OrderTableInfo>)

    fun showTableName(tableName: String)

    fun showCateringPrint(cateringOrder: CateringOrderDetailInfo)

    fun showPrintItems(items: List<PrintInfoVo>)   // 打印项目

    fun showPrintError(msg: String)                 // 打印错误

    fun showCateringRefund(cateringOrder: CateringOrderDetailInfo)

    /**
     * Refund items use ReturnGoodBean from this module, while the other data types in this
     * interface come from the base library.
     */
    fun showReturnGoods(items: List<ReturnGoodBean>)

    fun showRefundError(msg: String)

    fun showCateringCheckout(cateringOrder: CateringOrderDetailInfo)

    fun showCheckoutError(msg: String)

    /**
     * Abstract with no default body, so every implementer must define how the table view finishes.
     */
    fun finishTableView()

    fun showCateringSettle(cateringOrder: CateringOrderDetailInfo)
}
