/*
 * Supplies ClearZeroPresenter objects to the Dagger graph. The get and provide methods delegate to
 * provideInstance, which constructs a presenter and then fills it from three providers. The
 * lifecycle provider and Context go through BaseInjector. The OrderApi is passed to
 * OrderFragmentInjector.injectService rather than to a ClearZeroPresenter-specific injector. Each
 * call builds a new presenter.
 */
package com.braranor.ordercenter.presenter;

import android.content.Context;
import com.braranor.baselibrary.injector.BaseInjector;
import com.braranor.ordercenter.api.OrderApi;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ClearZeroPresenterProvider implements Factory<ClearZeroPresenter> {
  /**
   * Stored providers are only read at build time, one get call each per presenter.
   */
  private Provider<com.trello.rxlifecycle.LifecycleProvider<?>> lifecycleProvider;

  private Provider<Context> contextProvider;

  private Provider<OrderApi> dataSourceProvider;

  public ClearZeroPresenterProvider(Provider<com.trello.rxlifecycle.LifecycleProvider<?>> lifecycleProvider, Provider<Context> contextProvider, Provider<OrderApi> dataSourceProvider) {
    this.lifecycleProvider = lifecycleProvider;
    this.contextProvider = contextProvider;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public ClearZeroPresenter get() {
    return provide();
  }

  public ClearZeroPresenter provide() {
    return provideInstance(lifecycleProvider, contextProvider, dataSourceProvider);
  }

  public static ClearZeroPresenter provideInstance(Provider<com.trello.rxlifecycle.LifecycleProvider<?>> lifecycleProvider, Provider<Context> contextProvider, Provider<OrderApi> dataSourceProvider) {
    ClearZeroPresenter instance = new ClearZeroPresenter();
    BaseInjector.injectLifecycleProvider(instance, lifecycleProvider.get());
    BaseInjector.injectContext(instance, contextProvider.get());
    // Unlike the other presenter factories here, this step goes through
    // OrderFragmentInjector.injectService.
    OrderFragmentInjector.injectService(instance, dataSourceProvider.get());
    return instance;
  }

  /**
   * No injection happens here; the dependency fields stay at their defaults.
   */
  public static ClearZeroPresenter create() {
    return new ClearZeroPresenter();
  }
}
