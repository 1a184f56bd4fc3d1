/*
 * Holds notice and report state in static fields and turns server XML replies into flags, a
 * DetailInfo and MoreNavigator moves. The instance methods requestNoticeVersion and
 * requestReportVersion clear their pair of flags and post a packet through HttpSender. The static
 * response handlers read the REP element's retcode. On success they set flags from changed records
 * and open page 2 or 20, or fill notice and open page 102. All three handlers treat retcode 10001
 * or 1004 as the end of the session and log out.
 */
package com.midalin.tradev2.notice;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.SessionInfo;
import com.midalin.tradev2.control.LoginManager;
import com.midalin.tradev2.model.DetailInfo;
import com.midalin.tradev2.util.CommonUtils;
import com.midalin.tradev2.util.HttpSender;
import com.midalin.tradev2.util.ProtocolCodec;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

public class NoticeManager {
	
	/**
	 * Last parsed notice detail, replaced on each successful onNoticeInfoResponse and null until
	 * the first one.
	 */
	public static DetailInfo notice;
	private static String noticeVersion = "0";
	private static String reportVersion = "0";
	public static String defaultVersion = "0";
	/**
	 * Within this class the four flags are set only to true, by the response handlers, and cleared
	 * only by the matching request method, so each stays true until that request runs again.
	 */
	public static boolean hasNewAnnouncement = false;
	public static boolean hasNewInterest = false;
	public static boolean hasNewReportAnnouncement = false;
	public static boolean hasNewReportInterest = false;
	public static void setNoticeVersion(String noticeVersion) {
		NoticeManager.noticeVersion = noticeVersion;
	}

	/**
	 * On success it stores the VERSION text, then scans RESULTLIST records. Only records of TYPE
	 * Def_C_Customer with VALUE "1" set a flag, picked by KEYWORD announcementVersion or Interest;
	 * other keywords are ignored. A missing RESULTLIST gives zero records and still opens page 2.
	 * For any other retcode it alerts with the code and message when the session version parses to
	 * 1.3 or more; a version of "1.2" skips the alert and opens page 2 anyway.
	 */
	public static void onNoticeVersionResponse(Element rootNode) {
		Element payloadNode = (Element) rootNode
				.getElementsByTagName("REP").item(0);
		String returnCode = payloadNode
				.getAttribute("retcode");
		if (returnCode.equals("0")) {
			Element responseNode = payloadNode;

			Element versionNode = (Element) responseNode.getElementsByTagName(
					"VERSION").item(0);
			// Reads the text of VERSION's first child, so VERSION must contain a text node.
			noticeVersion = versionNode.getFirstChild()
					.getNodeValue();

			int recNum = 0;
			if (responseNode.getElementsByTagName(
					"RESULTLIST").item(0) != null) {
				recNum = ((Element) responseNode.getElementsByTagName(
						"RESULTLIST").item(0))
						.getElementsByTagName("REC")
						.getLength();
			}

			for (int i = 0; i < recNum; i++) {
				Element recNode = (Element) ((Element) responseNode
						.getElementsByTagName("RESULTLIST")
						.item(0)).getElementsByTagName("REC")
						.item(i);
				if ("Def_C_Customer"
						.equals(ProtocolCodec.getInstance().getChildText(
								recNode, "TYPE"))) {
					String keyWord = ProtocolCodec.getInstance().getChildText(
							recNode, "KEYWORD");
					String changed = ProtocolCodec.getInstance().getChildText(
							recNode, "VALUE");
					if ("1".equals(changed)) {
						
						if ("announcementVersion".equals(keyWord)) {
							hasNewAnnouncement = true;
						} else if( "Interest".equals(keyWord)){
							hasNewInterest = true;
						}
					}
				}
			}
	    	MoreNavigator.getInstance().navigate(
					2, true);
		} else if ("10001".equals(returnCode) ||
				"1004".equals(returnCode)){
			// Session-end codes set the fund-enabled flag, log out and mark the dialog ready; no
			// page change happens here.
			SessionInfo.setFundEnabled(true);
			LoginManager.getInstance().logout();
			CommonUtils.dialogReady = true;
		}else {
        	// Double.valueOf parses the version string, so a non-numeric version throws
        	// NumberFormatException.
        	if(Double.valueOf(SessionInfo.getVersion())>=1.3){
        		CommonUtils.showAlert(Main.getInstance(), returnCode
    					+ "\n"
    					+  payloadNode
    							.getAttribute("message"));
			}else{
		    	MoreNavigator.getInstance().navigate(
						2, true);
			}
		}
	}
	
	public static void setReportVersion(String reportVersion) {
		NoticeManager.reportVersion = reportVersion;
	}
	

