/*
 * Holds an injected OrderApi for a presenter bound to OrderDetailComponent, without defining any
 * request methods or view callbacks.
 */
package com.braranor.ordercenter.presenter

import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.ordercenter.api.OrderApi
import com.braranor.ordercenter.view.OrderDetailComponent
import javax.inject.Inject

class OrderExtraPresenter : BasePresenter<OrderDetailComponent> (){

    @Inject
    lateinit var  orderService: OrderApi

}
