/*
 * Builds PrinterListPresenter objects. newInstance makes a bare presenter, and createFromProviders
 * fills in a lifecycle provider, a context and an InvoiceCenterApi taken from the stored
 * providers. The service is written through InvoicePrinterInjector. get and create both reach
 * createFromProviders with the providers handed to the constructor.
 */
package com.braranor.invoicecenter.module;

import android.content.Context;
import com.braranor.baselibrary.injector.BaseInjector;
import com.braranor.invoicecenter.api.InvoiceCenterApi;
import javax.inject.Provider;

public final class InvoicePrinterFactory implements dagger.internal.Factory {
  private Provider<com.trello.rxlifecycle.LifecycleProvider<?>> lifecycleProvider;

  private Provider<Context> contextProvider;

  private Provider<InvoiceCenterApi> serviceProvider;

  public InvoicePrinterFactory(Provider<com.trello.rxlifecycle.LifecycleProvider<?>> lifecycleProvider, Provider<Context> contextProvider, Provider<InvoiceCenterApi> serviceProvider) {
    this.lifecycleProvider = lifecycleProvider;
    this.contextProvider = contextProvider;
    this.serviceProvider = serviceProvider;
  }

  /**
   * Returns Object because the Factory type is implemented raw.
   */
  @Override
  public Object get() {
    return create();
  }

  public PrinterListPresenter create() {
    return createFromProviders(lifecycleProvider, contextProvider, serviceProvider);
  }

  public static PrinterListPresenter createFromProviders(Provider<com.trello.rxlifecycle.LifecycleProvider<?>> lifecycleProvider,
      Provider<Context> contextProvider, Provider<InvoiceCenterApi> serviceProvider) {
    // Each call yields a new presenter and draws once from every provider, passing the values
    // through without null checks.
    PrinterListPresenter instance = newInstance();
    BaseInjector.injectLifecycleProvider(instance, lifecycleProvider.get());
    BaseInjector.injectContext(instance, contextProvider.get());
    InvoicePrinterInjector.setService(instance, serviceProvider.get());
    return instance;
  }

  /**
   * Returns an unfilled presenter; InvoiceComponentImpl calls this directly and performs the
   * injection itself.
   */
  public static PrinterListPresenter newInstance() {
    return new PrinterListPresenter();
  }
}
