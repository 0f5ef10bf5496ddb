/*
 * Builds a separate BusinessTimePresenter each time it is called, and nothing is cached between
 * callers.
 */
package com.braranor.usercenter.presenter;

public final class BusinessTimePresenterFactory {
	/**
	 * No fields are injected here; UserCenterComponent sets them afterwards.
	 */
	public static BusinessTimePresenter createEmpty() {
		return new BusinessTimePresenter();
	}
}
