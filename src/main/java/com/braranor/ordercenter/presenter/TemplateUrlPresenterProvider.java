/*
 * Creates TemplateUrlPresenter instances for the Dagger graph. Calls to get and provide end in
 * provideInstance, which constructs the presenter and then injects it from three providers. The
 * lifecycle provider and Context are injected via BaseInjector, and the OrderApi via
 * TemplateUrlPresenterInjector. Nothing is cached, so each call builds a distinct presenter.
 */
package com.braranor.ordercenter.presenter;

import android.content.Context;
import com.braranor.baselibrary.injector.BaseInjector;
import com.braranor.ordercenter.api.OrderApi;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class TemplateUrlPresenterProvider implements Factory<TemplateUrlPresenter> {
  /**
   * Each stored provider is read only inside provideInstance, exactly once per presenter built.
   */
  private Provider<com.trello.rxlifecycle.LifecycleProvider<?>> lifecycleProvider;

  private Provider<Context> contextProvider;

  private Provider<OrderApi> dataSourceProvider;

  public TemplateUrlPresenterProvider(Provider<com.trello.rxlifecycle.LifecycleProvider<?>> lifecycleProvider, Provider<Context> contextProvider, Provider<OrderApi> dataSourceProvider) {
    this.lifecycleProvider = lifecycleProvider;
    this.contextProvider = contextProvider;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public TemplateUrlPresenter get() {
    return provide();
  }

  public TemplateUrlPresenter provide() {
    return provideInstance(lifecycleProvider, contextProvider, dataSourceProvider);
  }

  public static TemplateUrlPresenter provideInstance(Provider<com.trello.rxlifecycle.LifecycleProvider<?>> lifecycleProvider, Provider<Context> contextProvider, Provider<OrderApi> dataSourceProvider) {
    // The order is fixed: lifecycle provider, then Context, then data source.
    TemplateUrlPresenter instance = new TemplateUrlPresenter();
    BaseInjector.injectLifecycleProvider(instance, lifecycleProvider.get());
    BaseInjector.injectContext(instance, contextProvider.get());
    TemplateUrlPresenterInjector.injectDataSource(instance, dataSourceProvider.get());
    return instance;
  }

  /**
   * Returns a presenter whose dependency fields are all left unset.
   */
  public static TemplateUrlPresenter create() {
    return new TemplateUrlPresenter();
  }
}
