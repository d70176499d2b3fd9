/*
 * Shows six climate charts for the current city in a swipeable pager, with a description line and
 * a row of page dots that follow the visible page. onCreate sets up the title bar. initView then
 * adds the chart views to the pager, and initData loads a JSON cache from SharedPreferences, gives
 * each chart its city id and cached data, and asks it for live data. cacheChart updates the
 * in-memory cache, which is saved in onStop. Picking a city in MyCityAct, or changing page, runs
 * refresh, which rereads the current city and reloads every chart.
 */
package com.zalvador.meteodata.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalvador.meteodata.R;
import com.zalvador.meteodata.bean.CityInfo;
import com.zalvador.meteodata.data.LData;
import com.zalvador.meteodata.utils.WLog;
import com.zalvador.meteodata.utils.WindowUtils;
import com.zalvador.meteodata.view.WTitleBar;
import com.zalvador.meteodata.view.chart.CliAveHumView;
import com.zalvador.meteodata.view.chart.CliAvePreView;
import com.zalvador.meteodata.view.chart.CliAveRainView;
import com.zalvador.meteodata.view.chart.CliAveTemView;
import com.zalvador.meteodata.view.chart.CliExtreTemView;
import com.zalvador.meteodata.view.chart.CliMaxRainView;

import java.util.List;

import org.kymjs.kjframe.widget.KJViewPager;

