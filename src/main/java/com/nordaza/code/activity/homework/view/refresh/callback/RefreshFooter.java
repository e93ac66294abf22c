package com.nordaza.code.activity.homework.view.refresh.callback;

import com.nordaza.code.activity.homework.view.refresh.HeaderViewHolder;

/**
 * Footer view
 */
public interface RefreshFooter {

	/**
	 * setRefreshListener
	 */
	void setRefreshListener(HeaderViewHolder.OnRefreshListener xRefreshViewListener);

	/**
	 * setAutoLoadMore
	 */
	void setAutoLoadMore(boolean autoLoadMore);

	/**
	 * 逻辑处理：开始加载更多
	 */
	void startLoadMore();

	/**
	 * 逻辑处理：停止加载更多
	 */
	void stopLoadMore();

	/**
	 * setPullLoadEnable
	 */
	void setPullEnabled(boolean enabled);

	/**
	 * 在加载更多中...
	 */
	boolean isLoadingMore();

	/**
	 * 返回所有了
	 */
	void setNoMoreData();

	/**
	 * The height of footer view
	 */
	int getFooterHeight();
}
