/*
 * Supplies MemberCenterServiceImpl objects to Dagger. get() and createPresenter() both end in the
 * static createPresenter, which constructs a new instance, resolves one MemberRepository from the
 * stored provider and passes it to MemberPresenterInjector before returning. Nothing is cached, so
 * each call yields a new object.
 */
package com.braranor.memberCenter.di;

import com.braranor.memberCenter.data.repository.MemberRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Description : #自动生成# 类创建工厂
 */
public final class MemberPresenterFactory implements Factory<MemberCenterServiceImpl> {
  private Provider<MemberRepository> sourceProvider;

  public MemberPresenterFactory(Provider<MemberRepository> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public MemberCenterServiceImpl get() {
    return createPresenter();
  }

  public MemberCenterServiceImpl createPresenter() {
    return createPresenter(sourceProvider);
  }

  public static MemberCenterServiceImpl createPresenter(Provider<MemberRepository> sourceProvider) {

    MemberCenterServiceImpl instance = new MemberCenterServiceImpl();
    MemberPresenterInjector.injectSource(instance, sourceProvider.get());
    return instance;
  }

  /**
   * Skips injection, so shopInfoRepository stays unset until something assigns it.
   */
  public static MemberCenterServiceImpl newInstance() {
    return new MemberCenterServiceImpl();
  }
}
