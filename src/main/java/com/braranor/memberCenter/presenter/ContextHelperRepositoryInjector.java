/*
 * A plain field write with no checks: a later call replaces the earlier repository, and null is
 * stored too.
 */
package com.braranor.memberCenter.presenter;

import com.braranor.memberCenter.repository.MemberRepository;

public final class ContextHelperRepositoryInjector {
	/**
	 * Overwrites the presenter's shopInfoService.
	 */
	public static void injectRepository(MemberInfoPresenter presenter, MemberRepository shopInfoService) {
		presenter.shopInfoService = shopInfoService;
	}
}
