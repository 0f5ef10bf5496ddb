/*
 * Builds LinkOrderDetailPresenter instances for Dagger. get() leads through createPresenter() to
 * the static createPresenter, which constructs the presenter, calls get() once on each of the
 * lifecycle, Context and OrderApi providers, and injects the first two through BaseInjector and
 * the last through OrderPayPresenterInjector. No instance is kept, so repeated calls give separate
 * presenters.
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
public final class OrderPayPresenterFactory implements Factory<LinkOrderDetailPresenter> {
  /**
   * Stored unresolved, as are the other two providers; resolution happens once per presenter
   * built.
   */
  private Provider<LifecycleProvider<?>> lifecycleProvider;

  private Provider<Context> contextProvider;

  private Provider<OrderApi> serviceProvider;

  public OrderPayPresenterFactory(Provider<LifecycleProvider<?>> lifecycleProvider, Provider<Context> contextProvider, Provider<OrderApi> serviceProvider) {
    this.lifecycleProvider = lifecycleProvider;
    this.contextProvider = contextProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public LinkOrderDetailPresenter get() {
    return createPresenter();
  }

  public LinkOrderDetailPresenter createPresenter() {
    return createPresenter(lifecycleProvider, contextProvider, serviceProvider);
  }

  public static LinkOrderDetailPresenter createPresenter(Provider<LifecycleProvider<?>> lifecycleProvider,
      Provider<Context> contextProvider, Provider<OrderApi> serviceProvider) {

    LinkOrderDetailPresenter instance = new LinkOrderDetailPresenter();
    // Base fields are filled before the service; if any provider throws, the partly built
    // presenter does not escape.
    BaseInjector.injectLifecycleProvider(instance, lifecycleProvider.get());
    BaseInjector.injectContext(instance, contextProvider.get());
    OrderPayPresenterInjector.injectService(instance, serviceProvider.get());
    return instance;
  }

  /**
   * Creates the presenter with lifecycle provider, Context and service all left unset.
   */
  public static LinkOrderDetailPresenter newInstance() {
    return new LinkOrderDetailPresenter();
  }
}
