/*
 * Builds the home screen: a pull-to-refresh list whose header area shows the current city's latest
 * observed weather, tiles that open product categories or support pages, and a list of science
 * articles read from an asset file. On creation the fragment resolves the current city, loads that
 * city's cached weather from shared preferences, shows it at once and then requests fresh data.
 * Each successful response is displayed and written into the in-memory cache, which onStop saves
 * back to preferences. A floating overlay image, added to the activity's window, appears once the
 * list scrolls past its first row and scrolls back to the top when tapped.
 */
package com.zalvador.meteodata.frament;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvador.meteodata.R;
import com.zalvador.meteodata.activity.BecomeMemberAct;
import com.zalvador.meteodata.activity.ContactAct;
import com.zalvador.meteodata.activity.DataQualityDeclareAct;
import com.zalvador.meteodata.activity.GetDataAct;
import com.zalvador.meteodata.activity.MeteScienceInfoAct;
import com.zalvador.meteodata.activity.MeteoDataIntroduceAct;
import com.zalvador.meteodata.activity.MySelfAct;
import com.zalvador.meteodata.activity.ResgisterProcessAct;
import com.zalvador.meteodata.activity.UserSupportAct;
import com.zalvador.meteodata.adapter.MeteScienceAdapter;
import com.zalvador.meteodata.bean.CityInfo;
import com.zalvador.meteodata.bean.MeteorologicalScienceInfo;
import com.zalvador.meteodata.bean.WeatherPhenInfo;
import com.zalvador.meteodata.bean.res.NormalRes;
import com.zalvador.meteodata.common.CityConfig;
import com.zalvador.meteodata.common.MaterialType;
import com.zalvador.meteodata.common.WeatherUtils;
import com.zalvador.meteodata.data.LData;
import com.zalvador.meteodata.data.UrlData;
import com.zalvador.meteodata.utils.FileUtil;
import com.zalvador.meteodata.utils.WLog;
import com.zalvador.meteodata.utils.WindowUtils;
import com.zalvador.meteodata.utils.http.AbRequestParams;
import com.zalvador.meteodata.utils.http.AbStringHttpResponseListener;
import com.zalvador.meteodata.view.WBottomBar;
import com.zalvador.meteodata.view.WTitleBar;

import java.util.List;

public class HomePageFra extends WBaseFra implements View.OnClickListener,AdapterView.OnItemClickListener,AbsListView.OnScrollListener{

	private WTitleBar mTitleBar;
	private WindowManager mWindowManager;
	private int screenWidht, screenHeight;
	private ImageView mFloatView;//浮动图片
	
	private LinearLayout mWeather;//天气背景
	private TextView mCity;//所在城市
	private TextView mTime;//时间
	private TextView mHumidity;//相对湿度
	private TextView mPressure;//海平面气压
	private TextView mWindSpeed;//风速
	private TextView mWindPower;//风力
	private TextView mWater;//降水
	private TextView mTemperature;//当前温度
	private TextView mVisibility;//能见度
	
	private RelativeLayout mMaterialSurface;//地面产品
	private RelativeLayout mMaterialAir;//高空产品
	private RelativeLayout mMaterialSatellite;//卫星产品
	private RelativeLayout mMaterialRadar;//雷达产品
	private RelativeLayout mMaterialData;//数据服务
	private RelativeLayout mMaterialService;//我要服务
	
	private RelativeLayout mUserSupport;//用户支持
	private RelativeLayout mUseSupport01;//账号注册流程
	private RelativeLayout mUseSupport02;//成为注册会员
	private RelativeLayout mUseSupport03;//数据质量声明
	private RelativeLayout mUseSupport04;//如何获取数据
	private RelativeLayout mUseSupport05;//气象数据简介
	private RelativeLayout mUseSupport06;//联系方式
	
	private RelativeLayout mMeteScience;//科普专区头
	
	private WBottomBar mBottoomBar;
	
