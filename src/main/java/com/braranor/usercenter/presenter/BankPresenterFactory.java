/*
 * Returns a brand-new BankPresenter on every call; no instance is kept or reused.
 */
package com.braranor.usercenter.presenter;

public final class BankPresenterFactory {
	/**
	 * No fields are injected here; UserCenterComponent sets them afterwards.
	 */
	public static BankPresenter createEmpty() {
		return new BankPresenter();
	}
}
