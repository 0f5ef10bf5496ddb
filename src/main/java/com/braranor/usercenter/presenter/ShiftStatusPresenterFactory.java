/*
 * Creates one new ShiftStatusPresenter every time, and nothing here is cached or reused.
 */
package com.braranor.usercenter.presenter;

public final class ShiftStatusPresenterFactory {
	/**
	 * No fields are injected here; UserCenterComponent sets them afterwards.
	 */
	public static ShiftStatusPresenter createEmpty() {
		return new ShiftStatusPresenter();
	}
}
