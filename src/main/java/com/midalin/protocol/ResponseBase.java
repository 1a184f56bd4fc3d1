/*
 * Parses a raw reply into a DOM and returns its first REP element, which subclasses read for
 * retcode and payload. External entities named in the reply are replaced by empty input during
 * parsing.
 */
package com.midalin.protocol;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import com.midalin.core.data.context.AppContext;

public class ResponseBase {
	protected static final AppContext appContext = AppContext.getInstance();

	/**
	 * The search covers descendants of the root, not the root itself. When no REP element exists,
	 * item(0) on the empty list yields null, and that null is what callers receive.
	 */
	protected static Element parseReply(byte[] reply) throws IOException,
			ParserConfigurationException, SAXException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder;
		builder = factory.newDocumentBuilder();
		// External entities in the reply resolve to nothing
		builder.setEntityResolver(new EntityResolver() {
			public InputSource resolveEntity(String publicId, String systemId) {
				// An empty reader makes every external entity or DTD reference resolve to no
				// content, so parsing never has to open a file or network source.
				return new InputSource(new StringReader(""));
			}
		});
		Document document;
		document = builder.parse(new ByteArrayInputStream(reply));

		Element root = document.getDocumentElement();
		Element rep = (Element) root.getElementsByTagName("REP").item(0);

		return rep;
	}

}
