/*
 * Returns a fresh MessagePresenter on each call, with no instance held between calls.
 */
package com.braranor.usercenter.presenter;

public final class MessagePresenterFactory {
	/**
	 * No fields are injected here; UserCenterComponent sets them afterwards.
	 */
	public static MessagePresenter createEmpty() {
		return new MessagePresenter();
	}
}
