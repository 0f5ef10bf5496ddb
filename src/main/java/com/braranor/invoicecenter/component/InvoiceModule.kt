/*
 * Tells Dagger to satisfy InvoiceCenterApi with InvoiceCenterApiImpl, scoped @Singleton so a
 * Singleton component reuses one instance.
 */
package com.braranor.invoicecenter.component

import com.braranor.invoicecenter.api.InvoiceCenterApi
import com.braranor.invoicecenter.api.impl.InvoiceCenterApiImpl
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

/**
 * Description: 电子发票
 */
@Module
class InvoiceModule {

    /**
     * 电子发票服务
     */
    @Provides
    @Singleton
    fun provideInvoiceService(service: InvoiceCenterApiImpl): InvoiceCenterApi {
        return service
    }
}
