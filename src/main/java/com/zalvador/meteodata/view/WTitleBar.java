/*
 * Title bar that creates its left, centre and right views on demand and places them with
 * RelativeLayout rules. The image right button and the text right button share one slot and
 * replace each other. setTitleTextWithSpinner turns the title into a drop-down:
 * addItemToSpinnerList fills a RadioGroup, and a tap on the title wraps that group in a ScrollView
 * inside a PopupWindow built by showWindow. Checking an item updates the title, dismisses the
 * popup and reports the item's key and value to the SpinnerListListener. The constructor's context
 * must be an Activity, because the popup height comes from its window's display.
 */
package com.zalvador.meteodata.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalvador.meteodata.R;
import com.zalvador.meteodata.utils.WLog;
import com.zalvador.meteodata.utils.WindowUtils;

/**
 * WTitle:标题栏自定义控件
 */
public class WTitleBar extends RelativeLayout
{
	/**
	 * Fixed ids set on the created views. LEFT_BUTTON_ID is given both to the left image and to
	 * the left text.
	 */
	public static final int LEFT_BUTTON_ID = -1001;
	public static final int RIGHT_BUTTON_ID = -1002;
	public static final int MID_TEXTVIEW_ID = -1003;
	public static final int MID_EIGHT_BUTTON_ID = -1004;
	private final String TAG = "WTitle";
	private ImageView mLeftButton, mRightButton, mMidAndRightButton;// 左、中、有右按钮可扩充
	private TextView mTitleText, mLeftText;
	private TextView mRightButtonWithText;
	private Activity wAct;
	/**
	 * Holds at most one tip view. setRightTipView ignores new views until removeRightTipView
	 * clears this field.
	 */
	private View mRightTipView = null;

	public LinearLayout getSpinnerListView() {
		return spinnerListView;
	}

	//定制
	private int listItemTextColor;
	private int listItemTextSize;
	private int listItemTextBackgroundSelector;
	public void setListItemTextColor(int listItemTextColor) {
		this.listItemTextColor = listItemTextColor;
	}

	public void setListItemTextSize(int listItemTextSize) {
		this.listItemTextSize = listItemTextSize;
	}

	/**
	 * Read once for each item inside addItemToSpinnerList, so it must be set before items are
	 * added. Items added earlier keep their old background.
	 */
	public void setListItemTextBackgroundSelector(int listItemTextBackgroundSelector) {
		this.listItemTextBackgroundSelector = listItemTextBackgroundSelector;
	}


	public WTitleBar(Context context)
	{
		super(context);
		// The cast fails with ClassCastException if the context is not an Activity.
		wAct = (Activity) context;
		int p = (int) getResources().getDimension(R.dimen.title_bar_padding);
		setPadding(p, 0, p, 0);
		// padding and spinner_width are static, so every WTitleBar uses the values written by the
		// most recently constructed bar.
		padding = WindowUtils.dip2px(context, 5);
		spinner_width = (int) getResources().getDimension(R.dimen.spi_item_w);
	}


	/**
	 * Adds a new centred title view and points mTitleText at it. The clickable overload below
	 * removes the previous title first.
	 */
	public void setTitleText(int resId, int size, int color)
	{
		mTitleText = new TextView(getContext());
		RelativeLayout.LayoutParams lp_TitleText = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp_TitleText.addRule(RelativeLayout.CENTER_IN_PARENT);
		mTitleText.setText(resId);
		mTitleText.setTextSize(size);
		mTitleText.setTextColor(color);
		addView(mTitleText, lp_TitleText);
	}

	/**
	 * Replaces the current title with a clickable one that carries MID_TEXTVIEW_ID.
	 */
	public void setTitleText(int resId, int size, int color,  OnClickListener ls)
	{
		if (mTitleText != null) 
		{
			removeView(mTitleText);
			mTitleText = null;
		}
		if (mTitleText != null) 
		{
			removeView(mTitleText);
			mTitleText = null;
		}
		setTitleText(resId, size, color);
		mTitleText.setClickable(true);
		mTitleText.setOnClickListener(ls);
		mTitleText.setId(MID_TEXTVIEW_ID);
	}

