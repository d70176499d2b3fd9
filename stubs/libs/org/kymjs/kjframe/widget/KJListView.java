/*
 * Stand-in for the KJFrame library's KJListView (the library is not served by a package
 * registry): a ListView that calls onRefresh when it is pulled down at its top, and onLoadMore
 * when load-more is enabled and it is pulled up at its end.
 */
package org.kymjs.kjframe.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class KJListView extends ListView {

	private static final float PULL_DIP = 60;

	private KJRefreshListener mListener;
	private boolean mPullLoadEnable = true;
	private boolean mRefreshing;
	private boolean mLoading;
	private float mDownY = -1;

	public KJListView(Context context) {
		super(context);
	}

	public KJListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(KJRefreshListener listener) {
		mListener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		mPullLoadEnable = enable;
	}

	public void stopPullRefresh() {
		mRefreshing = false;
	}

	public void stopRefreshData() {
		stopPullRefresh();
	}

	public void stopLoadMore() {
		mLoading = false;
	}

	private boolean atTop() {
		return getChildCount() == 0 || (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop());
	}

	private boolean atEnd() {
		return getChildCount() == 0 || (getLastVisiblePosition() == getCount() - 1
				&& getChildAt(getChildCount() - 1).getBottom() <= getHeight() - getPaddingBottom());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			float dy = ev.getY() - mDownY;
			float pull = PULL_DIP * getResources().getDisplayMetrics().density;
			if (mListener != null && mDownY >= 0) {
				if (dy > pull && atTop() && !mRefreshing) {
					mRefreshing = true;
					mListener.onRefresh();
				} else if (-dy > pull && mPullLoadEnable && atEnd() && !mLoading) {
					mLoading = true;
					mListener.onLoadMore();
				}
			}
			mDownY = -1;
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}
}
