/*
 * Plain data tree for a matching question, filled from JSON and then marked by the screen. Parents
 * and sons share Item's picture, text and mark fields. Parents record the sons they link to, and
 * sons record their parents. Item.copyFrom lets SmallAnswerType4 make unmarked copies.
 */
package com.nordaza.code.model.homework;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The question of a matching small question (type 4), as its "question" JSON holds it:
 * {"parent":{"z":[{"src":"cat.png","content":""}...]},"son":{"abc":[{"src":"","content":"cat"}...]}}.
 * Parents are keyed Z1, Z2...; sons A, B... An item shows its picture when it has a src, else its
 * word. isSelect: 0 free, 1 picked, 2 linked, 3 linked and picked again; isTrue: -1 not marked,
 * 0 wrong, 1 right.
 */
public class SmallQuestionType4 implements Serializable {
	public ParentBean parent = new ParentBean();
	public SonBean son = new SonBean();

	public static class ParentBean implements Serializable {
		public List<ZBean> z = new ArrayList<ZBean>();

		public static class ZBean extends Item {
			/**
			 * -1 means no son is linked.
			 */
			private int sonIndex = -1;
			private List<Integer> sonsIndexList = new ArrayList<Integer>();

			public int getSonIndex() {
				return sonIndex;
			}

			public void setSonIndex(int sonIndex) {
				this.sonIndex = sonIndex;
			}

			public List<Integer> getSonsIndexList() {
				// Rebuilt when null, so callers can add to the list without checking.
				if (sonsIndexList == null) {
					sonsIndexList = new ArrayList<Integer>();
				}
				return sonsIndexList;
			}
		}
	}

	public static class SonBean implements Serializable {
		public List<Bean> abc = new ArrayList<Bean>();

		public static class Bean extends Item {
			/**
			 * -1 means no parent is linked.
			 */
			private int parentIndex = -1;
			private List<Integer> parentsIndexList = new ArrayList<Integer>();

			public int getParentIndex() {
				return parentIndex;
			}

			public void setParentIndex(int parentIndex) {
				this.parentIndex = parentIndex;
			}

			public List<Integer> getParentsIndexList() {
				if (parentsIndexList == null) {
					parentsIndexList = new ArrayList<Integer>();
				}
				return parentsIndexList;
			}
		}
	}

	public static class Item implements Serializable {
		private String src = "";
		private String content = "";
		private int isSelect = 0;
		private int isTrue = -1;

		public String getSrc() {
			return src;
		}

		public String getContent() {
			return content;
		}

		public int getIsSelect() {
			return isSelect;
		}

		public void setIsSelect(int isSelect) {
			this.isSelect = isSelect;
		}

		public int getIsTrue() {
			return isTrue;
		}

		public void setIsTrue(int isTrue) {
			this.isTrue = isTrue;
		}

		void copyFrom(Item item) {
			// Only src and content are copied. isSelect and isTrue keep a fresh object's defaults
			// of 0 and -1, and in ZBean and Bean the link index stays -1 and the link list empty.
			src = item.src;
			content = item.content;
		}
	}
}
