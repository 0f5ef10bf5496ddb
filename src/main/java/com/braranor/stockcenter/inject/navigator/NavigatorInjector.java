/*
 * Stores the given StockUseCase in a StockPresenter's stockService field, replacing any earlier
 * value.
 */
package com.braranor.stockcenter.inject.navigator;

import com.braranor.stockcenter.domain.StockUseCase;

public final class NavigatorInjector {
    public static void injectRepository(StockPresenter instance, StockUseCase repository) {
        instance.stockService = repository;
    }
}
