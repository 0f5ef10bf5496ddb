/*
 * Returns a fresh StaffPresenter2 on each call, with no instance held between calls.
 */
package com.braranor.usercenter.presenter;

public final class StaffListPresenterFactory {
	/**
	 * No fields are injected here; UserCenterComponent sets them afterwards.
	 */
	public static StaffPresenter2 createEmpty() {
		return new StaffPresenter2();
	}
}
