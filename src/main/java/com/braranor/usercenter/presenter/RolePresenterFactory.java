/*
 * Returns a brand-new RolePresenter on every call; no instance is kept or reused.
 */
package com.braranor.usercenter.presenter;

public final class RolePresenterFactory {
	/**
	 * No fields are injected here; UserCenterComponent sets them afterwards.
	 */
	public static RolePresenter createEmpty() {
		return new RolePresenter();
	}
}
