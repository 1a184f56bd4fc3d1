/*
 * Process-wide holder for the environment list, created when the class loads; versionInfo stays
 * null until setVersionInfo is first called.
 */
package com.midalin.core.data.context;

import com.midalin.model.GroupListBean;

/**
 * 进程内的交易环境信息：get_environmental_link 的应答（按版本号分组的环境列表）
 */
public class AppContext {
	private static AppContext instance = new AppContext();
	private GroupListBean versionInfo;

	public static AppContext getInstance() {
		return instance;
	}

	public GroupListBean getVersionInfo() {
		return versionInfo;
	}

	public void setVersionInfo(GroupListBean versionInfo) {
		this.versionInfo = versionInfo;
	}
}
