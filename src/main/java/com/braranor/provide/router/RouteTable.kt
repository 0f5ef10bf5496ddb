/*
 * Fills ARouter's in-memory route tables from the two hand-written maps when register runs. The
 * library's own group goes in first. Each provider entry is then resolved to its implementation
 * class, written into ARouter's provider index under its interface name, and also exposed under
 * its path. Finally the activity entries are resolved, filtered to classes that load, bucketed by
 * groupOf and registered as one group per bucket. All resulting state lives in ARouter's
 * LogisticsCenter and Warehouse; RouteTable keeps only the two read-only maps.
 */
package com.braranor.provide.router

import android.app.Activity
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.routes.`ARouter$$Group$$arouter`

/**
 * The app's route table, handed to ARouter by hand (BaseApplication.initRouter calls register
 * before ARouter.init): ARouter's own group (its interceptor and autowired services) and one
 * group per first path segment of [routes].
 */
object RouteTable {

    /**
     * Path (see RouterPath) to the class name of the activity it opens. Each part adds its own
     * lines. Names, not class literals, keep provide free of the parts (as ARouter is meant to);
     * a class missing from the build is left out of the table.
     */
    private val routes: Map<String, String> = mapOf(
        "/retail/main" to "com.braranor.umebiz.ui.activity.MainActivity",
        "/retail2/guide" to "com.braranor.umebiz.ui.activity.GuidePagesActivity",
        "/retail2/POSMain" to "com.braranor.umebiz.ui.activity.POSMainActivity",
        "/retail2/about" to "com.braranor.umebiz.ui.other.AboutActivity",
        "/retail2/cateringMain" to "com.braranor.umebiz.ui.catering.activity.CateringMainActivity",
        "/retail2/blueDevice" to "com.braranor.umebiz.ui.setting.BlueDeviceActivity",
        "/userCenter/login" to "com.braranor.usercenter.ui.activity.LoginActivity",
        "/userCenter1/mine" to "com.braranor.usercenter.ui.activity.MineActivity",
        "/base/setting" to "com.braranor.usercenter.ui.activity.BascSettingActivity",
        "/userCenter2/web" to "com.braranor.usercenter.ui.activity.LocalWebViewActivity",
        "/staff/chooseStaff" to "com.braranor.usercenter.ui.activity.ChooseStaffActivity",
        "/orderCenter/confirmOrder" to "com.braranor.ordercenter.ui.activity.ConfirmOrderActivity",
        "/orderCenter1/checkOut" to "com.braranor.ordercenter.ui.activity.CheckOutActivity",
        "/orderCenter2/cashPay" to "com.braranor.ordercenter.ui.activity.CashCheckActivity",
        "/orderCenter3/orderDetail" to "com.braranor.ordercenter.ui.activity.OrderDetailActivity",
        "/orderCenter4/orderDetail4" to "com.braranor.ordercenter.ui.catering.activity.CateringOrderDetailActivity",
        "/orderCenter6/payType" to "com.braranor.ordercenter.ui.activity.PayTypeActivity",
        "/orderCenter7/paySuccess" to "com.braranor.ordercenter.ui.activity.PaySuccessActivity",
        "/orderCenter8/3DVerification" to "com.braranor.ordercenter.ui.activity.OnlineVerificationActivity",
        "/orderCenter9/qrcodeOrderDetail" to "com.braranor.ordercenter.ui.catering.activity.QrcodeOrderDetailActivity",
        "/goodsCenter7/scanCode2" to "com.braranor.ordercenter.ui.catering.activity.CateringScanCodeActivity",
        "/invoiceCenter/detail" to "com.braranor.invoicecenter.ui.activity.InvoiceDetailActivity",
        "/invoiceCenter2/modify" to "com.braranor.invoicecenter.ui.activity.ModifyInvoiceSetActivity",
        "/invoiceCenter3/list" to "com.braranor.invoicecenter.ui.activity.InvoiceListActivity",
        "/invoiceCenter4/modify2" to "com.braranor.invoicecenter.ui.activity.WriteQrcodeOrderInvoiceActivity",
        "/goodsCenter/carts" to "com.braranor.goodscenter.ui.activity.CartActivity",
        "/goodsCenter1/category" to "com.braranor.goodscenter.ui.activity.ChooseCategoryActivity",
        "/goodsCenter2/brand" to "com.braranor.goodscenter.ui.activity.ManageBrandActivity",
        "/goodsCenter3/unit" to "com.braranor.goodscenter.ui.activity.ManageUnitActivity",
        "/goodsCenter4/addTempProduct" to "com.braranor.goodscenter.ui.activity.AddTempleProductActivity",
        "/goodsCenter5/scanCode" to "com.braranor.goodscenter.ui.activity.ScanCodeActivity",
        "/goodsCenter6/chooseProducts" to "com.braranor.goodscenter.ui.activity.ChooseProductsActivity",
        "/goodsCenter/selectPayType" to "com.braranor.goodscenter.ui.activity.SelectPayTypeActivity",
        "/orderCenter5/rechargeIntegral" to "com.braranor.memberCenter.ui.activity.UmeIntegralChargeActivity",
        "/staff2/addMember" to "com.braranor.memberCenter.ui.activity.AddMemberFirstActivity",
        "/scan/result" to "com.braranor.memberCenter.ui.activity.ScanResultActivity",
        "/member/chooseMember" to "com.braranor.memberCenter.ui.activity.ChooseMemberActivity",
        "/member2/openMerVip" to "com.braranor.memberCenter.ui.activity.OpenMerVipActivity",
    )

