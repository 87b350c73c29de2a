// Stand-in for the host program's sign-in and membership service: a plain signed-in user who has bought nothing.
package com.drametia.atom.cost.business.intf;

import java.util.UUID;

public class PrivilegeServiceStub implements IPrivilegeService {
	private static final String USER_ID = "u1001";
	private static boolean paid;

	/** 只供测试自己调用：把当前用户设为付费会员 */
	public static void setPaid(boolean value) {
		paid = value;
	}

	@Override
	public String getCurToken() {
		return UUID.nameUUIDFromBytes(USER_ID.getBytes()).toString();
	}

	@Override
	public String getCurUserID() {
		return USER_ID;
	}

	@Override
	public boolean canUse(String privilege) {
		return paid;
	}

	@Override
	public boolean isFreeUser() {
		return !paid;
	}
}
