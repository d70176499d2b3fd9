/*
 * Draws the background behind a chart: one translucent dark column per data entry, plus light
 * horizontal grid lines when mType is 1. Every constructor stores the context and runs initbg,
 * which loads the padding dimensions and builds the paints. initData then stores the data list and
 * widens the y range. onDraw reads the measured size on each pass and derives the column geometry
 * from the list size, so the layout follows the data count. Subclasses share the protected
 * geometry fields, the data list and flag.
 */
package com.zalvador.meteodata.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.zalvador.meteodata.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BackgroundChartView extends View
{

	private String TAG = "BaseChartView";

	protected int width;
	protected int height;

	/**
	 * Y-axis bounds after initData has widened them.
	 */
	protected float mMin_y;
	protected float mMax_y;

	protected List<Map> mDataList = new ArrayList<Map>();

	protected int paddingTop;
	protected int paddingBottom;
	protected int paddingLeft;
	protected int paddingRight;

	protected int unit_width;
	protected int rect_width;
	protected int rect_margin;
	protected int half_rect_width;

	/**
	 * Selects the column proportions in onDraw: 0 gives thin gaps, 1 gives wider gaps and the
	 * horizontal grid. Any other value keeps the widths from an earlier pass.
	 */
	protected int mType;

	protected Context ctx;

	/**
	 * Only stored here; the climate views set 4 to show a placeholder instead of the chart and 0
	 * for normal drawing.
	 */
	protected int flag;

	public int getFlag()
	{
		return flag;
	}

	public void setFlag(int flag)
	{
		this.flag = flag;
	}

	public BackgroundChartView(Context context)
	{
		super(context);
		ctx = context;
		initbg();
	}

	public BackgroundChartView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		ctx = context;
		initbg();
	}

	public BackgroundChartView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		ctx = context;
		initbg();
	}

	private int default_text_size;
	private Paint default_text_paint;
	private final String default_text = "暂无数据";

	private Paint bg_paint;
	private Paint bg_rect;
	private Paint bg_line;

	/**
	 * Runs from each constructor. getDimension returns pixels as a float, which is truncated to
	 * int for the paddings.
	 */
	protected void initbg()
	{
		paddingLeft = (int) (this.getResources().getDimension(R.dimen.chart_padding_left));
		paddingRight = (int) (this.getResources().getDimension(R.dimen.chart_padding_right));
		paddingTop = (int) (this.getResources().getDimension(R.dimen.chart_padding_top));
		paddingBottom = (int) (this.getResources().getDimension(R.dimen.chart_padding_bottom));

		default_text_size = getResources().getDimensionPixelOffset(R.dimen.s6);

		default_text_paint = new Paint();
		default_text_paint.setColor(Color.parseColor("#FFFFFF"));
		default_text_paint.setAntiAlias(true);
		default_text_paint.setTextSize(default_text_size);

		bg_rect = new Paint();
		bg_rect.setColor(Color.parseColor("#000000"));
		bg_rect.setAlpha(0x20);

		bg_line = new Paint();
		bg_line.setColor(Color.parseColor("#FFFFFF"));
		bg_line.setAlpha(0x20);
	}

	/**
	 * Pads the range so the extremes do not touch the chart edges. A positive max is scaled up, so
	 * 90 becomes 100. A negative max is scaled by 0.9, so -10 becomes -9. A positive min is scaled
	 * by 0.8, so 50 becomes 40. A negative min is scaled by 1.2, so -10 becomes -12. Zero stays
	 * zero.
	 */
	public void initData(List<Map> list, float max, float min)
	{
		mDataList = list;
		if (max > 0)
		{
			mMax_y = (max * 10) / 9;
		} else
		{
			mMax_y = (max * 9) / 10;
		}
		if (min > 0)
		{
			mMin_y = 0.8F * min;
		} else
		{
			mMin_y = 1.2F * min;
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		width = getMeasuredWidth();
		height = getMeasuredHeight();

		if (mDataList != null && mDataList.size() > 0)
		{
			int length = mDataList.size();

			// Integer division gives each entry an equal slot. For example, width 1000, paddings
			// 50 and 50, and 12 entries give 900/12 = 75.
			unit_width = (width - paddingLeft - paddingRight) / length;
			if (mType == 0)
			{
				// With a slot of 75 this gives rect_width 67, rect_margin 7 and half_rect_width
				// (75-7)/2 = 34.
				rect_width = (unit_width * 9) / 10;
				rect_margin = unit_width / 10;
			} else if (mType == 1)
			{
				rect_width = (unit_width * 4) / 5;
				rect_margin = unit_width / 5;
			}
			half_rect_width = (unit_width - rect_margin) / 2;


			for (int i = 0; i < length; i++)
			{
				//柱状图中心点x坐标
				float center_point_x = paddingLeft + unit_width * i + half_rect_width;

				// The column starts at the slot's left edge and is about 2*half_rect_width wide,
				// leaving the margin as a gap before the next slot.
				int rect_left = (int) (center_point_x - half_rect_width);
				int reft_top = paddingTop;
				int rect_right = (int) (center_point_x + half_rect_width);
				int reft_bottom = height - paddingBottom;

				Rect rect = new Rect(rect_left, reft_top, rect_right, reft_bottom);
				canvas.drawRect(rect, bg_rect);

			}

			if (mType == 1)
			{
				// The grid spacing equals rect_width, so the cells match the column width. For
				// example, with a 300px plot height and rect_width 60, this gives 5, and 6 lines
				// are drawn.
				int lineLen = (height - paddingTop - paddingBottom) / rect_width;

				float startX = paddingLeft;
				// Lines run from the left padding to the right edge of the last column's slot
				// span.
				float stopX = paddingLeft + unit_width * (length - 1) + rect_width;
				for (int i = 0; i < lineLen + 1; i++)
				{
					float startY = paddingTop + rect_width * i;
					float stopY = startY;
					canvas.drawLine(startX, startY, stopX, stopY, bg_line);
				}
			}

		}

	}



}
