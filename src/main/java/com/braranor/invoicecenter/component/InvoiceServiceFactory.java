/*
 * Turns an InvoiceCenterApiImpl into the InvoiceCenterApi that callers see by running it through
 * InvoiceModule.provideInvoiceService. get, createService and createServiceFromProvider all end in
 * createServiceFromInstance and differ only in where the implementation comes from.
 */
package com.braranor.invoicecenter.component;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import com.braranor.invoicecenter.api.InvoiceCenterApi;
import com.braranor.invoicecenter.api.impl.InvoiceCenterApiImpl;
import javax.inject.Provider;

public final class InvoiceServiceFactory implements Factory {
  private InvoiceModule module;

  private Provider<InvoiceCenterApiImpl> provider;

  public InvoiceServiceFactory(InvoiceModule module, Provider<InvoiceCenterApiImpl> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public Object get() {
    return createService();
  }

  public InvoiceCenterApi createService() {
    return createServiceFromProvider(module, provider);
  }

  public static InvoiceCenterApi createServiceFromProvider(InvoiceModule module,
      Provider<InvoiceCenterApiImpl> provider) {
    // Asks the provider for exactly one implementation per call.
    return createServiceFromInstance(module, provider.get());
  }

  public static InvoiceCenterApi createServiceFromInstance(InvoiceModule module,
      InvoiceCenterApiImpl instance) {
    // A null from the module throws NullPointerException with this message instead of reaching a
    // presenter.
    return Preconditions.checkNotNull(module.provideInvoiceService(instance), "Cannot return null from a non-@Nullable @Provides method");
  }
}
