/*
 * Returns the given OrderCenterApiImpl unchanged, typed as the OrderApi interface that the
 * presenters inject.
 */
package com.braranor.ordercenter.convert

import com.braranor.ordercenter.api.OrderApi
import com.braranor.ordercenter.datasource.OrderCenterApiImpl

class OrderServiceCaster {

    fun asOrderService(orderService: OrderCenterApiImpl): OrderApi{
        return orderService
    }
}
