/*
 * Builds PayOrderPresenter instances for the Dagger graph. Both get and provide end in
 * provideInstance, which constructs a new presenter and then fills it from three providers. The
 * lifecycle provider and Context go via BaseInjector, and the OrderApi goes via
 * PayOrderPresenterInjector. No instance is retained, so every call yields a new presenter.
 */
package com.braranor.ordercenter.presenter;

import android.content.Context;
import com.braranor.baselibrary.injector.BaseInjector;
import com.braranor.ordercenter.api.OrderApi;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PayOrderPresenterProvider implements Factory<PayOrderPresenter> {
  /**
   * The three providers are consulted lazily, once each, when a presenter is built.
   */
  private Provider<com.trello.rxlifecycle.LifecycleProvider<?>> lifecycleProvider;

  private Provider<Context> contextProvider;

  private Provider<OrderApi> dataSourceProvider;

  public PayOrderPresenterProvider(Provider<com.trello.rxlifecycle.LifecycleProvider<?>> lifecycleProvider, Provider<Context> contextProvider, Provider<OrderApi> dataSourceProvider) {
    this.lifecycleProvider = lifecycleProvider;
    this.contextProvider = contextProvider;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public PayOrderPresenter get() {
    return provide();
  }

  public PayOrderPresenter provide() {
    return provideInstance(lifecycleProvider, contextProvider, dataSourceProvider);
  }

  public static PayOrderPresenter provideInstance(Provider<com.trello.rxlifecycle.LifecycleProvider<?>> lifecycleProvider, Provider<Context> contextProvider, Provider<OrderApi> dataSourceProvider) {
    // Injection follows construction, in a fixed order: lifecycle provider, then Context, then
    // data source.
    PayOrderPresenter instance = new PayOrderPresenter();
    BaseInjector.injectLifecycleProvider(instance, lifecycleProvider.get());
    BaseInjector.injectContext(instance, contextProvider.get());
    PayOrderPresenterInjector.injectDataSource(instance, dataSourceProvider.get());
    return instance;
  }

  /**
   * Returns an uninjected presenter, with no dependency fields set.
   */
  public static PayOrderPresenter create() {
    return new PayOrderPresenter();
  }
}
