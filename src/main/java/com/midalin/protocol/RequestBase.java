/*
 * Supplies the text that wraps every XML request: the header opens a TPME envelope and a REQ
 * element, and the footer closes both, so each body must sit between them in that order.
 */
package com.midalin.protocol;

import java.util.UUID;

import com.midalin.core.data.context.AppContext;

public class RequestBase {
	protected static final AppContext appContext = AppContext.getInstance();

	protected static String buildFooter() {
		return new StringBuilder().append("</REQ>").append("</TPME>")
				.toString();
	}

	/**
	 * Each call draws a fresh random UUID as the request id, and the three arguments are inserted
	 * into attributes as given.
	 */
	protected static String buildHeader(String operation, String security1,
			String security2) {
		String requestid = UUID.randomUUID().toString();

		String req = "<REQ id=\"" + requestid + "\" name=\"" + operation
				+ "\" security_no1=\"" + security1 + "\" security_no2=\""
				+ security2 + "\">";

		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><TPME version=\"1.0\">"
				+ req;
	}

}
