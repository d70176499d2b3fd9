/*
 * Checks the value rules that the charts rest on: how CliAveHumView pads its y range, and how
 * WeatherUtils finds the max and min of a series.
 */
package com.zalvador.meteodata.view.chart;

import static org.junit.Assert.assertEquals;

import com.zalvador.meteodata.common.WeatherUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The rules the charts rest on: range padding and the max and min of a series.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartRulesTest {

	@Test
	public void rangeIsPaddedOutwardOnBothSigns() {
		CliAveHumView chart = new CliAveHumView(RuntimeEnvironment.getApplication());
		chart.initData(null, 90, 50);
		// The values 90 and 50 widen to 100 and 40, and a flat -10 still gets a range, from -12 to
		// -9.
		assertEquals(100f, chart.mMax_y, 0.001f);
		assertEquals(40f, chart.mMin_y, 0.001f);
		chart.initData(null, -10, -10);
		assertEquals(-9f, chart.mMax_y, 0.001f);
		assertEquals(-12f, chart.mMin_y, 0.001f);
	}

	/**
	 * Builds one row keyed v for each value, in the raw Map shape that the WeatherUtils helpers
	 * read.
	 */
	static List<Map> series(String... values) {
		List<Map> list = new ArrayList<Map>();
		for (String v : values) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("v", v);
			list.add(row);
		}
		return list;
	}

	@Test
	public void maxAndMinSkipBlanksAndAreSeededByTheFirstValue() {
		// Blanks are skipped and an empty series gives 0, while an all-negative series still gives
		// -1, because the first usable value seeds the max instead of 0.
		assertEquals(7.5f, WeatherUtils.getMaxValue(series("-3", "", "7.5", "2"), "v"), 0.001f);
		assertEquals(-3f, WeatherUtils.getMinValue(series("-3", "", "7.5", "2"), "v"), 0.001f);
		assertEquals(0f, WeatherUtils.getMaxValue(series(), "v"), 0.001f);
		assertEquals(-1f, WeatherUtils.getMaxValue(series("", "-2", "-1"), "v"), 0.001f);
	}
}
