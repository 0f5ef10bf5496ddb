/*
 * Binds the BizApiService interface to RetailService, so every BizApiService field injected
 * through ActivityComponent receives a RetailService.
 */
package com.braranor.umebiz.di.module

import com.braranor.umebiz.service.BizApiService
import com.braranor.umebiz.service.retail.RetailService
import dagger.Module
import dagger.Provides

@Module
class RetailServiceModule {

    @Provides
    fun provideRetailService(retailService: RetailService): BizApiService {
        return retailService
    }
}
