/*
 * Returns a fresh StaffPresenter on each call, with no instance held between calls.
 */
package com.braranor.usercenter.presenter;

public final class StaffPresenterFactory {
	/**
	 * No fields are injected here; UserCenterComponent sets them afterwards.
	 */
	public static StaffPresenter createEmpty() {
		return new StaffPresenter();
	}
}
