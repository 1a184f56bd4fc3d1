/*
 * Builds the UTF-8 byte payloads for two operations. Each gets a timestamp token and its encrypted
 * form from CryptoUtil, places an optional body of child elements between RequestBase's header and
 * footer, and returns an empty array if anything throws.
 */
package com.midalin.protocol;

import com.midalin.crypto.CryptoUtil;

public class TradeRequests extends RequestBase {
	/**
	 * Each argument is escaped into its own element, in the order MODULE, MEMBERNO, ENVIRONMENTID,
	 * CUSTOMERNO, VERSIONID. A null argument comes back null from escapeXml and is concatenated as
	 * the text "null".
	 */
	public static byte[] buildMemberStatusRequest(String module,
			String memberNo, String enviromentId, String customerNo,
			String versionId) {
		byte[] result = new byte[0];
		String op = "get_member_status";
		try {
			String security1 = CryptoUtil.timestampToken();
			// Must be computed from this same token, because both go into the header side by side.
			String security2 = CryptoUtil.encrypt(security1);

			String header = buildHeader(op, security1, security2);

			String moduleXml = "<MODULE>" + escapeXml(module) + "</MODULE>";
			String memberNoXml = "<MEMBERNO>" + escapeXml(memberNo) + "</MEMBERNO>";
			String environmentIdXml = "<ENVIRONMENTID>" + escapeXml(enviromentId)
					+ "</ENVIRONMENTID>";
			String customerNoXml = "<CUSTOMERNO>" + escapeXml(customerNo) + "</CUSTOMERNO>";
			String versionIdXml = "<VERSIONID>" + escapeXml(versionId) + "</VERSIONID>";

			String body = moduleXml + memberNoXml + environmentIdXml
					+ customerNoXml + versionIdXml;
			String footer = buildFooter();
			result = (header + body + footer).getBytes("UTF-8");
		} catch (Exception e) {
			result = new byte[0];
		}

		return result;

	}

	/**
	 * Replaces the five XML special characters with entity references, so a<b becomes a&lt;b;
	 * every other character is copied unchanged.
	 */
	private static String escapeXml(String s) {
		if (s == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Header followed directly by the footer, which gives an empty REQ element with no body.
	 */
	public static byte[] buildEnvironmentLinkRequest() {
		byte[] result = new byte[0];
		String op = "get_environmental_link";
		try {
			String security1 = CryptoUtil.timestampToken();
			String security2 = CryptoUtil.encrypt(security1);

			String header = buildHeader(op, security1, security2);

			String footer = buildFooter();
			result = (header + footer).getBytes("UTF-8");
		} catch (Exception e) {
			result = new byte[0];
		}

		return result;

	}

}
