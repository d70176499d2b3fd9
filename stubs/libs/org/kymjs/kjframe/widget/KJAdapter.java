/*
 * Stand-in for the KJFrame library's KJAdapter (the library is not served by a package
 * registry): a list adapter over a data list whose rows come from one layout and are filled by
 * convert; isScrolling tells convert whether the list is flinging.
 */
package org.kymjs.kjframe.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class KJAdapter<T> extends BaseAdapter implements AbsListView.OnScrollListener {

	protected List<T> mDatas;
	protected final int mItemLayoutId;
	private boolean isScrolling;

	public KJAdapter(AbsListView view, List<T> mDatas, int itemLayoutId) {
		this.mDatas = mDatas;
		this.mItemLayoutId = itemLayoutId;
		view.setOnScrollListener(this);
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AdapterHolder holder = AdapterHolder.get(convertView, parent, mItemLayoutId);
		convert(holder, getItem(position), isScrolling);
		return holder.getConvertView();
	}

	public abstract void convert(AdapterHolder helper, T item, boolean isScrolling);

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		isScrolling = scrollState == SCROLL_STATE_FLING;
		if (!isScrolling) {
			notifyDataSetChanged();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
