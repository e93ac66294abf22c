/*
 * Plain mutable holder for one drawn line: its two end coordinates, a colour and the two item
 * positions. Callers set and read all of these, and the class has no logic of its own; the
 * five-argument constructor fills only the coordinates and the colour.
 */
package com.nordaza.code.model.homework;

/**
 * One line of a matching question, from the parent item's anchor (left) to the son item's anchor
 * (right). The positions are the two items' adapter positions. isResetXY: -1 both ends measured,
 * 0 the left end still off screen, 1 the right end, 2 both.
 */
public class LineEntity {
	private int leftX = 0;
	private int leftY = 0;
	private int rightX = 0;
	private int rightY = 0;
	private int lineColor = 0;
	/**
	 * Both positions stay -1 after either constructor, so a caller must set them before using them
	 * to find the items.
	 */
	private int parentPosition = -1;
	private int sonPosition = -1;
	/**
	 * Starts at -1, the state in which both ends count as measured.
	 */
	private int isResetXY = -1;

	public LineEntity() {
	}

	public LineEntity(int leftX, int leftY, int rightX, int rightY, int color) {
		this.leftX = leftX;
		this.leftY = leftY;
		this.rightX = rightX;
		this.rightY = rightY;
		this.lineColor = color;
	}

	public int getLeftX() {
		return leftX;
	}

	public void setLeftX(int leftX) {
		this.leftX = leftX;
	}

	public int getLeftY() {
		return leftY;
	}

	public void setLeftY(int leftY) {
		this.leftY = leftY;
	}

	public int getRightX() {
		return rightX;
	}

	public void setRightX(int rightX) {
		this.rightX = rightX;
	}

	public int getRightY() {
		return rightY;
	}

	public void setRightY(int rightY) {
		this.rightY = rightY;
	}

	public int getLineColor() {
		return lineColor;
	}

	public void setLineColor(int lineColor) {
		this.lineColor = lineColor;
	}

	public int getParentPosition() {
		return parentPosition;
	}

	public void setParentPosition(int parentPosition) {
		this.parentPosition = parentPosition;
	}

	public int getSonPosition() {
		return sonPosition;
	}

	public void setSonPosition(int sonPosition) {
		this.sonPosition = sonPosition;
	}

	public int getIsResetXY() {
		return isResetXY;
	}

	public void setIsResetXY(int isResetXY) {
		this.isResetXY = isResetXY;
	}
}
