/*
 * Loads the climate-normal average rainfall series for one station and hands it to DataChartView
 * as a single filled series. This is a bar-style setup, using 1 as the setKeys mode where the line
 * views use 0. init fixes the source JSON keys, the element name and a fill paint. liveDataFormat
 * parses the JSON array, records max and min and sets flag 4 when both are zero. Otherwise it
 * converts each record into a map keyed by the chart keys, caches it through the hosting
 * ClimateAct and calls initData. onDraw draws either the placeholder or the chart, depending on
 * flag.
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

public class CliAveRainView extends DataChartView
{

    private String xDataKey;
    private String yDataKey;

    //缓存时有用的数据
    private List<Map> newList = null;//转换成lineChart显示的数据
    /**
     * Stored with newList so that cacheData sends the activity the same range the chart uses.
     */
    private float max = 0;
    private float min = 0;

    public CliAveRainView(Context context)
    {
        super(context);

    }

    public CliAveRainView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CliAveRainView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init()
    {
        super.init();

        xDataKey = "V04002";
        yDataKey = "V13306_701";
        setElement("average_rainfall");

        String[] yDataKeys = {yDataKey};
        yLen = yDataKeys.length;

        // The last argument is 1 here, while the humidity and pressure views pass 0.
        setKeys(xDataKey, yDataKeys, 1);
        Paint[] paint = getY_paints();
        paint[0].setAntiAlias(true);
        // FILL style paints solid shapes rather than outlines.
        paint[0].setStyle(Paint.Style.FILL);
        paint[0].setStrokeWidth(2);
        paint[0].setColor(Color.parseColor("#9adada"));

    }

    /**
     * The host activity must be a ClimateAct, or the cast throws ClassCastException.
     */
    @Override
    public void cacheData()
    {
        ((ClimateAct) mAct).cacheChart(element, newList, max, min);
    }

    @Override
    public void liveDataFormat(String data)
    {

        //------进行数据的转换-------------------------------------------
        if (!TextUtils.isEmpty(data))
        {
            //转换后图表数据所用的key
            String xKey = chartKey.getX();
            String[] yKeys = chartKey.getY();
            if (!TextUtils.isEmpty(xDataKey) && !TextUtils.isEmpty(yDataKey))
            {

                List<Map> list = JSON.parseArray(data, Map.class);
                if (list != null && list.size() > 0)
                {

                    max = WeatherUtils.getMaxValue(list, yDataKey);//获取y轴所需参数的中的最大值
                    min = WeatherUtils.getMinValue(list, yDataKey);//获取y轴所需参数的中的最小值


                    // All-zero rainfall, such as every month reading 0, is treated as no data.
                    // newList keeps its previous value, which is null on the first call.
                    if (Float.compare(max, min) == 0 && Float.compare(max, 0) == 0)
                    {//最大值和最小值都为0,则显示没有数据
                        setFlag(4);
                    } else
                    {
                        //适配显示到LineChart的数据
                        setFlag(0);
                        // Flag 0 has just been set, clearing any earlier placeholder state before
                        // the new list is built.
                        int length = list.size();
                        newList = new ArrayList<Map>(length);

                        int i;
                        for (i = 0; i < length; i++)
                        {
                            Map map = list.get(i);
                            Map<String, String> newMap = new HashMap<String, String>();
                            //将数组变换成方便显示的LineChart所显示的数据类型
                            Object objX = map.get(xDataKey);
                            // Null fields map to empty strings, so every entry has both chart
                            // keys.
                            if (objX != null)
                                newMap.put(xKey, objX.toString());
                            else
                                newMap.put(xKey, "");
                            Object objY = map.get(yDataKey);
                            if (objY != null)
                                newMap.put(yKeys[0], objY.toString());
                            else
                                newMap.put(yKeys[0], "");

                            newList.add(newMap);
                        }

                        //更新缓存
                        cacheData();
                    }

                }
            }


            // Called only for non-empty text; otherwise the view just redraws its current state.
            initData(newList, max, min);
        }
        invalidate();
    }

    public void initUrl(String station, AbRequestParams params)
    {
        // Uses the element set in init and the station passed in.
        mURL = "http://m.data.cma.cn/app/Rest/climeDataService/1981to2010Element/" + element + "/station/" + station;
        mParams = params;
    }


    /**
     * Used only by the placeholder branch of onDraw.
     */
    private int default_text_size;
    private Paint default_text_paint;
    private final String default_text = "";
    private Paint bg_rect;
    private Paint bg_line;

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Flag 4 skips the chart entirely. The text baseline sits at mid-height, 10dp left of the
        // horizontal centre, and the paint is recreated on every draw.
        if (flag == 4)
        {//显示暂无数据的背景
            width = getMeasuredWidth();
            height = getMeasuredHeight();
            default_text_size = WindowUtils.textSize(ctx, 12.0F);
            default_text_paint = new Paint();
            default_text_paint.setColor(Color.parseColor("#FFFFFF"));
            default_text_paint.setAntiAlias(true);
            default_text_paint.setTextSize(default_text_size);
            canvas.drawText(default_text, (width / 2 - WindowUtils.dip2px(ctx, 10.0F)), height / 2, default_text_paint);
        } else
        {
            super.onDraw(canvas);
        }

    }


}
