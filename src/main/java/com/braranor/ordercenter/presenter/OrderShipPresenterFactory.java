/*
 * Supplies InvoicePresenter instances to Dagger. get() and createPresenter() both reach the static
 * createPresenter, which constructs the presenter, takes one value from each stored provider, and
 * injects the lifecycle provider and Context via BaseInjector and the OrderApi via
 * OrderShipPresenterInjector. No presenter is cached, so each call yields a new one.
 */
package com.braranor.ordercenter.presenter;

import android.content.Context;
import com.trello.rxlifecycle.LifecycleProvider;
import com.braranor.baselibrary.injector.BaseInjector;
import com.braranor.ordercenter.api.OrderApi;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Description : #自动生成# 类创建工厂
 */
public final class OrderShipPresenterFactory implements Factory<InvoicePresenter> {
  /**
   * The three providers are held unresolved; every build calls get() on each of them once.
   */
  private Provider<LifecycleProvider<?>> lifecycleProvider;

  private Provider<Context> contextProvider;

  private Provider<OrderApi> serviceProvider;

  public OrderShipPresenterFactory(Provider<LifecycleProvider<?>> lifecycleProvider, Provider<Context> contextProvider, Provider<OrderApi> serviceProvider) {
    this.lifecycleProvider = lifecycleProvider;
    this.contextProvider = contextProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public InvoicePresenter get() {
    return createPresenter();
  }

  public InvoicePresenter createPresenter() {
    return createPresenter(lifecycleProvider, contextProvider, serviceProvider);
  }

  public static InvoicePresenter createPresenter(Provider<LifecycleProvider<?>> lifecycleProvider,
      Provider<Context> contextProvider, Provider<OrderApi> serviceProvider) {

    InvoicePresenter instance = new InvoicePresenter();
    // Base-class fields go in before the service; all three writes complete before the presenter
    // is returned.
    BaseInjector.injectLifecycleProvider(instance, lifecycleProvider.get());
    BaseInjector.injectContext(instance, contextProvider.get());
    OrderShipPresenterInjector.injectService(instance, serviceProvider.get());
    return instance;
  }

  /**
   * Returns a presenter with none of the three dependencies injected.
   */
  public static InvoicePresenter newInstance() {
    return new InvoicePresenter();
  }
}
