/*
 * Loads the climate-normal pressure series for one station and shows it as a single line on
 * DataChartView. init fixes the source JSON keys, the element name and the line paint.
 * liveDataFormat parses the JSON array and records max and min. It then always converts every
 * record into a map keyed by the chart keys and caches the list with the hosting ClimateAct. This
 * view has no all-zero placeholder check and never changes flag.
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

public class CliAvePreView extends DataChartView
{

    private String xDataKey;
    private String yDataKey;

    //缓存时有用的数据
    private List<Map> newList = null;//转换成lineChart显示的数据
    /**
     * Kept in fields so that cacheData and later calls reuse the last parsed values.
     */
    private float max = 0;
    private float min = 0;

    public CliAvePreView(Context context)
    {
        super(context);
    }

    public CliAvePreView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CliAvePreView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init()
    {
        super.init();

        xDataKey = "V04002";
        yDataKey = "V10004_701";
        setElement("pressure");

        String[] yDataKeys = {yDataKey};
        yLen = yDataKeys.length;

        // Only one y series, so yLen is 1 and paint index 0 is the line.
        setKeys(xDataKey, yDataKeys, 0);
        Paint[] paint = getY_paints();
        paint[0].setColor(Color.parseColor("#f2e62e"));
        paint[0].setAntiAlias(true);
        paint[0].setStrokeWidth(WindowUtils.dip2px(ctx, 2.5f));

        //气压
        setY_format("0");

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

                    //适配显示到LineChart的数据
                    int length = list.size();
                    // A new list is built on each successful parse, so a cached list is not
                    // modified later.
                    newList = new ArrayList<Map>(length);

                    int i;
                    for (i = 0; i < length; i++)
                    {
                        Map map = list.get(i);
                        Map<String, String> newMap = new HashMap<String, String>();
                        //将数组变换成方便显示的LineChart所显示的数据类型
                        Object objX = map.get(xDataKey);
                        // A missing field becomes an empty string, so every map has both keys.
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
        // This runs even for empty text, so a blank response re-applies the previous list and
        // range, or null and zero before any data has loaded.
        initData(newList, max, min);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

    }

    public void initUrl(String station, AbRequestParams params)
    {
        // Relies on element being set by init first.
        mURL = "http://m.data.cma.cn/app/Rest/climeDataService/1981to2010Element/" + element + "/station/" + station;
        mParams = params;
    }


    /**
     * The host activity must be a ClimateAct, or the cast throws ClassCastException.
     */
    @Override
    public void cacheData()
    {
        ((ClimateAct) mAct).cacheChart(element, newList, max, min);
    }
}
