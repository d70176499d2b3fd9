/*
 * Contract for charts that load their own data: init supplies the activity and fragment,
 * getLiveData fetches, cacheData stores, showCacheData displays stored results, and refresh
 * combines them.
 */
package com.zalvador.meteodata.view.chart;

import com.alibaba.fastjson.JSONObject;
import com.zalvador.meteodata.activity.WBaseAct;
import com.zalvador.meteodata.frament.WBaseFra;

public interface OnBaseData {
	public void init(WBaseAct act, WBaseFra fra);

	/**
	 * @Description：获取实时数据
	 */
	public void getLiveData();

	public void setCacheData(JSONObject cacheData);

	public void cacheData();

	/**
	 * 只显示缓存数据
	 */
	public void showCacheData();

	public void refresh();
}
