/*
 * Constructs a separate ShiftDailyPresenter per call, with no instance shared between callers.
 */
package com.braranor.usercenter.presenter;

public final class ShiftDailyPresenterFactory {
	/**
	 * No fields are injected here; UserCenterComponent sets them afterwards.
	 */
	public static ShiftDailyPresenter createEmpty() {
		return new ShiftDailyPresenter();
	}
}
