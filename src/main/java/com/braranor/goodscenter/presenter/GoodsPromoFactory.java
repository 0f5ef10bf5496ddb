/*
 * Produces UnitPresenter objects with their dependencies filled in. The get and create methods
 * forward to the static createWithDependencies. It constructs a new presenter, injects the
 * lifecycle provider and context via BaseInjector, then goodsService via GoodsPromoInjector. Every
 * call returns a separate presenter.
 */
package com.braranor.goodscenter.presenter;

import android.content.Context;
import com.braranor.baselibrary.injector.BaseInjector;
import dagger.internal.Factory;

public final class GoodsPromoFactory implements Factory<UnitPresenter> {
  private javax.inject.Provider<com.trello.rxlifecycle.LifecycleProvider<?>> lifecycleProvider;

  private javax.inject.Provider<Context> contextProvider;

  private javax.inject.Provider<com.braranor.goodscenter.service.GoodsService> repositoryProvider;

  public GoodsPromoFactory(javax.inject.Provider<com.trello.rxlifecycle.LifecycleProvider<?>> lifecycleProvider, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<com.braranor.goodscenter.service.GoodsService> repositoryProvider) {
    this.lifecycleProvider = lifecycleProvider;
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public UnitPresenter get() {
    return create();
  }

  public UnitPresenter create() {
    return createWithDependencies(lifecycleProvider, contextProvider, repositoryProvider);
  }

  public static UnitPresenter createWithDependencies(javax.inject.Provider<com.trello.rxlifecycle.LifecycleProvider<?>> lifecycleProvider, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<com.braranor.goodscenter.service.GoodsService> repositoryProvider) {
    // Each provider is queried once, lifecycle first, repository last. An exception from any
    // provider ends the call with no presenter returned.
    UnitPresenter instance = new UnitPresenter();
    BaseInjector.injectLifecycleProvider(instance, lifecycleProvider.get());
    BaseInjector.injectContext(instance, contextProvider.get());
    GoodsPromoInjector.injectRepository(instance, repositoryProvider.get());
    return instance;
  }

  /**
   * Returns a presenter that this factory has not injected.
   */
  public static UnitPresenter createEmpty() {
    return new UnitPresenter();
  }
}