	private View mView; //主view
	
	private SharedPreferences sp_cache;
	private SharedPreferences.Editor edit_cache;
	
	private CityInfo mCityInfo;//当前所展示的城市
	
	/**
	 * In-memory cache keyed by city id; each value is an object whose
	 * "cache_info_happening_weather" entry holds the raw response content string. It is loaded by
	 * initCache, read by getCacheData, updated by cacheWeather and written to preferences only in
	 * onStop.
	 */
	private JSONObject cache_happening;//当前的缓存，包含所有缓存的天气
	private WeatherPhenInfo mCacheWea;//当前缓存的天气数据
	
	private View mHeaderView; //ListView头布局
	private PullToRefreshListView mPullToRefreshListView;
	private ListView mListView;
	private WindowManager.LayoutParams wmParams;//浮动布局参数
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		mAct.lockDrawerLayout();
		initTitleBar();
		mBottoomBar = mAct.getBottomBar();
		mView=inflater.inflate(R.layout.fra_homepage, container,false);//关联布局
		// initView must follow inflation because it looks up children of mView, and initData must
		// follow initView because it fills those views and sets the list adapter.
		initView();
		initData();
		return mView;
	}
	
	private void initView(){
		mPullToRefreshListView = (PullToRefreshListView) mView.findViewById(R.id.fra_pull_to_refresh);
        // Pulling down re-requests the current city's weather; the request callbacks end the
        // refresh animation whether the request succeeds or fails.
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            		getWeatherData();
            }
        });
        mListView = mPullToRefreshListView.getRefreshableView();
        mListView.setOnScrollListener(this);
        // The header is inflated without a parent and added before initData sets the adapter, so
        // it sits above the science items.
        mHeaderView =  mAct.getLayoutInflater().inflate(R.layout.home_page_header, null);
        mListView.addHeaderView(mHeaderView);
        mListView.setOnItemClickListener(this);
        
		mWeather=(LinearLayout)mView.findViewById(R.id.home_page_weather);
		mWeather.setOnClickListener(this);
		mCity=(TextView)mView.findViewById(R.id.home_page_weather_city);
		mTime=(TextView)mView.findViewById(R.id.home_page_weather_time);
		mHumidity=(TextView)mView.findViewById(R.id.home_page_weather_humidity);
		mPressure=(TextView)mView.findViewById(R.id.home_page_weather_pressure);
		mWindSpeed=(TextView)mView.findViewById(R.id.home_page_weather_wind_speed);
		mWindPower=(TextView)mView.findViewById(R.id.home_page_weather_wind_power);
		mWater=(TextView)mView.findViewById(R.id.home_page_weather_water);
		mTemperature=(TextView)mView.findViewById(R.id.home_page_weather_temperature);
		mVisibility=(TextView)mView.findViewById(R.id.home_page_weather_visibility);
		
		mMaterialSurface=(RelativeLayout)mView.findViewById(R.id.material_surface);
		mMaterialSurface.setOnClickListener(this);
		mMaterialAir=(RelativeLayout)mView.findViewById(R.id.material_air);
		mMaterialAir.setOnClickListener(this);
		mMaterialSatellite=(RelativeLayout)mView.findViewById(R.id.material_satellite);
		mMaterialSatellite.setOnClickListener(this);
		mMaterialRadar=(RelativeLayout)mView.findViewById(R.id.material_radar);
		mMaterialRadar.setOnClickListener(this);
		mMaterialData=(RelativeLayout)mView.findViewById(R.id.material_data);
		mMaterialData.setOnClickListener(this);
		mMaterialService=(RelativeLayout)mView.findViewById(R.id.material_service);
		mMaterialService.setOnClickListener(this);
	
		mUserSupport=(RelativeLayout)mView.findViewById(R.id.user_support);
		mUserSupport.setOnClickListener(this);
		mUseSupport01=(RelativeLayout)mView.findViewById(R.id.user_support_01);
		mUseSupport01.setOnClickListener(this);
		mUseSupport02=(RelativeLayout)mView.findViewById(R.id.user_support_02);
		mUseSupport02.setOnClickListener(this);
		mUseSupport03=(RelativeLayout)mView.findViewById(R.id.user_support_03);
		mUseSupport03.setOnClickListener(this);
		mUseSupport04=(RelativeLayout)mView.findViewById(R.id.user_support_04);
		mUseSupport04.setOnClickListener(this);
		mUseSupport05=(RelativeLayout)mView.findViewById(R.id.user_support_05);
		mUseSupport05.setOnClickListener(this);
		mUseSupport06=(RelativeLayout)mView.findViewById(R.id.user_support_06);
		mUseSupport06.setOnClickListener(this);
		
		mMeteScience=(RelativeLayout)mView.findViewById(R.id.mete_science);
		mMeteScience.setOnClickListener(this);
		
		initFloat();
	}
	
	//中间的悬浮窗
		public void initFloat(){
		    // Adds an ImageView as a separate window through the activity's WindowManager, so it
		    // floats over the list instead of scrolling with it. With gravity RIGHT|BOTTOM, x and
		    // y are offsets from the right and bottom edges, taken from dimension resources.
		    // FLAG_NOT_FOCUSABLE leaves key input with the activity window. The view stays
		    // attached until onDestroy removes it.
		    screenWidht = WindowUtils.getScreenWidth(mAct);
		    screenHeight = WindowUtils.getScreenHeight(mAct);
	        mWindowManager = mAct.getWindowManager();	
	        wmParams = new WindowManager.LayoutParams();

	        // 设置LayoutParams(全局变量）相关参数
	        wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;

	        wmParams.token = mView.getWindowToken();
	        
	        wmParams.format = PixelFormat.RGBA_8888;

	        /**
	         * 这里的flags也很关键
	         */
	        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
	        
	        wmParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
	        wmParams.width  = ViewGroup.LayoutParams.WRAP_CONTENT;
	        wmParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

	        // 设置悬浮窗口位置
	        wmParams.x =  mAct.getResources().getDimensionPixelSize(R.dimen.x10);
	        wmParams.y = mAct.getResources().getDimensionPixelSize(R.dimen.x60);
	        
	        // 创建浮动图片
	        mFloatView = new ImageView(mAct);   
	        
	        mFloatView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Scrolling to the first row makes onScroll report firstVisibleItem 0, which
					// hides the overlay again.
					mListView.smoothScrollToPosition(0);
				}
			});
	        mFloatView.setImageResource(R.drawable.float_tip);
	        
	        mWindowManager.addView(mFloatView, wmParams);
		}
		//隐藏
		public void hideFloat(){
			// Null-guarded so scroll callbacks that arrive before initFloat has built the view do
			// nothing; clickability is switched off along with visibility.
			if (mFloatView != null) {
				mFloatView.setVisibility(View.GONE);  
				mFloatView.setClickable(false);
			}
		}
		//显示
		public void showFloat(){
			if (mFloatView != null) {
				mFloatView.setVisibility(View.VISIBLE);  
				mFloatView.setClickable(true);
			}
		}
		
		private void initData() {
			// Order matters: initCurrCity sets mCityInfo and initCache loads cache_happening, and
			// only then can getCacheData look up this city's entry. The cached value, or blank
			// fields when there is none, is shown before getWeatherData asks the network for fresh
			// data.
			initCurrCity();
			initCache();
			getCacheData();
			setWeatherPhenValue(mCacheWea);//暂时处理如果没有数据则设为空
			mCity.setText(mCityInfo.getName());
			mWeather.setBackgroundResource(CityConfig.getCityBGImageId(mCityInfo));
			initMeteScienceData();
			// The adapter takes mListItems, which initMeteScienceData has just parsed, so that
			// call must come first.
			mAdapter = new MeteScienceAdapter(mAct,mListItems);
			mListView.setAdapter(mAdapter);
			getWeatherData();
		}
		
		private void initCurrCity(){
			// When no current city is set, the default city becomes current and is also added to
			// the user's city list; mCityInfo then mirrors the shared current city.
			if (CityConfig.isCityEmpty(LData.curr_city)) {
				LData.curr_city = CityConfig.getDefaultCity();
				LData.my_city.add(LData.curr_city);
			}
			mCityInfo = LData.curr_city;
			//是否添加引导图
			SharedPreferences guide_info = mAct.getSharedPreferences("guide_info", Context.MODE_PRIVATE);
			int id = guide_info.getInt("guide_id", 0);
			// A stored guide_id of 0, which is also the default when the key is absent, means the
			// flag is not yet set. Once a non-empty city exists, 1 is written to LData.id and
			// committed to preferences, so later starts skip this block.
			if (id == 0) {
				if (!CityConfig.isCityEmpty(mCityInfo)) {//已经选择城市，则记录引导标记
					SharedPreferences.Editor editGuide = guide_info.edit();
					LData.id = 1;
					editGuide.putInt("guide_id", LData.id);
					editGuide.commit();
				}
			}
		}

		
		private void initTitleBar(){
			mTitleBar = mAct.getTitleBar();
			if (mTitleBar!=null) {
				mTitleBar.setBackgroundResource(R.color.bg_title_color);
				int textSize = WindowUtils.getDimensionSP(mAct, R.dimen.s20);
				mTitleBar.setTitleText(R.string.title_hp,textSize,Color.WHITE);
				mTitleBar.setRightButton(R.drawable.ic_menu_user_normal, this);
			}
		}
		
		private void initCache(){
			sp_cache = mAct.getSharedPreferences("cache_info", Context.MODE_PRIVATE);
			edit_cache = sp_cache.edit();
			// A missing key yields an empty string, which skips parsing; if parsing yields null an
			// empty object is used, so cache_happening is non-null after this method.
			String cacheStr = sp_cache.getString("cache_info_happening", "");
			WLog.d("tag", cacheStr);
			if (!TextUtils.isEmpty(cacheStr)) {
				cache_happening = JSON.parseObject(cacheStr);
			}
			if (cache_happening == null) {
				cache_happening = new JSONObject();
			}
		}
		//获取缓存数据
		public void getCacheData(){
			WeatherPhenInfo cacheWea = null;
			// Without a valid city id the lookup is skipped and mCacheWea keeps its previous
			// value. Otherwise mCacheWea is overwritten, becoming null when the city has no cache
			// entry or an empty weather string.
			if (mCityInfo == null || TextUtils.isEmpty(mCityInfo.getId())) {
				WLog.d(TAG, "当前城市不应为null,程序运行出错");
			}else {
				if (cache_happening!=null) {
					JSONObject cahce_happening_city = cache_happening.getJSONObject(mCityInfo.getId());
					if (cahce_happening_city != null) {
						String cacheCityWeather = cahce_happening_city.getString("cache_info_happening_weather");
						if (!TextUtils.isEmpty(cacheCityWeather)) {
							cacheWea = JSON.parseObject(cacheCityWeather, WeatherPhenInfo.class);
						}
					}
				}
				mCacheWea = cacheWea;
			}
		}
		//缓存信息
		public void cacheWeather(String weather){
			// Stores the raw content string under this city's id, creating the city object when
			// absent and replacing any earlier value. Empty input or a city without an id leaves
			// the cache unchanged, and changes reach shared preferences only in onStop.
			if (!TextUtils.isEmpty(weather)) {
				if (mCityInfo != null && !TextUtils.isEmpty(mCityInfo.getId())) {
					if (cache_happening == null) {
						cache_happening = new JSONObject();
					}
					JSONObject cahce_happening_city = cache_happening.getJSONObject(mCityInfo.getId());
					if (cahce_happening_city == null) {
						cahce_happening_city = new JSONObject();
					}
					cahce_happening_city.put("cache_info_happening_weather", weather);
					cache_happening.put(mCityInfo.getId(), cahce_happening_city);
				}
			}
		}
		
		@Override
		public void onStop(){
			super.onStop();
			// edit_cache is set only once initCache has run. The whole multi-city cache is
			// serialized under one key and committed synchronously, so weather cached since
			// creation survives a restart.
			if (edit_cache != null) {
				//保存缓存数据
				edit_cache.putString("cache_info_happening", cache_happening.toJSONString());
				edit_cache.commit();
			}
		}
		
	@Override
	public void onClick(View v) {
		Bundle b = new Bundle();
		switch (v.getId()) {
		case WTitleBar.RIGHT_BUTTON_ID://侧拉
			Intent intent = new Intent(mAct,MySelfAct.class);
			startActivity(intent);
			mAct.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_null);			
			break;
		case R.id.user_support_01:
			startActivity(new Intent(mAct,ResgisterProcessAct.class));
			break;
		case R.id.user_support_02:
			startActivity(new Intent(mAct,BecomeMemberAct.class));
			break;
		case R.id.user_support_03:
			startActivity(new Intent(mAct,DataQualityDeclareAct.class));
			break;
		case R.id.user_support_04:
			startActivity(new Intent(mAct,GetDataAct.class));
			break;
		case R.id.user_support_05:
			startActivity(new Intent(mAct,MeteoDataIntroduceAct.class));
			break;
		case R.id.user_support_06:
			startActivity(new Intent(mAct,ContactAct.class));
			break;
		case R.id.material_surface:
			// Each product tile puts its MaterialType value under "type" and selects bottom-bar
			// tab 2. MaterialFra.initData reads that same key from its arguments to pick the list,
			// so for example the satellite tile opens on the satellite type instead of the surface
			// default.
			b.putCharSequence("type", MaterialType.surface.getValue());
			mBottoomBar.setSelected(2,b);
			break;
		case R.id.material_air:
			b.putCharSequence("type", MaterialType.air.getValue());
			mBottoomBar.setSelected(2,b);
			break;
		case R.id.material_satellite:
			b.putCharSequence("type", MaterialType.satellite.getValue());
			mBottoomBar.setSelected(2,b);
			break;
		case R.id.material_radar:
			b.putCharSequence("type", MaterialType.radar.getValue());
			mBottoomBar.setSelected(2,b);
			break;
		case R.id.material_data:
			b.putCharSequence("type", MaterialType.data.getValue());
			mBottoomBar.setSelected(2,b);
			break;
		case R.id.material_service:
			// The service tile selects tab 3 without a bundle, so no type is passed along.
			mBottoomBar.setSelected(3);//我要服务
			break;
		case R.id.user_support:
			startActivity(new Intent(mAct,UserSupportAct.class));
			break;
		case R.id.home_page_weather:
			mBottoomBar.setSelected(1,b);
			break;
		default:
			break;
		}
	}

	
	private MeteScienceAdapter mAdapter;
	private List<MeteorologicalScienceInfo> mListItems;
	
	public void initMeteScienceData(){
		// Parses the asset's JSON array into the list that backs the adapter; onItemClick indexes
		// into this same list.
		String str = FileUtil.getAssetStr(mAct.getResources(), "data/mete_science_info.json");
		mListItems = JSON.parseArray(str, MeteorologicalScienceInfo.class);
	}
	
	private void setWeatherPhenValue(WeatherPhenInfo weaPhen){
		// With no data, a blank WeatherPhenInfo is used, so every label is still set through its
		// WeatherUtils formatter from unset fields.
		if (weaPhen == null) {
			weaPhen = new WeatherPhenInfo();
		}
		mVisibility.setText(WeatherUtils.visibilityStr(weaPhen.getV20001()));//能见度
		String time = WeatherUtils.timeStr(weaPhen.D_datetime);
		mTime.setText(time);
		mHumidity.setText(WeatherUtils.humidityStr(weaPhen.V13003));
		mPressure.setText(WeatherUtils.pressureStr(weaPhen.V10004,"0"));
		mWindSpeed.setText(WeatherUtils.windSpeedStr(weaPhen.V11293));
		mWindPower.setText(WeatherUtils.windPowerStr(weaPhen.V11293T));
		mWater.setText(WeatherUtils.waterStr(weaPhen.V13019));
		// The light typeface is loaded from assets on every call and applied only to the
		// temperature label.
		Typeface type = Typeface.createFromAsset(mAct.getAssets(), "fonts/OpenSans-Light.ttf");
		mTemperature.setTypeface(type);
		mTemperature.setText(WeatherUtils.temperatureStr(weaPhen.V12001));
	}

	private void getWeatherData(){
		// The request path embeds the current city's id, so mCityInfo must be set before this
		// runs, as initData ensures.
		String url = "http://m.data.cma.cn/app/Rest/liveDataService/station/"+mCityInfo.getId()+"/latest";
		AbRequestParams params = new AbRequestParams();
		mAct.mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				WLog.d(TAG,"res:"+content);
				// The refresh indicator is ended here and in onFailure, so it stops whatever the
				// outcome.
				mPullToRefreshListView.onRefreshComplete();
				NormalRes base = JSON.parseObject(content,NormalRes.class);
				// Only a response whose code equals UrlData.RES_OK is shown. Its content string is
				// parsed for display, and the same raw string is cached, which getCacheData later
				// parses the same way.
				if(base != null && UrlData.RES_OK.equals(base.getCode())){
					WeatherPhenInfo weatherPhen = JSON.parseObject(base.getContent(),WeatherPhenInfo.class);
					setWeatherPhenValue(weatherPhen);
					//缓存天气数据
					cacheWeather(base.getContent());
				}else{
					WLog.d(TAG,"statusCode:"+statusCode+"content:"+content);
				}
			}
			@Override
			public void onStart() {
				// onStart and onFinish bracket the request with the activity's progress bar.
				mAct.showProgressBar();
			}
			
			@Override
		    public void onFailure(int statusCode, String content, Throwable error) {
		    	mPullToRefreshListView.onRefreshComplete();
		    	mAct.showToast(R.string.network_con_fail);
		    	WLog.d(TAG,"statusCode:"+statusCode+"content:"+content);
		    }
			
			@Override
			public void onFinish() {
				mAct.closeProgressBar();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mListItems != null) {
			// Subtracting 2 maps list positions to science items: position 2 opens item 0 and
			// position 5 opens item 3. Smaller positions are rows ahead of the items, including
			// the header from initView, and are ignored.
			int i = position - 2;
			if (i >= 0) {
				MeteorologicalScienceInfo scienceInfo = mListItems.get(i);
				if (scienceInfo != null) {
					Intent intent = new Intent();
					intent.putExtra("title", scienceInfo.getTitle());
					intent.putExtra("content", scienceInfo.getContent());
					intent.setClass(mAct, MeteScienceInfoAct.class);
					startActivity(intent);
				}
			}
		}
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		if (mFloatView != null) {
			// The overlay belongs to the activity's window manager, not to the fragment's view
			// tree, so it is removed explicitly here.
			mWindowManager.removeView(mFloatView);
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		int scrollY = mListView.getScrollY();
		Log.d("tag", scrollY + "   444");
		// The overlay shows once the first visible row is past row 0 and hides when the top is
		// back in view. For example, firstVisibleItem 3 shows it and 0 hides it.
		if (firstVisibleItem >0 ) {
			showFloat();
		}else {
			hideFloat();
		}
	}
}
