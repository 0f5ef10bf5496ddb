/*
 * Delivers a CreateStoreInfo through onStoreCreated and a ManageTypeData through a separate hook,
 * both to a BaseView.
 */
package com.braranor.usercenter.callback

import com.braranor.baselibrary.mvp.view.BaseView
import com.braranor.usercenter.data.protocol.CreateStoreInfo
import com.braranor.usercenter.data.protocol.ManageTypeData

interface StoreManageCallback : BaseView {
    fun onStoreCreated(info: CreateStoreInfo)
    fun onManageTypeLoaded(data: ManageTypeData)
}
