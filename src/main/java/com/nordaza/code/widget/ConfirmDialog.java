/*
 * A named alias for DialogManager.ClickCallback that adds no methods.
 */
package com.nordaza.code.widget;

/**
 * Holds the callback type the service screens pass to DialogManager's show methods.
 */
public class ConfirmDialog {

	public interface ClickCallback extends DialogManager.ClickCallback {
	}
}
