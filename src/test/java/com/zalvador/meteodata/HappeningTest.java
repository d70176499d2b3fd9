/*
 * Tests the live-weather tab. Chart data is cached per station id in the fragment, and a
 * horizontal fling switches between the saved cities, stopping at either end of the list. The
 * share dialog reports by toast when the chat or Weibo client is absent, and the Weibo answer
 * arrives as a new intent to the main screen.
 */
package com.zalvador.meteodata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.zalvador.meteodata.activity.MainAct;
import com.zalvador.meteodata.data.LData;
import com.zalvador.meteodata.frament.HappeningFra;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Live weather and Share, from the live-weather tab.
 */
public class HappeningTest extends AppTestBase {

	/**
	 * Selects the second bottom bar tab and returns the fragment now in the main content
	 * container.
	 */
	static HappeningFra happening(MainAct main) {
		main.getBottomBar().getChildAt(1).performClick();
		settle();
		return (HappeningFra) main.getSupportFragmentManager().findFragmentById(main.getContent().getId());
	}

	/**
	 * A move event at x with y fixed at 100; the fling calls below differ only in x.
	 */
	static MotionEvent at(float x) {
		return MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, 100, 0);
	}

	@Test
	public void chartsAreCachedAndFlingChangesCity() {
		// Adds the Xiamen station after Beijing in the saved city list, giving two cities to fling
		// between.
		RuntimeEnvironment.getApplication().getSharedPreferences("city_info", 0).edit().putString("city_info_list",
				LaunchTest.BEIJING.replace("]", ",{\"id\":\"59134\",\"name\":\"厦门\",\"provinceId\":\"350\",\"provinceName\":\"福建\"}]")).commit();
		MainAct main = LaunchTest.main();
		HappeningFra fra = happening(main);
		TextView week = main.findViewById(R.id.hp_weather_week);
		// Waits until Beijing's chart cache holds the V12001 series, which then has 12 points.
		waitUntil(() -> fra.getCache_happening().getJSONObject("54511") != null
				&& fra.getCache_happening().getJSONObject("54511").getJSONObject("cache_info_happening_chart") != null
				&& fra.getCache_happening().getJSONObject("54511").getJSONObject("cache_info_happening_chart").containsKey("V12001"));
		JSONObject charts = fra.getCache_happening().getJSONObject("54511").getJSONObject("cache_info_happening_chart");
		assertEquals(12, charts.getJSONObject("V12001").getJSONArray("list").size());
		assertTrue(week.getText().toString().startsWith("星期"));

		// A rightward fling (100 to 300) from the first city leaves Beijing current; the leftward
		// one below moves to Xiamen.
		assertTrue(fra.onFling(at(100), at(300), 0, 0));
		settle();
		assertEquals("北京", LData.curr_city.getName());
		assertTrue(fra.onFling(at(300), at(100), 0, 0));
		settle();
		assertEquals("厦门", LData.curr_city.getName());
		// The fragment in the container is fetched again after the switch; a further leftward
		// fling on the last city keeps Xiamen.
		HappeningFra next = (HappeningFra) main.getSupportFragmentManager().findFragmentById(main.getContent().getId());
		assertTrue(next.onFling(at(300), at(100), 0, 0));
		settle();
		assertEquals("厦门", LData.curr_city.getName());
	}

	@Test
	public void shareDialogAndWeiboAnswer() {
		MainAct main = LaunchTest.main();
		happening(main);
		main.findViewById(R.id.hp_weather_share).performClick();
		// With no share client installed, each share choice only shows a toast.
		ShadowDialog.getLatestDialog().findViewById(R.id.we_chart).performClick();
		assertEquals("仅支持微信客户端分享", ShadowToast.getTextOfLatestToast());

		main.findViewById(R.id.hp_weather_share).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.wei_bo).performClick();
		assertEquals("仅支持新浪微博客服端分享", ShadowToast.getTextOfLatestToast());

		// An intent carrying Weibo error code 0, delivered to the running main screen, shows the
		// success toast.
		newIntent(main, new Intent(main, MainAct.class).putExtra(WeiboShareSDK.EXTRA_ERRCODE, 0));
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}
}
