/*
 * Draws a line chart of one series for a station, with timesVal fixed at 12, using each entry's
 * hour as its x label and a caption in the top right corner. liveDataFormat parses the response
 * array, takes its max and min, and rebuilds the rows in reverse order under the keys chosen by
 * setKeys. It stores them in the fragment's cache, then passes them to initData. An empty array
 * clears the chart, and onDraw adds the caption after the chart.
 */
package com.zalvador.meteodata.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.alibaba.fastjson.JSON;
import com.zalvador.meteodata.R;
import com.zalvador.meteodata.common.WeatherUtils;
import com.zalvador.meteodata.frament.HappeningFra;
import com.zalvador.meteodata.utils.AbDateUtil;
import com.zalvador.meteodata.utils.WindowUtils;
import com.zalvador.meteodata.utils.http.AbRequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HapTempView extends DataChartView {

	protected Paint des_text_top_paint;

	private float des_text_width;
	private float des_text_height;
	private float des_text_x;
	private float des_text_y;
	private float des_text_top_size;
	private String des_text;
	private String xDataKey;
	private String yDataKey;
	/**
	 * Rows and range from the last liveDataFormat, also handed to cacheData; init, which runs
	 * before their initializers, does not set them.
	 */
	private List<Map> newList = null;
	private float max = 0;
	private float min = 0;

	public HapTempView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

	}

	public HapTempView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public HapTempView(Context context) {
		super(context);
	}

	/**
	 * Runs inside the superclass constructor. yLen is set before setKeys(…, 0) so that the single
	 * paint exists to receive the line color and a 2.5dp stroke.
	 */
	@Override
	protected void init() {
		super.init();

		xDataKey = "D_datetime";
		yDataKey = "V12001";
		setElement(yDataKey);
		String[] yDataKeys = { yDataKey };
		yLen = yDataKeys.length;
		// 折线图
		setKeys(xDataKey, yDataKeys, 0);

		Paint[] paint = getY_paints();
		paint[0].setColor(Color.parseColor("#f2e62e"));
		paint[0].setAntiAlias(true);
		paint[0].setStrokeWidth(WindowUtils.dip2px(ctx, 2.5f));

		// 显示描述
		des_text_top_size = this.getResources().getDimension(R.dimen.s10);

		des_text_top_paint = new Paint();
		des_text_top_paint.setColor(Color.parseColor("#FFFFFF"));
		des_text_top_paint.setTextSize(des_text_top_size);
		des_text_top_paint.setAntiAlias(true);

		des_text = "12小时温度（℃）";
		des_text_width = des_text_top_paint.measureText(des_text);

		Paint.FontMetrics fm = des_text_top_paint.getFontMetrics();
		des_text_height = (float) Math.ceil(fm.descent - fm.ascent);

	}

	@Override
	public void liveDataFormat(String data) {
		if (!TextUtils.isEmpty(data)) {
			String xKey = chartKey.getX();
			String[] yKeys = chartKey.getY();

			// Empty keys parse nothing, and the existing newList still goes to initData below.
			if (TextUtils.isEmpty(xDataKey) || TextUtils.isEmpty(yDataKey)) {
			} else {
				List<Map> list = JSON.parseArray(data, Map.class);
				if (list != null && list.size() > 0) {
					max = WeatherUtils.getMaxValue(list, yDataKey);
					min = WeatherUtils.getMinValue(list, yDataKey);
				} else {
					newList = null;
					initData(newList, max, min);
					invalidate();
					return;
				}
				int length = list.size();
				newList = new ArrayList<Map>(length);
				// Reversed order puts the response's last entry leftmost, and each timestamp
				// becomes an hour label: a time of 09:00:00 gives "9".
				for (int i = length - 1; i >= 0; i--) {
					Map map = list.get(i);
					Map<String, String> newMap = new HashMap<String, String>();
					Object objX = map.get(xDataKey);
					if (objX != null) {
						newMap.put(
								xKey,
								new StringBuilder(String.valueOf(
										AbDateUtil.getDateByFormat(
												objX.toString(),
												"yyyy-MM-dd HH:mm:ss")
												.getHours())).toString());
					} else {
						newMap.put(xKey, "");
					}
					Object objY = map.get(yDataKey);
					if (objY != null) {
						newMap.put(yKeys[0], objY.toString());
					} else {
						newMap.put(yKeys[0], "");
					}
					newList.add(newMap);
				}
				// Rows and range go to the fragment cache before they are drawn.
				cacheData();
			}
		}
		initData(newList, max, min);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Caption is right-aligned at paddingRight and vertically centered in the top padding.
		des_text_x = width - paddingRight - des_text_width;
		des_text_y = paddingTop / 2 + des_text_height / 2;

		canvas.drawText(des_text, des_text_x, des_text_y, des_text_top_paint);

	}

	public void initUrl(String station, AbRequestParams params) {
		mURL = "http://m.data.cma.cn/app/Rest/liveDataService/station/" + station
				+ "/element/" + element + "/timesVal/12";
		this.mParams = params;
	}

	/**
	 * The cast requires the fragment passed to init to be a HappeningFra.
	 */
	@Override
	public void cacheData() {
		((HappeningFra) mFra).cacheChart(element, newList, max, min);
	}

}
