package com.zalvador.meteodata;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvador.meteodata.data.LData;
import com.zalvador.meteodata.sqlite.HEDB;
import com.zalvador.meteodata.ui.WActStack;
import com.zalvador.meteodata.utils.http.AbHttpUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Runs the app under Robolectric against the stand-in server, which it starts once and uses as
 * the HTTP proxy. Each test starts from a fresh install: the app's process-wide state is reset.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		if (server == null) {
			server = StubServer.start(0);
		}
		server.useAsProxy();
	}

	@org.junit.After
	public void networkBack() {
		network(true);
		controllers.clear();
	}

	@Before
	public void freshProcess() throws Exception {
		LData.isCity = true;
		LData.userImagePath = null;
		LData.curr_city = null;
		LData.loc_city = null;
		LData.userInfo = null;
		LData.my_city = null;
		LData.new_version = null;
		LData.verName = null;
		LData.verCode = 0;
		LData.id = 0;
		LData.ver_update_tip_flag = 0;
		clearStatic(HEDB.class, "hedb");
		clearStatic(WActStack.class, "instance");
		clearStatic(AbHttpUtil.class, "mAbHttpUtil");
	}

	private static void clearStatic(Class<?> cls, String name) throws Exception {
		Field f = cls.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, null);
	}

	/**
	 * Runs the main looper until the condition holds, while requests finish on their threads.
	 */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Lets the app settle: the looper is run until no request has been outstanding for a while.
	 */
	public static void settle() {
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Starts the activity the way Android does and runs it to resumed and visible.
	 */
	public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
		controller.setup();
		controllers.put(controller.get(), controller);
		return controller.get();
	}

	private static final Map<Activity, ActivityController<?>> controllers = new HashMap<Activity, ActivityController<?>>();

	/**
	 * Takes the activity to the background, as when another app comes to the front.
	 */
	public static void stop(Activity act) {
		controllers.get(act).pause().stop();
	}

	/**
	 * Destroys the activity and builds it again from its saved state, as after a rotation.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T recreate(T act) {
		ActivityController<T> controller = ((ActivityController<T>) controllers.remove(act)).recreate();
		controllers.put(controller.get(), controller);
		return controller.get();
	}

	/**
	 * Delivers an intent to the running activity, as Android does for a single-top start.
	 */
	public static void newIntent(Activity act, Intent intent) {
		controllers.get(act).newIntent(intent);
	}

	/**
	 * Sends the app's requests to a port where nothing answers, as without a network, or back to
	 * the stand-in server.
	 */
	public static void network(boolean up) {
		System.setProperty("http.proxyPort", up ? String.valueOf(server.getPort()) : "9");
	}

	/**
	 * Follows the activity that from started last: it is launched with its intent.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(Activity from, Class<T> expected) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
			throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + next);
		}
		return launch(expected, next);
	}

	/**
	 * The texts of the visible TextViews below the view, in layout order.
	 */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence t = ((TextView) view).getText();
			if (t != null && t.length() > 0) {
				out.add(t.toString());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) view;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}

	public static List<String> screen(Activity act) {
		return texts(act.getWindow().getDecorView());
	}
}
