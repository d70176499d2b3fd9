/*
 * Opens the service tab and checks that its image pager fills with three products, that drawer
 * menu picks swap the pager's adapter, and that with the network off the surface and radar
 * products are still shown from cache.
 */
package com.zalvador.meteodata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zalvador.meteodata.activity.MainAct;
import com.zalvador.meteodata.view.ImageViewPager;

import org.junit.Test;

import uk.co.senab.photoview.PhotoView;

/**
 * Service images, from the service tab and its drawer menu.
 */
public class ServiceTest extends AppTestBase {

	/**
	 * Returns zero while no adapter is set, so waitUntil can poll before the first load.
	 */
	static int pages(ImageViewPager pager) {
		return pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
	}

	@Test
	public void productImagesLoadAndFallBackToTheirCache() {
		MainAct main = LaunchTest.main();
		main.getBottomBar().getChildAt(3).performClick();
		settle();
		ImageViewPager pager = main.findViewById(R.id.fra_service_pager);
		waitUntil(() -> pages(pager) == 3);
		assertTrue(screen(main).contains("小时最高温度"));
		PhotoView first = (PhotoView) pager.findViewWithTag("SURF_TH1-0");
		// The first page is found by its tag and counts as loaded once its drawable is 48 pixels
		// high.
		waitUntil(() -> first.getDrawable() != null && first.getDrawable().getIntrinsicHeight() == 48);
		waitUntil(() -> ((TextView) main.findViewById(R.id.fra_service_time)).getText().length() > 0);

		// A one-element array lets the lambda count adapter swaps; two menu clicks must give two
		// swaps.
		int[] answers = { 0 };
		pager.addOnAdapterChangeListener((p, before, after) -> answers[0]++);
		main.findViewById(R.id.menu_radar).performClick();
		main.findViewById(R.id.menu_satallite).performClick();
		waitUntil(() -> answers[0] == 2);

		// Offline, reopening the surface and radar products must still fill the pager, using what
		// was cached earlier.
		network(false);
		main.findViewById(R.id.menu_surface).performClick();
		main.findViewById(R.id.menu_surface_01).performClick();
		waitUntil(() -> pager.findViewWithTag("SURF_TH1-0") != null);
		assertEquals(3, pages(pager));
		assertTrue(screen(main).contains("小时最高温度"));
		main.findViewById(R.id.menu_radar).performClick();
		waitUntil(() -> pager.findViewWithTag("RAD__B0_CR-0") != null);
		assertTrue(screen(main).contains("雷达产品"));
	}
}
