/*
 * Each call returns a new presenter from its no-argument constructor; nothing is cached or shared.
 */
package com.braranor.memberCenter.presenter;

public final class MemberCenterPresenterFactory {
	/**
	 * No fields are injected here; DaggerMemberCenterComponent sets them afterwards.
	 */
	public static PushRecordPresenter createEmpty() {
		return new PushRecordPresenter();
	}
}
