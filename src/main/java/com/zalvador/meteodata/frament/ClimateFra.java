/*
 * Shows six climate charts for the current city in a swipeable pager, with a description line and
 * a row of dots that track the visible page. Building the view creates the charts in a fixed order
 * matching climate_des and loads a JSON cache from SharedPreferences. Each chart is then handed
 * its cached part before its live request starts. cacheChart merges a chart's list, max and min
 * into the in-memory cache, and onStop writes the whole cache back. Page changes arrive through
 * OnViewChange, which sets curr and refreshes the text and dots.
 */
package com.zalvador.meteodata.frament;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalvador.meteodata.R;
import com.zalvador.meteodata.activity.MySelfAct;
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

public class ClimateFra extends WBaseFra implements GestureDetector.OnGestureListener, View.OnClickListener, KJViewPager.OnViewChangeListener{
	/**
	 * The pager position indexes this array, so its order must match the order in which initView
	 * adds the charts. Its length also sets how many dots pageCount draws.
	 */
	private static final int[] climate_des = {R.string.climate_extreme_des, 
		R.string.climate_average_rainfall_des,
		R.string.climate_exthistogram_des,
		R.string.climate_average_pressure_des,
		R.string.climate_average_temp_des,
		R.string.climate_average_humidity_des
	};
	/**
	 * Index of the visible page; it starts at 0 so the first description and the first dot show
	 * first.
	 */
	private int curr = 0;
	
	private WTitleBar mWTitleBar;
	private CityInfo city;
	private TextView mDesText, mPeriodText;
	private View mView;
	private LinearLayout rg;
	private KJViewPager mViewPager;
	private GestureDetector mGD;
	private CliExtreTemView mExtreTemView;
	private CliAveRainView mAveRainView;
	private CliMaxRainView mMaxRainView;
	private CliAvePreView mAvePreView;
	private CliAveTemView mAveTemView;
	private CliAveHumView mAveHumView;
	private SharedPreferences sp_cache;
	private SharedPreferences.Editor edit_cache;
	private JSONObject cache_climate;
	private JSONObject mCacheExtreTemp, mCacheAveRain, mCacheMaxRain, mCacheAvePre, mCacheAveTem, mCacheAveHum;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mAct.lockDrawerLayout() ;
		// The city is read once per view build, so a later change to LData.curr_city is only seen
		// when the view is built again.
		city = LData.curr_city;
		mWTitleBar = mAct.getTitleBar();
		if(mWTitleBar != null){
			mWTitleBar.setBackgroundResource(R.color.bg_title_color);
			int textSize = WindowUtils.getDimensionSP(mAct, R.dimen.s20);
			if(city != null){
				mWTitleBar.setTitleText(city.getName(), textSize, Color.WHITE);
			} else{
				mWTitleBar.setTitleText(R.string.title_climate, textSize, Color.WHITE);
			}
			
			// The fragment itself is the listener, and onClick tells this button apart by
			// RIGHT_BUTTON_ID.
			mWTitleBar.setRightButton(R.drawable.ic_menu_user_normal, this);
		}
		mView = inflater.inflate(R.layout.fra_climate, container, false);
		
		mDesText = (TextView) mView.findViewById(R.id.fra_climate_r1_tv);
		mViewPager = (KJViewPager) mView.findViewById(R.id.fra_climate_chart_pager);
		mPeriodText = (TextView) mView.findViewById(R.id.fra_climate_tv);
		rg = (LinearLayout) mView.findViewById(R.id.climate_rl_rg);

