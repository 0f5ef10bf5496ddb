/*
 * Builds CateringOrderPresenter2 instances for the Dagger graph. The get and provide methods both
 * end in the static provideInstance, which constructs a new presenter and then injects it from
 * three providers. The lifecycle provider and Context are set through BaseInjector, and the
 * OrderApi is set through CateringOrderPresenter2Injector. No instance is kept, so repeated calls
 * return distinct presenters.
 */
package com.braranor.ordercenter.presenter;

import android.content.Context;
import com.braranor.baselibrary.injector.BaseInjector;
import com.braranor.ordercenter.api.OrderApi;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class CateringOrderPresenter2Provider implements Factory<CateringOrderPresenter2> {
  /**
   * The three providers are stored here and are consulted only when a presenter is built.
   */
  private Provider<com.trello.rxlifecycle.LifecycleProvider<?>> lifecycleProvider;

  private Provider<Context> contextProvider;

  private Provider<OrderApi> dataSourceProvider;

  public CateringOrderPresenter2Provider(Provider<com.trello.rxlifecycle.LifecycleProvider<?>> lifecycleProvider, Provider<Context> contextProvider, Provider<OrderApi> dataSourceProvider) {
    this.lifecycleProvider = lifecycleProvider;
    this.contextProvider = contextProvider;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public CateringOrderPresenter2 get() {
    return provide();
  }

  public CateringOrderPresenter2 provide() {
    return provideInstance(lifecycleProvider, contextProvider, dataSourceProvider);
  }

  public static CateringOrderPresenter2 provideInstance(Provider<com.trello.rxlifecycle.LifecycleProvider<?>> lifecycleProvider, Provider<Context> contextProvider, Provider<OrderApi> dataSourceProvider) {
    // Injection runs after construction in this order: lifecycle provider, Context, data source.
    // Each provider is asked once.
    CateringOrderPresenter2 instance = new CateringOrderPresenter2();
    BaseInjector.injectLifecycleProvider(instance, lifecycleProvider.get());
    BaseInjector.injectContext(instance, contextProvider.get());
    CateringOrderPresenter2Injector.injectDataSource(instance, dataSourceProvider.get());
    return instance;
  }

  /**
   * Skips all injection, so the returned presenter has its dependency fields unset.
   */
  public static CateringOrderPresenter2 create() {
    return new CateringOrderPresenter2();
  }
}
