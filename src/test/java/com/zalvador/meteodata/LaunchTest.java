package com.zalvador.meteodata;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zalvador.meteodata.activity.LoadingAct;
import com.zalvador.meteodata.citylist.activity.CityListAct;

import org.junit.Test;

/**
 * J1 Launch, from the launcher activity.
 */
public class LaunchTest extends AppTestBase {

	@Test
	public void freshInstallOpensCityList() {
		LoadingAct loading = launch(LoadingAct.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
		waitUntil(() -> loading.isFinishing());
		CityListAct cityList = follow(loading, CityListAct.class);
		waitUntil(() -> screen(cityList).contains("北京"));
		assertTrue(screen(cityList).contains("选择城市"));
	}
}
