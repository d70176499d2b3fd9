/*
 * Draws a bar chart of one series for a station, with timesVal fixed at 12, using each entry's
 * hour as its x label and a caption in the top right corner. liveDataFormat parses the response
 * array, finds its max and min, and rebuilds the rows in reverse order. It passes them to initData
 * and to the fragment's cache. When the values are all zero it sets flag 4, and onDraw then shows
 * "无降水" instead of bars. initUrl sets the path that getLiveData requests.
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

public class HapRainfallView extends DataChartView {

	/**
	 * Rows and range last built by liveDataFormat, which cacheData also hands to the fragment.
	 * Their initializers run after the superclass constructor has called init; init does not set
	 * these fields.
	 */
	private List<Map> newList = null;
	private float max = 0;
	private float min = 0;
	private Paint bg_line, bg_rect;

	/** 默认显示的空文本 */
	private String default_text;

	private Paint default_text_paint;
	private int default_text_size;
	protected Paint des_text_top_paint;

	private float des_text_width;
	private float des_text_height;
	private float des_text_x;
	private float des_text_y;
	private float des_text_top_size;
	private String des_text;
	private String xDataKey;
	private String yDataKey;

	public HapRainfallView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

	}

	public HapRainfallView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public HapRainfallView(Context context) {
		super(context);

	}

	/**
	 * Called from the superclass constructor. yLen is set before setKeys so that paint[0] exists;
	 * it is then styled as a filled bar, and the caption is measured once for onDraw.
	 */
	@Override
	protected void init() {
		super.init();

		xDataKey = "D_datetime";
		yDataKey = "V13019";
		setElement(yDataKey);
		String[] yDataKeys = { yDataKey };
		yLen = yDataKeys.length;
		// 柱形图
		setKeys(xDataKey, yDataKeys, 1);

		Paint[] paint = getY_paints();

		paint[0].setAntiAlias(true);
		paint[0].setStyle(Paint.Style.FILL);
		paint[0].setStrokeWidth(2);
		paint[0].setColor(Color.parseColor("#9adada"));

		// 无数据情况下显示的缺省值
		default_text = "无降水";

		// 显示描述
		des_text_top_size = this.getResources().getDimension(R.dimen.s10);

		des_text_top_paint = new Paint();
		des_text_top_paint.setColor(Color.parseColor("#FFFFFF"));
		des_text_top_paint.setTextSize(des_text_top_size);
		des_text_top_paint.setAntiAlias(true);

		des_text = "12小时降水量（mm）";
		des_text_width = des_text_top_paint.measureText(des_text);

		Paint.FontMetrics fm = des_text_top_paint.getFontMetrics();
		// Caption height comes from the font metrics, rounded up, and is used to center the
		// caption in the top padding.
		des_text_height = (float) Math.ceil(fm.descent - fm.ascent);

	}

	@Override
	public void cacheData() {
		((HappeningFra) mFra).cacheChart(element, newList, max, min);
	}

	@Override
	public void liveDataFormat(String data) {
		if (!TextUtils.isEmpty(data)) {
			String xKey = chartKey.getX();
			String[] yKeys = chartKey.getY();

			if (!TextUtils.isEmpty(xDataKey) && !TextUtils.isEmpty(yDataKey)) {
				List<Map> list = JSON.parseArray(data, Map.class);
				if (list != null && list.size() > 0) {
					max = WeatherUtils.getMaxValue(list, yDataKey);
					min = WeatherUtils.getMinValue(list, yDataKey);
					// The chart is drawn unless both max and min are 0: max 0 with min 0 sets flag
					// 4, while max 2 with min 2 still draws.
					if (Float.compare(max, min) != 0
							|| Float.compare(max, 0) != 0) {
						setFlag(0);

						int length = list.size();
						newList = new ArrayList<Map>(length);

						// Walks the response backwards, so its last entry becomes the leftmost
						// column.
						for (int i = length - 1; i >= 0; i--) {
							Map map = list.get(i);
							Map<String, String> newMap = new HashMap<String, String>();
							Object objX = map.get(xDataKey);
							if (objX != null) {
								// The x label is the hour of a "yyyy-MM-dd HH:mm:ss" timestamp, so
								// a time of 14:00:00 gives "14". A missing timestamp or value
								// becomes "", and onDraw skips empty values.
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

						cacheData();
					} else {
						// 全部为0，显示无降水
						setFlag(4);
					}
				}
			}
			// Also reached on flag 4, where newList still holds the previous rows or null.
			initData(newList, max, min);
		}
		// Redraws even when the data string is empty.
		invalidate();
	}

	public void initUrl(String station, AbRequestParams params) {
		// Request path built from the station and the element set in init.
		mURL = "http://m.data.cma.cn/app/Rest/liveDataService/station/" + station
				+ "/element/" + element + "/timesVal/12";
		this.mParams = params;

	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Flag 4 draws only the default text and skips the chart; the caption below is drawn in
		// both branches.
		if (this.flag == 4) {
			// 画默认显示文本
			width = getMeasuredWidth();
			height = getMeasuredHeight();
			default_text_size = (int) getResources().getDimension(
					R.dimen.s12);
			default_text_paint = new Paint();
			default_text_paint.setColor(Color.parseColor("#FFFFFF"));
			default_text_paint.setAntiAlias(true);
			default_text_paint.setTextSize(default_text_size);
			canvas.drawText(default_text, width / 2
					- WindowUtils.dip2px(this.ctx, 10), height / 2,
					default_text_paint);
		} else {
			super.onDraw(canvas);
		}

		// Caption is right-aligned at paddingRight and vertically centered in the top padding.
		des_text_x = width - paddingRight - des_text_width;
		des_text_y = paddingTop / 2 + des_text_height / 2;

		canvas.drawText(des_text, des_text_x, des_text_y, des_text_top_paint);

	}

}
