/*
 * Builds InvoiceSettingPresenter objects. newInstance makes a bare presenter, and
 * createFromProviders fills in a lifecycle provider, a context and an InvoiceCenterApi from the
 * three stored providers. The service is written through InvoiceEditorInjector. get and create
 * both delegate to createFromProviders using the providers supplied at construction.
 */
package com.braranor.invoicecenter.module;

import android.content.Context;
import com.braranor.baselibrary.injector.BaseInjector;
import com.braranor.invoicecenter.api.InvoiceCenterApi;
import javax.inject.Provider;

public final class InvoiceEditorFactory implements dagger.internal.Factory {
  private Provider<com.trello.rxlifecycle.LifecycleProvider<?>> lifecycleProvider;

  private Provider<Context> contextProvider;

  private Provider<InvoiceCenterApi> serviceProvider;

  public InvoiceEditorFactory(Provider<com.trello.rxlifecycle.LifecycleProvider<?>> lifecycleProvider, Provider<Context> contextProvider, Provider<InvoiceCenterApi> serviceProvider) {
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

  public InvoiceSettingPresenter create() {
    return createFromProviders(lifecycleProvider, contextProvider, serviceProvider);
  }

  public static InvoiceSettingPresenter createFromProviders(Provider<com.trello.rxlifecycle.LifecycleProvider<?>> lifecycleProvider,
      Provider<Context> contextProvider, Provider<InvoiceCenterApi> serviceProvider) {
    // Each call builds a new presenter and draws once from every provider; no null checks are made
    // on what they return.
    InvoiceSettingPresenter instance = newInstance();
    BaseInjector.injectLifecycleProvider(instance, lifecycleProvider.get());
    BaseInjector.injectContext(instance, contextProvider.get());
    InvoiceEditorInjector.setService(instance, serviceProvider.get());
    return instance;
  }

  /**
   * Returns an unfilled presenter; InvoiceComponentImpl uses this and performs the injection
   * itself.
   */
  public static InvoiceSettingPresenter newInstance() {
    return new InvoiceSettingPresenter();
  }
}
