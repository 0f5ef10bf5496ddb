/*
 * Returns a fresh CurrentStaffPresenter on each call, with no instance held between calls.
 */
package com.braranor.usercenter.presenter;

public final class CurrentStaffPresenterFactory {
	/**
	 * No fields are injected here; UserCenterComponent sets them afterwards.
	 */
	public static CurrentStaffPresenter createEmpty() {
		return new CurrentStaffPresenter();
	}
}
