/*
 * Shows the current observed weather for one city from the user's city list. On view creation it
 * picks the city: the "curr" argument indexes LData.my_city, otherwise LData.curr_city is used,
 * otherwise a default city. It then fills the element text views from a per-city JSON cache and
 * requests live values over HTTP, overwriting them on success. A temperature chart and a rainfall
 * chart get the same city id and their own cached slice; cacheWeather and cacheChart write into
 * the shared cache_happening object, which onStop saves to preferences. Horizontal flings replace
 * this fragment with a new instance for the neighbouring city index, and refresh reloads
 * everything for LData.curr_city after the city list changes.
 */
package com.zalvador.meteodata.frament;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.zalvador.meteodata.R;
import com.zalvador.meteodata.activity.MainAct;
import com.zalvador.meteodata.activity.MyCityAct;
import com.zalvador.meteodata.activity.MySelfAct;
import com.zalvador.meteodata.bean.CityInfo;
import com.zalvador.meteodata.bean.WeatherPhenInfo;
import com.zalvador.meteodata.bean.res.NormalRes;
import com.zalvador.meteodata.common.CityConfig;
import com.zalvador.meteodata.common.WeatherUtils;
import com.zalvador.meteodata.data.LData;
import com.zalvador.meteodata.data.UrlData;
import com.zalvador.meteodata.share.ShareWeChart;
import com.zalvador.meteodata.share.ShareWeiBo;
import com.zalvador.meteodata.utils.AbDateUtil;
import com.zalvador.meteodata.utils.WLog;
import com.zalvador.meteodata.utils.WindowUtils;
import com.zalvador.meteodata.utils.http.AbRequestParams;
import com.zalvador.meteodata.utils.http.AbStringHttpResponseListener;
import com.zalvador.meteodata.view.WTitleBar;
import com.zalvador.meteodata.view.chart.HapRainfallView;
import com.zalvador.meteodata.view.chart.HapTempView;

import java.util.List;

import org.kymjs.kjframe.widget.KJViewPager;

/**
 * 当前气象
 * @ClassName: HappeningFra
 */
public class HappeningFra extends WBaseFra implements View.OnClickListener, GestureDetector.OnGestureListener, IWeiboHandler.Response, MainAct.OnRefreshFra {
	
	/**
	 * Index into LData.my_city of the shown city; set from the arguments and recomputed from the
	 * city id in onFling before use.
	 */
	private int curr = 0;
	/**
	 * Root of the inflated layout; initView looks up every child view in it, so it must be
	 * inflated before initView runs.
	 */
	private View mView;
	
	private RelativeLayout mMainLL;  //主内容区域
	
	//城市数量
	private LinearLayout rg;
	
	//当前城市名称
	private TextView mTitleText;
	
	//头部栏
	private WTitleBar mWTitleBar;
	
	//主要内容
	private LinearLayout mWeather;  //天气
	/**
	 * Tapping it stores a screenshot in shot and then opens the share dialog.
	 */
	private ImageView mShare;
	
	private TextView
		//天气 部分
			mTime,	//日期时间
			mWeek,
			mHumidity,
			mPressure,
			mWindDir,
			mWindSpeed,
			mWindPower,
			mWater,
			mTemperature,
			mVisibility;
	
	/**
	 * Minimum horizontal travel in pixels between the down and up events of a fling, set to 5dp in
	 * initData; for example on a screen density of 2.0 it is 10px.
	 */
	private int fling_distance;

	/**
	 * Created lazily by initWeChart; onDestroy unregisters it only when it was created.
	 */
	private ShareWeChart weChart;
	/**
	 * Screenshot from the last share tap; the share options below send the app icon bitmap, not
	 * this one.
	 */
	private Bitmap shot;
	
	/**
	 * These three option rows are reassigned each time showShare inflates a new dialog layout.
	 */
	private LinearLayout mWeChart;
	private LinearLayout mPengYouQuan;
	private LinearLayout mWeiBo;
	/**
	 * Created lazily by initWeiBo; refreshFra forwards incoming intents to it only once it exists.
	 */
	private ShareWeiBo weiBo;
	
	/**
	 * Loaded from assets again on every setWeatherPhenValue call.
	 */
	private Typeface type;

	//当前城市
	private CityInfo city;
	
