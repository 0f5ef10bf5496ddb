/*
 * When ARouter calls inject, fills PayTypeActivity.orderNum from the launching intent's
 * "KEY_ORDERNUM" extra. The cast throws if the target is any other type.
 */
package com.braranor.ordercenter.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * autowired
 */
class `PayTypeActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        target as PayTypeActivity
        target.orderNum = target.intent.getStringExtra("KEY_ORDERNUM")

    }
}
