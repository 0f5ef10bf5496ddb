/*
 * Declares a presenter bound to an OrderListComponent view that holds only an injected OrderApi
 * and defines no request methods.
 */
package com.braranor.ordercenter.presenter

import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.ordercenter.api.OrderApi
import com.braranor.ordercenter.view.OrderListComponent
import javax.inject.Inject

class OrderDataPresenter : BasePresenter<OrderListComponent>() {

    @Inject
    lateinit var  orderService: OrderApi



}
