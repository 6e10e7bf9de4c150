/*
 * Reads one value from an XML asset by parsing the whole file with DOM on every call; nothing is
 * cached.
 */
package com.gartavia.utils;

import android.content.Context;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.NodeList;

public class JuHeXmlTools {
	/** The text of element key in the asset fileName, or "" when either is absent. */
	public static String readXmlMsg(Context context, String fileName, String key) {
		try (InputStream in = context.getAssets().open(fileName)) {
			NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName(key);
			// Takes the first element with that tag anywhere in the document; getTextContent joins
			// the text of all its descendants.
			return nodes.getLength() > 0 ? nodes.item(0).getTextContent() : "";
		} catch (Exception e) {
			return "";
		}
	}
}
