/*
 * Builds one new RolePresenter2 per call, and no instance is cached between callers.
 */
package com.braranor.usercenter.presenter;

public final class RoleEditPresenterFactory {
	/**
	 * No fields are injected here; UserCenterComponent sets them afterwards.
	 */
	public static RolePresenter2 createEmpty() {
		return new RolePresenter2();
	}
}
