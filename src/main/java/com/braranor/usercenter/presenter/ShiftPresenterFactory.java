/*
 * Constructs a separate ShiftPresenter per call, with no instance shared between callers.
 */
package com.braranor.usercenter.presenter;

public final class ShiftPresenterFactory {
	/**
	 * No fields are injected here; UserCenterComponent sets them afterwards.
	 */
	public static ShiftPresenter createEmpty() {
		return new ShiftPresenter();
	}
}
