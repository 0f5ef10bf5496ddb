/*
 * Dagger module that binds StockUseCase to the StockUseCaseImpl the graph supplies, so injected
 * fields such as StockPresenter.stockService receive that implementation.
 */
package com.braranor.stockcenter.inject.repository

import com.braranor.stockcenter.domain.StockUseCase
import com.braranor.stockcenter.domain.impl.StockUseCaseImpl
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module()
@Singleton
class StockModule {

    @Singleton
    @Provides
    fun provideStockService(stockServiceImp: StockUseCaseImpl): StockUseCase {
        return stockServiceImp
    }

}
