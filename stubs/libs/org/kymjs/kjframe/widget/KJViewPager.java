/*
 * Stand-in for the KJFrame library's KJViewPager (the library is not served by a package
 * registry): lays its child views out side by side, one screen each, pages to the next or the
 * previous one on a horizontal swipe and reports the new page to its OnViewChangeListener.
 */
package org.kymjs.kjframe.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

public class KJViewPager extends ViewGroup {

	private static final float SWIPE_DIP = 30;

	private OnViewChangeListener mListener;
	private int mCurScreen;
	private float mDownX;

	public interface OnViewChangeListener {
		void OnViewChange(int view);
	}

	public KJViewPager(Context context) {
		super(context);
	}

	public KJViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnViewChangeListener(OnViewChangeListener listener) {
		mListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(w, h);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		}
		scrollTo(mCurScreen * width, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
		}
		return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mDownX) > swipe();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
			// The page changes only on lift and by distance alone; the library's view also follows
			// the finger while moving and snaps on a fast fling.
			float dx = ev.getX() - mDownX;
			if (dx < -swipe()) {
				snapToScreen(mCurScreen + 1);
			} else if (dx > swipe()) {
				snapToScreen(mCurScreen - 1);
			}
			break;
		default:
			break;
		}
		return true;
	}

	private float swipe() {
		return SWIPE_DIP * getResources().getDisplayMetrics().density;
	}

	private void snapToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		if (whichScreen != mCurScreen) {
			mCurScreen = whichScreen;
			// Jumps at once, where the library animates the move with a Scroller.
			scrollTo(whichScreen * getWidth(), 0);
			if (mListener != null) {
				mListener.OnViewChange(mCurScreen);
			}
		}
	}
}
