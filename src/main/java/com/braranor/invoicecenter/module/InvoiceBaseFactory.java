package com.braranor.invoicecenter.module;

import android.content.Context;
import com.braranor.baselibrary.injector.BaseInjector;
import com.braranor.invoicecenter.api.InvoiceCenterApi;
import javax.a.a_2;

/**
 * Builds InvoicePresenter, which InvoiceDetailActivity receives.
 */
public final class InvoiceBaseFactory implements c.a.b_2 {
  private a_2<com.trello.rxlifecycle.b_2<?>> lifecycleProvider;

  private a_2<Context> contextProvider;

  private a_2<InvoiceCenterApi> serviceProvider;

  @Override
  public Object get() {
    return create();
  }

  public InvoicePresenter create() {
    return createFromProviders(lifecycleProvider, contextProvider, serviceProvider);
  }

  /**
   * Builds a new presenter and sets the lifecycle provider, context and service in that order,
   * calling get() once on each provider. InvoiceComponentImpl uses only newInstance() and sets the
   * same three values itself.
   */
  public static InvoicePresenter createFromProviders(a_2<com.trello.rxlifecycle.b_2<?>> lifecycleProvider,
      a_2<Context> contextProvider, a_2<InvoiceCenterApi> serviceProvider) {
    InvoicePresenter instance = newInstance();
    BaseInjector.injectLifecycleProvider(instance, lifecycleProvider.get());
    BaseInjector.injectContext(instance, contextProvider.get());
    InvoiceBaseInjector.setService(instance, serviceProvider.get());
    return instance;
  }

  public static InvoicePresenter newInstance() {
    return new InvoicePresenter();
  }
}
