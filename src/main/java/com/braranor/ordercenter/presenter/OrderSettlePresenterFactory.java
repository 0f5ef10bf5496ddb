/*
 * Builds AfterSaleDetailPresenter instances for Dagger. get() routes through createPresenter() to
 * the static createPresenter, which makes a new presenter, resolves the lifecycle, Context and
 * OrderApi providers once each, and injects the first two through BaseInjector and the OrderApi
 * through OrderSettlePresenterInjector. Because nothing is cached, each call yields a separate
 * presenter.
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
public final class OrderSettlePresenterFactory implements Factory<AfterSaleDetailPresenter> {
  /**
   * Stored as a provider together with the next two, so nothing is resolved until createPresenter
   * runs.
   */
  private Provider<LifecycleProvider<?>> lifecycleProvider;

  private Provider<Context> contextProvider;

  private Provider<OrderApi> serviceProvider;

  public OrderSettlePresenterFactory(Provider<LifecycleProvider<?>> lifecycleProvider, Provider<Context> contextProvider, Provider<OrderApi> serviceProvider) {
    this.lifecycleProvider = lifecycleProvider;
    this.contextProvider = contextProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public AfterSaleDetailPresenter get() {
    return createPresenter();
  }

  public AfterSaleDetailPresenter createPresenter() {
    return createPresenter(lifecycleProvider, contextProvider, serviceProvider);
  }

  public static AfterSaleDetailPresenter createPresenter(Provider<LifecycleProvider<?>> lifecycleProvider,
      Provider<Context> contextProvider, Provider<OrderApi> serviceProvider) {

    AfterSaleDetailPresenter instance = new AfterSaleDetailPresenter();
    // The base fields are set before the service; if a provider throws, the presenter under
    // construction is never returned.
    BaseInjector.injectLifecycleProvider(instance, lifecycleProvider.get());
    BaseInjector.injectContext(instance, contextProvider.get());
    OrderSettlePresenterInjector.injectService(instance, serviceProvider.get());
    return instance;
  }

  /**
   * Creates the presenter with no lifecycle provider, Context or service injected.
   */
  public static AfterSaleDetailPresenter newInstance() {
    return new AfterSaleDetailPresenter();
  }
}
