/*
 * Drives the my-cities screen through Robolectric: myCities opens it from the live-weather tab's
 * title, and the tests then add a city through the city list, delete cities in edit mode, and pick
 * one to go back. Each check reads three things that must agree: the grid's child views, the city
 * state in LData, and the string saved under city_info_list in the city_info preferences.
 */
package com.zalvador.meteodata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zalvador.meteodata.activity.MainAct;
import com.zalvador.meteodata.activity.MyCityAct;
import com.zalvador.meteodata.citylist.activity.CityListAct;
import com.zalvador.meteodata.data.LData;
import com.zalvador.meteodata.view.WTitleBar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * My cities, from the title of the live-weather tab.
 */
public class MyCityTest extends AppTestBase {

	/**
	 * Clicks the second bottom-bar tab and runs the queued work, then clicks the title bar's
	 * middle text; follow returns the MyCityAct that this click started.
	 */
	static MyCityAct myCities(MainAct main) {
		main.getBottomBar().getChildAt(1).performClick();
		settle();
		main.findViewById(WTitleBar.MID_TEXTVIEW_ID).performClick();
		return follow(main, MyCityAct.class);
	}

	/**
	 * Returns an empty string when nothing is saved, so the contains checks below fail instead of
	 * throwing.
	 */
	static String savedCities() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("city_info", 0).getString("city_info_list", "");
	}

	@Test
	public void addDeleteAndPickCities() {
		MyCityAct my = myCities(LaunchTest.main());
		RelativeLayout grid = my.getContent();
		// Two children means one city plus the tile at index 1, which opens the city list.
		assertEquals(2, grid.getChildCount());

		grid.getChildAt(1).performClick();
		CityListAct cityList = follow(my, CityListAct.class);
		// The city list fills in the background, so the button is waited for before it is clicked.
		waitUntil(() -> CityTest.find(cityList.getWindow().getDecorView(), Button.class, "广州") != null);
		CityTest.find(cityList.getWindow().getDecorView(), Button.class, "广州").performClick();
		assertTrue(cityList.isFinishing());
		// Robolectric does not route the result back by itself; handing the list's result intent
		// to my is what adds the third child.
		shadowOf(my).receiveResult(new Intent(my, CityListAct.class), Activity.RESULT_OK, shadowOf(cityList).getResultIntent());
		assertEquals(3, grid.getChildCount());
		assertTrue(texts(grid).containsAll(java.util.Arrays.asList("北京", "广州")));
		assertTrue(savedCities().contains("59287"));

		// The right title button switches on edit mode, which shows delete views tagged del plus
		// the city id.
		my.findViewById(WTitleBar.RIGHT_BUTTON_ID).performClick();
		grid.findViewWithTag("del54511").performClick();
		assertEquals(1, LData.my_city.size());
		// Deleting the current city moves curr_city to the one city left.
		assertEquals("59287", LData.curr_city.getId());
		assertFalse(savedCities().contains("54511"));
		assertEquals(2, grid.getChildCount());

		// The second click leaves edit mode, so tapping the first tile picks that city and
		// finishes with RESULT_OK instead of deleting it.
		my.findViewById(WTitleBar.RIGHT_BUTTON_ID).performClick();
		grid.getChildAt(0).performClick();
		assertTrue(my.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(my).getResultCode());
	}

	@Test
	public void deletingTheLastCityGoesBackToTheCityList() {
		MyCityAct my = myCities(LaunchTest.main());
		my.findViewById(WTitleBar.RIGHT_BUTTON_ID).performClick();
		my.getContent().findViewWithTag("del54511").performClick();
		// With no city left the screen finishes and starts the city list, which follow asserts.
		assertTrue(LData.my_city.isEmpty());
		assertTrue(my.isFinishing());
		follow(my, CityListAct.class);
	}
}