    /**
     * Services ARouter looks up by interface (navigation(Class), e.g. the SerializationService that
     * withObject/Autowired use): interface name to (path, class name of the implementation).
     * ARouter's build plugin would collect these; here they are entered by hand.
     */
    private val providers: Map<String, Pair<String, String>> = mapOf(
        "com.alibaba.android.arouter.facade.service.SerializationService" to
                ("/service/json" to "com.braranor.baselibrary.data.beans.JsonServiceImpl"),
    )

    @JvmStatic
    fun register() {
        // This group is keyed "arouter" by hand; every other group key below comes from groupOf.
        LogisticsCenter.addRouteGroupDynamic("arouter", `ARouter$$Group$$arouter`())
        // ARouter keeps its provider index in a package-private class; reached by reflection.
        @Suppress("UNCHECKED_CAST")
        val providersIndex = Class.forName("com.alibaba.android.arouter.core.Warehouse")
            .getDeclaredField("providersIndex").apply { isAccessible = true }.get(null) as MutableMap<String, RouteMeta>
        // Each entry is (interface name, (path, implementation class name)). The single entry
        // above, "/service/json", yields the group "service".
        providers.forEach { (service, target) ->
            val (path, name) = target
            try {
                // The same meta object goes into both the index and the group, so lookup by
                // interface and lookup by path describe one route. Priority -1 and extra
                // Int.MIN_VALUE match the activity routes below.
                val meta = RouteMeta.build(RouteType.PROVIDER, Class.forName(name), path, groupOf(path), null, -1, Int.MIN_VALUE)
                // Replaces any entry already held for the same interface name.
                providersIndex[service] = meta
                // Added only after the class has loaded, so a missing class leaves neither an
                // index entry nor a path entry behind.
                LogisticsCenter.addRouteGroupDynamic(groupOf(path), IRouteGroup { atlas -> atlas[path] = meta })
            } catch (e: ClassNotFoundException) {
            }
        }
        // Classes are resolved here, once, during register and not at navigation time. The result
        // keeps the map's order, minus the routes whose class is absent from the build.
        val found = routes.mapNotNull { (path, name) ->
            try {
                // asSubclass throws ClassCastException, which is not caught here, if the named
                // class loads but is not an Activity.
                path to Class.forName(name).asSubclass(Activity::class.java)
            } catch (e: ClassNotFoundException) {
                // Returning null drops the route through mapNotNull, so that path gets no entry in
                // any group.
                null
            }
        }
        // Example: "/goodsCenter/carts" and "/goodsCenter/selectPayType" both reduce to
        // "goodsCenter" and share one group, while "/goodsCenter1/category" gets its own
        // "goodsCenter1" group. Each lambda captures its already-resolved entries and builds a
        // fresh RouteMeta per path whenever ARouter calls it.
        found.groupBy { groupOf(it.first) }.forEach { (group, entries) ->
            LogisticsCenter.addRouteGroupDynamic(group, IRouteGroup { atlas ->
                entries.forEach { (path, cls) ->
                    atlas[path] = RouteMeta.build(RouteType.ACTIVITY, cls, path, group, null, -1, Int.MIN_VALUE)
                }
            })
        }
    }

    /** ARouter's group of a path is its first segment, e.g. "/retail2/POSMain" -> "retail2". */
    private fun groupOf(path: String): String = path.trimStart('/').substringBefore('/')
}
