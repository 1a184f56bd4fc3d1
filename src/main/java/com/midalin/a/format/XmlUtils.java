/*
 * Returns the text of the first descendant element with the given tag, or an empty string when
 * that element has no child.
 */
package com.midalin.a.format;

import org.w3c.dom.Element;

public class XmlUtils
{
	public static String getChildText(Element parent, String child)
	{
		return parent.getElementsByTagName(child).item(0).getFirstChild() != null ? 
			parent.getElementsByTagName(child).item(0).getFirstChild().getNodeValue() : "";
	}
}