	/**
	 * Parses the same way as onNoticeVersionResponse, but it stores reportVersion, sets the report
	 * flags and opens page 20.
	 */
	public static void onReportVersionResponse(Element rootNode) {
		Element payloadNode = (Element) rootNode
				.getElementsByTagName("REP").item(0);
		String returnCode = payloadNode
				.getAttribute("retcode");
		if (returnCode.equals("0")) {
			Element responseNode = payloadNode;

			Element versionNode = (Element) responseNode.getElementsByTagName(
					"VERSION").item(0);
			reportVersion = versionNode.getFirstChild()
					.getNodeValue();

			int recNum = 0;
			if (responseNode.getElementsByTagName(
					"RESULTLIST").item(0) != null) {
				recNum = ((Element) responseNode.getElementsByTagName(
						"RESULTLIST").item(0))
						.getElementsByTagName("REC")
						.getLength();
			}

			for (int i = 0; i < recNum; i++) {
				Element recNode = (Element) ((Element) responseNode
						.getElementsByTagName("RESULTLIST")
						.item(0)).getElementsByTagName("REC")
						.item(i);
				if ("Def_C_Customer"
						.equals(ProtocolCodec.getInstance().getChildText(
								recNode, "TYPE"))) {
					String keyWord = ProtocolCodec.getInstance().getChildText(
							recNode, "KEYWORD");
					String changed = ProtocolCodec.getInstance().getChildText(
							recNode, "VALUE");
					if ("1".equals(changed)) {
						
						if ("announcementVersion".equals(keyWord)) {
							hasNewReportAnnouncement = true;
						} else if( "Interest".equals(keyWord)){
							hasNewReportInterest = true;
						}
					}
				}
			}
	    	MoreNavigator.getInstance().navigate(
					20, true);
		} else if ("10001".equals(returnCode) ||
				"1004".equals(returnCode)){
			SessionInfo.setFundEnabled(true);
			LoginManager.getInstance().logout();
			CommonUtils.dialogReady = true;
		}else {
        	if(Double.valueOf(SessionInfo.getVersion())>=1.3){
        		CommonUtils.showAlert(Main.getInstance(), returnCode
    					+ "\n"
    					+  payloadNode
    							.getAttribute("message"));
			}else{
		    	MoreNavigator.getInstance().navigate(
						20, true);
			}
		}
	}
		
	/**
	 * Opens page 2 without sending a request, so the flags keep their current values.
	 */
	public static void showNoticePage() {
		
        MoreNavigator.getInstance().navigate(
				2, true);

	}

	/**
	 * Fills DetailInfo setters by position rather than by meaning: ID into code, TYPE into time,
	 * PUBLISH into amount, SEND_TIME into status and EXPIRY_TIME into remark. Unlike the version
	 * handlers, it always alerts on any other retcode, with no version check.
	 */
	public static void onNoticeInfoResponse(Element rootNode) {
		Element payloadNode = (Element) rootNode.getElementsByTagName(
				"REP").item(0);
		String returnCode = payloadNode
				.getAttribute("retcode");

		if (returnCode.equals("0")) {
			Element responseNode = payloadNode;
			notice = new DetailInfo();
			notice.setCode(ProtocolCodec.getInstance().getChildText(responseNode, "ID"));
			// Price and volume come from the public-info NoticeManager's content and sendTime
			// fields, not from this reply.
			notice.setPrice(com.midalin.tradev2.control.publicinfo.NoticeManager.getInstance().content);
			notice.setVolume(com.midalin.tradev2.control.publicinfo.NoticeManager.getInstance().sendTime);
			notice.setTime(ProtocolCodec.getInstance().getChildText(responseNode, "TYPE"));
			notice.setAmount(ProtocolCodec.getInstance().getChildText(responseNode, "PUBLISH"));
			notice.setStatus(ProtocolCodec.getInstance().getChildText(responseNode, "SEND_TIME"));
			notice.setRemark(ProtocolCodec.getInstance().getChildText(responseNode, "EXPIRY_TIME"));
			
            MoreNavigator.getInstance().navigate(
					102, true);

		} else if ("10001".equals(returnCode) ||
				"1004".equals(returnCode)){
			SessionInfo.setFundEnabled(true);
			LoginManager.getInstance().logout();
			CommonUtils.dialogReady = true;
		}else {
			CommonUtils.showAlert(Main.getInstance(), returnCode
					+ "\n"
					+  payloadNode
							.getAttribute("message"));
		}
	}
	
	public static void showReportPage() {
		
        MoreNavigator.getInstance().navigate(
				20, true);

	}

	/**
	 * Clears both notice flags before posting, so flags from an earlier reply do not carry over;
	 * the request passes an empty parameter map.
	 */
	public void requestNoticeVersion() {
		hasNewAnnouncement = false;
		hasNewInterest = false;
		Map params = new HashMap();
		HttpSender.startDialogPost(Main.getInstance(),
				ProtocolCodec.getInstance().buildPacket(params,
						"get_notice_version"),
				103);
	}
	
	/**
	 * The caller's params go straight to buildPacket; unlike the version requests, this one resets
	 * no flags.
	 */
	public void queryNoticeContent(Map params) {
		HttpSender.startDialogPost(Main.getInstance(), ProtocolCodec
				.getInstance().buildPacket(params, "notice_content_query_v1_1"),
				105);
	}
	/**
	 * Report counterpart of requestNoticeVersion; it clears the two report flags before posting.
	 */
	public void requestReportVersion() {
		hasNewReportAnnouncement = false;
		hasNewReportInterest = false;
		Map params = new HashMap();
		HttpSender.startDialogPost(Main.getInstance(),
				ProtocolCodec.getInstance().buildPacket(params,
						"get_report_version"),
				104);
	}
}
