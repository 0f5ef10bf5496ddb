/*
 * Holds no state and builds nothing itself, so the repository returned is whatever
 * toShopInfoService makes of the given service.
 */
package com.braranor.memberCenter.di.module;

import com.braranor.memberCenter.di.MemberCenterServiceImpl;
import com.braranor.memberCenter.repository.MemberRepository;

public final class RepositoryProviderFactory {
	/**
	 * Hands the service to the module, which returns it as the MemberRepository the presenters use.
	 */
	public static MemberRepository provideRepositoryFromProvider(MemberServiceCaster module, MemberCenterServiceImpl memberServiceImp) {
		return module.toShopInfoService(memberServiceImp);
	}
}
