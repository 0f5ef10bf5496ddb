/*
 * Assigns a StockRepository to a StockUseCaseImpl's stockRespository field, replacing any earlier
 * value.
 */
package com.braranor.stockcenter.domain.impl;

import com.braranor.stockcenter.data.repository.StockRepository;

/**
 *         注入StockRepository
 */

public final class DataSourceInjector {

    public static void injectDataSource(StockUseCaseImpl instance, StockRepository repository) {
        instance.stockRespository = repository;
    }
}
