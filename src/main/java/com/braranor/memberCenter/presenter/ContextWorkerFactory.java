/*
 * Each call returns a new presenter from its no-argument constructor; nothing is cached or shared.
 */
package com.braranor.memberCenter.presenter;

public final class ContextWorkerFactory {
	/**
	 * No fields are injected here; DaggerMemberCenterComponent sets them afterwards.
	 */
	public static OrderConsumeRecordPresenter createEmpty() {
		return new OrderConsumeRecordPresenter();
	}
}
