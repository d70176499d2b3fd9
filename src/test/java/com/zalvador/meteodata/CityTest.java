/*
 * Tests the first-run city choice. The loading screen opens the city list, which downloads the
 * stations and fills the list; a hot city button, a searched station or a province-picked station
 * then becomes the current city, and the main screen shows it. A failed download closes the list
 * only on the first run. Helpers find views by their exact text in the view tree and click list
 * rows.
 */
package com.zalvador.meteodata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvador.meteodata.activity.LoadingAct;
import com.zalvador.meteodata.activity.MainAct;
import com.zalvador.meteodata.citylist.activity.CityListAct;
import com.zalvador.meteodata.data.LData;
import com.zalvador.meteodata.sqlite.HEDB;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Choose a city, from the first run.
 */
public class CityTest extends AppTestBase {

	/** The first run up to the filled city list, with the stations stored. */
	static CityListAct cityList() {
		LoadingAct loading = LaunchTest.start(LaunchTest.launcher());
		CityListAct cityList = follow(loading, CityListAct.class);
		// LData.isCity turning false and the hot city list showing Beijing are waited for before
		// the list is used.
		waitUntil(() -> !LData.isCity && screen(cityList).contains("北京"));
		return cityList;
	}

	/**
	 * Depth-first search for the first view of the given type that is a TextView with exactly this
	 * text; returns null when none matches. Button qualifies because it extends TextView.
	 */
	static <T extends View> T find(View root, Class<T> type, String text) {
		if (type.isInstance(root) && root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static void clickRow(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(text)) {
				View row = list.getChildAt(i);
				// A row without its own click listener returns false, so the click is sent as a
				// list item click, its position offset by the first visible row.
				if (!row.performClick()) {
					list.performItemClick(row, list.getFirstVisiblePosition() + i, list.getItemIdAtPosition(i));
				}
				return;
			}
		}
		throw new AssertionError(text + " not in list " + texts(list));
	}

	@Test
	public void hotCityIsSavedAndShownOnHomePage() {
		CityListAct cityList = cityList();
		find(cityList.getWindow().getDecorView(), Button.class, "厦门").performClick();
		assertTrue(cityList.isFinishing());
		// Choosing a city records guide id 1, which marks the first run as done, and saves the
		// city's station id in the city list.
		assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("guide_info", 0).getInt("guide_id", 0));
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("city_info", 0)
				.getString("city_info_list", "").contains("59134"));

		MainAct main = follow(cityList, MainAct.class);
		TextView city = main.findViewById(R.id.home_page_weather_city);
		TextView temperature = main.findViewById(R.id.home_page_weather_temperature);
		// The temperature reads -- until the weather request answers.
		waitUntil(() -> !"--".equals(temperature.getText().toString()));
		assertEquals("厦门", city.getText().toString());
	}

	@Test
	public void downloadFailureClosesTheFirstRunButNotALaterOne() {
		// Requests go to a port where nothing answers, so the station download fails.
		network(false);
		LoadingAct loading = LaunchTest.start(LaunchTest.launcher());
		CityListAct first = follow(loading, CityListAct.class);
		waitUntil(() -> first.isFinishing());
		assertEquals("网络连接失败，请检查您的网络！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

		// A non-zero LData.id makes this a later opening; with the network still down, this list
		// stays open.
		LData.id = 1;
		CityListAct later = launch(CityListAct.class, new android.content.Intent());
		waitUntil(() -> later.findViewById(R.id.city_more_bt) != null);
		assertFalse(later.isFinishing());
	}

	static void clearSearch(CityListAct cityList) {
		cityList.findViewById(R.id.city_search_delete).performClick();
		settle();
		assertEquals("", ((EditText) cityList.findViewById(R.id.city_search_et)).getText().toString());
	}

	@Test
	public void searchAndProvinceListFindStations() {
		CityListAct cityList = cityList();
		((EditText) cityList.findViewById(R.id.city_search_et)).setText("门");
		// settle runs the looper ten times with 30 ms pauses, about 300 ms, letting the text
		// filter apply.
		settle();
		ListView results = cityList.findViewById(R.id.city_search_sta);
		assertEquals(View.VISIBLE, results.getVisibility());
		assertTrue(texts(results).contains("厦门"));
		assertFalse(texts(results).contains("北京"));
		clearSearch(cityList);
		assertEquals(View.GONE, results.getVisibility());
		assertEquals(View.VISIBLE, cityList.findViewById(R.id.city_rot_ll).getVisibility());

		cityList.findViewById(R.id.city_more_bt).performClick();
		settle();
		ListView provinces = cityList.findViewById(R.id.city_more_pro);
		((EditText) cityList.findViewById(R.id.city_search_et)).setText("福");
		settle();
		// One character leaves one of the 8 provinces; clearing the search restores all 8.
		assertEquals(1, provinces.getAdapter().getCount());
		clearSearch(cityList);
		assertEquals(8, provinces.getAdapter().getCount());
		clickRow(provinces, "福建");
		settle();
		ListView stations = cityList.findViewById(R.id.city_search_sta);
		((EditText) cityList.findViewById(R.id.city_search_et)).setText("福州");
		settle();
		assertEquals(1, stations.getAdapter().getCount());
		clearSearch(cityList);
		// The province lists two stations; filtering by the full station name left one.
		assertEquals(2, stations.getAdapter().getCount());
		clickRow(stations, "福州");
		// Clicking a station makes it LData.curr_city, with its station and province ids, and
		// starts the main screen.
		assertEquals("58847", LData.curr_city.getId());
		assertEquals("350", LData.curr_city.getProvinceId());
		follow(cityList, MainAct.class);

		// Closing and reopening the database still gives 8 provinces, so they were stored, not
		// only held in memory.
		HEDB.create(cityList).close();
		assertEquals(8, HEDB.create(cityList).getProvinces().size());
	}
}
