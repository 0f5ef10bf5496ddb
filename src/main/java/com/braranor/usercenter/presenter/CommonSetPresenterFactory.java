/*
 * Constructs one new CommonSetPresenter per call, so callers never share an instance from here.
 */
package com.braranor.usercenter.presenter;

public final class CommonSetPresenterFactory {
	/**
	 * No fields are injected here; UserCenterComponent sets them afterwards.
	 */
	public static CommonSetPresenter createEmpty() {
		return new CommonSetPresenter();
	}
}
