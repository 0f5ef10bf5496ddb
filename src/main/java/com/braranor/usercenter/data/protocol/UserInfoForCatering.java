/*
 * Public-field holder for a logged-in user's profile. It holds user, merchant and role
 * identifiers, display names, access values, a notify address, a flag for eating first, the phone
 * number with its area code, and the list of the user's roles.
 */
package com.braranor.usercenter.data.protocol;

import com.braranor.baselibrary.data.protocol.LoginRoleInfo;

import java.util.List;

public class UserInfoForCatering {
	public String braAddUsr;
	public String braRole;
	public String braId;
	public boolean isEatFirst;
	public String braName;
	public String braNo;
	public String braUser;
	public String braUserName;
	public String typeCode;
	public String merName;
	public String merNo;
	public String packageFlag;
	public String logo;
	public String appSecret;
	public String usrId;
	public String token;
	public String payNotifyUrl;
	public String userId;
	public String merId;
	public String usrState;
	public String usrRoleId;
	public String usrNo;

	/**
	 * Dialing prefix, kept separate from usrMobile.
	 */
	public String mobileAreaCode ;
	/**
	 * 手机号码
	 */
	public String usrMobile;

	public List<LoginRoleInfo> userRoleList;
}
