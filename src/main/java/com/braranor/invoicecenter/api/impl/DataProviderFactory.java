/*
 * Factory for InvoiceCenterApiImpl. get, provide and provideInstance all build a new instance with
 * the no-argument constructor. DataInjector then hands that instance whatever repository the
 * provider returns at that moment. Nothing is cached, so each get yields a fresh object.
 */
package com.braranor.invoicecenter.api.impl;

import com.braranor.invoicecenter.data.repository.InvoiceRepository;

import javax.inject.Provider;

public final class DataProviderFactory implements dagger.internal.Factory<InvoiceCenterApiImpl> {
    private Provider<InvoiceRepository> provider;

    public DataProviderFactory(Provider<InvoiceRepository> provider) {
        this.provider = provider;
    }

    @Override
    public InvoiceCenterApiImpl get() {
        return provide();
    }

    public InvoiceCenterApiImpl provide() {
        return provideInstance(this.provider);
    }

    public static InvoiceCenterApiImpl provideInstance(Provider<InvoiceRepository> repositoryProvider) {
        InvoiceCenterApiImpl newInstance = newInstance();
        DataInjector.setData(newInstance, repositoryProvider.get());
        return newInstance;
    }

    public static InvoiceCenterApiImpl newInstance() {
        return new InvoiceCenterApiImpl();
    }
}
