/*
 * Creates one new ShopPresenter every time; nothing here is cached or reused.
 */
package com.braranor.usercenter.presenter;

public final class ShopPresenterFactory {
	/**
	 * No fields are injected here; UserCenterComponent sets them afterwards.
	 */
	public static ShopPresenter createEmpty() {
		return new ShopPresenter();
	}
}