	/**
	 * Same centred layout as the resource-id variant, but the text is passed in directly.
	 */
	public void setTitleText(CharSequence str, int size, int color)
	{
		mTitleText = new TextView(getContext());
		RelativeLayout.LayoutParams lp_TitleText = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp_TitleText.addRule(RelativeLayout.CENTER_IN_PARENT);
		mTitleText.setText(str);
		mTitleText.setTextSize(size);
		mTitleText.setTextColor(color);
		addView(mTitleText, lp_TitleText);
	}

	/**
	 * Pinned to the left edge and centred vertically. The padding values are raw pixels, not dip.
	 */
	public void setLeftButton(int resId, OnClickListener ls)
	{
		mLeftButton = new ImageView(getContext());
		mLeftButton.setId(LEFT_BUTTON_ID);
		mLeftButton.setPadding(10, 5, 10, 5);
		RelativeLayout.LayoutParams lp_LeftButton = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp_LeftButton.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp_LeftButton.addRule(RelativeLayout.CENTER_VERTICAL);
		mLeftButton.setScaleType(ImageView.ScaleType.CENTER);
		mLeftButton.setImageResource(resId);
		mLeftButton.setOnClickListener(ls);
		addView(mLeftButton, lp_LeftButton);

	}

	/**
	 * Uses the same left slot and id as the image button. Callers reach it through
	 * getLeftTextView.
	 */
	public void setLeftTitle(CharSequence text, int size, int color)
	{
		mLeftText = new TextView(getContext());
		mLeftText.setId(LEFT_BUTTON_ID);
		mLeftText.setPadding(10, 5, 10, 5);
		RelativeLayout.LayoutParams lp_LeftTitle = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp_LeftTitle.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp_LeftTitle.addRule(RelativeLayout.CENTER_VERTICAL);
		mLeftText.setText(text);
		mLeftText.setTextSize(size);
		mLeftText.setTextColor(color);
		addView(mLeftText, lp_LeftTitle);
	}

	public TextView getLeftTextView() {
		return mLeftText;
	}

	public void setMidAndRightButton(int resId, OnClickListener ls, int right)
	{
		mMidAndRightButton = new ImageView(getContext());
		mMidAndRightButton.setId(MID_EIGHT_BUTTON_ID);
		// The button is placed by an absolute x position rather than by a layout rule: right = 100
		// gives x = 3*100 - 50 = 250 pixels.
		mMidAndRightButton.setX((3*right) - 50 );
		RelativeLayout.LayoutParams lp_LeftButton = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp_LeftButton.addRule(RelativeLayout.ALIGN_LEFT);
		lp_LeftButton.addRule(RelativeLayout.CENTER_VERTICAL);
		mMidAndRightButton.setImageResource(resId);
		mMidAndRightButton.setOnClickListener(ls);
		addView(mMidAndRightButton, lp_LeftButton);
	}

	/**
	 * Both right-side variants are removed first, so only one control sits in the right slot.
	 */
	public void setRightButton(int resId, OnClickListener ls)
	{

		if (mRightButton != null)
		{
			removeView(mRightButton);
			mRightButton = null;
		}

		if (mRightButtonWithText != null)
		{
			removeView(mRightButtonWithText);
			mRightButtonWithText = null;
		}

		mRightButton = new ImageView(getContext());
		mRightButton.setId(RIGHT_BUTTON_ID);

		RelativeLayout.LayoutParams lp_RightButton = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp_RightButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp_RightButton.addRule(RelativeLayout.CENTER_VERTICAL);
		mRightButton.setScaleType(ImageView.ScaleType.CENTER);
		mRightButton.setImageResource(resId);
		mRightButton.setOnClickListener(ls);
		addView(mRightButton, lp_RightButton);
	}
	public void showLeftButton()
	{
		if(mLeftButton != null)
			mLeftButton.setVisibility(View.VISIBLE);
	}

