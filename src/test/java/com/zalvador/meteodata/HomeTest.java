/*
 * Tests the home screen with Beijing chosen. The weather answer is shown again when offline, home
 * tiles and article rows open their screens, and two back presses in a row exit.
 */
package com.zalvador.meteodata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvador.meteodata.activity.ContactAct;
import com.zalvador.meteodata.activity.MainAct;
import com.zalvador.meteodata.activity.MeteScienceInfoAct;
import com.zalvador.meteodata.frament.MaterialFra;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Home page, from the start with a chosen city.
 */
public class HomeTest extends AppTestBase {

	static String temperature(MainAct main) {
		return ((TextView) main.findViewById(R.id.home_page_weather_temperature)).getText().toString();
	}

	@Test
	public void weatherIsCachedAndShownWhenOffline() {
		MainAct main = LaunchTest.main();
		// The temperature reads -- until the weather request answers.
		waitUntil(() -> !"--".equals(temperature(main)));
		String online = temperature(main);
		assertEquals("北京", ((TextView) main.findViewById(R.id.home_page_weather_city)).getText().toString());
		// The first screen goes to the background before a second one is launched offline.
		stop(main);

		network(false);
		MainAct offline = launch(MainAct.class, new Intent());
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("网络连接失败，请检查您的网络！", ShadowToast.getTextOfLatestToast());
		// Offline, the second screen shows the failure toast yet the same temperature as the
		// earlier answer.
		assertEquals(online, temperature(offline));
	}

	@Test
	public void tilesAndArticlesOpenTheirScreens() {
		MainAct main = LaunchTest.main();
		main.findViewById(R.id.user_support_06).performClick();
		follow(main, ContactAct.class);

		ListView articles = ((PullToRefreshListView) main.findViewById(R.id.fra_pull_to_refresh)).getRefreshableView();
		// Item click at adapter position 2 with a null view, expected to open the rain article.
		articles.performItemClick(null, 2, 0);
		MeteScienceInfoAct article = follow(main, MeteScienceInfoAct.class);
		assertTrue(screen(article).contains("为什么会下雨"));

		// The radar tile switches the content to the material fragment showing radar material.
		main.findViewById(R.id.material_radar).performClick();
		settle();
		assertTrue(main.getSupportFragmentManager().findFragmentById(main.getContent().getId()) instanceof MaterialFra);
		assertTrue(screen(main).contains("雷达资料"));
	}

	@Test
	public void backTwiceOnHomeExits() {
		MainAct main = LaunchTest.main();
		// The first back press only shows the toast; a second one right after finishes the
		// activity.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(main.isFinishing());
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}
}
