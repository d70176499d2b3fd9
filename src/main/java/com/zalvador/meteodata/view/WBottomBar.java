/*
 * Horizontal bottom navigation bar of image tabs, where each tab swaps between a normal drawable
 * and a checked drawable. Tabs are added in order with addItemToNavigationView, each tab's id is
 * its index, and the first tab added starts checked. Taps and setSelected only hand the tab to the
 * NavigationListener. The highlight moves only when changeSelect is called, and it uses lastOne to
 * uncheck the previous tab. Tips are small badges laid over the top-right corner of a tab's image.
 */
package com.zalvador.meteodata.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 
 * @Description:底部导航条自定义控件
 */

@SuppressWarnings("deprecation")
public class WBottomBar extends LinearLayout 
{
	private NavigationListener navigationListener; // 点击事件监听
	/**
	 * Set by the first addItemToNavigationView call, so changeSelect needs at least one tab added
	 * before it runs.
	 */
	private Item lastOne; // 标识上次选中的标签

	public void setNavigationListener(NavigationListener ls)
	{
		navigationListener = ls;
	}

	/**
	 * Acts like a tap on the tab at index, passing a null bundle. It does nothing when no listener
	 * is set or when index is at or past the tab count.
	 */
	public void setSelected(int index) 
	{
		if (index < getChildCount() && navigationListener != null) 
		{
			navigationListener.navigationClick(((Item) getChildAt(index)).getId(),
					(Item) getChildAt(index), null);
		}
	}

	/**
	 * Same as setSelected(int), but bundle is passed through to the listener.
	 */
	public void setSelected(int index, Bundle bundle) 
	{
		if (index < getChildCount() && navigationListener != null) 
		{
			navigationListener.navigationClick(((Item) getChildAt(index)).getId(),
					(Item) getChildAt(index), bundle);
		}
	}

	/**
	 * Unchecks the old tab and then checks item. Because of this order, passing the current tab
	 * leaves it checked.
	 */
	public void changeSelect(Item item) 
	{
		lastOne.setCheck(false);
		lastOne = item;
		lastOne.setCheck(true);
	}

	public WBottomBar(Context context) 
	{
		super(context);
		setPadding(0, 8, 0, 8);
		setOrientation(HORIZONTAL);
	}

	/*
	 * 参数说明
	 * bgNaormalResId为未选中时显示的图片，bgCheckedResId为选中时显示的图片，
	 * 第一个添加的按钮默认选中
	 */
	public void addItemToNavigationView(int bgNaormalResId, int bgCheckedResId) 
	{
		Item item = new Item(getContext());
		item.setButtonBackground(bgNaormalResId, bgCheckedResId);
		// Read before addView, so the id equals the tab's future index: the third tab added gets
		// id 2.
		item.setId(getChildCount());
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Equal weights with WRAP_CONTENT split the leftover width evenly among the tabs.
		lp.weight = 1;
		lp.gravity = Gravity.CENTER_VERTICAL;
		addView(item, lp);

		if (1 == getChildCount()) {
			item.setCheck(true);
			lastOne = item;
		} else {
			item.setCheck(false);
		}

		// The click only reports the tab to the listener. The check images change only through
		// changeSelect.
		item.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (navigationListener != null) {
					navigationListener.navigationClick(((Item) v).getId(),
							(Item) v, null);
				}

			}

		});

	}

	/*
	 * 参数说明
	 * 第一个参数index代表你要设置tip的button的位置
	 * 第二个参数resid，是tip的背景drawable
	 * 第三个参数text，可以是数字，也可以是任何的String
	 */

	public void setTip(int index, int resid, String text) {
		// index is a child position, which matches the id given to the tab when it was added.
		Item item = (Item) (getChildAt(index));
		item.setTip(text, resid);
	}

	/*
	 * 参数说明
	 * 第一个参数index代表你要设置tip的button的位置 隐藏 tip
	 */
	public void removeTip(int index) {
		Item item = (Item) (getChildAt(index));
		item.removeTip();
	}

	public interface NavigationListener 
	{
		void navigationClick(int id, Item item, Bundle bundle);
	}

	public class Item extends RelativeLayout 
	{
		private ImageView iv_button;
		private int bgNaormalResId;
		private int bgCheckedResId;
		private TextView iv_tip;

		public void setButtonBackground(int bgNaormalResId, int bgCheckedResId)
		{
			this.bgNaormalResId = bgNaormalResId;
			this.bgCheckedResId = bgCheckedResId;
		}		

		public Item(Context context) 
		{
			super(context);

			iv_button = new ImageView(getContext());
			iv_button.setId(101);
			iv_button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			RelativeLayout.LayoutParams lp_button = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp_button.addRule(RelativeLayout.CENTER_HORIZONTAL);
			addView(iv_button, lp_button);

		}

		@SuppressWarnings("deprecation")
		public void setTip(String text, int resid) 
		{
			// The badge is built once, with the first text and background. Later calls only make
			// it visible again and do not apply the new text or resid.
			if (null == iv_tip) 
			{
				iv_tip = new TextView(getContext());
				iv_tip.setBackgroundResource(resid);
				iv_tip.setText(text);
				iv_tip.setGravity(Gravity.CENTER);
				iv_tip.setTextColor(Color.WHITE);
				RelativeLayout.LayoutParams lp_tip = new RelativeLayout.LayoutParams(
						30, 30);
				lp_tip.topMargin = 5;
				lp_tip.rightMargin = 5;
				lp_tip.addRule(RelativeLayout.ALIGN_TOP, iv_button.getId());
				lp_tip.addRule(RelativeLayout.ALIGN_RIGHT, iv_button.getId());

				addView(iv_tip, lp_tip);
			}
			else 
			{
				iv_tip.setVisibility(View.VISIBLE);

			}
		}

		public void removeTip() 
		{
			if (null != iv_tip) 
			{
				// GONE keeps the badge view in place so that setTip can show it again.
				iv_tip.setVisibility(View.GONE);
			}

		}

		/**
		 * Uses the drawables from setButtonBackground, which addItemToNavigationView calls before
		 * the first setCheck.
		 */
		public void setCheck(boolean isCheck) 
		{
			if (isCheck) 
			{
				iv_button.setImageResource(bgCheckedResId);
			}
			else 
			{
				iv_button.setImageResource(bgNaormalResId);
			}
		}

	}

}
