/*
 * Stand-in for the KJFrame library's AdapterHolder (the library is not served by a package
 * registry): one list row's view, with its child views found once and kept.
 */
package org.kymjs.kjframe.widget;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdapterHolder {

	private final SparseArray<View> mViews = new SparseArray<View>();
	private final View mConvertView;

	private AdapterHolder(ViewGroup parent, int layoutId) {
		mConvertView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
		mConvertView.setTag(this);
	}

	/**
	 * The holder of a recycled row, or of a new row inflated from layoutId.
	 */
	public static AdapterHolder get(View convertView, ViewGroup parent, int layoutId) {
		if (convertView == null) {
			return new AdapterHolder(parent, layoutId);
		}
		return (AdapterHolder) convertView.getTag();
	}

	public View getConvertView() {
		return mConvertView;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (T) view;
	}

	public AdapterHolder setText(int viewId, String text) {
		TextView view = getView(viewId);
		view.setText(text);
		return this;
	}
}
