package com.braranor.ordercenter.ui.activity

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.braranor.baselibrary.data.protocol.ProductInfo

// ARouter finds this injector by the activity's class name plus "$$ARouter$$Autowired"
class `ConfirmOrderActivity$$ARouter$$Autowired` : ISyringe {
    /**
     * Held only so the most recent navigation lookup is kept; inject looks the service up again on
     * each call.
     */
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        val service = ARouter.getInstance().navigation(SerializationService::class.java)
        serializationService = service
        val substitute = target as ConfirmOrderActivity
        if (service != null) {
            // "KEY_CART_LIST" carries the cart as a serialized string, parsed into
            // List<ProductInfo> with a TypeWrapper to keep the generic type.
            substitute.cartGoodsList = service.parseObject(substitute.intent.getStringExtra("KEY_CART_LIST"),
                    object : TypeWrapper<List<ProductInfo>>() {}.type)
        } else {
            // Without a serialization service, cartGoodsList stays null and the screen opens with
            // no goods.
            Log.e("ARouter::",
                    "You want automatic inject the field 'cartGoodsList' in class 'ConfirmOrderActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }
    }
}
