/*
 * Returns a separate, newly constructed RolePermissionPresenter on every call, and nothing is kept
 * or reused.
 */
package com.braranor.usercenter.presenter;

public final class RolePermissionPresenterFactory {
	/**
	 * No fields are injected here; UserCenterComponent sets them afterwards.
	 */
	public static RolePermissionPresenter createEmpty() {
		return new RolePermissionPresenter();
	}
}
