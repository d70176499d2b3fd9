/*
 * Tests the material tab and the climate screen. The title bar spinner and home tiles pick the
 * material type, and an item opens its detail screen, whose option buttons lead to a main screen
 * tab or to the climate screen. The climate screen loads six charts per city, pages through them
 * by swipe and writes its cache to preferences when stopped. Helpers open items by their title
 * text, build detail screens with a given option and read the climate screen's private cache by
 * reflection.
 */
package com.zalvador.meteodata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalvador.meteodata.activity.ClimateAct;
import com.zalvador.meteodata.activity.MainAct;
import com.zalvador.meteodata.activity.MaterialInfoAct;
import com.zalvador.meteodata.activity.MyCityAct;
import com.zalvador.meteodata.bean.MaterialInfo;
import com.zalvador.meteodata.common.CityConfig;
import com.zalvador.meteodata.data.LData;
import com.zalvador.meteodata.view.WTitleBar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Materials and Climate, from the material tab.
 */
public class MaterialTest extends AppTestBase {

	/**
	 * Finds the TextView with this title, clicks its parent view, then follows to the detail
	 * screen.
	 */
	static MaterialInfoAct openItem(MainAct main, String title) {
		((View) CityTest.find(main.getWindow().getDecorView(), TextView.class, title).getParent()).performClick();
		return follow(main, MaterialInfoAct.class);
	}

	@Test
	public void spinnerSwitchesTypeAndItemOpensImages() {
		MainAct main = LaunchTest.main();
		// The third bottom bar tab is the material tab, opening on the surface dataset.
		main.getBottomBar().getChildAt(2).performClick();
		settle();
		assertTrue(screen(main).contains("中国地面气候资料日值数据集"));

		// The title bar is found by a fixed numeric id; its spinner list holds the types as radio
		// buttons.
		WTitleBar title = main.findViewById(5001);
		CityTest.find(title.getSpinnerListView(), RadioButton.class, "卫星资料").performClick();
		settle();
		assertFalse(screen(main).contains("中国地面气候资料日值数据集"));
		MaterialInfoAct info = openItem(main, "静止气象卫星云图");
		assertTrue(screen(info).contains("图像信息"));
		info.findViewById(R.id.material_option_button1).performClick();
		Intent next = shadowOf(info).getNextStartedActivity();
		assertEquals(MainAct.class.getName(), next.getComponent().getClassName());
		// For this item the first option button restarts the main screen with 3 in the selected
		// extra.
		assertEquals(3, next.getIntExtra("selected", 0));
	}

	@Test
	public void homeTileTypeIsShownAndAnUnknownTypeFallsBackToSurface() {
		MainAct main = LaunchTest.main();
		main.findViewById(R.id.material_data).performClick();
		settle();
		assertTrue(screen(main).contains("全球数值预报产品"));

		android.os.Bundle b = new android.os.Bundle();
		b.putCharSequence("type", "unknown");
		// Selecting the tab with an unknown type in the bundle still shows the surface dataset.
		main.getBottomBar().setSelected(2, b);
		settle();
		assertTrue(screen(main).contains("中国地面气候资料日值数据集"));
	}

	/**
	 * Detail screen for a MaterialInfo item passed as the itemInfo extra, with only a title and
	 * the option set.
	 */
	static MaterialInfoAct withOption(int option) {
		MaterialInfo.ItemInfo item = new MaterialInfo.ItemInfo();
		item.setDetailTitel("资料" + option);
		item.setOption(option);
		return launch(MaterialInfoAct.class, new Intent(RuntimeEnvironment.getApplication(), MaterialInfoAct.class).putExtra("itemInfo", item));
	}

