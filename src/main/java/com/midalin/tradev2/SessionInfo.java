/*
 * Holds the login session in static fields: user id, sid, token, key bytes, version, client info,
 * and the login and fund flags. Every member is static, so all callers in a process share one
 * copy. ProtocolClickListener reads userId and sid into its request parameters.
 */
package com.midalin.tradev2;

public class SessionInfo
{
	private static boolean loggedIn = false;
	/**
	 * The array reference is stored and returned as is, so a caller's later changes to it show up
	 * for every reader.
	 */
	private static byte[] keyBytes;
	private static boolean fundEnabled = false;
	private static String version = "1.0";
	private static String clientInfo = "";
	private static String userId;
	private static String sid;
	private static String token;
	/**
	 * Package-private, so classes in this package can assign it directly.
	 */
	static String extra = "";

	public static String getUserId()
	{
		return userId;
	}

	public static void setUserId(String userId) {
		SessionInfo.userId = userId;
	}

	public static void setLoggedIn(boolean loggedIn)
	{
		SessionInfo.loggedIn = loggedIn;
	}

	public static void setKeyBytes(byte[] keyBytes)
	{
		SessionInfo.keyBytes = keyBytes;
	}

	public static String getVersion()
	{
		return version;
	}

	public static void setVersion(String version)
	{
		SessionInfo.version = version;
	}

	public static void setFundEnabled(boolean fundEnabled)
	{
		SessionInfo.fundEnabled = fundEnabled;
	}

	public static String getClientInfo()
	{
		return clientInfo;
	}

	public static void setSid(String sid)
	{
		SessionInfo.sid = sid;
	}

	public static String getSid()
	{
		return sid;
	}

	public static byte[] getKeyBytes()
	{
		return keyBytes;
	}

	public static String getExtra()
	{
		return extra;
	}

	public static boolean isLoggedIn() {
		return loggedIn;
	}

	public static String getToken() {
		return token;
	}
	public static boolean isFundEnabled() {
		return fundEnabled;
	}
}
