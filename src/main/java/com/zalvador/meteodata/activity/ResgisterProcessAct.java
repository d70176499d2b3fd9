/*
 * Shows the registration steps as a swipeable pager of images under a title bar whose back button
 * closes the screen. onCreate builds the title bar, then initView wires the pager and creates its
 * adapter, then initData sets the page count and attaches the adapter. Each page is an ImageView
 * built on demand for its position and removed when the pager destroys it. Page titles come from
 * the same RegisterProcessType lookup, so images and titles stay matched by position.
 */
package com.zalvador.meteodata.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalvador.meteodata.R;
import com.zalvador.meteodata.common.RegisterProcessType;
import com.zalvador.meteodata.utils.WindowUtils;
import com.zalvador.meteodata.view.WTitleBar;

/**
 * 注册流程
 */
public class ResgisterProcessAct extends WBaseAct implements
		View.OnClickListener, ViewPager.OnPageChangeListener {

	@SuppressWarnings("unused")
	private RegisterProcessType mType;
	private ViewPagerAdapter mPagerAdapter;
	private ViewPager mViewpager;
	private WTitleBar mTitleBar;

	/**
	 * Number of pages, equal to the count of RegisterProcessType constants; getCount returns it,
	 * so it has to be set before the adapter is attached.
	 */
	private int imageCount;//图片数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewWithT(R.layout.act_register_process);
		// 设置背景色
		setMainViewBackground(R.drawable.bg);

		// 得到标题栏
		mTitleBar = getTitleBar();
		mTitleBar.setBackgroundResource(R.color.bg_title_color);
		mTitleBar.setLeftButton(R.drawable.back, this);
		int size = WindowUtils.getDimensionSP(ResgisterProcessAct.this,
				R.dimen.s20);
		mTitleBar.setTitleText(R.string.user_resgiter_process, size, Color.WHITE);
		// 初始化
		initView();
		// 绑定资源
		initData();
	}

	/**
	 * 初始化
	 */
	private void initView() {

		mViewpager = (ViewPager) findViewById(R.id.register_process_pager);
		mViewpager.setOnPageChangeListener(this);

		mPagerAdapter = new ViewPagerAdapter();
	}

	/**
	 * 绑定资源
	 */
	private void initData() {
		// The count is set before setAdapter because the pager asks getCount as soon as the
		// adapter is attached; a count still at zero would show no pages.
		imageCount = RegisterProcessType.values().length;
		mViewpager.setAdapter(mPagerAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case WTitleBar.LEFT_BUTTON_ID:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Pages are plain ImageViews, and instantiateItem returns the view itself as the page key,
	 * which is why isViewFromObject compares by identity.
	 */
	public class ViewPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return imageCount;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView image = new ImageView(ResgisterProcessAct.this);
			image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

			// Position maps to a step through getTypeByToValue; with three constants, positions 0,
			// 1 and 2 are requested. When no type matches, the page is still added but shows no
			// image.
			RegisterProcessType registerProcessType = RegisterProcessType
					.getTypeByToValue(position);
			if (registerProcessType != null) {
				image.setImageResource(registerProcessType.getResId());
			}
			container.addView(image, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removing the view balances the addView in instantiateItem, so pages scrolled out of
			// range do not pile up in the container.
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * 标题变颜色,变大
		 */
		@Override
		public CharSequence getPageTitle(int position) {

			SpannableStringBuilder ssb = new SpannableStringBuilder(
					RegisterProcessType.getTypeByToValue(position)
							.getName());
			ForegroundColorSpan fcs = new ForegroundColorSpan(
					Color.parseColor("#4fc0e8"));// 定义前景色
			// Both spans run from 0 to the full length, so the whole step name is tinted and drawn
			// at 1.2 times the normal size; a 4-character name gets both spans over all 4
			// characters.
			ssb.setSpan(fcs, 0, ssb.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ssb.setSpan(new RelativeSizeSpan(1.2f), 0, ssb.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			return ssb;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
	}
}
