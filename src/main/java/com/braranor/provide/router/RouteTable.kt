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
    )

    @JvmStatic
    fun register() {
        LogisticsCenter.addRouteGroupDynamic("arouter", `ARouter$$Group$$arouter`())
        val found = routes.mapNotNull { (path, name) ->
            try {
                path to Class.forName(name).asSubclass(Activity::class.java)
            } catch (e: ClassNotFoundException) {
                null
            }
        }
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
