/*
 * Draws a chart of one or more numeric series over a row of x labels. It draws them either as
 * connected lines with point markers or, for a single series, as bars, on top of the grid and
 * sizes held by BackgroundChartView. Rows come from the inherited mDataList, and each row maps
 * xKey and the yKeys to strings. setChartType picks those keys and creates one paint per series,
 * sized by yLen, so yLen has to be set before it. onDraw maps each value into the vertical range
 * between mMin_y and mMax_y and labels it using y_format; when there are no rows it draws
 * default_text in the middle instead.
 */
package com.zalvador.meteodata.view.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.zalvador.meteodata.R;
import com.zalvador.meteodata.bean.ContentChartInfo;
import com.zalvador.meteodata.utils.WindowUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CotentChartView extends BackgroundChartView {

	/** log显示的tag信息 */
	private String TAG = "CotentChartView";
	private Paint bg_line, bg_rect;

	/** 默认显示的空文本 */
	private String default_text;

	private Paint default_text_paint;
	private int default_text_size;

	/** X轴文本画笔 */
	protected Paint line_text_paint, axis_x_text_paint;
	private float axis_x_text_size, line_text_size;
	protected Paint[] y_paints;
	protected float axis_x_text_y;
	private String xKey;
	private String[] yKeys;
	/**
	 * Key description last passed to setChartType; may be null.
	 */
	private ContentChartInfo mKey;

	/**
	 * Extra insets inside the inherited top and bottom padding, used when mapping values to y;
	 * onDraw sets both to 0.
	 */
	private int paddingBottomY, paddingTopY;
	/** 图表的点 */
	protected int point_w, point_h;
	private Bitmap point;
	/**
	 * Top-left corners of the point markers, collected during the line pass and drawn only after
	 * every line so the markers sit on top.
	 */
	private List<Map<String, Float>> allPoint;
	private Paint point_paint;
	/**
	 * Number of series; it sizes y_paints in setChartType and the per-series arrays in onDraw, so
	 * it must be set before either runs.
	 */
	protected int yLen;

	/** 格式化字符串 */
	private String y_format = "0.0";

	public CotentChartView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public CotentChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CotentChartView(Context context) {
		super(context);
		init();
	}

	/**
	 * Pattern for the DecimalFormat applied to each value label; with the default "0.0", 5 prints
	 * as "5.0" and 12.34 as "12.3".
	 */
	public void setY_format(String y_format) {
		this.y_format = y_format;
	}

	/**
	 * Runs from every constructor, so a subclass override executes before that subclass's own
	 * field initializers, and any field it sets must have no initializer or it is reset
	 * afterwards. The marker bitmap is loaded once here only to read its size.
	 */
	protected void init() {
		// 无数据情况下显示的缺省值
		default_text = "";
		line_text_size = this.ctx.getResources().getDimension(R.dimen.s10);
		axis_x_text_size = this.ctx.getResources().getDimension(R.dimen.s10);
		line_text_paint = new Paint();
		line_text_paint.setColor(Color.parseColor("#ffffff"));
		line_text_paint.setAntiAlias(true);
		line_text_paint.setTextSize(line_text_size);

		axis_x_text_paint = new Paint();
		axis_x_text_paint.setColor(Color.parseColor("#FFFFFF"));
		axis_x_text_paint.setAntiAlias(true);
		axis_x_text_paint.setTextSize(axis_x_text_size);

		point_paint = new Paint();
		point = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.chart_point_01)).getBitmap();
		point_w = point.getWidth();
		point_h = point.getHeight();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		paddingTopY = WindowUtils.dip2px(ctx, 0);
		// 0：折线图，1：柱形图
		if (mType == 0) {
			// Line mode starts a fresh marker list on each frame and puts x labels 5dp above the
			// bottom padding edge; bar mode centers them inside the bottom padding.
			allPoint = new ArrayList<Map<String, Float>>();
			axis_x_text_y = height - paddingBottom
					- WindowUtils.dip2px(ctx, 5);
			paddingBottomY = WindowUtils.dip2px(ctx, 0);
		} else if (mType == 1) {
			axis_x_text_y = height - paddingBottom / 2;
			paddingBottomY = 0;
		}

		// 画线条
		int[] counts = new int[yLen];
		// Position of each series' previous point; counts tells whether one exists yet, so the
		// first value of a series draws no line.
		float[] lastXs = new float[yLen];
		float[] lastYs = new float[yLen];
		if (mDataList != null && mDataList.size() > 0) {

			int length = mDataList.size();
			for (int i = 0; i < length; i++) {
				Map<String, String> map = mDataList.get(i);

				String x_text = map.get(xKey);
				String[] ys_text = new String[yLen];
				for (int j = 0; j < yLen; j++) {
					ys_text[j] = map.get(yKeys[j]);
				}

				// 求基线文本的X坐标
				float center_point_x = paddingLeft + unit_width * i
						+ half_rect_width;
				// The column center is paddingLeft + unit_width * i + half_rect_width, and the
				// label is shifted left by half its measured width so it is centered there.
				float axis_x_text_x = center_point_x
						- axis_x_text_paint.measureText(x_text) / 2;
				canvas.drawText(x_text, axis_x_text_x, axis_x_text_y,
						axis_x_text_paint);

				// 求基线文本的Y坐标
				for (int j = 0; j < yLen; j++) {
					// Empty values are skipped without touching lastXs/lastYs, so the line joins
					// the points on either side of the gap.
					if (TextUtils.isEmpty(ys_text[j])) {
						continue;
					}
					float tempYSText = Float.valueOf(ys_text[j]);
					// Linear mapping puts mMin_y at the bottom edge and mMax_y at the top: height
					// 300, paddingBottom 40, paddingTop 20, range 0 to 10 and value 5 give y = 300
					// - 40 - 240 * 0.5 = 140. When mMax_y equals mMin_y this is a float division
					// by zero, giving NaN or an infinity rather than an exception.
					float ys_text_convert_reverse = height
							- paddingBottom
							- paddingBottomY
							- (height - paddingBottom - paddingTop
									- paddingTopY - paddingBottomY)
							* ((tempYSText - mMin_y) / (mMax_y - mMin_y));
					String formartYSText = new DecimalFormat(y_format)
							.format(tempYSText);
					if (mType == 0) {
						// 画圆点
						Map<String, Float> point = new HashMap<String, Float>();
						// Stores the marker's top-left corner so that the bitmap is centered on
						// the point.
						point.put("x", center_point_x - point_w / 2);
						point.put("y", ys_text_convert_reverse - point_h / 2);

						// 画线
						if (counts[j] > 0) {
							// Joins this point to the same series' previous point with that
							// series' paint.
							canvas.drawLine(lastXs[j] - 1, lastYs[j],
									center_point_x, ys_text_convert_reverse,
									y_paints[j]);
						}
						lastXs[j] = center_point_x;
						lastYs[j] = ys_text_convert_reverse;
						counts[j]++;

						allPoint.add(point);
					} else if (mType == 1 && yLen == 1
							&& Float.compare(tempYSText, 0) != 0) {

						// 画柱形图
						int rect_left = (int) (center_point_x - half_rect_width);
						// Bars are drawn only for a single series and a nonzero value; a zero
						// still gets its label. The bar reaches down to height - paddingBottom.
						int reft_top = (int) (ys_text_convert_reverse);
						int rect_right = (int) (center_point_x + half_rect_width);
						int reft_bottom = height - paddingBottom;
						Rect rect = new Rect(rect_left, reft_top, rect_right,
								reft_bottom);
						canvas.drawRect(rect, y_paints[j]);

					}

					// The value label is centered on the column and drawn 5dp above the point or
					// the top of the bar.
					canvas.drawText(
							formartYSText,
							center_point_x
									- line_text_paint
											.measureText(formartYSText) / 2,
							ys_text_convert_reverse
									- WindowUtils.dip2px(ctx, 5),
							line_text_paint);
				}
			}

			if (mType == 0) {

				// 画点
				int pointLen = allPoint.size();
				// Markers are drawn only after every line, so they cover the line ends.
				for (int i1 = 0; i1 < pointLen; i1++) {
					Map<String, Float> point = allPoint.get(i1);
					drawPoint(canvas, point.get("x"), point.get("y"),
							point_paint);
				}
			}
		} else {

			// 画默认显示文本
			width = getMeasuredWidth();
			// With no rows, the measured size is used directly, and default_text starts 10dp left
			// of center at half the height.
			height = getMeasuredHeight();
			default_text_size = (int) getResources().getDimension(
					R.dimen.s12);
			default_text_paint = new Paint();
			default_text_paint.setColor(Color.parseColor("#FFFFFF"));
			default_text_paint.setAntiAlias(true);
			default_text_paint.setTextSize(default_text_size);
			canvas.drawText(default_text, width / 2
					- WindowUtils.dip2px(ctx, 10), height / 2,
					default_text_paint);
		}
	}

	/**
	 * Draws the marker bitmap with its top-left corner at (left, top).
	 */
	protected void drawPoint(Canvas canvas, float left, float top, Paint paint) {
		Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.chart_point_01)).getBitmap();
		bitmap.getWidth();

		canvas.drawBitmap(bitmap, left, top, paint);
	}

	/**
	 * Takes the x and y keys from key and creates yLen plain paints, which callers then style
	 * through getY_paints. A null key only clears mKey and leaves the keys and paints as they
	 * were.
	 */
	public void setChartType(ContentChartInfo key) {
		this.mKey = key;

		if (key != null) {
			xKey = key.getX();
			yKeys = key.getY();

			// 创建y的画笔
			y_paints = new Paint[yLen];
			for (int i = 0; i < yLen; i++) {
				y_paints[i] = new Paint();
			}

		}
	}

	public Paint[] getY_paints() {
		return y_paints;
	}

	public void setY_paints(Paint[] y_paints) {
		this.y_paints = y_paints;
	}

}
