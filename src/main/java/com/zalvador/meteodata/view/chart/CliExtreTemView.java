/*
 * Draws a two-series chart of extreme temperatures from a JSON array loaded through the
 * DataChartView base, and adds a right-aligned legend of two coloured sample lines with labels in
 * the top padding. init binds the two source keys, their paints and the legend measurements.
 * liveDataFormat takes the range, renames each row's fields to the chart's keys, caches the rows
 * in the hosting ClimateAct, passes them to initData and invalidates. onDraw draws the base chart,
 * or default_text alone when flag is 4, and adds the legend in both cases.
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

public class CliExtreTemView extends DataChartView {
    String TAG = "CliExtreTemView";

    private int default_text_size;

    private String xDataKey;
    private String[] yDataKeys;

    /**
     * Rows rebuilt by liveDataFormat. They are null until a response with a non-zero range arrives
     * and are kept unchanged through a flag 4 response.
     */
    private List<Map> newList = null;

    /**
     * max is read from the first y key's column and min from the second's, so each bound comes
     * from a different series.
     */
    private float max = 0;
    private float min = 0;

    public CliExtreTemView(Context context) {
        super(context);
    }

    public CliExtreTemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CliExtreTemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected Paint des_text_top_paint;
    private float des_text_top_size;
    private Paint des_line_paint1;
    private Paint des_line_paint2;
    private float line_width;
    private float des_line_width;
    private float des_line_to_text_width;
    private float des_text_to_line_width;
    private String des_text1;
    private String des_text2;
    /**
     * Rounded-up line height of the legend font. Half of it lowers each label's baseline toward
     * the legend row.
     */
    private float des_text_height;
    private float des_text_width1;
    private float des_text_width2;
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
        setElement("extreme_temperature");
        yDataKeys = new String[]{"V12011", "V12012"};
        yLen = yDataKeys.length;
        setKeys(xDataKey, yDataKeys, 0);
        // Here the sample line length comes from a dimension resource rather than dip2px, while
        // the two gaps use the same resources as the other charts.
        line_width = WindowUtils.dip2px(ctx, 2.5f);
        des_line_width = this.getResources().getDimensionPixelOffset(R.dimen.x20);
        des_line_to_text_width = this.getResources().getDimensionPixelOffset(R.dimen.x10);
        des_text_to_line_width = this.getResources().getDimensionPixelOffset(R.dimen.x20);

        Paint[] paint = this.getY_paints();

        paint[0].setAntiAlias(true);
        paint[0].setStyle(Paint.Style.FILL);
        paint[0].setStrokeWidth(line_width);
        paint[0].setColor(Color.parseColor("#f27228"));

        paint[1].setAntiAlias(true);
        paint[1].setStyle(Paint.Style.FILL);
        paint[1].setStrokeWidth(line_width);
        paint[1].setColor(Color.parseColor("#9adada"));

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
        des_line_paint2.setColor(Color.parseColor("#9adada"));
        des_line_paint2.setAntiAlias(true);
        des_line_paint2.setStrokeWidth(line_width);

        Paint.FontMetrics fm = des_text_top_paint.getFontMetrics();
        des_text_height = (float) Math.ceil(fm.descent - fm.ascent);
        //文字
        des_text1 = "极端最高温度";
        des_text_width1 = des_text_top_paint.measureText(des_text1);
        //文字
        des_text2 = "极端最低温度";
        des_text_width2 = des_text_top_paint.measureText(des_text2);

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
                    min = WeatherUtils.getMinValue(lcData, yDataKeys[1]);
                    // Only max and min both equal to +0.0 select flag 4, because Float.compare
                    // treats -0.0 as different. Max 0 with min 0 gives flag 4, and max 12 with min
                    // 0 gives flag 0.
                    if (Float.compare(max, min) == 0 && Float.compare(max, 0) == 0) {
                        this.setFlag(4);
                    } else {
                        this.setFlag(0);
                        int length = lcData.size();
                        // Each row is copied into a map keyed by chartKey's names, with string
                        // values and an empty string for any missing field. For example, a row
                        // without the first key stores yKeys[0] mapped to "".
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
                            newList.add(dt);
                        }
                        cacheData();
                    }
                }
            }
            // Also runs in the flag 4 case, feeding initData the rows from an earlier response or
            // null.
            initData(newList, max, min);
        }
        invalidate();
    }

    /**
     * Depends on element set in init. params are stored for the base class.
     */
    public void initUrl(String areaCode, AbRequestParams params) {
        mURL = "http://m.data.cma.cn/app/Rest/climeDataService/1981to2010Element/" + element + "/station/" + areaCode;
        mParams = params;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The base onDraw is skipped on flag 4, so width and height are taken from the measured
        // size here before centring default_text.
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
        float start_x2, stop_x2;
        float start_x1, stop_x1;
        float start_y, stop_y;
        float text_x2, text_x1, text_y;

        start_x2 = width - paddingRight - des_text_width2;
        text_x2 = start_x2;
        stop_x2 = start_x2 - des_line_to_text_width;
        start_x2 = stop_x2 - des_line_width;
        // Both entries share the row at half the top padding. The baseline sits half a text height
        // below it so the label lines up with its sample line.
        start_y = stop_y = paddingTop / 2;
        text_y = start_y;
        canvas.drawText(des_text2, text_x2,  text_y + des_text_height / 2, des_text_top_paint);
        canvas.drawLine(start_x2, start_y, stop_x2, stop_y, des_line_paint2);

        // Dots at both ends of each sample line, shifted by half of point_h.
        drawPoint(canvas, stop_x2 - point_h / 2, stop_y - point_h / 2, des_point_paint);
        drawPoint(canvas, start_x2 - point_h / 2, start_y - point_h / 2, des_point_paint);


        // The second label starts a gap plus its own width left of the first line's start. With a
        // gap of 20: 600 - 20 - 120 = 460.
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
