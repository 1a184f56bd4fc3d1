/*
 * Static fields shared by the whole trading module; netItems and links are one list, as are
 * templates and factoryConfig, so a write through either name shows through both.
 */
package com.midalin.tradev2;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 交易模块的配置：当前环境的线路列表、请求模板（R.raw.factory）、本客户端的协议版本和图表引导的显示标记
 */
public class AppConfig {
	/** 当前环境的线路，每项是 url_name、url_trade、url_fund、url_notice、is_default 的 HashMap */
	public static ArrayList links = new ArrayList();
	/** 网络设置页列出的线路，即当前环境的线路 */
	public static ArrayList netItems = links;
	public static double appVersion = 2.0;
	/** 请求模板：zip 中的文件名 -> 模板文本 */
	public static HashMap factoryConfig = new HashMap();
	public static HashMap templates = factoryConfig;

	public static boolean indexWelcomeShown, scrollGuideShown, pinchGuideShown, tapGuideShown;
}
