/*
 * Makes StockUseCaseImpl instances. newInstance only constructs one, while createFromProvider also
 * sets its repository from the given provider. get and create use the provider held since
 * construction and return a new object on each call.
 */
package com.braranor.stockcenter.domain.impl;

import dagger.internal.Factory;
import com.braranor.stockcenter.data.repository.StockRepository;
import javax.inject.Provider;

public final class DataSourceFactory implements Factory<StockUseCaseImpl> {

    private Provider<StockRepository> dataSourceProvider;

    public DataSourceFactory(Provider<StockRepository> dataSourceProvider) {
        this.dataSourceProvider = dataSourceProvider;
    }

    @Override
    public StockUseCaseImpl get() {
        return this.create();
    }

    public StockUseCaseImpl create() {
        return createFromProvider(this.dataSourceProvider);
    }

    /**
     * Calls dataSourceProvider.get() once per instance, after construction.
     */
    public static StockUseCaseImpl createFromProvider(Provider<StockRepository> dataSourceProvider) {
        StockUseCaseImpl instance = newInstance();
        DataSourceInjector.injectDataSource(instance, dataSourceProvider.get());
        return instance;
    }

    public static StockUseCaseImpl newInstance() {
        return new StockUseCaseImpl();
    }
}
