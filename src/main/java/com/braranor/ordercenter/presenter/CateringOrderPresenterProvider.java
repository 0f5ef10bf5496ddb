/*
 * Produces CateringOrderPresenter objects for the Dagger graph. Calls to get and provide route to
 * provideInstance, which constructs a new presenter and injects it from the stored providers. The
 * lifecycle provider and Context are injected via BaseInjector, and the OrderApi via
 * CateringOrderPresenterInjector. Nothing is cached, so every call creates another presenter.
 */
package com.braranor.ordercenter.presenter;

import android.content.Context;
import com.braranor.baselibrary.injector.BaseInjector;
import com.braranor.ordercenter.api.OrderApi;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class CateringOrderPresenterProvider implements Factory<CateringOrderPresenter> {
  /**
   * These providers are consulted lazily, once per presenter, only inside provideInstance.
   */
  private Provider<com.trello.rxlifecycle.LifecycleProvider<?>> lifecycleProvider;

  private Provider<Context> contextProvider;

  private Provider<OrderApi> dataSourceProvider;

  public CateringOrderPresenterProvider(Provider<com.trello.rxlifecycle.LifecycleProvider<?>> lifecycleProvider, Provider<Context> contextProvider, Provider<OrderApi> dataSourceProvider) {
    this.lifecycleProvider = lifecycleProvider;
    this.contextProvider = contextProvider;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public CateringOrderPresenter get() {
    return provide();
  }

  public CateringOrderPresenter provide() {
    return provideInstance(lifecycleProvider, contextProvider, dataSourceProvider);
  }

  public static CateringOrderPresenter provideInstance(Provider<com.trello.rxlifecycle.LifecycleProvider<?>> lifecycleProvider, Provider<Context> contextProvider, Provider<OrderApi> dataSourceProvider) {
    // The steps run in a fixed order: the lifecycle provider first, then Context, then the
    // OrderApi data source.
    CateringOrderPresenter instance = new CateringOrderPresenter();
    BaseInjector.injectLifecycleProvider(instance, lifecycleProvider.get());
    BaseInjector.injectContext(instance, contextProvider.get());
    CateringOrderPresenterInjector.injectDataSource(instance, dataSourceProvider.get());
    return instance;
  }

  /**
   * Returns a bare presenter: none of the injectors run.
   */
  public static CateringOrderPresenter create() {
    return new CateringOrderPresenter();
  }
}