	@Test
	public void optionButtonRules() {
		// Option 0 hides the option buttons.
		assertEquals(View.GONE, withOption(0).findViewById(R.id.material_option_button).getVisibility());

		// Option 2 hides the second button; the first restarts the main screen with selected 1.
		MaterialInfoAct live = withOption(2);
		assertEquals(View.GONE, live.findViewById(R.id.material_option_button2).getVisibility());
		live.findViewById(R.id.material_option_button1).performClick();
		assertEquals(1, shadowOf(live).getNextStartedActivity().getIntExtra("selected", 0));

		// Option 6 shows both buttons: the first gives selected 1, the second selected 3.
		MaterialInfoAct both = withOption(6);
		assertEquals(View.VISIBLE, both.findViewById(R.id.material_option_button2).getVisibility());
		both.findViewById(R.id.material_option_button1).performClick();
		assertEquals(1, shadowOf(both).getNextStartedActivity().getIntExtra("selected", 0));
		both.findViewById(R.id.material_option_button2).performClick();
		assertEquals(3, shadowOf(both).getNextStartedActivity().getIntExtra("selected", 0));

		// Option 1 opens the climate screen, with no selected extra.
		MaterialInfoAct climate = withOption(1);
		climate.findViewById(R.id.material_option_button1).performClick();
		Intent next = shadowOf(climate).getNextStartedActivity();
		assertEquals(ClimateAct.class.getName(), next.getComponent().getClassName());
		assertFalse(next.hasExtra("selected"));
	}

	/**
	 * A down, move and up at y 50 within 20 ms, so moving from x 300 to 50 is a fast leftward
	 * swipe that should turn the pager one page.
	 */
	static void swipe(View view, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 50, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, 50, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 50, 0));
	}

	/**
	 * Reads the private cache_climate field, the in-memory chart cache keyed by station id, by
	 * reflection.
	 */
	static JSONObject memoryCache(ClimateAct climate) {
		try {
			java.lang.reflect.Field f = ClimateAct.class.getDeclaredField("cache_climate");
			f.setAccessible(true);
			return (JSONObject) f.get(climate);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void climateChartsAreLoadedPagedAndCached() {
		MainAct main = LaunchTest.main();
		main.getBottomBar().getChildAt(2).performClick();
		settle();
		MaterialInfoAct info = openItem(main, "中国地面气候资料日值数据集");
		info.findViewById(R.id.material_option_button1).performClick();
		ClimateAct climate = follow(info, ClimateAct.class);
		TextView des = climate.findViewById(R.id.fra_climate_r1_tv);
		// The first chart's title is shown before any data arrives.
		assertEquals("极端最高、最低气温（℃）", des.getText().toString());
		// Six chart entries under a station id mark that all of its requests answered.
		waitUntil(() -> {
			JSONObject city = memoryCache(climate).getJSONObject("54511");
			return city != null && city.size() == 6;
		});

		swipe(climate.findViewById(R.id.fra_climate_chart_pager), 300, 50);
		// One swipe moves to the next chart and updates the title.
		assertEquals("月平均降水量（mm）", des.getText().toString());

		climate.findViewById(WTitleBar.MID_TEXTVIEW_ID).performClick();
		Intent myCities = shadowOf(climate).getNextStartedActivity();
		assertEquals(MyCityAct.class.getName(), myCities.getComponent().getClassName());
		// Sets the current city by hand, as the city screen would, then returns RESULT_OK so the
		// climate screen loads that city.
		LData.curr_city = CityConfig.getCityInfo("59134");
		shadowOf(climate).receiveResult(myCities, Activity.RESULT_OK, null);
		assertTrue(screen(climate).contains("厦门"));
		waitUntil(() -> {
			JSONObject city = memoryCache(climate).getJSONObject("59134");
			return city != null && city.size() == 6;
		});

		// Stopping the screen writes the memory cache to cache_info under cache_info_climate,
		// holding both cities with six charts each and 12 humidity entries.
		stop(climate);
		JSONObject cached = JSON.parseObject(RuntimeEnvironment.getApplication().getSharedPreferences("cache_info", 0)
				.getString("cache_info_climate", ""));
		assertEquals(6, cached.getJSONObject("54511").size());
		assertEquals(12, cached.getJSONObject("54511").getJSONObject("humidity").getJSONArray("list").size());
		assertEquals(6, cached.getJSONObject("59134").size());
	}
}
