/*
 * Draws a three-series chart of monthly temperatures from a JSON array loaded through the
 * DataChartView base, and adds a right-aligned legend of three coloured sample lines with labels
 * in the top padding. init binds the source keys, the series paints and the legend measurements.
 * liveDataFormat parses a response, takes the range, renames each row's fields to the chart's own
 * keys, hands the rows to the hosting ClimateAct and to initData, then invalidates. onDraw draws
 * either the base chart or, when flag is 4, a single text in its place, and adds the legend in
 * both cases.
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
import com.zalvador.meteodata.activity.ClimateAct;
import com.zalvador.meteodata.common.WeatherUtils;
import com.zalvador.meteodata.utils.WindowUtils;
import com.zalvador.meteodata.utils.http.AbRequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CliAveTemView extends DataChartView {
    String TAG = "CliAveTemView";

    private int default_text_size;

    private String xDataKey;
    private String[] yDataKeys;

    /**
     * Chart-ready rows rebuilt by liveDataFormat. They stay null until a response with a non-zero
     * range arrives, and a later flag 4 response leaves the previous rows in place.
     */
    private List<Map> newList = null;

    /**
     * max comes from WeatherUtils.getMaxValue over the first y key's column and min from
     * getMinValue over the third key's column. Both go to initData and cacheChart.
     */
    private float max = 0;
    private float min = 0;

    public CliAveTemView(Context context) {
        super(context);
    }

    public CliAveTemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CliAveTemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    protected Paint des_text_top_paint;
    private float des_text_top_size;
    private Paint des_line_paint1;
    private Paint des_line_paint2;
    private Paint des_line_paint3;
    private float line_width;
    private float des_line_width;
    private float des_line_to_text_width;
    private float des_text_to_line_width;
    private String des_text1;
    private String des_text2;
    private String des_text3;
    /**
     * Full line height of the legend text: descent minus the negative ascent, rounded up. Half of
     * it offsets each legend baseline.
     */
    private float des_text_height;
    private float des_text_width1;
    private float des_text_width2;
    private float des_text_width3;
    private Paint des_point_paint;
    private Paint bg_rect;
    private Paint bg_line;
    private Paint default_text_paint;
    private float point_width;
    private final String default_text = "";

    @Override
    protected void init() {
        super.init();
        //数据Key
        xDataKey = "V04002";
        setElement("average_temperature");
        yDataKeys = new String[]{"V12011_701", "V12001_701", "V12012_701"};
        yLen = yDataKeys.length;
        setKeys(xDataKey, yDataKeys, 0);
        Paint[] paint = this.getY_paints();
        paint[0].setAntiAlias(true);
        paint[0].setStyle(Paint.Style.FILL);
        paint[0].setStrokeWidth(WindowUtils.dip2px(ctx, 2.5f));
        paint[0].setColor(Color.parseColor("#f27228"));

        paint[1].setAntiAlias(true);
        paint[1].setStyle(Paint.Style.FILL);
        paint[1].setStrokeWidth(WindowUtils.dip2px(ctx, 2.5f));
        paint[1].setColor(Color.parseColor("#9ada67"));

        paint[2].setAntiAlias(true);
        paint[2].setStyle(Paint.Style.FILL);
        paint[2].setStrokeWidth(WindowUtils.dip2px(ctx, 2.5f));
        paint[2].setColor(Color.parseColor("#9adada"));

        // Legend geometry: the stroke width, the length of a sample line, the gap between a sample
        // line and its label, and the gap between a label and the next sample line to its left.
        line_width = WindowUtils.dip2px(ctx, 2.5f);
        des_line_width = WindowUtils.dip2px(ctx, 20f);
        des_line_to_text_width = this.getResources().getDimensionPixelOffset(R.dimen.x10);
        des_text_to_line_width = this.getResources().getDimensionPixelOffset(R.dimen.x20);

        //文字画笔大小
        des_text_top_size = this.getResources().getDimension(R.dimen.chart_des_text_size);
        //文字画笔
        des_text_top_paint = new Paint();
        des_text_top_paint.setColor(Color.parseColor("#FFFFFF"));
        des_text_top_paint.setTextSize(des_text_top_size);
        des_text_top_paint.setAntiAlias(true);

        des_text_top_size = this.getResources().getDimensionPixelOffset(R.dimen.s10);

        //线画笔
        des_line_paint1 = new Paint();
        des_line_paint1.setColor(Color.parseColor("#f27228"));
        des_line_paint1.setAntiAlias(true);
        des_line_paint1.setStrokeWidth(line_width);
        //线画笔
        des_line_paint2 = new Paint();
        des_line_paint2.setColor(Color.parseColor("#9ada67"));
        des_line_paint2.setAntiAlias(true);
        des_line_paint2.setStrokeWidth(line_width);

        //线画笔
        des_line_paint3 = new Paint();
        des_line_paint3.setColor(Color.parseColor("#9adada"));
        des_line_paint3.setAntiAlias(true);
        des_line_paint3.setStrokeWidth(line_width);


        Paint.FontMetrics fm = des_text_top_paint.getFontMetrics();
        des_text_height = (float) Math.ceil(fm.descent - fm.ascent);
        //文字
        des_text1 = "月最高温度";
        des_text_width1 = des_text_top_paint.measureText(des_text1);
        //文字
        des_text2 = "月平均温度";
        des_text_width2 = des_text_top_paint.measureText(des_text2);

        des_text3 = "月最低温度";
        des_text_width3 = des_text_top_paint.measureText(des_text3);

        des_point_paint = new Paint();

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
            if (!TextUtils.isEmpty(xDataKey) && yDataKeys != null) {
                List<Map> lcData = JSON.parseArray(monitorData, Map.class);
                if (lcData != null && lcData.size() > 0) {
                    max = WeatherUtils.getMaxValue(lcData, yDataKeys[0]);
                    min = WeatherUtils.getMinValue(lcData, yDataKeys[2]);
                    // Float.compare tells -0.0 from 0.0, so flag 4 is chosen only when max and min
                    // are both exactly +0.0. For example, max 0 with min -3 stays on flag 0.
                    if (Float.compare(max, min) == 0 && Float.compare(max, 0) == 0) {
                        this.setFlag(4);
                    } else {
                        this.setFlag(0);
                        int length = lcData.size();
                        // Each source row becomes a new map keyed by the chart's names from
                        // chartKey, in yDataKeys order. Values are stored as strings and a missing
                        // field becomes an empty string, so a row lacking the second key gets
                        // yKeys[1] mapped to "".
                        newList = new ArrayList(length);
                        for (int i = 0; i < length; i++) {
                            Map dt1 = lcData.get(i);
                            Map dt = new HashMap<>();
                            Object obj = dt1.get(xDataKey);
                            if (obj != null) {
                                dt.put(xKey, obj.toString());
                            } else {
                                dt.put(xKey, "");
                            }
                            Object obj1 = dt1.get(yDataKeys[0]);
                            if (obj1 != null) {
                                dt.put(yKeys[0], obj1.toString());
                            } else {
                                dt.put(yKeys[0], "");
                            }
                            Object obj2 = dt1.get(yDataKeys[1]);
                            if (obj2 != null) {
                                dt.put(yKeys[1], obj2.toString());
                            } else {
                                dt.put(yKeys[1], "");
                            }
                            Object obj3 = dt1.get(yDataKeys[2]);
                            if (obj3 != null) {
                                dt.put(yKeys[2], obj3.toString());
                            } else {
                                dt.put(yKeys[2], "");
                            }
                            newList.add(dt);
                        }
                        // Caching runs only after the loop, so the activity receives the complete
                        // list.
                        cacheData();
                    }
                }
            }
            // Runs for every non-empty input, including the flag 4 case, where newList still holds
            // an earlier response's rows or null.
            initData(newList, max, min);
        }
        invalidate();
    }

    /**
     * The URL is built from element, which init sets, so init must run first. params are kept for
     * the base class to use.
     */
    public void initUrl(String areaCode, AbRequestParams params) {
        mURL = "http://m.data.cma.cn/app/Rest/climeDataService/1981to2010Element/" + element + "/station/" + areaCode;
        mParams = params;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Since the base onDraw is skipped here, width and height are refreshed from the measured
        // size before default_text is placed near the centre.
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

        float start_x3, stop_x3;
        float start_x2, stop_x2;
        float start_x1, stop_x1;
        float start_y, stop_y;
        float text_x3, text_x2, text_x1, text_y;

        start_x3 = width - paddingRight - des_text_width2;
        text_x3 = start_x3;
        stop_x3 = start_x3 - des_line_to_text_width;
        start_x3 = stop_x3 - des_line_width;
        // All entries share one row at half the top padding. Adding half the text height to the
        // baseline lowers the label so it sits about level with its line.
        start_y = stop_y = paddingTop / 2;
        text_y = start_y;
        canvas.drawText(des_text3, text_x3,  text_y + des_text_height / 2, des_text_top_paint);
        canvas.drawLine(start_x3, start_y, stop_x3, stop_y, des_line_paint3);

        // Dots mark both ends of each sample line, shifted up and left by half of point_h.
        drawPoint(canvas, stop_x3 - point_h / 2, stop_y - point_h / 2, des_point_paint);
        drawPoint(canvas, start_x3 - point_h / 2, start_y - point_h / 2, des_point_paint);


        // The next label begins des_text_to_line_width plus a label width left of the previous
        // line's start. Continuing the example with a gap of 20: 810 - 20 - 100 = 690.
        start_x2 = start_x3 - des_text_to_line_width - des_text_width1;
        text_x2 = start_x2;
        stop_x2 = start_x2 - des_line_to_text_width;
        start_x2 = stop_x2 - des_line_width;
        text_y = start_y;
        canvas.drawText(des_text2, text_x2,  text_y + des_text_height / 2, des_text_top_paint);
        canvas.drawLine(start_x2, start_y, stop_x2, stop_y, des_line_paint2);

        drawPoint(canvas, stop_x2 - point_h / 2, stop_y - point_h / 2, des_point_paint);
        drawPoint(canvas, start_x2 - point_h / 2, start_y - point_h / 2, des_point_paint);


        // The same step again gives the leftmost legend entry.
        start_x1 = start_x2 - des_text_to_line_width - des_text_width1;
        text_x1 = start_x1;
        stop_x1 = start_x1 - des_line_to_text_width;
        start_x1 = stop_x1 - des_line_width;
        text_y = start_y;
        canvas.drawText(des_text1, text_x1,  text_y + des_text_height / 2, des_text_top_paint);
        canvas.drawLine(start_x1, start_y, stop_x1, stop_y, des_line_paint1);

        drawPoint(canvas, stop_x1 - point_h / 2, stop_y - point_h / 2, des_point_paint);
        drawPoint(canvas, start_x1 - point_h / 2, start_y - point_h / 2, des_point_paint);
    }
}
