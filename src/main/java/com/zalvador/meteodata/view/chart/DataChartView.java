/*
 * Adds data loading to the chart. Subclasses set mURL, turn the fetched content into rows in
 * liveDataFormat and pass them to initData. A cached JSON object with "list", "max" and "min" can
 * be shown instead. refresh shows the cache first and then requests live data, and a failed
 * request falls back to the cache. init(act, fra) has to run before getLiveData, because the
 * request goes through the activity's HTTP helper.
 */
package com.zalvador.meteodata.view.chart;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalvador.meteodata.activity.WBaseAct;
import com.zalvador.meteodata.bean.ContentChartInfo;
import com.zalvador.meteodata.bean.res.NormalRes;
import com.zalvador.meteodata.data.UrlData;
import com.zalvador.meteodata.frament.WBaseFra;
import com.zalvador.meteodata.utils.WLog;
import com.zalvador.meteodata.utils.http.AbRequestParams;
import com.zalvador.meteodata.utils.http.AbStringHttpResponseListener;

import java.util.List;
import java.util.Map;

public abstract class DataChartView extends CotentChartView implements
		OnBaseData {

	private String TAG="DataChartView";
	protected JSONObject mCacheData;
	protected ContentChartInfo chartKey;
	protected WBaseAct mAct;
	protected WBaseFra mFra;
	protected String mURL;
	protected AbRequestParams mParams;
	protected String mXDataKey;
	protected String[] mYDataKeys;
	protected String element;

	public DataChartView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public DataChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DataChartView(Context context) {
		super(context);
	}

	public String getElement() {
		return element;
	}

	public void setElement(String element) {
		this.element = element;
	}

	@Override
	public void init(WBaseAct act, WBaseFra fra) {
		super.init();
		this.mAct = act;
		this.mFra = fra;
	}

	@Override
	public void getLiveData() {
		WLog.d(TAG, "url:" + mURL);
		if (mParams != null) {
			WLog.d(TAG, "req:" + mParams.toString());
		}
		mAct.mAbHttpUtil.get(mURL, mParams, new AbStringHttpResponseListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				WLog.d(TAG, "res:" + content);
				NormalRes base = JSON.parseObject(content,
						NormalRes.class);
				// Only a response whose code equals UrlData.RES_OK reaches liveDataFormat; any
				// other response is only logged, and the current chart stays as it is.
				if (base != null && UrlData.RES_OK.equals(base.getCode())) {
					liveDataFormat(base.getContent());
				} else {
					WLog.e(TAG, "获取数据失败");
				}
			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				// A network failure redraws the chart from the cached data.
				showCacheData();
				WLog.d(TAG, "statusCode:" + statusCode + "content:" + content);
			}
		});
	}

	@Override
	public void setCacheData(JSONObject cacheData) {
		mCacheData = cacheData;
	}

	@Override
	public void showCacheData() {
		// With no cache, initData receives a null list and a range of 0 to 0.
		List<Map> list = null;
		float max = 0;
		float min = 0;
		if (mCacheData != null) {
			list = mCacheData.getObject("list", List.class);
			list.size();
			max = mCacheData.getFloat("max");
			min = mCacheData.getFloat("min");
		}
		initData(list, max, min);
		invalidate();
	}

	/**
	 * Stores the source keys and chart type, then renames the series to "x" and "y0", "y1"…, the
	 * names under which subclasses write their rows. yLen is set before setChartType so that one
	 * paint exists per series. If the y keys are null or the x key is empty, chartKey keeps its
	 * previous value, which may be null.
	 */
	public void setKeys(String xDataKey, String[] yDataKeys,int type) {
		mXDataKey = xDataKey;
		mYDataKeys = yDataKeys;
		mType=type;

		if (mYDataKeys != null && !TextUtils.isEmpty(mXDataKey)) {
			chartKey = new ContentChartInfo();
			chartKey.setX("x");
			yLen = mYDataKeys.length;
			String[] yKeys = new String[yLen];
			for (int i = 0; i < yLen; i++) {
				yKeys[i] = "y" + i;
			}
			chartKey.setY(yKeys);
		}
		setChartType(chartKey);
	}

	@Override
	public void refresh() {
		this.showCacheData();
		this.getLiveData();
	}

	public abstract void liveDataFormat(String data);
}
