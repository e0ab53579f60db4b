/*
 * Parses an XML stream into a DOM once, in the constructor, and offers lookups of elements by tag.
 * The static helpers search either all descendants or only direct children. Both return null
 * rather than an empty array when nothing matches, so getElement and other callers must check for
 * null.
 */
package com.lantafen.tool;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlDocument
{
	Document document;

	public XmlDocument(InputStream in) throws IOException, ParserConfigurationException, SAXException
	{
		DocumentBuilder documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		document = documentBuilder.parse(in);
	}

	/**
	 * Matches descendants at any depth, in document order; a null element also gives null.
	 */
	public static Element[] getElementsByTagName(Element element, String tag)
	{
		if (element == null)
			return null;
		NodeList nodes = element.getElementsByTagName(tag);

		int length = nodes.getLength();
		if (length < 1)
			return null;
		Element[] elements = new Element[length];

		for (int i = 0; i < nodes.getLength(); i++)
			elements[i] = (Element) nodes.item(i);
		return elements;
	}

	public static Element[] getChildElements(Element element, String tag)
	{
		if (element == null)
			return null;

		NodeList nodeList = element.getChildNodes();
		List<Element> elements = new ArrayList<>();

		for (int i = 0; i < nodeList.getLength(); i++)
		{
			Node node = nodeList.item(i);

			if (node.getNodeType() == Node.ELEMENT_NODE)
			{
				// A null tag keeps every child element; text, comment and other non-element nodes
				// are skipped.
				if (tag == null || tag.equals(node.getNodeName()))
					elements.add((Element) node);
			}
		}

		if (elements.size() == 0)
			return null;

		Element[] elementsArray = new Element[elements.size()];
		for (int i = 0; i < elements.size(); i++)
			elementsArray[i] = elements.get(i);

		return elementsArray;
	}

	public Document getDocument()
	{
		return document;
	}

	public Element[] getElements(String tag)
	{
		return getElementsByTagName(getRoot(), tag);
	}

	public Element getRoot()
	{
		return document.getDocumentElement();
	}

	public Element getElement(String tag)
	{
		// Takes the first match in document order below the root; the root element itself is not
		// searched.
		Element[] elements = getElements(tag);
		if (elements != null)
			return elements[0];
		return null;
	}
}
