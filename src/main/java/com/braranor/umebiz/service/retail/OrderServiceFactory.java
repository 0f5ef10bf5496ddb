/*
 * Supplies Dagger with RetailService instances: get and provide both delegate to
 * createOrderService, which builds a new RetailService per call and passes it the BizApiRepository
 * from the stored provider.
 */
package com.braranor.umebiz.service.retail;

import com.braranor.umebiz.data.api.BizApiRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class OrderServiceFactory implements Factory<RetailService> {
    private Provider<BizApiRepository> dataProvider;

    public OrderServiceFactory(Provider<BizApiRepository> dataProvider) {
        this.dataProvider = dataProvider;
    }

    @Override
    public RetailService get() {
        return provide();
    }

    public RetailService provide() {
        return createOrderService(dataProvider);
    }

    public static RetailService createOrderService(Provider<BizApiRepository> dataProvider) {
        RetailService instance = newOrderService();
        // The store is injected after construction, so the instance is returned only once its
        // repository is set.
        OrderStoreInjector.injectStore(instance, dataProvider.get());
        return instance;
    }

    public static RetailService newOrderService() {
        return new RetailService();
    }

}
