/*
 * Checks the WeatherUtils formatters with worked values, and the dashes they return for blank or
 * null input.
 */
package com.zalvador.meteodata.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The formats of the weather values on the home page and the live-weather tab.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherUtilsTest {

	@Test
	public void valuesAreFormattedWithTheirUnits() {
		// Visibility under 1000 stays in metres; 1500 becomes 1.5 kilometres, and 2000 loses its
		// trailing zero to become 2.
		assertEquals("800米", WeatherUtils.visibilityStr("800"));
		assertEquals("1.5公里", WeatherUtils.visibilityStr("1500"));
		assertEquals("2公里", WeatherUtils.visibilityStr("2000"));
		// Zero precipitation reads as none, and trailing zeros are trimmed, so 1.20 becomes 1.2mm.
		assertEquals("无", WeatherUtils.waterStr("0.0"));
		assertEquals("1.2mm", WeatherUtils.waterStr("1.20"));
		assertEquals("3mm", WeatherUtils.waterStr("3"));
		assertEquals("12.5", WeatherUtils.temperatureStr("12.50"));
		assertEquals("56%", WeatherUtils.humidityStr("56.0"));
		assertEquals("3.4m/s", WeatherUtils.windSpeedStr("3.4"));
		// timeStr keeps only the month and the day.
		assertEquals("06-05", WeatherUtils.timeStr("2015-06-05 14:00:00"));
	}

	@Test
	public void missingValuesShowDashes() {
		assertEquals("--", WeatherUtils.visibilityStr(" "));
		assertEquals("--", WeatherUtils.temperatureStr(null));
		assertEquals("--", WeatherUtils.windDirStr(""));
		assertEquals("--", WeatherUtils.waterStr(null));
	}
}
