/*
 * Fills ChooseProductsActivity's routed fields from its launching intent. proList is parsed from
 * the "KEY_CART_LIST" string extra by ARouter's SerializationService, while the two mode flags and
 * proIds are copied straight from extras. The activity reads these fields in initView, so
 * injection has to happen before that.
 */
package com.braranor.goodscenter.ui.activity

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.braranor.baselibrary.data.protocol.ProductInfo

// Fills ChooseProductsActivity's fields from its intent extras
class `ChooseProductsActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        // The service is looked up on every inject; if none is registered, proList is left unset
        // and only an error is logged.
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ChooseProductsActivity
        if (null != serializationService) {
            // The anonymous TypeWrapper subclass carries the full generic type List<ProductInfo>
            // to the parser, which a plain class literal would lose to erasure.
            substitute.proList = serializationService!!.parseObject(substitute.intent.getStringExtra(
                            "KEY_CART_LIST"),
                    object : TypeWrapper<List<ProductInfo>>(){}.type)
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'proList' in class 'ChooseProductsActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }

        // A missing extra keeps the field's current value.
        substitute.showForSelect = substitute.intent.getBooleanExtra("KEY_FOR_SHOW", substitute.showForSelect)
        substitute.redeemGoods = substitute.intent.getBooleanExtra("REDEEM_GOODS", substitute.redeemGoods)
        substitute.proIds = substitute.intent.getStringExtra("KEY_PRO_IDS") ?: substitute.proIds
    }
}
