/*
 * Holds nothing but the OnRefreshListener interface, which declares no methods.
 */
package com.nordaza.code.activity.homework.view.refresh;

/**
 * The type of HomeWorkListAcitvity's pinned header and of the listener RefreshFooter is handed.
 */
public class HeaderViewHolder {
	public interface OnRefreshListener {
	}
}
