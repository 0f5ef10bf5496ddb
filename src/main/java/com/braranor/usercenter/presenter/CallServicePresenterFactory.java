/*
 * Constructs one new CallServicePresenter per call, so callers never share an instance from here.
 */
package com.braranor.usercenter.presenter;

public final class CallServicePresenterFactory {
	/**
	 * No fields are injected here; UserCenterComponent sets them afterwards.
	 */
	public static CallServicePresenter createEmpty() {
		return new CallServicePresenter();
	}
}