		// initView must run first, because initData calls init and getElement on the chart views
		// that initView creates.
		initView();
		initData();
		return mView;
	}
	
	private void initView(){
		mExtreTemView = new CliExtreTemView(mAct);
		ViewGroup.LayoutParams lp_extretem = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mViewPager.addView(mExtreTemView, lp_extretem);
		// The listener is registered once on the pager, and each page change calls OnViewChange
		// with the new position.
		mViewPager.setOnViewChangeListener(this);
		
		mAveRainView = new CliAveRainView(mAct);
		ViewGroup.LayoutParams lp_averain = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mViewPager.addView(mAveRainView, lp_averain);
		
		mMaxRainView = new CliMaxRainView(mAct);
		ViewGroup.LayoutParams lp_maxrain = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mViewPager.addView(mMaxRainView, lp_maxrain);
		
		mAvePreView = new CliAvePreView(mAct);
		ViewGroup.LayoutParams lp_avepre = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mViewPager.addView(mAvePreView, lp_avepre);
		
		mAveTemView = new CliAveTemView(mAct);
		ViewGroup.LayoutParams lp_avetem = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mViewPager.addView(mAveTemView, lp_avetem);
		
		mAveHumView = new CliAveHumView(mAct);
		ViewGroup.LayoutParams lp_avehum = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mViewPager.addView(mAveHumView, lp_avehum);
	}
	
	private void initData(){
		mDesText.setText(climate_des[curr]);
		pageCount();
		mPeriodText.setText("根据(1971-2000年)气候资料统计");
		
		// The cache is loaded before getCacheData, which reads cache_climate to fill the per-chart
		// cache fields.
		initCache();
		getCacheData();
		
		// Each chart goes through the same four steps: init with this fragment, initUrl with the
		// city id, setCacheData with its cached object (or null when none exists), and only then
		// getLiveData.
		mExtreTemView.init(mAct, this);
		mExtreTemView.initUrl(city.getId(), null);
		mExtreTemView.setCacheData(mCacheExtreTemp);
		mExtreTemView.getLiveData();
		
		mAveRainView.init(mAct, this);
		mAveRainView.initUrl(city.getId(), null);
		mAveRainView.setCacheData(mCacheAveRain);
		mAveRainView.getLiveData();
		
		mMaxRainView.init(mAct, this);
		mMaxRainView.initUrl(city.getId(), null);
		mMaxRainView.setCacheData(mCacheMaxRain);
		mMaxRainView.getLiveData();
		
		mAvePreView.init(mAct, this);
		mAvePreView.initUrl(city.getId(), null);
		mAvePreView.setCacheData(mCacheAvePre);
		mAvePreView.getLiveData();
		
		mAveTemView.init(mAct, this);
		mAveTemView.initUrl(city.getId(), null);
		mAveTemView.setCacheData(mCacheAveTem);
		mAveTemView.getLiveData();
		
		mAveHumView.init(mAct, this);
		mAveHumView.initUrl(city.getId(), null);
		mAveHumView.setCacheData(mCacheAveHum);
		mAveHumView.getLiveData();
	}
	
	/**
	 * The cache layout is {cityId: {element: {list, max, min}}}. After
	 * this method cache_climate is never null, even when nothing was stored.
	 */
	private void initCache(){
		// The editor is kept in a field so that onStop can write the cache back without reopening
		// the preferences.
		sp_cache = mAct.getSharedPreferences(LData.CACHE_INFO, Context.MODE_PRIVATE);
		edit_cache = sp_cache.edit();
		String cacheStr = sp_cache.getString(LData.CACHE_INFO_CLIMATE, "");
		if(TextUtils.isEmpty(cacheStr) == false){
			cache_climate = JSON.parseObject(cacheStr);
		}
		// This covers both an empty stored string and a parse that yields null, so later reads and
		// puts need no null check.
		if(cache_climate == null){
			cache_climate = new JSONObject();
		}
	}
	
	private void getCacheData(){
		JSONObject cacheExtreTemp = null, cacheAveRain = null, cacheMaxRain = null, 
				cacheAvePre = null, cacheAveTemp = null, cacheAveHum = null;
		// Without a city id there is no cache entry to pick, so only a debug message is logged and
		// the per-chart cache fields keep their current values.
		if(city != null && TextUtils.isEmpty(city.getId()) == false){
			if(cache_climate != null){
				JSONObject cahce_climate_city = cache_climate.getJSONObject(city.getId());
				if(cahce_climate_city != null){
					// A missing element leaves that chart's cache null, and null is then what the
					// chart receives in setCacheData.
					cacheExtreTemp = cahce_climate_city.getJSONObject(mExtreTemView.getElement());
					cacheAveRain = cahce_climate_city.getJSONObject(mAveRainView.getElement());
					cacheMaxRain = cahce_climate_city.getJSONObject(mMaxRainView.getElement());
					cacheAvePre = cahce_climate_city.getJSONObject(mAvePreView.getElement());
					cacheAveTemp = cahce_climate_city.getJSONObject(mAveTemView.getElement());
					cacheAveHum = cahce_climate_city.getJSONObject(mAveHumView.getElement());
				}
			}
			mCacheExtreTemp = cacheExtreTemp;
			mCacheAveRain = cacheAveRain;
			mCacheMaxRain = cacheMaxRain;
			mCacheAvePre = cacheAvePre;
			mCacheAveTem = cacheAveTemp;
			mCacheAveHum = cacheAveHum;
		} else{
			WLog.d(TAG, "当前城市不应为null,程序运行出错");
		}
	}
	
	/**
	 * A null or empty list is ignored, so an empty reply never replaces chart data already cached.
	 * Existing city and element objects are reused and missing ones are created, then the list,
	 * max and min are overwritten. Nothing reaches storage until onStop.
	 */
	public void cacheChart(String element, List list, float max, float min){
		if(list != null && list.size() > 0){
			JSONObject cahce_climate_city = cache_climate.getJSONObject(city.getId());
			if(cahce_climate_city == null){
				cahce_climate_city = new JSONObject();
			}
			JSONObject cache_climate_element = cahce_climate_city.getJSONObject(element);
			if(cache_climate_element == null){
				cache_climate_element = new JSONObject();
			}
			cache_climate_element.put(LData.CACHE_INFO_CHART_LIST, list);
			cache_climate_element.put(LData.CACHE_INFO_CHART_MAX, max);
			cache_climate_element.put(LData.CACHE_INFO_CHART_MIN, min);
			
			cahce_climate_city.put(element, cache_climate_element);
			// The city object is put back because it may have just been created; the element
			// object is put into it on the line before for the same reason.
			cache_climate.put(city.getId(), cahce_climate_city);
		}
	}
	
	/**
	 * Adds one dot per description, with the dot at curr checked and each dot after the first
	 * spaced 14dp to the right. Each view build inflates a fresh rg, so the dots are not
	 * duplicated.
	 */
	private void pageCount(){
		int len = climate_des.length;
		for(int i = 0; i < len; i ++){
			ImageView rb = new ImageView(mAct);
			LinearLayout.LayoutParams rb_lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT); 
			rb_lp.gravity = Gravity.CENTER_HORIZONTAL;
			if(i == curr){
				rb.setImageResource(R.drawable.city_radio_checked);
			} else{
				rb.setImageResource(R.drawable.city_radio_normal);
			}
			if(i != 0){
				rb_lp.leftMargin = WindowUtils.dip2px(mAct, 14f);
			}
			rg.addView(rb, rb_lp);
		}
	}
	
	/**
	 * Assumes every child of rg is an ImageView added by pageCount. An index outside the range
	 * leaves all dots unchecked.
	 */
	private void pageChecked(int index){
		int count = rg.getChildCount();
		for(int i = 0; i < count; i ++){
			ImageView imageView = (ImageView) rg.getChildAt(i);
			if(i == index){
				imageView.setImageResource(R.drawable.city_radio_checked);
			} else{
				imageView.setImageResource(R.drawable.city_radio_normal);
			}
		}
	}
	/**
	 * Keeps the description and the checked dot in step with curr. Both read the same index, so
	 * curr must stay within the bounds of climate_des.
	 */
	private void refresh(){
		mDesText.setText(climate_des[curr]);
		pageChecked(curr);
	}
	@Override
	public void onStop() {
		super.onStop();
		// edit_cache is null when the view was never built. The whole cache, every city included,
		// is written as one JSON string, and commit writes it synchronously.
		if(edit_cache != null){
			edit_cache.putString(LData.CACHE_INFO_CLIMATE, cache_climate.toJSONString());
			edit_cache.commit();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case WTitleBar.RIGHT_BUTTON_ID: //标题栏右侧按钮
			// Opens MySelfAct with the slide-in-from-right animation.
			Intent intent = new Intent(mAct, MySelfAct.class);
			startActivity(intent);
			mAct.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_null);
			break;

		default:
			break;
		}
	}
	View.OnTouchListener onTouchLst = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returns true, so it consumes every touch it receives.
			return true;
		}
	};
	
	/**
	 * These gesture callbacks all return false or do nothing, so none of them consume an event.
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
	public void OnViewChange(int position) {
		// The pager reports the new page, and storing it in curr before refresh lets the
		// description and the dots follow it.
		curr = position;
		refresh();
	}
	
}
