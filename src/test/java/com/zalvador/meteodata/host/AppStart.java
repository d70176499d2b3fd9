package com.zalvador.meteodata.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zalvador.meteodata.AppTestBase;
import com.zalvador.meteodata.activity.LoadingAct;

import org.junit.Test;

/**
 * The start of the program: Robolectric as the host launches the launcher activity LoadingAct
 * the way Android does, with the stand-in server, follows each activity the app starts, and
 * prints what each screen shows. Run it with: mvn -q test -Dtest=AppStart
 */
public class AppStart extends AppTestBase {

	@Test
	public void start() throws Exception {
		Activity act = launch(LoadingAct.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
		while (act != null) {
			Intent next = null;
			long end = System.currentTimeMillis() + 3000;
			while (next == null && System.currentTimeMillis() < end) {
				settle();
				next = shadowOf(act).getNextStartedActivity();
			}
			System.out.println("== " + act.getClass().getSimpleName());
			for (String text : screen(act)) {
				System.out.println("   " + text.replace("\n", "\n   "));
			}
			act = next == null ? null
					: launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
		}
	}
}
