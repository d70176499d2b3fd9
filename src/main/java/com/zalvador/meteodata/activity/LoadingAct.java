/*
 * Runs the splash screen. A background thread reloads saved state from three preference files into
 * the static LData fields: the guide id, the app version, the located city, the saved city list
 * and current city, and the logged-in user. It then posts message 1 to mHandler. On the main
 * thread, the handler calls init, which starts the push SDK and opens either the city list or
 * MainAct. Back, menu and home key presses are consumed and only logged, so the back key does not
 * close the splash.
 */
package com.zalvador.meteodata.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSON;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.igexin.sdk.PushManager;
import com.zalvador.meteodata.R;
import com.zalvador.meteodata.application.ApplicationContext;
import com.zalvador.meteodata.bean.CityInfo;
import com.zalvador.meteodata.bean.res.UserInfo;
import com.zalvador.meteodata.citylist.activity.CityListAct;
import com.zalvador.meteodata.data.LData;
import com.zalvador.meteodata.utils.AbDateUtil;
import com.zalvador.meteodata.utils.WLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class LoadingAct extends WBaseAct
{
	/**
	 * Preference file whose "guide_id" value decides, in init, which screen follows the splash.
	 */
	private SharedPreferences guide_info;
	private SharedPreferences spCity;
	private LocationClient mLocationClient;  
	/**
	 * Location mode and coordinate type are read only by initLocation.
	 */
	private LocationClientOption.LocationMode locationMode = LocationClientOption.LocationMode.Hight_Accuracy;
	private String coorType = "gcj02";
  
 @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Log.d("tag1", "taskid = " + getTaskId());
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_loading);
		// Preferences and JSON parsing run off the main thread and write into static LData; screen
		// changes happen only through mHandler, so navigation stays on the main thread.
		new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				try
				{
					guide_info = getSharedPreferences("guide_info",Activity.MODE_PRIVATE);
					// Defaults to 0 when never written, and 0 makes init route to CityListAct.
					LData.id = guide_info.getInt("guide_id",0);

					try
					{
						// If the package lookup fails, the trace is printed and LData.verName and
						// verCode keep their previous values.
						PackageInfo info = getPackageManager().getPackageInfo(
								getPackageName(), 0);
						LData.verName = info.versionName;
						LData.verCode = info.versionCode;
					}
					catch (PackageManager.NameNotFoundException e1)
					{
						e1.printStackTrace();
					}

					//获取用户城市信息
					spCity = getSharedPreferences("city_info",
							Activity.MODE_PRIVATE);
					String locCityInfo = spCity.getString("location_city", null);
					// A missing located city becomes an empty CityInfo, so LData.loc_city is not
					// left null.
					if (locCityInfo == null)
					{
						LData.loc_city = new CityInfo();
					}
					else
					{
						LData.loc_city = JSON.parseObject(locCityInfo,
								CityInfo.class);
					}

					String citysStr = spCity.getString("city_info_list", null);
					if (citysStr == null)
					{
						LData.my_city = new ArrayList<CityInfo>();
					}
					else
					{
						LData.my_city = JSON.parseArray(citysStr, CityInfo.class);
					}
					// The first saved city becomes the current city; with an empty list, curr_city
					// is left unchanged.
					if(LData.my_city.size()>0){
					    LData.curr_city = LData.my_city.get(0);	
					}

					SharedPreferences user_info = getSharedPreferences(
							"user_info", Activity.MODE_PRIVATE);
					// An empty default means no stored login, which takes the else branch and
					// clears LData.userInfo.
					String userInfoStr = user_info.getString("user_info_ALL", "");
					LData.userImagePath = user_info.getString("user_image_path", "");

					// 判断是否过期						
					if (!TextUtils.isEmpty(userInfoStr))
					{
						String firstTime = user_info.getString(
								"user_info_first_time", "");
						// Age in days of the stored login, as computed by AbDateUtil from the
						// timestamp LoginAct saves.
						int offectDay = AbDateUtil.getOffectDay(firstTime);
						// The stored login is kept only when its timestamp exists and is 0 to 30
						// days old, inclusive. For example, 31 days clears it, and a negative
						// offset such as a clock set back also clears it.
						if (TextUtils.isEmpty(firstTime) || offectDay > 30
								|| offectDay < 0)
						{
							LData.userInfo = null;
						}
						else
						{
							LData.userInfo = JSON.parseObject(userInfoStr,
									UserInfo.class);
							// Restores the session id header on the shared HTTP client so later
							// requests carry it without a new login.
							mAbHttpUtil.getClient().mPostHeader.put("sid", LData.userInfo.getSID());
						}
					}
					else
					{
						LData.userInfo = null;
					}

					Thread.sleep(100);
					// Message 1 is the only case handleMessage acts on; it runs init on the
					// handler's thread.
					mHandler.sendEmptyMessage(1);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Created during field initialisation, so it binds to the looper of the thread constructing
	 * the activity.
	 */
	MyHandler mHandler = new MyHandler(this);

	/**
	 * Static, holding the activity only weakly, so a queued message does not keep a finished
	 * activity alive.
	 */
	static class MyHandler extends Handler
	{
		WeakReference<LoadingAct> mActivity;

		MyHandler(LoadingAct activity)
		{
			mActivity = new WeakReference<LoadingAct>(activity);
		}

		@Override
		public void handleMessage(Message msg)
		{
			final LoadingAct theActivity = mActivity.get();
			switch (msg.what)
			{
				case 1:
					theActivity.init();
					break;

				default:
					break;
			}

		}
	}

	/**
	 * Push initialisation uses the application context, not the activity, because the activity
	 * finishes right after.
	 */
	private void init()
	{
		PushManager.getInstance().initialize(this.getApplicationContext());

		if (LData.id != 0)
		{
			skipNextAct(1);
		}
		else
		{
			skipNextAct(0);
		}
	}
	
	/**
	 * 位置初始化方法
	 */
	private void initLocation(){
		mLocationClient =((ApplicationContext) getApplication()).mLocationClient; 
		  LocationClientOption option = new LocationClientOption(); 
		  option.setOpenGps(true);
		  option.setLocationMode(locationMode);//设置定位模式
		  option.setCoorType(coorType);//设置坐标类型
		  option.setScanSpan(1);//设置发起定位请求的间隔时间
		  mLocationClient.setLocOption(option);
		  mLocationClient.requestLocation(); //定位
		  mLocationClient.start(); 
	}

	/**
	 * Id 0 opens the city list; any other id opens MainAct and copies the order extras when "push"
	 * is non-empty. Both branches finish the splash so back cannot return to it.
	 */
	private void skipNextAct(int id)
	{
		if (id == 0)
		{
			Intent intent = new Intent();
			intent.setClass(this, CityListAct.class);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_null);
		}
		else
		{
			Intent intent = new Intent(this, MainAct.class);
			Intent pushIntent = getIntent();
			String push = pushIntent.getStringExtra("push");
			if (!TextUtils.isEmpty(push))
			{
				intent.putExtra("push", push);
				intent.putExtra("orderCode",
						pushIntent.getStringExtra("orderCode"));
				intent.putExtra("suborderCode",
						pushIntent.getStringExtra("suborderCode"));
			}
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_null);
		}
	}

	/**
	 * Returns true for back, menu and home, consuming them; any other key goes to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result = true;

		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			WLog.d(TAG, "您按了返回键");
		}
		else if (keyCode == KeyEvent.KEYCODE_MENU)
		{
			WLog.d(TAG, "您按了菜单键");
		}
		else if (keyCode == KeyEvent.KEYCODE_HOME)
		{
			WLog.d(TAG, "您按了HOME键");
		}
		else
		{
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}
	
	
}
