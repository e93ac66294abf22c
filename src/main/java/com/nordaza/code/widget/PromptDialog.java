package com.nordaza.code.widget;

/**
 * Holds the callback type the prompt screens pass to DialogManager's show methods.
 */
public class PromptDialog {

	/**
	 * A DialogManager.ClickCallback under the name the user screens use, so their listeners go
	 * straight into showNoContentHint and the other show methods.
	 */
	public interface ClickCallback extends DialogManager.ClickCallback {
	}
}
