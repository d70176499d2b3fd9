/*
 * Stand-in for the KJFrame library's KJRefreshListener (the library is not served by a package
 * registry): the pull-refresh and load-more callbacks of KJListView.
 */
package org.kymjs.kjframe.widget;

public interface KJRefreshListener {

	void onRefresh();

	void onLoadMore();
}
