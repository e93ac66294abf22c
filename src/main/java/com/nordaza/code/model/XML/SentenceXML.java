/*
 * Parses a part's sentence file into SentenceXML objects using UnitXML's package helpers: readRoot
 * locates and parses the file, intAttr reads numeric attributes. The root's unitId and courseId
 * are copied into every sentence and into its attached NewCourseModel, which also takes the
 * sentence id as both id and curriculumId. A fresh record therefore already points at its sentence
 * before any stored one replaces it.
 */
package com.nordaza.code.model.XML;

import com.nordaza.code.model.BookDB.NewCourseModel;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One sentence (one page) of a part, read from the part's sentence file:
 * <pre>
 * &lt;sentences unitId="4860" courseId="48601"&gt;
 *     &lt;sentence id="4860101" text="Hello!" mp3="s1.mp3" img_url="p1.jpg"/&gt;
 * &lt;/sentences&gt;
 * </pre>
 * courseId is the part's id (UnitXML.id); mp3 and img_url are relative to the unit folder.
 */
public class SentenceXML implements Serializable {
	public int id = 0;
	public int unitId = 0;
	public int courseId = 0;
	public String text = "";
	public String mp3 = "";
	public String img_url = "";
	/**
	 * The sentence's study record; a fresh one until a stored record is put in its place.
	 */
	public NewCourseModel newCourseModel = new NewCourseModel();

	public SentenceXML() {
	}

	public int getId() {
		return id;
	}

	public String getMp3() {
		return mp3;
	}

	/**
	 * @param path the sentence file path, relative to the book root unless it starts with "/"
	 * @return the sentences, or null when the file is missing or unreadable
	 */
	public static List<SentenceXML> getReadPointXMLSentenceData(String path) {
		Element root = UnitXML.readRoot(path);
		if (root == null) {
			return null;
		}
		List<SentenceXML> list = new ArrayList<SentenceXML>();
		// A missing or non-numeric attribute reads as 0 instead of failing, e.g. courseId="" gives
		// 0.
		int unitId = UnitXML.intAttr(root, "unitId");
		int courseId = UnitXML.intAttr(root, "courseId");
		// getElementsByTagName searches all descendants in document order, so sentence elements
		// nested deeper are returned too.
		NodeList sentences = root.getElementsByTagName("sentence");
		for (int i = 0; i < sentences.getLength(); i++) {
			Element sentence = (Element) sentences.item(i);
			SentenceXML xml = new SentenceXML();
			xml.id = UnitXML.intAttr(sentence, "id");
			xml.unitId = unitId;
			xml.courseId = courseId;
			xml.text = sentence.getAttribute("text");
			xml.mp3 = sentence.getAttribute("mp3");
			xml.img_url = sentence.getAttribute("img_url");
			xml.newCourseModel.id = xml.id;
			xml.newCourseModel.curriculumId = xml.id;
			xml.newCourseModel.unitId = unitId;
			xml.newCourseModel.courseId = courseId;
			list.add(xml);
		}
		return list;
	}
}
