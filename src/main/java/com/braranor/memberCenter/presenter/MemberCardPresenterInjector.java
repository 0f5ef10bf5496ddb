/*
 * A plain field write with no checks: a later call replaces the earlier repository, and null is
 * stored too.
 */
package com.braranor.memberCenter.presenter;

import com.braranor.memberCenter.repository.MemberRepository;

public final class MemberCardPresenterInjector {
	/**
	 * Overwrites the presenter's shopInfoService.
	 */
	public static void injectRepository(NewerPresentPresenter2 presenter, MemberRepository shopInfoService) {
		presenter.shopInfoService = shopInfoService;
	}
}
