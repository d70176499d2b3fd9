/*
 * Stand-in for the Android-PullToRefresh library's PullToRefreshListView (the library is not
 * served by a package registry): a ListView whose first header row is the pull label, so the
 * app's own headers and items come after it.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	private TextView mLabel;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context, attrs);
		listView.setId(android.R.id.list);
		mLabel = new TextView(context);
		mLabel.setGravity(Gravity.CENTER);
		mLabel.setText("下拉刷新");
		listView.addHeaderView(mLabel, null, false);
		return listView;
	}

	@Override
	protected boolean isReadyForPull() {
		ListView lv = getRefreshableView();
		return lv.getChildCount() == 0 || (lv.getFirstVisiblePosition() == 0 && lv.getChildAt(0).getTop() >= lv.getPaddingTop());
	}

	@Override
	protected void onRefreshingChanged(boolean refreshing) {
		mLabel.setText(refreshing ? "正在刷新..." : "下拉刷新");
	}
}
