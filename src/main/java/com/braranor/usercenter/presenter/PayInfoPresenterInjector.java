/*
 * Assigns userService on a PayInfoPresenter the caller already has. It creates nothing, returns
 * nothing, and a later call overwrites the value.
 */
package com.braranor.usercenter.presenter;

import com.braranor.usercenter.service.UserCenterApi;

public final class PayInfoPresenterInjector {
	/**
	 * Overwrites the presenter's userService; a null value is stored as given.
	 */
	public static void injectRepository(PayInfoPresenter presenter, UserCenterApi userService) {
		presenter.userService = userService;
	}
}
