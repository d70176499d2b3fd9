/*
 * Stand-in for the Android-PullToRefresh library's PullToRefreshBase (the library is not served
 * by a package registry): holds one refreshable view and calls its OnRefreshListener when that
 * view is pulled down at its top; onRefreshComplete ends the refresh.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	private static final float PULL_DIP = 60;

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	protected final T mRefreshableView;
	private OnRefreshListener<T> mOnRefreshListener;
	private boolean mRefreshing;
	private float mDownY = -1;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * Whether the refreshable view shows its very top, where a pull starts a refresh.
	 */
	protected abstract boolean isReadyForPull();

	/**
	 * Shows whether a refresh is under way.
	 */
	protected abstract void onRefreshingChanged(boolean refreshing);

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	public final void onRefreshComplete() {
		mRefreshing = false;
		onRefreshingChanged(false);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && mDownY >= 0) {
			float pull = PULL_DIP * getResources().getDisplayMetrics().density;
			if (ev.getY() - mDownY > pull && isReadyForPull() && !mRefreshing && mOnRefreshListener != null) {
				mRefreshing = true;
				onRefreshingChanged(true);
				mOnRefreshListener.onRefresh(this);
			}
			mDownY = -1;
		}
		return super.dispatchTouchEvent(ev);
	}
}
