/*
 * Tests the launcher's loading screen. With no saved guide id it opens the city list; with one, it
 * opens the main screen, passes push extras on and sets the current city. A saved login older than
 * thirty days is dropped, while a newer one is restored into the HTTP client. Helpers write the
 * preferences that a finished first run and a login leave, before the loading screen reads them.
 */
package com.zalvador.meteodata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.zalvador.meteodata.activity.LoadingAct;
import com.zalvador.meteodata.activity.MainAct;
import com.zalvador.meteodata.citylist.activity.CityListAct;
import com.zalvador.meteodata.data.LData;
import com.zalvador.meteodata.utils.AbDateUtil;
import com.zalvador.meteodata.utils.http.AbHttpUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

/**
 * Launch, from the launcher activity.
 */
public class LaunchTest extends AppTestBase {

	/**
	 * Saved city list in the app's JSON form: one station with its id, name and province.
	 */
	static final String BEIJING = "[{\"id\":\"54511\",\"name\":\"北京\",\"provinceId\":\"110\",\"provinceName\":\"北京\"}]";

	static Intent launcher() {
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
	}

	/** Saves what a finished first run leaves: guide id 1 and, unless there are some, one chosen city. */
	static void cityChosen() {
		Context ctx = RuntimeEnvironment.getApplication();
		// Guide id 1 in guide_info marks the first run as done; an existing city list is kept, so
		// a test can save more cities first.
		ctx.getSharedPreferences("guide_info", 0).edit().putInt("guide_id", 1).commit();
		if (!ctx.getSharedPreferences("city_info", 0).contains("city_info_list")) {
			ctx.getSharedPreferences("city_info", 0).edit().putString("city_info_list", BEIJING).commit();
		}
	}

	/** Saves a login made the given number of days ago. */
	static void loggedIn(int daysAgo) {
		// Days times 86400000 ms per day, done as a long: 31 days is 2678400000 ms, above
		// Integer.MAX_VALUE, so int math would overflow.
		String time = AbDateUtil.getStringByFormat(new Date(System.currentTimeMillis() - daysAgo * 86400000L), "yyyy-MM-dd HH:mm:ss");
		RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).edit()
				.putString("user_info_ALL", "{\"loginid\":\"zhangsan\",\"SID\":\"s-old\",\"name\":\"张三\"}")
				.putString("user_info_first_time", time).commit();
	}

	static LoadingAct start(Intent intent) {
		LoadingAct loading = launch(LoadingAct.class, intent);
		// The loading screen finishes after starting its next screen, so once it is finishing the
		// next intent is there to follow.
		waitUntil(() -> loading.isFinishing());
		return loading;
	}

	/** A later run, with Beijing chosen, up to the main screen. */
	static MainAct main() {
		cityChosen();
		// Follows the next started activity, failing unless it is MainAct.
		MainAct main = follow(start(launcher()), MainAct.class);
		settle();
		return main;
	}

	@Test
	public void freshInstallOpensCityList() {
		LoadingAct loading = start(launcher());
		CityListAct cityList = follow(loading, CityListAct.class);
		waitUntil(() -> screen(cityList).contains("北京"));
		assertTrue(screen(cityList).contains("选择城市"));
	}

	@Test
	public void chosenCityOpensMainWithPushExtras() {
		cityChosen();
		// Push extras on the launch intent are copied onto the intent that starts MainAct.
		LoadingAct loading = start(launcher().putExtra("push", "push").putExtra("orderCode", "D1").putExtra("suborderCode", "D1-1"));
		Intent main = org.robolectric.Shadows.shadowOf(loading).getNextStartedActivity();
		assertEquals(MainAct.class.getName(), main.getComponent().getClassName());
		assertEquals("push", main.getStringExtra("push"));
		assertEquals("D1", main.getStringExtra("orderCode"));
		assertEquals("D1-1", main.getStringExtra("suborderCode"));
		assertEquals("北京", LData.curr_city.getName());
	}

	@Test
	public void loginOlderThanThirtyDaysIsDropped() {
		cityChosen();
		// 31 days old: the saved login is not restored.
		loggedIn(31);
		start(launcher());
		assertNull(LData.userInfo);

		// 29 days old: restored, with its session id set in the HTTP client's post headers.
		loggedIn(29);
		start(launcher());
		assertNotNull(LData.userInfo);
		assertEquals("s-old", AbHttpUtil.getInstance(null).getClient().mPostHeader.get("sid"));
	}
}