	public void hideLeftButton()
	{
		if(mLeftButton != null)
			mLeftButton.setVisibility(View.GONE);
	}

	/**
	 * Only the text variant is shown or hidden here. An image button added by setRightButton is
	 * not affected.
	 */
	public void showRightButton()
	{
		if(mRightButtonWithText != null)
			mRightButtonWithText.setVisibility(View.VISIBLE);
	}

	public void hideRightButton()
	{
		if(mRightButtonWithText != null)
			mRightButtonWithText.setVisibility(View.GONE);
	}

	/**
	 * Shows a string resource in white at size 20, in the same right slot and with the same id as
	 * the image variant.
	 */
	public void setRightButtonWithText(int resId, OnClickListener ls)
	{
		if (mRightButtonWithText != null)
		{
			removeView(mRightButtonWithText);
			mRightButtonWithText = null;
		}

		if (mRightButton != null)
		{
			removeView(mRightButton);
			mRightButton = null;
		}

		mRightButtonWithText = new TextView(getContext());
		mRightButtonWithText.setId(RIGHT_BUTTON_ID);

		RelativeLayout.LayoutParams lp_RightButton = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp_RightButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp_RightButton.addRule(RelativeLayout.CENTER_VERTICAL);
		mRightButtonWithText.setGravity(Gravity.CENTER);
		mRightButtonWithText.setText(resId);
		mRightButtonWithText.setTextColor(Color.WHITE);
		mRightButtonWithText.setTextSize(20);
		mRightButtonWithText.setOnClickListener(ls);
		addView(mRightButtonWithText, lp_RightButton);
	}

	/**
	 * A 20-pixel top margin places the tip view below the top edge, on the right side.
	 */
	public void setRightTipView(View v) {
		if (mRightTipView == null)
		{
			mRightTipView = v;
			LayoutParams lp = new LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lp.topMargin = 20;
			addView(mRightTipView, lp);
		}
	}

	/**
	 * Clearing the field lets setRightTipView attach a new view later.
	 */
	public void removeRightTipView() {
		removeView(mRightTipView);
		mRightTipView = null;
	}

