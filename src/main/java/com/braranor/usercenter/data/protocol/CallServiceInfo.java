/*
 * Plain data holder for a service call record. It carries the table, order and call identifiers,
 * an alert count, status and serve type, plus a serializable list of per-call entries.
 */
package com.braranor.usercenter.data.protocol;

import java.io.Serializable;
import java.util.List;

public class CallServiceInfo {

    public String tableCode;
    public long callDate;
    public String orderId;
    public String callId;
    public int alertAmount;
	public int status;
	public int serveType;
	public List<CallDetailBean> callList;

	/**
	 * Per-call entry with its own serve type and time. It is Serializable while the outer class is
	 * not.
	 */
	public static class CallDetailBean implements Serializable{
		public int serveType;
		public long callDate;
	}
}
