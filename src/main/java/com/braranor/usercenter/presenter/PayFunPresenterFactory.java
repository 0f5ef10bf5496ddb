/*
 * Creates a new PayFunPresenter every time, and nothing here is shared or reused.
 */
package com.braranor.usercenter.presenter;

public final class PayFunPresenterFactory {
	/**
	 * No fields are injected here; UserCenterComponent sets them afterwards.
	 */
	public static PayFunPresenter createEmpty() {
		return new PayFunPresenter();
	}
}