	/**
	 * The title starts with no text until the first item is added. A new RadioGroup replaces any
	 * earlier list. The screen height is read here and stored for showWindow.
	 */
	public void setTitleTextWithSpinner(int imgResId, int size, int color, SpinnerListListener ls)
	{
		this.spinnerListListener = ls;
		mTitleText = new TextView(getContext());
		RelativeLayout.LayoutParams lp_TitleText = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp_TitleText.addRule(RelativeLayout.CENTER_IN_PARENT);

		//设置标题右侧含可点击更多标识
		Drawable d = getResources().getDrawable(imgResId);
		// setCompoundDrawables draws nothing without bounds, so the bounds are set to the
		// drawable's intrinsic size.
		d.setBounds(0, 0, d.getIntrinsicWidth(),d.getIntrinsicHeight());
		mTitleText.setCompoundDrawables(null, null, d,null);
		mTitleText.setCompoundDrawablePadding(5);
		mTitleText.setTextSize(size);
		mTitleText.setTextColor(color);
		addView(mTitleText, lp_TitleText);
		//设置列表
		spinnerListView = new RadioGroup(getContext());

		spinnerListView.setPadding(padding, padding, padding, padding);
		DisplayMetrics metric = new DisplayMetrics();
		wAct.getWindowManager().getDefaultDisplay().getMetrics(metric); // 屏幕宽度  （像素）
		width = metric.widthPixels;
		height = metric.heightPixels;  // 屏幕高度（像素）

		mTitleText.setOnClickListener(new OnClickListener() {

			// Each setTitleTextWithSpinner call creates its own listener, so this ScrollView is
			// reused only across taps on the same title.
			private ScrollView scrollView;

			@Override
			public void onClick(View v) {
				if(spinnerListView != null) {
					if(rl == null) {
						rl = new LinearLayout(getContext());
					} else {
						// Clearing rl detaches the reused scrollView, so it can be added again
						// below.
						rl.removeAllViews();
					}
					rl.setOrientation(LinearLayout.VERTICAL);
					ImageView iv = new ImageView(getContext());
					iv.setImageResource(R.drawable.city_choose_tip);
					iv.setScaleType(ImageView.ScaleType.CENTER);
					rl.addView(iv, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.FILL_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					if(scrollView == null) {
						scrollView = new ScrollView(getContext());
						scrollView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
						scrollView.setVerticalScrollBarEnabled(false);
					} else {
						// A view can have only one parent, and addView throws
						// IllegalStateException otherwise. Clearing the scrollView detaches
						// spinnerListView before it is added back.
						scrollView.removeAllViews();
					}
					scrollView.addView(spinnerListView);
					rl.addView(scrollView, lp);
					// offsetMode false makes the popup wrap its content width.
					showWindow(mTitleText, rl, false);
				}

			}


		});

	}

	public void setTitleTextWithButton(int imgResId, int size, int color)
	{
		mTitleText = new TextView(getContext());
		RelativeLayout.LayoutParams lp_TitleText = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp_TitleText.addRule(RelativeLayout.CENTER_IN_PARENT);

		//设置标题右侧含可点击更多标识
		Drawable d = getResources().getDrawable(imgResId);
		d.setBounds(0, 0, d.getIntrinsicWidth(),d.getIntrinsicHeight());
		mTitleText.setId(MID_TEXTVIEW_ID);
		mTitleText.setCompoundDrawables(null, null, d,null);
		mTitleText.setCompoundDrawablePadding(5);
		mTitleText.setTextSize(size);
		mTitleText.setTextColor(color);
		addView(mTitleText, lp_TitleText);
	}

	public TextView getTitleText()
	{
		return mTitleText;
	}


	private PopupWindow popupWindow;
	private int width;
	private int height;
	public static int padding ;
	public static int spinner_width ;

	/**
	 * The popup height is half the screen height read in setTitleTextWithSpinner. With offsetMode,
	 * the width is the parent's width, or the view's width if that is wider. Measured widths are
	 * used, so the parent must already be laid out.
	 */
	public void showWindow(View parent, View view, boolean offsetMode) {
		WLog.d(TAG, "parent width:" + parent.getMeasuredWidth());
		WLog.d(TAG, "view width:" + view.getMeasuredWidth());
		int popWidth = parent.getMeasuredWidth();
		// Shifts the popup so a spinner_width-wide list is centred under the parent: a 300-pixel
		// parent with spinner_width 200 gives (300-200)/2 = 50.
		int popMargin = (parent.getMeasuredWidth()-spinner_width)/2;
		WLog.d(TAG, "popMargin:" + popMargin);
		if (view.getMeasuredWidth() > parent.getMeasuredWidth()) {
			popWidth = view.getMeasuredWidth();
		}
		if (offsetMode) {
			popupWindow = new PopupWindow(view, popWidth, height / 2, true);
		} else {
			popupWindow = new PopupWindow(view, RelativeLayout.LayoutParams.WRAP_CONTENT, height / 2, true);
		}
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set together with outside-touchable, so a touch outside the
		// popup dismisses it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.showAsDropDown(parent,popMargin,0);
		popupWindow.update();
	}

	public void hideWindow()
	{
		if (popupWindow != null)
		popupWindow.dismiss();
	}

	private LinearLayout rl;
	private RadioGroup spinnerListView;
	private SpinnerListListener spinnerListListener;

	//设置item
	public void spinnerListSelect(String key) {
		if (spinnerListView != null) {
			int count = spinnerListView.getChildCount();
			for (int i = 0; i < count; i++) {
				View view = spinnerListView.getChildAt(i);
				SpinnerItem item = (SpinnerItem) view.getTag();
				if (item != null) {
					String temp = item.getKey();
					if (TextUtils.equals(key, temp)) {
						this.mTitleText.setText(item.getValue());
						int id = view.getId();
						// check() fires the item's checked listener, which also hides the popup
						// and calls spinnerListClick.
						spinnerListView.check(id);
						spinnerListView.setLayoutParams(new RelativeLayout.LayoutParams(
								spinner_width,
								0
						));
						spinnerListView.setBackgroundResource(R.drawable.view_corner);
					}
				}
			}
		}
	}
	//添加item
	public void addItemToSpinnerList(String key, String name, int resource) {
		if (spinnerListView != null) {
			RadioButton rb_item = new RadioButton(getContext());
			// A transparent button drawable hides the radio circle, so only the icon and text
			// show.
			rb_item.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
			Drawable d = getResources().getDrawable(resource);
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			rb_item.setCompoundDrawables(d, null, null, null);
			rb_item.setText(name);
			int listTextSize = WindowUtils.getDimensionSP(getContext(),R.dimen.s18);
			rb_item.setTextSize(listTextSize);
			rb_item.setTextColor(Color.parseColor("#A0A0A0"));
			rb_item.setBackgroundResource(listItemTextBackgroundSelector);//selector
			Drawable button = getResources().getDrawable(resource);
			button.setBounds(0, 0, button.getIntrinsicWidth(), button.getIntrinsicHeight());
			rb_item.setCompoundDrawables(button, null, null, null);
			int paddingLeft = WindowUtils.dip2px(getContext(), 10);
			rb_item.setPadding(paddingLeft, 0, 0, 0);
			rb_item.setCompoundDrawablePadding(paddingLeft);
			// The tag carries the item's key and value. The checked listener and spinnerListSelect
			// read it back from the view.
			SpinnerItem item = new SpinnerItem();
			item.setKey(key);
			item.setValue(name);
			rb_item.setTag(item);
			// Each row is spinner_width wide and as tall as the x50 dimension.
			int rb_item_height = (int)(getResources().getDimension(R.dimen.x50));
			LinearLayout.LayoutParams spinner_lp = new LinearLayout.LayoutParams(
					spinner_width,
					rb_item_height
			);
			spinner_lp.gravity = Gravity.CENTER_HORIZONTAL;
			spinnerListView.addView(rb_item, spinner_lp);
			// The first item added becomes the title and is checked. This happens before its
			// listener is attached, so the initial choice does not call spinnerListClick.
			if (1 == spinnerListView.getChildCount()) {
				mTitleText.setText(name);
				// Uses the id that RadioGroup gives the button when it is added to the group.
				spinnerListView.check(rb_item.getId());
				spinnerListView.setLayoutParams(new RelativeLayout.LayoutParams(
						spinner_width,
						0
				));
				spinnerListView.setBackgroundResource(R.drawable.view_corner);
			}
			// A RadioGroup check sends unchecked to the old button and checked to the new one.
			// Both events hide the popup, but the title update and the callback happen only on
			// checked.
			rb_item.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						SpinnerItem item = (SpinnerItem) buttonView.getTag();
						mTitleText.setText(item.getValue());
						hideWindow();
						if (spinnerListListener != null) {
							spinnerListListener.spinnerListClick(item.getKey(), item.getValue());
						}
					} else {
						hideWindow();
					}
				}
			});
		}
	}

	/**
	 * Key and value stored as the tag of each spinner row.
	 */
	private class SpinnerItem {
		private String key;
		private String value;

		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}

	/**
	 * Called with the key and value of each newly checked item, except the first item added.
	 */
	public interface SpinnerListListener {
		void spinnerListClick(String key, String value);
	}
}