	/**
	 * initCity points this at the "city_info" file, then initCache replaces it with "cache_info",
	 * so after initData it refers to the cache file.
	 */
	private SharedPreferences sp_cache;
	/**
	 * JSON map keyed by city id. Each value holds "cache_info_happening_weather", the raw content
	 * string of the live response, and "cache_info_happening_chart", one object per chart element
	 * with list, max and min. It is non-null once initCache has run.
	 */
	private JSONObject cache_happening;
	private SharedPreferences.Editor 
		edit_cache, edit_city;
	
	//天气现象
	private WeatherPhenInfo mCacheWea;
	/**
	 * Chart slices for the current city, taken from the cache by getCacheData and handed to the
	 * two chart views.
	 */
	private JSONObject mCacheTemp;
	private JSONObject mCacheRainfall;

	private HapTempView tempView;
	private HapRainfallView rainfallView;
	
	/**
	 * Pages appear in the order added in initView: temperature first, then rainfall.
	 */
	private KJViewPager chartVP;
	
	//touch listener
	private GestureDetector mGD;
	/**
	 * Attached to both the root layout and the weather block, but only touches on the weather
	 * block reach the gesture detector. Returning true consumes every event, so the detector
	 * receives the whole down-to-up sequence it needs to report a fling.
	 */
	View.OnTouchListener onTouchLst = new View.OnTouchListener() {	
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (v.getId()) {
			case R.id.fra_hap_weather:
				mGD.onTouchEvent(event);
				break;
			default:
				break;
			}

			return true;
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	/**
	 * Accessors for the cache preferences, the shared JSON cache and its editor; the editor stays
	 * null until initCache runs.
	 */
	public SharedPreferences getSp_cache() {
		return sp_cache;
	}

	public JSONObject getCache_happening() {
		return cache_happening;
	}

	public SharedPreferences.Editor getEdit_cache() {
		return edit_cache;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mAct.lockDrawerLayout();
		
		// With arguments (an instance made by changeCity), the index selects the city and
		// publishes it as LData.curr_city so refresh sees the same city. Without arguments, the
		// existing current city is used, and initCurrCity may replace it.
		Bundle args = getArguments();
		if(args != null) {
			curr = args.getInt("curr");
			city = LData.my_city.get(curr);
			LData.curr_city = city;
		}else {
			city = LData.curr_city;
		}
		
		// initView later adds the dot row into mWTitleBar and initData writes mTitleText, so both
		// assume the title bar exists.
		mWTitleBar = mAct.getTitleBar();
		if(mWTitleBar != null) {
			mWTitleBar.setBackgroundResource(R.color.bg_title_color);
			int textSize = WindowUtils.getDimensionSP(mAct, R.dimen.s20);
			mWTitleBar.setTitleTextWithButton(R.drawable.add_hap, textSize, Color.WHITE);  //add icon
			mWTitleBar.setLeftButton(R.drawable.refresh_normal, this);  //refresh
			mTitleText = mWTitleBar.getTitleText();  //title
			mWTitleBar.setRightButton(R.drawable.ic_menu_user_normal, this);  //user
			// Opens the city list for a result; onActivityResult then calls refresh.
			mTitleText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivityForResult(new Intent(mAct, MyCityAct.class), LData.ACT_TO_MyCityAct);
				}
			});
			
		}
		
		// Must run before initView and initData: cityCount highlights the dot matching city, and
		// initData reads city's name and id.
		initCurrCity();
		
		mView = inflater.inflate(R.layout.fra_happening, container, false);
		
		mMainLL = (RelativeLayout) mView.findViewById(R.id.fra_hap);
		mMainLL.setOnTouchListener(onTouchLst);
		
		initView();
		initData();
		
		return mView;
	}
	
	/**
	 * Builds the row of city dots, pinned bottom-centre in the title bar with a 20dp bottom
	 * margin, and adds the two chart views to the pager.
	 */
	private void initView() {
		//title
		rg = new LinearLayout(mAct);
		rg.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams rg_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rg_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rg_lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		int margin = WindowUtils.dip2px(mAct, 20f);
		rg_lp.bottomMargin = margin;
		mWTitleBar.addView(rg, rg_lp);
		
		//城市数量
		cityCount();
		
		//手势监听
		mGD = new GestureDetector(mAct, this);
		
		//气象要素
		mWeather = (LinearLayout) mView.findViewById(R.id.fra_hap_weather);
		mWeather.setOnTouchListener(onTouchLst);
		mTime = (TextView) mView.findViewById(R.id.hp_weather_time);
		mWeek = (TextView) mView.findViewById(R.id.hp_weather_week);
		
		mHumidity = (TextView) mView.findViewById(R.id.hp_weather_humidity);
		mPressure = (TextView) mView.findViewById(R.id.hp_weather_pressure);
		mWindDir = (TextView) mView.findViewById(R.id.hp_weather_wind_dir);
		mWindSpeed = (TextView) mView.findViewById(R.id.hp_weather_wind_speed);
		mWindPower = (TextView) mView.findViewById(R.id.hp_weather_wind_power);
		mWater = (TextView) mView.findViewById(R.id.hp_weather_water);
		mShare = (ImageView) mView.findViewById(R.id.hp_weather_share);
		mShare.setOnClickListener(this);
		
		mTemperature = (TextView) mView.findViewById(R.id.hp_weather_temperature);
		mVisibility = (TextView) mView.findViewById(R.id.hp_weather_visibility);
		
		//气象要素
		chartVP = (KJViewPager) mView.findViewById(R.id.fra_happ_wea_chart_pager);
		
		tempView = new HapTempView(mAct);
		ViewGroup.LayoutParams lp_temp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		chartVP.addView(tempView, lp_temp);
		
		
		rainfallView = new HapRainfallView(mAct);
		ViewGroup.LayoutParams lp_rainfall = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		chartVP.addView(rainfallView, lp_rainfall);
		
		// Registers this fragment as the MainAct.OnRefreshFra receiver, so forwarded intents reach
		// refreshFra.
		setOnRefreshFra(this);
		
	}
	
	/**
	 * Order matters here. initCity runs before initCache so sp_cache ends on the cache file, and
	 * getCacheData reads the chart views' element keys, so initView must already have created
	 * them. Cached values are shown at once, then the live request updates them.
	 */
	private void initData() {
		//手势滑动 5dp
		fling_distance = WindowUtils.dip2px(mAct, 5f);
		
		initCity();
		initCache();
		getCacheData();
		
		//气象要素
		mTitleText.setText(city.getName());

		// Shows cached values, or formatted blanks when nothing is cached, before the network
		// reply arrives.
		setWeatherPhenValue(mCacheWea);
		
		//获取要素实况值
		getLiveData(city.getId());
		
		//气象要素
		tempView.init(mAct, this);
		tempView.initUrl(city.getId(), null);
		tempView.setCacheData(mCacheTemp);
		tempView.getLiveData();
		
		//气象要素
		rainfallView.init(mAct, this);
		rainfallView.initUrl(city.getId(), null);
		rainfallView.setCacheData(mCacheRainfall);
		rainfallView.getLiveData();
	}
	
	//城市数目
	private void cityCount() {
		// Adds one ImageView per city, tagged with its id, and uses the checked image for the one
		// whose id equals the current city. For example, three cities with the second current give
		// normal, checked, normal; the second and third dots get a 14dp left margin. A null or
		// empty list adds nothing.
		List<CityInfo> ciyts = LData.my_city;
		if(ciyts != null && ciyts.size() > 0) {
			int len = ciyts.size();
			for (int i = 0; i < len; i++) {
				ImageView rb = new ImageView(mAct);
				LinearLayout.LayoutParams rb_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				rb_lp.gravity = Gravity.CENTER_HORIZONTAL;
				
				//当前城市
				String tag = ciyts.get(i).getId();
				rb.setTag(tag);
				if(!CityConfig.isCityEmpty(city) && TextUtils.equals(tag, city.getId())) {  //checked
					rb.setImageResource(R.drawable.city_radio_checked);
				}else {
					rb.setImageResource(R.drawable.city_radio_normal);
				}
				
				//间隔，距离
				if(i != 0) {
					rb_lp.leftMargin = WindowUtils.dip2px(mAct, 14f);
				}
				
				rg.addView(rb, rb_lp);
			}
		}
	}
	
	//设置当前城市，为配置的默认城市
	private void initCurrCity() {
		// Acts only when no current city is set. It appends the default city to my_city, makes it
		// current, and, if the guide preference is still 0, records 1 both in LData.id and the
		// preferences.
		if(CityConfig.isCityEmpty(city)) {
			LData.curr_city = CityConfig.getDefaultCity();
			LData.my_city.add(LData.curr_city);
			
			city = LData.curr_city;
			
			//guide 引导页处理过程
			SharedPreferences guide_info = mAct.getSharedPreferences("guide_info", Context.MODE_PRIVATE);
			int id = guide_info.getInt("guide_id", 0);
			if(id == 0 && !CityConfig.isCityEmpty(city)) {  //引导页还未完成 并且 当前城市信息已填充
				//完成此页面引导,关闭引导界面
				SharedPreferences.Editor editGuide = guide_info.edit();
				LData.id = 1;
				editGuide.putInt("guide_id", LData.id);
				editGuide.commit();
			}
		}
	}
	
	//缓存 当前城市
	private void initCity() {
		//city_info  当前城市缓存
		sp_cache = mAct.getSharedPreferences("city_info", Context.MODE_PRIVATE);
		// Keeps an editor on the "city_info" preferences.
		edit_city = sp_cache.edit();
	}
	
	//设置气象要素值
	private void setWeatherPhenValue(WeatherPhenInfo weaPhen) {
		// A null argument, such as onFailure with no cache, becomes an empty WeatherPhenInfo, so
		// every text view is still formatted by WeatherUtils.
		if(weaPhen == null) {
			weaPhen = new WeatherPhenInfo();
		}
		
		mVisibility.setText(WeatherUtils.visibilityStr(weaPhen.getV20001()));
		
		String time = WeatherUtils.timeStr(weaPhen.D_datetime);
		mTime.setText(time);
		// The weekday is derived by parsing the already formatted time with the "MM-dd" pattern,
		// so timeStr output has to match that pattern.
		mWeek.setText(AbDateUtil.getWeekNumber(time, "MM-dd"));
		
		mHumidity.setText(WeatherUtils.humidityStr(weaPhen.V13003));
		mPressure.setText(WeatherUtils.pressureStr(weaPhen.V10004));
		mWindDir.setText(WeatherUtils.windDirStr(weaPhen.V11292T));
		mWindSpeed.setText(WeatherUtils.windSpeedStr(weaPhen.V11293));
		mWindPower.setText(WeatherUtils.windPowerStr(weaPhen.V11293T));
		mWater.setText(WeatherUtils.waterStr(weaPhen.V13019));
		type = Typeface.createFromAsset(mAct.getAssets(),"fonts/OpenSans-Light.ttf");
		mTemperature.setTypeface(type);
		mTemperature.setText(WeatherUtils.temperatureStr(weaPhen.V12001));
	}

	/**
	 * 切换城市动画
	 * @param type -1 向左边动画切换
	 * @param curr
	 */
	private void changeCity(int type, int curr) {
		// A type of -1 loads index curr-1 with left-in and right-out animations, and 1 loads
		// curr+1 the other way. Any other type returns before the transaction is committed. The
		// whole content container is replaced with a fresh instance, which rebuilds the title bar
		// and reloads data; for example, curr 2 with type 1 creates a fragment with "curr" set to
		// 3.
		FragmentTransaction ft = mAct.getSupportFragmentManager().beginTransaction();
		HappeningFra fra = new HappeningFra();
		Bundle args = new Bundle();
		
		Log.d("tag", type+"");
		if(type == -1) {
			args.putInt("curr", curr-1);
			//向左滑动，fragment 动画向右滑走 左滑右出
			ft.setCustomAnimations(R.anim.fragment_left_in, R.anim.fragment_right_out);
		}else if(type == 1) {
			args.putInt("curr", curr+1);
			//向右滑动，fragment 动画向左滑走 右滑左出
			ft.setCustomAnimations(R.anim.fragment_right_in, R.anim.fragment_left_out);
		}else{
			return;
		}
		
		fra.setArguments(args);
		ft.replace(mAct.getContent().getId(), fra);
		ft.commit();
	}
	
	/**
	 * A missing or empty stored string, or a parse result of null, leaves cache_happening as a new
	 * empty JSON object.
	 */
	private void initCache() {
		//cache
		sp_cache = mAct.getSharedPreferences("cache_info", Context.MODE_PRIVATE);
		edit_cache = sp_cache.edit();
		
		String cacheStr = sp_cache.getString("cache_info_happening", "");
		WLog.d("tag", cacheStr);
		if(!TextUtils.isEmpty(cacheStr)) {
			cache_happening = JSON.parseObject(cacheStr);
		}
		
		if(cache_happening == null) {
			cache_happening = new JSONObject();
		}
	}
	
	/**
	 * Same lookup as the weather part of getCacheData, but it returns the parsed object without
	 * touching any field. It returns null when the city, its id, its cache entry or the weather
	 * string is missing.
	 */
	public WeatherPhenInfo getCacheWeatherPhen() {
		WeatherPhenInfo weatherPhen = null; 
		if(city != null && !TextUtils.isEmpty(city.getId()) && cache_happening != null) {
			JSONObject cahce_happening_city = cache_happening.getJSONObject(city.getId());
			if(cahce_happening_city != null) {
				String cacheCityWeather = cahce_happening_city.getString("cache_info_happening_weather");
				if(!TextUtils.isEmpty(cacheCityWeather)) {
					weatherPhen = JSON.parseObject(cacheCityWeather, WeatherPhenInfo.class);
				}
			}
		}
		
		return weatherPhen;
	}
	
	/*
	 * 获取要素数据
	 */
	public void getCacheData() {
		WeatherPhenInfo cacheWea = null;
		JSONObject
			cacheTemp = null,
			cacheRainfall = null;
		
		if(city != null && !TextUtils.isEmpty(city.getId())) {
			if(cache_happening != null) {
				JSONObject cahce_happening_city = cache_happening.getJSONObject(city.getId());
				if (cahce_happening_city != null) {
					String cacheCityWeather = cahce_happening_city.getString("cache_info_happening_weather");
					JSONObject cacheCityChart = cahce_happening_city.getJSONObject("cache_info_happening_chart");
					
					if(!TextUtils.isEmpty(cacheCityWeather)) {  //cache weather phen
						cacheWea = JSON.parseObject(cacheCityWeather, WeatherPhenInfo.class);
					}
					
					if(cacheCityChart != null) {  //cache chart element
						cacheTemp = cacheCityChart.getJSONObject(tempView.getElement());
						cacheRainfall = cacheCityChart.getJSONObject(rainfallView.getElement());
					}
					
				}
			}
			
			mCacheTemp = cacheTemp;
			mCacheWea = cacheWea;
			mCacheRainfall = cacheRainfall;
		}else {
			WLog.d(TAG, "当前城市不应为null,程序运行出错");
		}
		
	}
	
	/*
	 * 缓存气象要素
	 */
	public void cacheWeather(String weather) {
		// Stores the raw response content under the current city id, creating the city entry if
		// absent. An empty string or a missing city is ignored. The data stays in memory until
		// onStop saves it.
		if(!TextUtils.isEmpty(weather)) {
			if(city != null && !TextUtils.isEmpty(city.getId())) {
				if(cache_happening == null)
					cache_happening = new JSONObject();
				JSONObject cahce_happening_city = cache_happening.getJSONObject(city.getId());
				if(cahce_happening_city == null)
					cahce_happening_city = new JSONObject();
				cahce_happening_city.put("cache_info_happening_weather", weather);
				cache_happening.put(city.getId(), cahce_happening_city);
			}
		}
	}
	
	/*
	 * 缓存气象要素的曲线图 盒子图
	 */
	public void cacheChart(String element, List l, float max, float min) {
		if(l != null) {
			if(city != null && !TextUtils.isEmpty(city.getId())) {
				if(cache_happening == null)
					cache_happening = new JSONObject();
				JSONObject cahce_happening_city = cache_happening.getJSONObject(city.getId());  //当前城市的缓存对象
				if(cahce_happening_city == null)
					cahce_happening_city = new JSONObject();
				JSONObject cahce_happening_city_elements = cahce_happening_city.getJSONObject("cache_info_happening_chart");  //要素
				if(cahce_happening_city_elements == null) {
					cahce_happening_city_elements = new JSONObject();
				}
				JSONObject cahce_happening_city_element = cahce_happening_city_elements.getJSONObject(element);
				if(cahce_happening_city_element == null) {
					cahce_happening_city_element = new JSONObject();
				}
				cahce_happening_city_element.put("list", l);
				cahce_happening_city_element.put("max", max);
				cahce_happening_city_element.put("min", min);
				
				cahce_happening_city_elements.put(element, cahce_happening_city_element);
				cahce_happening_city.put("cache_info_happening_chart", cahce_happening_city_elements);
				cache_happening.put(city.getId(), cahce_happening_city);
			}else {
				throw new RuntimeException("数据异常,没有当前城市信息");
			}
		}
	}
	
	//添加城市与修改城市
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Refreshes for every request and result code, not only for ACT_TO_MyCityAct.
		refresh();
	}
	
	//添加城市与修改城市
	public void refresh() {
		// Reads the city chosen on the city-list screen. The same sequence also runs from the left
		// refresh button.
		city = LData.curr_city;
		// 1.当前城市名称
		mTitleText.setText(city.getName());
		// Clearing the row is needed because cityCount only appends, so the dots would otherwise
		// repeat.
		rg.removeAllViews();

		// 2.城市数量
		cityCount();

		// 3.当前城市要素更新
		getCacheData();
		// 监听,要素值
		setWeatherPhenValue(mCacheWea);
		// 4.要素
		getLiveData(city.getId());

		// 5.气象要素 图表
		tempView.setCacheData(mCacheTemp);
		tempView.initUrl(city.getId(), null);
		tempView.refresh();

		// 6.降水量图表
		rainfallView.setCacheData(mCacheRainfall);
		rainfallView.initUrl(city.getId(), null);
		rainfallView.refresh();
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hp_weather_share:  //分享界面截屏按钮
			// The screenshot is taken before the dialog opens, so the dialog is not captured.
			shot = WindowUtils.ShotBitmap(mAct);
			showShare();
			break;
			
		case WTitleBar.RIGHT_BUTTON_ID:  //user按钮
			startActivity(new Intent(mAct, MySelfAct.class));
			mAct.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_null);
			break;
			
		case WTitleBar.LEFT_BUTTON_ID:  //左边刷新按钮
			refresh();
			break;

		// Each share option sends the app icon with a fixed title, description and link, then
		// closes the dialog. The last argument is the only difference between this case and the
		// next.
		case R.id.we_chart:  //share
			initWeChart();
		    Bitmap weChartBitmap1 = BitmapFactory.decodeResource(
			mAct.getResources(), R.drawable.app_icon);
			 weChart.shareWXWebpage("气象数据网",
			  "气象数据网","http://m.data.cma.gov.cn/app/web/appDownLoad", weChartBitmap1,false);
			 mAct.closeDialog();
		    break;
		    
		case R.id.peng_you_quan:
			//朋友圈
			initWeChart();
			weChart = new ShareWeChart(mAct);
			Bitmap weChartBitmap = BitmapFactory.decodeResource(
			mAct.getResources(), R.drawable.app_icon);
			weChart.shareWXWebpage("气象数据网",
			"气象数据网","http://m.data.cma.gov.cn/app/web/appDownLoad", weChartBitmap,true);
			mAct.closeDialog();
			break;

		case R.id.wei_bo:
			Bitmap weiBoBitmap = BitmapFactory.decodeResource(
			mAct.getResources(), R.drawable.app_icon);//获取图片资源
			initWeiBo();
			weiBo.sendWebPageMsg("气象数据网", "气象数据网", "http://m.data.cma.gov.cn/app/web/appDownLoad", weiBoBitmap);
			mAct.closeDialog();
			break;
		}
	}

	private void initWeChart() {
		if(weChart == null)
			weChart = new ShareWeChart(mAct);
	}
	
	private void initWeiBo() {
		if(weiBo == null) {
			weiBo = new ShareWeiBo(mAct);
		}
	}
	
	/**
	 * Inflates a fresh share layout on each call and routes its three option clicks back into
	 * onClick.
	 */
	public void showShare() {
		View view = LayoutInflater.from(mAct).inflate(R.layout.share, null);
		
		//微信好友
		mWeChart = (LinearLayout) view.findViewById(R.id.we_chart);
		mWeChart.setOnClickListener(this);
		
		//朋友圈
		mPengYouQuan = (LinearLayout) view.findViewById(R.id.peng_you_quan);
		mPengYouQuan.setOnClickListener(this);
		
		//微博
		mWeiBo = (LinearLayout) view.findViewById(R.id.wei_bo);
		mWeiBo.setOnClickListener(this);
		
		mAct.showDialog(view, true, Gravity.CENTER, WindowUtils.dip2px(mAct, 50));
	}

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
		// dx = e1.x - e2.x. A dx above fling_distance (finger moved left) opens the next city; a
		// dx below -fling_distance opens the previous one. For example, with fling_distance 10px,
		// e1.x 300 and e2.x 200 give dx 100, so the next city opens if one exists. At either end
		// of the list no change happens, but the fling is still reported as handled; velocity is
		// not used.
		boolean flag = false;
		curr = CityConfig.getCityIndex(city.getId());
		List<CityInfo> citys = LData.my_city;
		int len = citys.size();
		if((e1.getX() - e2.getX()) > fling_distance) {
			if(len > 0 && curr < (len-1)){
				//curr != len-1
				changeCity(1, curr);
			}
			flag = true;
		}else if((e1.getX() - e2.getX()) < -fling_distance) {
			if(len > 0 && curr > 0 && curr < len) {
				//curr != 0
				changeCity(-1, curr);
			}
			flag = true;
		}
		return flag;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Saves the whole in-memory cache for all cities in one string, using a synchronous
		// commit.
		if(edit_cache != null) {
			edit_cache.putString("cache_info_happening", cache_happening.toJSONString());
			edit_cache.commit();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters only when a share tap created the helper.
		if (weChart != null) {
			// 取消微信注册
			weChart.unRegisterApp();
		}
	}

	/**
	 * 气象要素实况，直接获取要素值
	 */
	private void getLiveData(String station) {
		// 设置参数
		String url = "http://m.data.cma.cn/app/Rest/liveDataService/station/"+station+"/latest";
		// Requests the latest observation for the station id. On success with the OK code, the
		// content is parsed, shown and cached as its raw string; any other reply is only logged,
		// leaving the display unchanged.
		mTitleText.setText(city.getName());
		
		AbRequestParams params = new AbRequestParams();

		// 获取气象要素
		mAct.mAbHttpUtil.get(url, null, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				WLog.d(TAG, "res:"+content);
				NormalRes base = JSON.parseObject(content, NormalRes.class);
				if(base != null && UrlData.RES_OK.equals(base.getCode())) {
					WeatherPhenInfo weatherPhen = JSON.parseObject(base.getContent(), WeatherPhenInfo.class);
					setWeatherPhenValue(weatherPhen);
					
					//cache
					cacheWeather(base.getContent());
				}else {
					WLog.d(TAG, "statusCode:"+statusCode + "content:" + content);
				}
			}
			@Override
			public void onStart() {
				// The progress bar shown at start is closed in onFinish.
				mAct.showProgressBar();
			}
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				//cache
				setWeatherPhenValue(mCacheWea);
				
				mAct.showToast(R.string.network_con_fail);
				WLog.d(TAG, "statusCode:" + statusCode + "content:" + content);
			}
			@Override
			public void onFinish() {
				mAct.closeProgressBar();
			}
		});
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		// Error codes 0, 1 and 2 map to success, cancel and failure toasts; any other code shows
		// nothing.
		switch (baseResp.errCode) {
		case 0:  //成功
			Toast.makeText(mAct, "分享成功", Toast.LENGTH_LONG).show();
			break;
		case 1:  //取消
			Toast.makeText(mAct, "取消分享", Toast.LENGTH_LONG).show();
			break;
		case 2:  //失败
			Toast.makeText(mAct, "分享失败" + "Error Message: " + baseResp.errMsg,
					Toast.LENGTH_LONG).show();
			break;
		} 
	}

	//处理微博分享回调
	@Override
	public void refreshFra(Intent intent) {
		// Intents arrive here before any share is started are ignored because weiBo is still null;
		// otherwise the SDK parses them and calls onResponse.
		if(weiBo != null) {
			weiBo.getIWeiboShareAPI().handleWeiboResponse(intent, this);
		}
	}
	
}
