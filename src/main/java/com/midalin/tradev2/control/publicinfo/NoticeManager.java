/*
 * Posts notice-list and notice-content requests through HttpSender, then turns the XML replies
 * into rows for PublicInfoPanel and details for MoreNavigator, all held in one lazily created
 * instance. loadNotices and loadNoticeDetail read the REP element, stop if
 * ProtocolCodec.checkResponse rejects it, and keep their results in the public fields. Panel type
 * 101 starts the notice list afresh, while other types add to it.
 */
package com.midalin.tradev2.control.publicinfo;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.notice.MoreNavigator;
import com.midalin.tradev2.util.CommonUtils;
import com.midalin.tradev2.util.HttpSender;
import com.midalin.tradev2.util.ProtocolCodec;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Element;

public class NoticeManager {
	
	public ArrayList notices = new ArrayList();
	public ArrayList noticeTypes = new ArrayList();
	/**
	 * Ids to leave out of the list; loadNotices empties it for panel type 101 but never adds to
	 * it.
	 */
	public ArrayList readIds;
	public int noticeCount;
	private static NoticeManager instance;
	public ArrayList noticeDetail;
	public String content, sendTime;
	public ArrayList newNotices;

	public static NoticeManager getInstance() {
		if (instance == null) {
			instance = new NoticeManager();
		}
		return instance;
	}
	
	public void loadNotices(int panelType, Element packet) {
		Element rep = (Element) packet.getElementsByTagName("REP").item(0);
		
		if (!ProtocolCodec.getInstance().checkResponse(rep, Main.getInstance())) {
			return;
		}
		
		Element REC;
		
		// A reply with no RESULTLIST means zero notices. Only panel type 101 clears the list;
		// other types hand the old list back unchanged.
		if ((Element)rep.getElementsByTagName("RESULTLIST").item(0) == null) {
			if (panelType == 101) {
				notices = new ArrayList();
			}
			noticeCount = 0  ;
			PublicInfoPanel.getInstance().updateList(notices, panelType);
		} else {
			noticeCount = (((Element)rep.getElementsByTagName("RESULTLIST").item(0))).getElementsByTagName("REC").getLength();
			// Type 101 starts a new result set, so earlier notices are dropped; other types append
			// this reply's records after them.
			if (panelType == 101) {
				readIds = new ArrayList();
				notices = new ArrayList();
			}
			
			newNotices = new ArrayList();
			for (int i = 0; i < noticeCount; i++) {
				while (!rep.getNodeName().equals("REP")) {
					rep = (Element) rep.getParentNode();
				}

				REC = (Element)((Element) rep.getElementsByTagName("RESULTLIST")
						.item(0)).getElementsByTagName("REC").item(i);
					
				// Each row holds seven entries in a fixed order: ID, the noticeTypes entry at the
				// same position, TYPE, PUBLISH, formatted SEND_TIME, formatted EXPIRY_TIME, and
				// raw SEND_TIME.
				ArrayList record = new ArrayList();

				String id = (ProtocolCodec.getInstance().getChildText(REC, "ID"));
				if (!readIds.contains(id)) {
					record.add(id);
					
					// noticeTypes is read at the REC position i, so it needs at least noticeCount
					// entries.
					record.add(noticeTypes.get(i));
					record.add(ProtocolCodec.getInstance().getChildText(REC, "TYPE"));
					record.add(ProtocolCodec.getInstance().getChildText(REC, "PUBLISH"));
					record.add(CommonUtils.formatDateTime(ProtocolCodec.getInstance().getChildText(REC, "SEND_TIME")));
					record.add(CommonUtils.formatDateTime(ProtocolCodec.getInstance().getChildText(REC, "EXPIRY_TIME")));
					record.add(ProtocolCodec.getInstance().getChildText(REC, "SEND_TIME"));

					newNotices.add(record);
				}
			}
			
			// The panel always receives the whole accumulated list, not just the rows from this
			// reply.
			notices.addAll(newNotices);
			PublicInfoPanel.getInstance().updateList(notices, panelType);
		}
	}
	
	public void requestNoticeContent(String noticeid,String isVisable,String noticetype,int panelType) {
		HashMap fieldValuesMap = new HashMap();
		fieldValuesMap.put("noticeid", noticeid);
		fieldValuesMap.put("isVisable", isVisable);
		fieldValuesMap.put("noticetype", noticetype);
		HttpSender.startDialogPost(Main.getInstance(),
				ProtocolCodec.getInstance().buildPacket(fieldValuesMap, "noticecontent"), panelType);
	}
	
	public void requestNoticeList(String isVisable,String starttime,String endtime,String estart,String eend,String title,String from,
			int panelType) {
		HashMap fieldValuesMap = new HashMap();
		fieldValuesMap.put("isvisable", isVisable);
		fieldValuesMap.put("starttime",starttime);
		fieldValuesMap.put("endtime",endtime);
		fieldValuesMap.put("estart",estart);
		fieldValuesMap.put("eend",eend);
		fieldValuesMap.put("title",title);
		fieldValuesMap.put("from",from);
		
		HttpSender.startDialogPost(Main.getInstance(),
				ProtocolCodec.getInstance().buildPacket(fieldValuesMap, "noticelist"), panelType);
	}

	public void loadNoticeDetail(int panelType, Element packet) {
		Element rep = (Element) packet.getElementsByTagName("REP").item(0);
		
		if (!ProtocolCodec.getInstance().checkResponse(rep, Main.getInstance())) {
			return;
		}
		
		// Replaced on each reply with six entries: PUBLISH, SEND_TIME as date and time,
		// EXPIRY_TIME as date only, the trimmed content field, the sendTime field, and raw
		// SEND_TIME.
		noticeDetail = new ArrayList();
		noticeDetail.add(ProtocolCodec.getInstance().getChildText(rep, "PUBLISH"));
		String sendtime = CommonUtils.formatDateTime(ProtocolCodec.getInstance().getChildText(rep, "SEND_TIME"));
		noticeDetail.add(sendtime);
		String expiry_time = CommonUtils.formatDateOnly(ProtocolCodec.getInstance().getChildText(rep, "EXPIRY_TIME"));
	
		noticeDetail.add(expiry_time);
		// content and sendTime are taken from these fields as they stand when called, not from
		// this reply.
		noticeDetail.add(content.trim());
		
		noticeDetail.add(sendTime);
		noticeDetail.add(ProtocolCodec.getInstance().getChildText(rep, "SEND_TIME"));
		
		// Navigation comes only after noticeDetail is complete, so the next panel can read it.
		MoreNavigator.getInstance().navigate(panelType, true);
	}
	
}
