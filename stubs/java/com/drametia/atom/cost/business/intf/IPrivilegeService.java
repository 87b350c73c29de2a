// Stand-in for the host program's sign-in and membership service interface.
package com.drametia.atom.cost.business.intf;

public interface IPrivilegeService {

	String getCurToken();

	String getCurUserID();

	/** 当前用户是否拥有该权限 */
	boolean canUse(String privilege);

	boolean isFreeUser();
}
