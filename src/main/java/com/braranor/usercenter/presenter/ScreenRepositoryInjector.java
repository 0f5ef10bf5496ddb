/*
 * Assigns userService on an existing ShiftPresenter2 in place. The presenter itself is neither
 * created nor returned, and a repeat call overwrites the field.
 */
package com.braranor.usercenter.presenter;

import com.braranor.usercenter.service.UserCenterApi;

public final class ScreenRepositoryInjector {
	/**
	 * Overwrites the day-check presenter's userService; a null value is stored as given.
	 */
	public static void injectRepository(ShiftPresenter2 presenter, UserCenterApi userService) {
		presenter.userService = userService;
	}
}
