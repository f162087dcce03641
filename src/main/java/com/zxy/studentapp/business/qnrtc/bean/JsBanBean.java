/*
 * Pairs two flags, whether a ban is room-wide and whether it is in force; both are set at
 * construction and can be changed later through setters.
 */
package com.zxy.studentapp.business.qnrtc.bean;

public class JsBanBean {
	private boolean isGlobal;//是否全局禁言
	private boolean isBanned;//是否禁言

	public JsBanBean(boolean isGlobal, boolean isBanned) {
		super();
		this.isGlobal = isGlobal;
		this.isBanned = isBanned;
	}

	public boolean isGlobal() {
		return isGlobal;
	}

	public void setGlobal(boolean isGlobal) {
		this.isGlobal = isGlobal;
	}

	public boolean isBanned() {
		return isBanned;
	}

	public void setBanned(boolean isBanned) {
		this.isBanned = isBanned;
	}

}
