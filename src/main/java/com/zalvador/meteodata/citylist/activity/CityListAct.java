/*
 * Hosts the city chooser by loading CityRotFra into the content view. When LData.isCity is set, it
 * first downloads the national province and station lists. getCitys fetches the lists,
 * saveStationInfo replaces the database tables on a background thread and clears LData.isCity on
 * success, and switchFra swaps fragments. LData.id steers both network-failure and Back handling:
 * at 0 a failure closes every activity and Back opens MainAct.
 */
package com.zalvador.meteodata.citylist.activity;

import android.content.Intent;
import android.database.SQLException;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalvador.meteodata.R;
import com.zalvador.meteodata.activity.MainAct;
import com.zalvador.meteodata.activity.WBaseAct;
import com.zalvador.meteodata.bean.ProvinceInfo;
import com.zalvador.meteodata.bean.StationInfo;
import com.zalvador.meteodata.bean.res.NormalRes;
import com.zalvador.meteodata.citylist.fragment.CityRotFra;
import com.zalvador.meteodata.data.LData;
import com.zalvador.meteodata.data.UrlData;
import com.zalvador.meteodata.sqlite.HEDB;
import com.zalvador.meteodata.ui.WActStack;
import com.zalvador.meteodata.utils.WLog;
import com.zalvador.meteodata.utils.http.AbRequestParams;
import com.zalvador.meteodata.utils.http.AbStringHttpResponseListener;

import java.util.List;

/**
 * 城市选择列表页面
 */
public class CityListAct extends WBaseAct {

	
	/**
	 * Support fragment manager captured in onCreate; switchFra depends on it, so it must not run
	 * before onCreate.
	 */
	private FragmentManager fm;
	/**
	 * onCreate
	 * 
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setViewWithT(R.layout.city_main);
		setMainViewBackground(R.color.city_bg);

		fm = getSupportFragmentManager();

		// A set LData.isCity means station data is requested before any list is shown; otherwise
		// the fragment is shown at once without a request.
		if(LData.isCity){
			getCitys();
		}else{
			switchFra(new CityRotFra(), true);
		}

	}

	/**
	 * When addToBackStack is true the replaced fragment can be restored with Back.
	 * commitAllowingStateLoss lets this run from network callbacks after the state is saved, but
	 * the change may be lost on restore.
	 */
	public void switchFra(Fragment fra, boolean addToBackStack) {
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(getContent().getId(), fra);
		if (addToBackStack) {
			ft.addToBackStack(null);
		}
		ft.commitAllowingStateLoss();
	}
	
	/**
	 * 获取全国所有城市
	 */
	private void getCitys() {
		String urlProvince = "http://m.data.cma.cn/app/Rest/stationDataService/stations";
		WLog.d(TAG, "url:" + urlProvince);
		AbRequestParams provinceParams = new AbRequestParams();
		WLog.d(TAG, "req:" + provinceParams.toString());
		mAbHttpUtil.get(urlProvince, provinceParams,
				new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						WLog.d(TAG, "res:" + content);

						NormalRes base = JSON.parseObject(content, NormalRes.class);
						// Only a response whose code equals UrlData.RES_OK is saved and shown. Any
						// other code, or a body that parses to null, only logs and leaves the
						// content area without a new fragment.
						if (base != null && UrlData.RES_OK.equals(base.getCode())) {

							saveStationInfo(base.getContent());
							switchFra(new CityRotFra(), true);

						} else if (base != null) {
							// 业务失败
							WLog.d(TAG, "msg:" + base.getMessage());
						}
					}

					@Override
					public void onStart() {
						// 显示进度框
						showProgressBar();
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						WLog.d(TAG, "statusCode:" + statusCode + "content:"
								+ content);

						
						// With LData.id at 0 there is no fallback, so the user is told and all
						// activities are closed; otherwise CityRotFra is shown anyway.
						if(LData.id==0){
							//提示网络
							showToast("网络连接失败，请检查您的网络！");
							WActStack.create()
								.finishAllActivity();
						}
						else{
							
							switchFra(new CityRotFra(), true);
						}
					
					}

					@Override
					public void onFinish() {
						// 移除进度框
						closeProgressBar();
					}

				});

	}
	
	private void saveStationInfo(final String content){
		// The provinces and stations arrays are parsed on the calling thread; only the database
		// work moves to the new thread.
		JSONObject proSta = JSON.parseObject(content);
		final List<ProvinceInfo> provinces = JSON.parseArray(proSta.getString("provinces"), ProvinceInfo.class);
		final List<StationInfo> stations = JSON.parseArray(proSta.getString("stations"), StationInfo.class);
		
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				
				HEDB hedb = HEDB.create(getApplicationContext());
				try{
					hedb.beginTransaction();
					//先删除再添加
					hedb.deleteStation();
					hedb.deleteProvince();
					hedb.addProvinces(provinces);
					hedb.addStations(stations);
					hedb.commit();
					LData.isCity = false;
				}catch(SQLException e){
					e.printStackTrace();
					WLog.d(TAG, "数据库异常");
				}finally{
					hedb.endTransaction();
				}
				
			}
		}).start();
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with LData.id at 0 opens MainAct before finishing; in every case the event is still
		// passed to super.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if(LData.id==0){
				startActivity(new Intent(CityListAct.this,MainAct.class));
				finish();
			}else{
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
