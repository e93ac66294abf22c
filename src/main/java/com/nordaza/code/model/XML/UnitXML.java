/*
 * Parses a unit's map.xml into UnitXML parts and holds the helpers SentenceXML also uses: readRoot
 * turns a path into the parsed document's root element or null, intAttr reads an attribute as an
 * int or 0. The unit id is read once from the root and stamped on every part. The same fields
 * double as a unit_xml table row keyed by the part id.
 */
package com.nordaza.code.model.XML;

import com.android.volley.db.annotation.Column;
import com.android.volley.db.annotation.Table;
import com.nordaza.code.base.KutingshuoLibrary;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * One part of a unit, read from the unit's map.xml:
 * <pre>
 * &lt;unit id="4860"&gt;
 *     &lt;part id="48601" name="Let's talk" url="part1.xml" mp3="part1.mp3" cover="cover1.jpg"/&gt;
 * &lt;/unit&gt;
 * </pre>
 * url names the part's sentence file (see SentenceXML); url, mp3 and cover are relative to the
 * unit folder.
 */
@Table(name = "unit_xml")
public class UnitXML implements Serializable {
	@Column(name = "id", isId = true)
	public int id = 0;
	@Column(name = "unitId")
	public int unitId = 0;
	@Column(name = "name")
	public String name = "";
	@Column(name = "url")
	public String url = "";
	@Column(name = "mp3")
	public String mp3 = "";
	@Column(name = "cover")
	public String cover = "";

	public UnitXML() {
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public String getMp3() {
		return mp3;
	}

	/**
	 * @param path the map.xml path, relative to the book root unless it starts with "/"
	 * @return the parts, or null when the file is missing or unreadable
	 */
	public static List<UnitXML> getMapXMLData(String path) {
		Element root = readRoot(path);
		if (root == null) {
			return null;
		}
		List<UnitXML> list = new ArrayList<UnitXML>();
		int unitId = intAttr(root, "id");
		NodeList parts = root.getElementsByTagName("part");
		for (int i = 0; i < parts.getLength(); i++) {
			Element part = (Element) parts.item(i);
			UnitXML xml = new UnitXML();
			xml.id = intAttr(part, "id");
			xml.unitId = unitId;
			xml.name = part.getAttribute("name");
			xml.url = part.getAttribute("url");
			xml.mp3 = part.getAttribute("mp3");
			xml.cover = part.getAttribute("cover");
			list.add(xml);
		}
		return list;
	}

	static Element readRoot(String path) {
		// Paths starting with "/" are used as they are; others are appended to getBookRootPath()
		// with no separator added, so the root must end in "/" for e.g. "4860/map.xml" to resolve
		// inside it.
		File file = new File(path.startsWith("/") ? path : KutingshuoLibrary.getInstance().getBookRootPath() + path);
		// isFile is false for a missing file and for a directory, so both give null without
		// parsing.
		if (!file.isFile()) {
			return null;
		}
		try {
			// A new factory per call; any parse or I/O error is printed and reported as null, the
			// same as a missing file.
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	static int intAttr(Element element, String name) {
		try {
			// trim lets " 12 " parse as 12; an absent attribute comes back from getAttribute as
			// "", which fails to parse and yields 0.
			return Integer.parseInt(element.getAttribute(name).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
