/*
 * Returns a brand-new AuthPresenter on every call; no instance is kept or reused.
 */
package com.braranor.usercenter.presenter;

public final class AuthPresenterFactory {
	/**
	 * No fields are injected here; UserCenterComponent sets them afterwards.
	 */
	public static AuthPresenter createEmpty() {
		return new AuthPresenter();
	}
}
