/*
 * Loads the climate-normal humidity series for one station and renders it as a single line on
 * DataChartView. init fixes the source JSON keys, the element name and the line paint.
 * liveDataFormat parses the JSON array text and records its max and min. If both are zero, it
 * switches to the no-data placeholder. Otherwise it copies each record into a map keyed by the
 * chart's own x and y keys, hands the result to the hosting ClimateAct cache and passes it to
 * initData. onDraw chooses between the placeholder and the normal chart using flag.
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

public class CliAveHumView extends DataChartView
{

    private String TAG = "CliAveHumView";
    /**
     * Field names read from each server record; the converted maps use chartKey's names instead.
     */
    private String xDataKey;
    private String yDataKey;

    //缓存时有用的数据
    private List<Map> newList = null;//转换成lineChart显示的数据
    /**
     * Kept in fields with newList so that cacheData can pass the latest values to the activity.
     */
    private float max = 0;
    private float min = 0;

    public CliAveHumView(Context context)
    {
        super(context);

    }

    public CliAveHumView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CliAveHumView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init()
    {
        super.init();

        xDataKey = "V04002";
        yDataKey = "V13003_701";
        setElement("humidity");

        String[] yDataKeys = {yDataKey};
        // Only one y series, so yLen is 1.
        yLen = yDataKeys.length;

        setKeys(xDataKey, yDataKeys, 0);
        Paint[] paint = getY_paints();
        // Index 0 matches the single y key passed to setKeys.
        paint[0].setColor(Color.parseColor("#f2e62e"));
        paint[0].setAntiAlias(true);
        paint[0].setStrokeWidth(WindowUtils.dip2px(ctx, 2.5f));

        //湿度
        setY_format("0");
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

                    //适配显示到LineChart的数据
                    if (Float.compare(max, min) == 0 && Float.compare(max, 0) == 0)
                    {//最大值和最小值都为0,则显示没有数据
                        // Both extremes being exactly zero is taken as no data. newList then keeps
                        // its previous value, which is null on the first call, and it is still
                        // passed to initData below.
                        setFlag(4);
                    } else
                    {
                        // Resets the placeholder state left by an earlier empty response.
                        setFlag(0);

                        int length = list.size();
                        newList = new ArrayList<Map>(length);

                        int i;
                        for (i = 0; i < length; i++)
                        {
                            Map map = list.get(i);
                            Map<String, String> newMap = new HashMap<String, String>();
                            //将数组变换成方便显示的LineChart所显示的数据类型
                            Object objX = map.get(xDataKey);
                            // A missing field becomes an empty string, so every converted map
                            // holds both keys.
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

            // Runs only for non-empty text; an empty response just triggers a redraw of the
            // existing state.
            initData(newList, max, min);

        }
        invalidate();
    }

    public void initUrl(String station, AbRequestParams params)
    {
        // Relies on element being set by init before this is called.
        mURL = "http://m.data.cma.cn/app/Rest/climeDataService/1981to2010Element/" + element + "/station/" + station;
        mParams = params;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // With flag 4 the chart is not drawn. default_text is drawn with its baseline at
        // mid-height, 10dp left of centre, and the paint is rebuilt on each draw.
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

    private Paint bg_rect;
    private Paint bg_line;

    /**
     * Used only by the flag 4 branch of onDraw.
     */
    private int default_text_size;
    private Paint default_text_paint;
    private final String default_text = "";

}
