/*
 * Sets userService on a RolePresenter built earlier. Nothing is created or returned, and a second
 * call replaces the earlier value.
 */
package com.braranor.usercenter.presenter;

import com.braranor.usercenter.service.UserCenterApi;

public final class RolePresenterInjector {
	/**
	 * Overwrites the presenter's userService; a null value is stored as given.
	 */
	public static void injectRepository(RolePresenter presenter, UserCenterApi userService) {
		presenter.userService = userService;
	}
}
