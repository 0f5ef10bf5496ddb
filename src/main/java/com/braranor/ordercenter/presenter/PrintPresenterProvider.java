/*
 * Produces PrintPresenter objects for the Dagger graph. The get and provide methods delegate to
 * provideInstance, which constructs a new presenter and fills it from the stored providers. The
 * lifecycle provider and Context are set through BaseInjector, and the OrderApi through
 * PrintPresenterInjector. No presenter is cached, so each call returns a separate one.
 */
package com.braranor.ordercenter.presenter;

import android.content.Context;
import com.braranor.baselibrary.injector.BaseInjector;
import com.braranor.ordercenter.api.OrderApi;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PrintPresenterProvider implements Factory<PrintPresenter> {
  /**
   * The providers are held here unread until a build; each is then asked once.
   */
  private Provider<com.trello.rxlifecycle.LifecycleProvider<?>> lifecycleProvider;

  private Provider<Context> contextProvider;

  private Provider<OrderApi> dataSourceProvider;

  public PrintPresenterProvider(Provider<com.trello.rxlifecycle.LifecycleProvider<?>> lifecycleProvider, Provider<Context> contextProvider, Provider<OrderApi> dataSourceProvider) {
    this.lifecycleProvider = lifecycleProvider;
    this.contextProvider = contextProvider;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public PrintPresenter get() {
    return provide();
  }

  public PrintPresenter provide() {
    return provideInstance(lifecycleProvider, contextProvider, dataSourceProvider);
  }

  public static PrintPresenter provideInstance(Provider<com.trello.rxlifecycle.LifecycleProvider<?>> lifecycleProvider, Provider<Context> contextProvider, Provider<OrderApi> dataSourceProvider) {
    // Injection runs in a fixed order: the lifecycle provider first, then Context, then the data
    // source.
    PrintPresenter instance = new PrintPresenter();
    BaseInjector.injectLifecycleProvider(instance, lifecycleProvider.get());
    BaseInjector.injectContext(instance, contextProvider.get());
    PrintPresenterInjector.injectDataSource(instance, dataSourceProvider.get());
    return instance;
  }

  /**
   * Returns a presenter with no injection performed.
   */
  public static PrintPresenter create() {
    return new PrintPresenter();
  }
}
