/*
 * Turns a RetailService into the BizApiService that RetailServiceModule provides. get and create
 * pull the RetailService from the stored provider once per call. The static overloads accept
 * either a provider or an instance.
 */
package com.braranor.umebiz.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import com.braranor.umebiz.service.BizApiService;
import com.braranor.umebiz.service.retail.RetailService;
import javax.inject.Provider;

public final class ServiceFactory implements Factory<BizApiService> {

    private RetailServiceModule module;
    private Provider<RetailService> serviceProvider;

    public ServiceFactory(RetailServiceModule module, Provider<RetailService> serviceProvider) {
        this.module = module;
        this.serviceProvider = serviceProvider;
    }

    @Override
    public BizApiService get() {
        return this.create();
    }

    public BizApiService create() {
        return createFromProvider(this.module, this.serviceProvider);
    }

    public static BizApiService createFromProvider(RetailServiceModule module, Provider<RetailService> serviceProvider) {
        return createFromProvider(module, serviceProvider.get());
    }

    public static BizApiService createFromProvider(RetailServiceModule module, RetailService retailService) {
        // A null from provideRetailService is not passed on; it throws NullPointerException with
        // this message.
        return Preconditions.checkNotNull(module.provideRetailService(retailService), "Cannot return null from a non-@Nullable @Provides method");
    }
}
