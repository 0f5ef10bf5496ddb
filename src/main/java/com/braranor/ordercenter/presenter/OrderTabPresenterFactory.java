/*
 * Creates CommentPresenter instances for Dagger. get() delegates to createPresenter(), which hands
 * the three stored providers to the static createPresenter. That method constructs the presenter,
 * resolves each provider once, and injects the lifecycle provider and Context through BaseInjector
 * and the OrderApi through OrderTabPresenterInjector. Nothing is cached, so each call produces a
 * new presenter.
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
public final class OrderTabPresenterFactory implements Factory<CommentPresenter> {
  /**
   * Kept as a provider, like the other two, so each createPresenter call resolves its own values.
   */
  private Provider<LifecycleProvider<?>> lifecycleProvider;

  private Provider<Context> contextProvider;

  private Provider<OrderApi> serviceProvider;

  public OrderTabPresenterFactory(Provider<LifecycleProvider<?>> lifecycleProvider, Provider<Context> contextProvider, Provider<OrderApi> serviceProvider) {
    this.lifecycleProvider = lifecycleProvider;
    this.contextProvider = contextProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public CommentPresenter get() {
    return createPresenter();
  }

  public CommentPresenter createPresenter() {
    return createPresenter(lifecycleProvider, contextProvider, serviceProvider);
  }

  public static CommentPresenter createPresenter(Provider<LifecycleProvider<?>> lifecycleProvider,
      Provider<Context> contextProvider, Provider<OrderApi> serviceProvider) {

    CommentPresenter instance = new CommentPresenter();
    // The lifecycle provider and context are set before the service; a throwing provider stops the
    // build before return.
    BaseInjector.injectLifecycleProvider(instance, lifecycleProvider.get());
    BaseInjector.injectContext(instance, contextProvider.get());
    OrderTabPresenterInjector.injectService(instance, serviceProvider.get());
    return instance;
  }

  /**
   * Constructs the presenter with all three dependencies left unset.
   */
  public static CommentPresenter newInstance() {
    return new CommentPresenter();
  }
}
