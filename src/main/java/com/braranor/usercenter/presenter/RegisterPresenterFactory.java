/*
 * Builds one new RegisterPresenter per call, and no instance is cached between callers.
 */
package com.braranor.usercenter.presenter;

public final class RegisterPresenterFactory {
	/**
	 * No fields are injected here; UserCenterComponent sets them afterwards.
	 */
	public static RegisterPresenter createEmpty() {
		return new RegisterPresenter();
	}
}
