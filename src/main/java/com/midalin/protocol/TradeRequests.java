package com.midalin.protocol;

import com.midalin.crypto.CryptoUtil;

public class TradeRequests extends RequestBase {
	public static byte[] buildMemberStatusRequest(String module,
			String memberNo, String enviromentId, String customerNo,
			String versionId) {
		byte[] result = new byte[0];
		String op = "get_member_status";
		try {
			String security1 = CryptoUtil.timestampToken();
			String security2 = CryptoUtil.encrypt(security1);

			String header = buildHeader(op, security1, security2);

			String moduleXml = "<MODULE>" + module + "</MODULE>";
			String memberNoXml = "<MEMBERNO>" + memberNo + "</MEMBERNO>";
			String environmentIdXml = "<ENVIRONMENTID>" + enviromentId
					+ "</ENVIRONMENTID>";
			String customerNoXml = "<CUSTOMERNO>" + customerNo + "</CUSTOMERNO>";
			String versionIdXml = "<VERSIONID>" + versionId + "</VERSIONID>";

			String body = moduleXml + memberNoXml + environmentIdXml
					+ customerNoXml + versionIdXml;
			String footer = buildFooter();
			result = (header + body + footer).getBytes("UTF-8");
		} catch (Exception e) {
			result = new byte[0];
		}

		return result;

	}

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
