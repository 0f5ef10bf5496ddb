/*
 * Turns a StockUseCaseImpl into the StockUseCase that StockModule provides. get and create read
 * the data source from the stored provider. The static overloads let callers pass either a
 * provider or a ready instance, as StockQueryComponent does.
 */
package com.braranor.stockcenter.inject.repository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import com.braranor.stockcenter.domain.StockUseCase;
import com.braranor.stockcenter.domain.impl.StockUseCaseImpl;
import javax.inject.Provider;

/**
 * StockModule.provideStockService()依赖注入
 */

public final class RepositoryFactory implements Factory<StockUseCase> {

    private StockModule module;
    private Provider<StockUseCaseImpl> dataSourceProvider;

    public RepositoryFactory(StockModule module, Provider<StockUseCaseImpl> dataSourceProvider) {
        this.module = module;
        this.dataSourceProvider = dataSourceProvider;
    }

    @Override
    public StockUseCase get() {
        return this.create();
    }

    public StockUseCase create() {
        return createFromProvider(this.module, this.dataSourceProvider);
    }

    public static StockUseCase createFromProvider(StockModule module, Provider<StockUseCaseImpl> dataSourceProvider) {
        return createFromProvider(module, dataSourceProvider.get());
    }

    public static StockUseCase createFromProvider(StockModule module, StockUseCaseImpl dataSource) {
        // A null result from provideStockService throws NullPointerException with this message
        // rather than being returned.
        return Preconditions.checkNotNull(module.provideStockService(dataSource), "Cannot return null from a non-@Nullable @Provides method");
    }
}
