/*
 * Each call returns a new presenter from its no-argument constructor; nothing is cached.
 */
package com.braranor.memberCenter.presenter;

public final class MemberSettingsPresenterFactory {
	/**
	 * No fields are injected here; DaggerMemberCenterComponent sets them afterwards.
	 */
	public static ShopPresenter createEmpty() {
		return new ShopPresenter();
	}
}
