/*
 * Assigns the repository to the service's shopInfoRepository field directly, overwriting any
 * earlier value unchecked.
 */
package com.braranor.memberCenter.di;

import com.braranor.memberCenter.data.repository.MemberRepository;

/**
 * Description : #自动生成# 依赖注入器
 */
public final class MemberPresenterInjector {
  public static void injectSource(MemberCenterServiceImpl instance, MemberRepository source) {
    instance.shopInfoRepository = source;
  }
}
