package com.mobile.androidapprecharge;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class XMLParser {

    /**
     * Parses the whole string. Malformed XML throws, and Login turns that into a toast.
     */
    public Document getDomElement(String xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
    }

    // the text of the first element named tag under item, "" when there is none
    public String getValue(Element item, String tag) {
        // Searches all descendants in document order, so a nested element with the same name can
        // match first.
        Node node = item.getElementsByTagName(tag).item(0);
        return node == null ? "" : node.getTextContent();
    }
}
