package com.midalin.tradev2;

/**
 * 请求地址：serviceUrl 交易服务（线路的 urltrade），quoteUrl 资金服务（urlfund），tradeUrl 公告/报表服务（urlnotice），
 * fallbackUrl 结算服务（urlsettle）；
 * 登录页和网络设置页按所选线路填写
 */
public class ServerConfig {
	public static String serviceUrl;
	public static String quoteUrl;
	public static String tradeUrl;
	public static String fallbackUrl;
}
