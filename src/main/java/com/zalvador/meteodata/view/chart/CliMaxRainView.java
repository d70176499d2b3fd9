/*
 * Draws a single-series chart of one rainfall column from a JSON array loaded through the
 * DataChartView base. init binds the one source key and its paint. liveDataFormat takes the range
 * from that same column, renames each row's fields to the chart's keys, caches the rows in the
 * hosting ClimateAct, passes them to initData and invalidates. onDraw shows the base chart, or
 * only default_text when flag is 4, and draws no legend.
 */
package com.zalvador.meteodata.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.alibaba.fastjson.JSON;
import com.zalvador.meteodata.activity.ClimateAct;
import com.zalvador.meteodata.common.WeatherUtils;
import com.zalvador.meteodata.utils.WindowUtils;
import com.zalvador.meteodata.utils.http.AbRequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CliMaxRainView extends DataChartView {
    private String xDataKey;
    private String yDataKey;

    /**
     * Rows rebuilt by liveDataFormat, null until a response with a non-zero range arrives.
     */
    private List<Map> newList = null;

    private float max = 0;
    private float min = 0;

    public CliMaxRainView(Context context) {
        super(context);
    }

    public CliMaxRainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CliMaxRainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private Paint bg_rect;
    private Paint bg_line;
    private final String default_text = "";
    private int default_text_size;
    private Paint default_text_paint;

    @Override
    protected void init() {
        super.init();
        xDataKey = "V04002";
        yDataKey = "V13060_MAX";
        setElement("max_rainfall");
        String[] yDataKeys = new String[]{yDataKey};
        yLen = yDataKeys.length;
        setKeys(xDataKey, yDataKeys, 1);
        Paint[] paint = this.getY_paints();
        paint[0].setAntiAlias(true);
        paint[0].setStyle(Paint.Style.FILL);
        paint[0].setStrokeWidth(2);
        // The stroke width of 2 is in raw pixels and is not passed through dip2px.
        paint[0].setColor(Color.parseColor("#9adada"));
    }

    @Override
    public void cacheData() {
        ((ClimateAct) mAct).cacheChart(element, newList, max, min);
    }

    @Override
    public void liveDataFormat(String monitorData) {
        if (!TextUtils.isEmpty(monitorData)) {
            String xKey = chartKey.getX();
            String[] yKeys = chartKey.getY();
            if (!TextUtils.isEmpty(xDataKey) && !TextUtils.isEmpty(yDataKey)) {
                List<Map> lcData = JSON.parseArray(monitorData, Map.class);
                if (lcData != null && lcData.size() > 0) {
                    max = WeatherUtils.getMaxValue(lcData, yDataKey);
                    // Max and min come from the same column, so all rows holding +0.0 give flag 4.
                    // All rows at 5 give max equal to min but flag 0, since max is not 0.
                    min = WeatherUtils.getMinValue(lcData, yDataKey);
                    if (Float.compare(max, min) == 0 && Float.compare(max, 0) == 0) {
                        this.setFlag(4);
                    } else {
                        this.setFlag(0);
                        int length = lcData.size();
                        newList = new ArrayList(length);
                        for (int i = 0; i < length; i++) {
                            Map dt1 = lcData.get(i);
                            // Each row is copied into a map keyed by chartKey's x and first y
                            // name, with values stored as strings and an empty string for a
                            // missing field.
                            Map dt = new HashMap<>();
                            Object obj = dt1.get(xDataKey);
                            if (obj != null) {
                                dt.put(xKey, obj.toString());
                            } else {
                                dt.put(xKey, "");
                            }
                            Object obj1 = dt1.get(yDataKey);
                            if (obj1 != null) {
                                dt.put(yKeys[0], obj1.toString());
                            } else {
                                dt.put(yKeys[0], "");
                            }
                            newList.add(dt);
                        }
                        cacheData();
                    }
                }
            }
            // Also runs in the flag 4 case, with newList still holding an earlier response's rows
            // or null.
            initData(newList, max, min);
        }
        invalidate();
    }

    /**
     * Uses element from init, so init must run first. params are kept for the base class.
     */
    public void initUrl(String areaCode, AbRequestParams params) {
        mURL = "http://m.data.cma.cn/app/Rest/climeDataService/1981to2010Element/" + element + "/station/" + areaCode;
        mParams = params;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // width and height are refreshed here because the base onDraw, skipped on flag 4, is not
        // run.
        if (flag == 4) {
            width = getMeasuredWidth();
            height = getMeasuredHeight();
            default_text_size = WindowUtils.textSize(ctx, 12f);
            default_text_paint = new Paint();
            default_text_paint.setColor(Color.parseColor("#FFFFFF"));
            default_text_paint.setAntiAlias(true);
            default_text_paint.setTextSize(default_text_size);
            canvas.drawText(default_text, width / 2 - WindowUtils.dip2px(ctx, 10f), height / 2, default_text_paint);
        } else {
            super.onDraw(canvas);
        }
    }
}
