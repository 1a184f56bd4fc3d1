/*
 * Turns a version-list reply into a three-level bean tree. Each P_SYSTEM_VERSION becomes a
 * GroupBean, each P_SYSTEM_ENVIRONMENT inside it becomes a CategoryBean, and each
 * P_SYSTEM_ENVIRONMENT_LINK inside that becomes a FileInfo. Attributes are stored in
 * general-purpose bean fields whose names do not describe their content, and the login screen
 * reads them back through this same mapping.
 */
package com.midalin.protocol;

import com.midalin.model.BaseBean;
import com.midalin.model.CategoryBean;
import com.midalin.model.FileInfo;
import com.midalin.model.GroupBean;
import com.midalin.model.GroupListBean;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class VersionResponseParser extends ResponseBase {
	/**
	 * retcode and message are always recorded, but only retcode "1" goes on to fill the groups;
	 * any other value returns the bean with just those two fields. Any failure, such as a missing
	 * REP, a non-numeric retcode or a missing RESULTLIST, is rethrown as a RuntimeException.
	 */
	public static BaseBean parseVersions(byte[] rep) {
		GroupListBean versions = new GroupListBean();
		try {
			Element reply = parseReply(rep);

			String retcode = reply.getAttribute("retcode");
			String message = reply.getAttribute("message");

			versions.setErrorCode(Long.parseLong(retcode));
			versions.setErrorMessage(message);

			if (!retcode.equals("1")) {
				return versions;
			}

			List<BaseBean> groups = new ArrayList<BaseBean>();

			// Only the first RESULTLIST is read, and matching searches all of its descendants.
			int numVersions = ((Element) reply.getElementsByTagName("RESULTLIST").item(
					0)).getElementsByTagName("P_SYSTEM_VERSION").getLength();
			NodeList listVersions = ((Element) reply.getElementsByTagName("RESULTLIST")
					.item(0)).getElementsByTagName("P_SYSTEM_VERSION");
			for (int i = 0; i < numVersions; i++) {
				GroupBean group = new GroupBean();

				Element version = (Element) listVersions.item(i);
				String versionId = version.getAttribute("versionid");
				String versionName = version.getAttribute("versionname");
				// versionid is stored as the name and versionname as the type.
				group.setName(versionId);
				group.setType(versionName);
				NodeList listEnvs= version.getElementsByTagName("P_SYSTEM_ENVIRONMENT");
				List<BaseBean> envs = new ArrayList<BaseBean>();
				for (int j = 0; j < listEnvs.getLength(); j++) {
					CategoryBean item = new CategoryBean();

					Element env =(Element)listEnvs.item(j);
					String id = env.getAttribute("id");
					String envName = env.getAttribute("name");
					String envVerify = env.getAttribute("verify");
					// id goes to title, name to subtitle and verify to url; Enter reads title as
					// the environment id and subtitle as the display name.
					item.setTitle(id);
					item.setSubtitle(envName);
					item.setUrl(envVerify);
					
					NodeList listLinks = env.getElementsByTagName("P_SYSTEM_ENVIRONMENT_LINK");
					List<BaseBean> linkInfos = new ArrayList<BaseBean>();
					for (int k = 0; k < listLinks.getLength(); k++) {
						FileInfo linkInfo = new FileInfo();
						
						Element link = (Element)listLinks.item(k);
						String lkid = link.getAttribute("id");
						String lkName = link.getAttribute("linkname");
						String lkIsDefault = link.getAttribute("isdefault");
						String trade=link.getAttribute("urltrade");
						String fund=link.getAttribute("urlfund");
						String notice=link.getAttribute("urlnotice");
						String settle=link.getAttribute("urlsettle");
						
						// The mapping is: id to name, linkname to url, isdefault to md5, urltrade
						// to size, urlfund to version, urlnotice to path and urlsettle to remark.
						linkInfo .setName(lkid);
						linkInfo .setUrl(lkName);
						linkInfo .setMd5(lkIsDefault);
						linkInfo .setSize(trade);
						linkInfo .setVersion(fund);
						linkInfo .setPath(notice);
						linkInfo .setRemark(settle);
						linkInfos.add(linkInfo);
					}
					item.setItems(linkInfos);
					envs.add(item);
				}
				group.setItems(envs);
				groups.add(group);
			}
			
			versions.setGroups(groups);

		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return versions;
	}

}
