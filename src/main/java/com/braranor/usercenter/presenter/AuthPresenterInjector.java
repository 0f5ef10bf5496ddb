/*
 * Sets userService on an AuthPresenter the caller already holds. Nothing is created or returned,
 * and a second call replaces the earlier value.
 */
package com.braranor.usercenter.presenter;

import com.braranor.usercenter.service.UserCenterApi;

public final class AuthPresenterInjector {
	/**
	 * Overwrites the presenter's userService; a null value is stored as given.
	 */
	public static void injectRepository(AuthPresenter presenter, UserCenterApi userService) {
		presenter.userService = userService;
	}
}
