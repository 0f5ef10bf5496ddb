/*
 * Central table of route path strings, grouped by feature area in nested classes whose companion
 * objects hold const vals. Callers write names such as RouterPath.OrderCenter.PATH_PAY_TYPE and
 * pass them to navigate or navigateForResult. As compile-time constants they can also be used as
 * annotation arguments. The first path segment often differs within one area (orderCenter,
 * orderCenter1, orderCenter2), so a value can't be worked out from its area name and must be
 * copied exactly.
 */
package com.braranor.provide.router

object RouterPath {

    /**
     * 零售系统
     */
    class Retail {
        companion object {
            const val PATH_MAIN = "/retail/main"
            /**
             * The first segment here is retail2 while PATH_MAIN uses retail, and case matters too,
             * as in POSMain.
             */
            const val PATH_POS_GUIDE = "/retail2/guide"
            const val PATH_POS_MAIN = "/retail2/POSMain"
            const val PATH_BLUE_DEVICE = "/retail2/blueDevice"
            const val PATH_ABOUT = "/retail2/about"
            const val PATH_CATERING_MAIN = "/retail2/cateringMain"//餐饮主界面
        }
    }

    /**
     * 用户中心
     */
    class UserCenter {
        companion object {
            const val PATH_LOGIN = "/userCenter/login"
            const val PATH_MINE = "/userCenter1/mine"
            const val PATH_BASE_SETTING = "/base/setting"
            const val PATH_WEB = "/userCenter2/web"
            const val PATH_CHOOSE_STAFF = "/staff/chooseStaff"
        }
    }

    /**
     * 订单中心
     */
    class OrderCenter {
        companion object {
            const val PATH_CONFIRM_ORDER = "/orderCenter/confirmOrder"
            const val PATH_CHECK_OUT = "/orderCenter1/checkOut"//结算
            const val PATH_CHECK_CASH = "/orderCenter2/cashPay"//现金支付

            /**
             * The regular, catering and QR-code detail routes are separate strings, so each kind
             * of order has its own target.
             */
            const val PATH_ORDER_DETAIL = "/orderCenter3/orderDetail"//订单详情
            const val PATH_CATERING_ORDER_DETAIL = "/orderCenter4/orderDetail4"//餐饮订单详情
            const val PATH_QRCODE_ORDER_DETAIL = "/orderCenter9/qrcodeOrderDetail"//二维码订单详情
            /**
             * This route has no PATH_ prefix but is used like the others.
             */
            const val UME_INTEGRAL_RECHARGE = "/orderCenter5/rechargeIntegral"//充值积分
            const val PATH_PAY_TYPE = "/orderCenter6/payType"//选择支付方式
            const val PATH_PAY_SUCCESS = "/orderCenter7/paySuccess"//支付成功
            const val PATH_3DVERIFICATION = "/orderCenter8/3DVerification"//3D验证
        }
    }

    /**
     * 商品管理
     */
    class GoodsCenter {
        companion object {
            const val PATH_CARTS = "/goodsCenter/carts"
            const val PATH_CATEGORY = "/goodsCenter1/category"
            const val PATH_BRAND = "/goodsCenter2/brand"
            const val PATH_UNIT = "/goodsCenter3/unit"
            const val PATH_ADD_TEMP = "/goodsCenter4/addTempProduct"//添加临时商品
            const val PATH_SCAN_CODE = "/goodsCenter5/scanCode"//商超扫码界面
            const val PATH_CHOOSE_PRODUCT = "/goodsCenter6/chooseProducts"//选择商品扫码界面
            const val PATH_SCAN_CODE_CATERING = "/goodsCenter7/scanCode2"//餐饮扫码界面
            /**
             * This route shares the goodsCenter segment with PATH_CARTS and is a different string
             * from OrderCenter.PATH_PAY_TYPE, even though both carry the same label.
             */
            const val PATH_SELECT_PAY_TYPE = "/goodsCenter/selectPayType"//选择支付方式
        }
    }

    /**
     * 信息管理
     */
    class ShopInfoCenter {
        companion object {
            const val PATH_ADD_MEMBER = "/staff2/addMember"//添加会员
            const val PATH_SCAN_RESULT = "/scan/result"//扫描结果界面
            const val PATH_CHOOSE_MEMBER = "/member/chooseMember"//选择会员
            const val PATH_OPEN_MER_VIP = "/member2/openMerVip"//开通会员
        }
    }

    class InvoiceCenter {
        companion object {
            const val PATH_INVOICE_DETAIL = "/invoiceCenter/detail"//发票详情
            /**
             * MODIFY2 and MODIFY share a label but are different strings, so each names its own
             * target.
             */
            const val PATH_INVOICE_MODIFY2 = "/invoiceCenter4/modify2"//发票修改
            const val PATH_INVOICE_MODIFY = "/invoiceCenter2/modify"//发票修改
            const val PATH_INVOICE_LIST = "/invoiceCenter3/list"//发票列表
        }
    }


}
