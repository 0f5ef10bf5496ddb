/*
 * Creates DiscussPresenter instances for Dagger. get() and createPresenter() both reach the static
 * createPresenter, which makes the presenter and fills it from one get() on each stored provider.
 * The lifecycle provider and Context are injected via BaseInjector and the OrderApi via
 * OrderListPresenterInjector. Nothing is cached, so each call yields a distinct presenter.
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
public final class OrderListPresenterFactory implements Factory<DiscussPresenter> {
  /**
   * All three providers stay unresolved until createPresenter asks each for one value.
   */
  private Provider<LifecycleProvider<?>> lifecycleProvider;

  private Provider<Context> contextProvider;

  private Provider<OrderApi> serviceProvider;

  public OrderListPresenterFactory(Provider<LifecycleProvider<?>> lifecycleProvider, Provider<Context> contextProvider, Provider<OrderApi> serviceProvider) {
    this.lifecycleProvider = lifecycleProvider;
    this.contextProvider = contextProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public DiscussPresenter get() {
    return createPresenter();
  }

  public DiscussPresenter createPresenter() {
    return createPresenter(lifecycleProvider, contextProvider, serviceProvider);
  }

  public static DiscussPresenter createPresenter(Provider<LifecycleProvider<?>> lifecycleProvider,
      Provider<Context> contextProvider, Provider<OrderApi> serviceProvider) {

    DiscussPresenter instance = new DiscussPresenter();
    // The lifecycle provider and context are set ahead of the service; a throwing provider leaves
    // nothing returned.
    BaseInjector.injectLifecycleProvider(instance, lifecycleProvider.get());
    BaseInjector.injectContext(instance, contextProvider.get());
    OrderListPresenterInjector.injectService(instance, serviceProvider.get());
    return instance;
  }

  /**
   * Returns a presenter with no dependencies set.
   */
  public static DiscussPresenter newInstance() {
    return new DiscussPresenter();
  }
}
