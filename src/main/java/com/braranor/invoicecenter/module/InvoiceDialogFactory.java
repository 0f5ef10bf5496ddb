/*
 * Builds InvoiceListPresenter objects. newInstance makes a bare presenter, and createFromProviders
 * fills in a lifecycle provider, a context and an InvoiceCenterApi taken from the stored
 * providers. The service is written through InvoiceDialogInjector. get and create both reach
 * createFromProviders with the providers given to the constructor.
 */
package com.braranor.invoicecenter.module;

import android.content.Context;
import com.braranor.baselibrary.injector.BaseInjector;
import com.braranor.invoicecenter.api.InvoiceCenterApi;
import javax.inject.Provider;

public final class InvoiceDialogFactory implements dagger.internal.Factory {
  private Provider<com.trello.rxlifecycle.LifecycleProvider<?>> lifecycleProvider;

  private Provider<Context> contextProvider;

  private Provider<InvoiceCenterApi> serviceProvider;

  public InvoiceDialogFactory(Provider<com.trello.rxlifecycle.LifecycleProvider<?>> lifecycleProvider, Provider<Context> contextProvider, Provider<InvoiceCenterApi> serviceProvider) {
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

  public InvoiceListPresenter create() {
    return createFromProviders(lifecycleProvider, contextProvider, serviceProvider);
  }

  public static InvoiceListPresenter createFromProviders(Provider<com.trello.rxlifecycle.LifecycleProvider<?>> lifecycleProvider,
      Provider<Context> contextProvider, Provider<InvoiceCenterApi> serviceProvider) {
    // Each call creates a new presenter and asks each provider once, passing values through
    // without null checks.
    InvoiceListPresenter instance = newInstance();
    BaseInjector.injectLifecycleProvider(instance, lifecycleProvider.get());
    BaseInjector.injectContext(instance, contextProvider.get());
    InvoiceDialogInjector.setService(instance, serviceProvider.get());
    return instance;
  }

  /**
   * Returns an unfilled presenter; InvoiceComponentImpl calls this directly and injects the fields
   * itself.
   */
  public static InvoiceListPresenter newInstance() {
    return new InvoiceListPresenter();
  }
}
