/*
 * Builds ReturnOrderDetailPresenter instances for Dagger. get() calls createPresenter(), which
 * passes the three stored providers to the static createPresenter. That method constructs the
 * presenter, pulls one value from each provider, and injects the lifecycle provider and Context
 * with BaseInjector and the OrderApi with OrderReviewPresenterInjector. There is no caching, so
 * every request builds a fresh presenter.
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
public final class OrderReviewPresenterFactory implements Factory<ReturnOrderDetailPresenter> {
  /**
   * Kept as a provider, like the other two fields, so values are fetched anew for each presenter
   * instead of once in the constructor.
   */
  private Provider<LifecycleProvider<?>> lifecycleProvider;

  private Provider<Context> contextProvider;

  private Provider<OrderApi> serviceProvider;

  public OrderReviewPresenterFactory(Provider<LifecycleProvider<?>> lifecycleProvider, Provider<Context> contextProvider, Provider<OrderApi> serviceProvider) {
    this.lifecycleProvider = lifecycleProvider;
    this.contextProvider = contextProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public ReturnOrderDetailPresenter get() {
    return createPresenter();
  }

  public ReturnOrderDetailPresenter createPresenter() {
    return createPresenter(lifecycleProvider, contextProvider, serviceProvider);
  }

  public static ReturnOrderDetailPresenter createPresenter(Provider<LifecycleProvider<?>> lifecycleProvider,
      Provider<Context> contextProvider, Provider<OrderApi> serviceProvider) {

    ReturnOrderDetailPresenter instance = new ReturnOrderDetailPresenter();
    // The base-class fields go in before the service; an exception from any provider means no
    // presenter is returned.
    BaseInjector.injectLifecycleProvider(instance, lifecycleProvider.get());
    BaseInjector.injectContext(instance, contextProvider.get());
    OrderReviewPresenterInjector.injectService(instance, serviceProvider.get());
    return instance;
  }

  /**
   * Constructs the presenter without injecting lifecycle provider, Context or service.
   */
  public static ReturnOrderDetailPresenter newInstance() {
    return new ReturnOrderDetailPresenter();
  }
}