public class ClimateAct extends WBaseAct implements
		OnGestureListener, OnClickListener, KJViewPager.OnViewChangeListener {

	private GestureDetector mGD;

	private WTitleBar mWTitleBar;

	private CityInfo city;

	private TextView mDesText;
	private TextView mPeriodText;
	private KJViewPager mViewPager;

	/**
	 * One description per chart page, in the same order the views are added to the pager, so
	 * climate_des[curr] matches the visible page. Its length also sets the number of page dots.
	 */
	private static final int[] climate_des = {
			R.string.climate_extreme_des,
			R.string.climate_average_rainfall_des,
			R.string.climate_exthistogram_des,
			R.string.climate_average_pressure_des,
			R.string.climate_average_temp_des,
			R.string.climate_average_humidity_des };

	private CliExtreTemView mExtreTemView;
	private CliAveRainView mAveRainView;
	private CliMaxRainView mMaxRainView;
	private CliAvePreView mAvePreView;
	private CliAveTemView mAveTemView;
	private CliAveHumView mAveHumView;

	private LinearLayout rg;
	private TextView mTitleText;

	private SharedPreferences sp_cache;

	private int curr = 0;

	/**
	 * Whole climate cache, keyed first by city id and then by each chart's element name. Each
	 * element entry holds list, max and min, so one city id maps to an object in which one chart's
	 * element maps to an object like list [...], max 30.5, min -2.0.
	 */
	private JSONObject cache_climate;
	private SharedPreferences.Editor edit_cache;

	/**
	 * Per-chart slices of cache_climate for the current city. Each is null when that city or chart
	 * has no stored entry.
	 */
	private JSONObject mCacheExtreTemp;
	private JSONObject mCacheAveRain;
	private JSONObject mCacheMaxRain;
	private JSONObject mCacheAvePre;
	private JSONObject mCacheAveTem;
	private JSONObject mCacheAveHum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The chosen city is read from shared app state. initData calls city.getId(), so
		// LData.curr_city must be set before this screen starts.
		city = LData.curr_city;

		setViewWithT(R.layout.fra_climate);

		mWTitleBar = getTitleBar();
		if (mWTitleBar != null) {
			mWTitleBar.setBackgroundResource(R.color.bg_title_color);
			int size = WindowUtils.getDimensionSP(this, R.dimen.s20);
			mWTitleBar
					.setTitleTextWithButton(R.drawable.add_hap, size, Color.WHITE);

			
			mTitleText = mWTitleBar.getTitleText();
			if (city != null) {
				mTitleText.setText(city.getName());
			} else {
				mTitleText.setText(R.string.title_climate);
			}

			// Tapping the title opens the city list for a result. onActivityResult then refreshes
			// with whatever city is current.
			mTitleText.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent it = new Intent();
					it.setClass(ClimateAct.this, MyCityAct.class);
					startActivityForResult(it, LData.ACT_TO_MyCityAct);
				}
			});

			mWTitleBar.setLeftButton(R.drawable.back, this);

		}

		setMainViewBackground(R.drawable.bg);

		mDesText = (TextView) findViewById(R.id.fra_climate_r1_tv);
		mViewPager = (KJViewPager) findViewById(R.id.fra_climate_chart_pager);
		mPeriodText = (TextView) findViewById(R.id.fra_climate_tv);
		rg = (LinearLayout) findViewById(R.id.climate_rl_rg);

		// initView must run before initData, which uses the chart fields that initView creates.
		initView();
		initData();
	}

	private void initView() {

		mExtreTemView = new CliExtreTemView(this);
		LayoutParams lp_extretem = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mViewPager.addView(mExtreTemView, lp_extretem);
		mViewPager.setOnViewChangeListener(this);

		mAveRainView = new CliAveRainView(this);
		LayoutParams lp_averain = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mViewPager.addView(mAveRainView, lp_averain);

		mMaxRainView = new CliMaxRainView(this);
		LayoutParams lp_maxrain = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mViewPager.addView(mMaxRainView, lp_maxrain);

		mAvePreView = new CliAvePreView(this);
		LayoutParams lp_avepre = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mViewPager.addView(mAvePreView, lp_avepre);

		mAveTemView = new CliAveTemView(this);
		LayoutParams lp_avetem = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mViewPager.addView(mAveTemView, lp_avetem);

		mAveHumView = new CliAveHumView(this);
		LayoutParams lp_avehum = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mViewPager.addView(mAveHumView, lp_avehum);

	}

	View.OnTouchListener onTouchLst = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return true;
		};
	};

	/**
	 * Runs refresh for every result, whatever the request or result code, so returning from the
	 * city list always reloads the charts.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		refresh();
	}

	private void initData() {

		mDesText.setText(climate_des[curr]);
		pageCount();
		// Fixed caption naming the period the climate statistics cover.
		mPeriodText.setText("根据(1981-2010年)气候资料统计");

		// initCache must come first, because getCacheData reads cache_climate, which initCache
		// loads.
		initCache();

		getCacheData();

		// Each chart is set up the same way: init, city id through initUrl, cached slice (possibly
		// null), then a live-data request.
		mExtreTemView.init(this, null);
		mExtreTemView.initUrl(city.getId(), null);
		mExtreTemView.setCacheData(mCacheExtreTemp);
		mExtreTemView.getLiveData();

		mAveRainView.init(this, null);
		mAveRainView.initUrl(city.getId(), null);
		mAveRainView.setCacheData(mCacheAveRain);
		mAveRainView.getLiveData();

		mMaxRainView.init(this, null);
		mMaxRainView.initUrl(city.getId(), null);
		mMaxRainView.setCacheData(mCacheMaxRain);
		mMaxRainView.getLiveData();

		mAvePreView.init(this, null);
		mAvePreView.initUrl(city.getId(), null);
		mAvePreView.setCacheData(mCacheAvePre);
		mAvePreView.getLiveData();

		mAveTemView.init(this, null);
		mAveTemView.initUrl(city.getId(), null);
		mAveTemView.setCacheData(mCacheAveTem);
		mAveTemView.getLiveData();

		mAveHumView.init(this, null);
		mAveHumView.initUrl(city.getId(), null);
		mAveHumView.setCacheData(mCacheAveHum);
		mAveHumView.getLiveData();

	}

	private void initCache() {
		// The editor is kept in a field so that onStop can write the cache back. edit_cache stays
		// null until this runs.
		sp_cache = getSharedPreferences("cache_info", Context.MODE_PRIVATE);
		edit_cache = sp_cache.edit();

		String cacheStr = sp_cache.getString("cache_info_climate", "");
		// An absent or empty stored string skips parsing and falls through to a fresh empty
		// object, so cache_climate is never null after this method.
		if (!TextUtils.isEmpty(cacheStr)) {
			cache_climate = JSON.parseObject(cacheStr);
		}

		if (cache_climate == null) {
			cache_climate = new JSONObject();
		}
	}

	/**
	 * Resolves all six fields from scratch on each call, so switching to a city with no cached
	 * data clears the previous city's slices to null instead of leaving them in place. If the city
	 * or its id is missing, only a debug message is logged and the fields keep their old values.
	 */
	private void getCacheData() {

		JSONObject cacheMaxRain = null;
		JSONObject cache_climate_city;
		JSONObject cacheAveRain = null;
		JSONObject cacheAvePre = null;
		JSONObject cacheAveTemp = null;
		JSONObject cacheExtreTemp = null;
		JSONObject cacheAveHum = null;

		if (city != null && !TextUtils.isEmpty(city.getId())) {
			if (cache_climate != null) {
				cache_climate_city = cache_climate.getJSONObject(city.getId());
				if (cache_climate_city != null) {
					cacheExtreTemp = cache_climate_city.getJSONObject(mExtreTemView
							.getElement());

					cacheAveRain = cache_climate_city.getJSONObject(mAveRainView
							.getElement());

					cacheMaxRain = cache_climate_city.getJSONObject(mMaxRainView
							.getElement());

					cacheAvePre = cache_climate_city.getJSONObject(mAvePreView
							.getElement());

					cacheAveTemp = cache_climate_city.getJSONObject(mAveTemView
							.getElement());

					cacheAveHum = cache_climate_city.getJSONObject(mAveHumView
							.getElement());
				}
			}
			mCacheExtreTemp = cacheExtreTemp;
			mCacheAveRain = cacheAveRain;
			mCacheMaxRain = cacheMaxRain;
			mCacheAvePre = cacheAvePre;
			mCacheAveTem = cacheAveTemp;
			mCacheAveHum = cacheAveHum;
		} else {
			WLog.d(TAG, "当前城市不应为null,程序运行出错");
		}

	}

	/**
	 * Stores one chart's data under the current city and the given element name, creating the city
	 * and element objects on first use and replacing any earlier list, max and min. A null or
	 * empty list is ignored, so the older entry survives. Only the in-memory cache changes; it
	 * reaches SharedPreferences in onStop.
	 */
	public void cacheChart(String element, List list, float max, float min) {
		if (list != null && list.size() > 0) {
			JSONObject cache_climate_city = cache_climate.getJSONObject(city
					.getId());
			if (cache_climate_city == null)
				cache_climate_city = new JSONObject();

			JSONObject cache_climate_element = cache_climate_city
					.getJSONObject(element);
			if (cache_climate_element == null)
				cache_climate_element = new JSONObject();

			cache_climate_element.put("list", list);
			cache_climate_element.put("max", max);
			cache_climate_element.put("min", min);

			cache_climate_city.put(element, cache_climate_element);
			cache_climate.put(city.getId(), cache_climate_city);
		}
	}

	/**
	 * Adds one dot ImageView per description to rg, with the dot for page curr checked and a 14dp
	 * left margin on every dot but the first. For six pages that gives six dots and five gaps.
	 */
	private void pageCount() {
		int count = climate_des.length;
		for (int i = 0; i < count; i++) {

			ImageView rb = new ImageView(this);
			LinearLayout.LayoutParams rb_lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			rb_lp.gravity = Gravity.CENTER_HORIZONTAL;

			if (i == curr) {
				rb.setImageResource(R.drawable.city_radio_checked);
			} else {
				rb.setImageResource(R.drawable.city_radio_normal);
			}

			if (i != 0) {
				rb_lp.leftMargin = WindowUtils.dip2px(this, 14);
			}

			rg.addView(rb, rb_lp);
		}
	}

	/**
	 * Assumes rg holds only the ImageViews added by pageCount. Any other child would fail the
	 * cast.
	 */
	private void pageChecked(int index) {
		int count = rg.getChildCount();
		for (int i = 0; i < count; i++) {
			ImageView imageView = (ImageView) rg.getChildAt(i);

			if (i == index) {
				imageView.setImageResource(R.drawable.city_radio_checked);
			} else {
				imageView.setImageResource(R.drawable.city_radio_normal);
			}
		}
	}

	/**
	 * Reloads everything for LData.curr_city: the title, the cached slices, then for each chart
	 * its cache, city id and a refresh, in that order. It ends by syncing the description and dots
	 * to curr. For example, after a swipe to page 2 the description becomes
	 * climate_exthistogram_des and the third dot is checked.
	 */
	private void refresh() {
		city = LData.curr_city;
		mTitleText.setText(city.getName());
		getCacheData();
		mExtreTemView.setCacheData(mCacheExtreTemp);
		mExtreTemView.initUrl(city.getId(), null);
		mExtreTemView.refresh();

		mAveRainView.setCacheData(mCacheAveRain);
		mAveRainView.initUrl(city.getId(), null);
		mAveRainView.refresh();

		mMaxRainView.setCacheData(mCacheMaxRain);
		mMaxRainView.initUrl(city.getId(), null);
		mMaxRainView.refresh();

		mAvePreView.setCacheData(mCacheAvePre);
		mAvePreView.initUrl(city.getId(), null);
		mAvePreView.refresh();

		mAveTemView.setCacheData(mCacheAveTem);
		mAveTemView.initUrl(city.getId(), null);
		mAveTemView.refresh();
		
		mAveHumView.setCacheData(mCacheAveHum);
		mAveHumView.initUrl(city.getId(), null);
		mAveHumView.refresh();

		mDesText.setText(climate_des[curr]);

		pageChecked(curr);
	}

	/**
	 * Saves the whole cache as one JSON string under cache_info_climate, and commit writes it
	 * synchronously. The null check covers a stop that happens before initCache ran.
	 */
	@Override
	public void onStop() {

		super.onStop();

		if (edit_cache != null) {
			edit_cache.putString("cache_info_climate",
					cache_climate.toJSONString());
			edit_cache.commit();
		}
	}

	/**
	 * The gesture callbacks all return false or do nothing, so no gesture is consumed here.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// title bar left button
		case WTitleBar.LEFT_BUTTON_ID:
			finish();
			overridePendingTransition(R.anim.slide_null, R.anim.slide_out_right);
			break;
		// title bar right button
		case WTitleBar.RIGHT_BUTTON_ID:
			startActivity(new Intent(ClimateAct.this, MySelfAct.class));
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_null);
			break;

		default:
			break;
		}

	}

	/**
	 * Receives the new page index from the pager. Every page change reloads all six charts, not
	 * only the visible one.
	 */
	@Override
	public void OnViewChange(int view) {
		curr = view;
		refresh();
	}
}
