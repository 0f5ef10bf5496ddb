/*
 * Creates a new PayInfoPresenter every time, and nothing here is shared or reused.
 */
package com.braranor.usercenter.presenter;

public final class PayInfoPresenterFactory {
	/**
	 * No fields are injected here; UserCenterComponent sets them afterwards.
	 */
	public static PayInfoPresenter createEmpty() {
		return new PayInfoPresenter();
	}
}
