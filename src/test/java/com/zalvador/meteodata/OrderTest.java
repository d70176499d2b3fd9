/*
 * Runs the order tab and push messages end to end: login through LoginAct, orders and sub-orders
 * loaded from the server and then offline from their caches, an expired session, and push data
 * that reaches SubOrderAct either from the launch intent or from a notification tap through
 * LoadingAct and MainAct. Activity results are handed back by hand with receiveResult, and
 * waitUntil covers the background loads between steps.
 */
package com.zalvador.meteodata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zalvador.meteodata.activity.LoadingAct;
import com.zalvador.meteodata.activity.LoginAct;
import com.zalvador.meteodata.activity.MainAct;
import com.zalvador.meteodata.activity.SubOrderAct;
import com.zalvador.meteodata.frament.HomePageFra;
import com.zalvador.meteodata.ui.WActStack;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Orders, from the order tab, and Push, from the push SDK's broadcast.
 */
public class OrderTest extends AppTestBase {

	/**
	 * Screen text of the first order row, used both to wait for the list and to click that row.
	 */
	static final String FIRST = "订单编号：D20150301001";

	@Test
	public void ordersAfterLoginWithSubOrdersAndTheirCaches() {
		MainAct main = LaunchTest.main();
		// Tab index 4 is the order tab; while logged out, clicking it starts LoginAct.
		main.getBottomBar().getChildAt(4).performClick();
		LoginAct login = follow(main, LoginAct.class);
		AccountTest.login(login, "zhangsan", "zs123456");
		waitUntil(() -> login.isFinishing());
		shadowOf(main).receiveResult(new Intent(main, LoginAct.class), Activity.RESULT_OK, null);
		waitUntil(() -> screen(main).contains(FIRST));

		CityTest.clickRow((ListView) main.findViewById(R.id.fra_order_list), FIRST);
		SubOrderAct sub = follow(main, SubOrderAct.class);
		waitUntil(() -> screen(sub).contains("订单编号：D20150301001-1"));
		assertTrue(screen(sub).containsAll(java.util.Arrays.asList("站点：54511", "要素：气温", "时间：2014-01-01至2014-12-31", "格式：TXT")));
		ListView subList = sub.findViewById(R.id.act_sub_order_list);
		ListAdapter rows = subList.getAdapter();
		if (rows instanceof HeaderViewListAdapter) {
			rows = ((HeaderViewListAdapter) rows).getWrappedAdapter();
		}
		// Builds row 0, then asks for row 1 with row 0's view as the convertView, so a recycled
		// row must not keep the format text of the row it came from.
		View reused = rows.getView(1, rows.getView(0, null, subList), subList);
		assertFalse(texts(reused).contains("格式：TXT"));

		// Back from the order tab must return to the home fragment rather than close the screen.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		settle();
		assertTrue(main.getSupportFragmentManager().findFragmentById(main.getContent().getId()) instanceof HomePageFra);
		// Both activities are stopped so that the offline launches below start fresh and can only
		// show what was cached.
		stop(sub);
		stop(main);

		// With the network off, the order row and the sub-order row D20150301001-2 can only come
		// from data cached during the first pass.
		network(false);
		MainAct offline = launch(MainAct.class, new Intent());
		offline.getBottomBar().getChildAt(4).performClick();
		settle();
		assertTrue(screen(offline).contains(FIRST));
		SubOrderAct cached = launch(SubOrderAct.class, new Intent().putExtra("orderCode", "D20150301001"));
		settle();
		assertTrue(screen(cached).contains("订单编号：D20150301001-2"));
	}

	@Test
	public void expiredSessionAsksForLoginAgain() {
		// The session set up here leads the order tab to show the expired-login toast and start
		// LoginAct.
		LaunchTest.loggedIn(1);
		MainAct main = LaunchTest.main();
		main.getBottomBar().getChildAt(4).performClick();
		waitUntil(() -> "登录已失效".equals(ShadowToast.getTextOfLatestToast()));
		follow(main, LoginAct.class);
	}

	@Test
	public void pushTapWhileLoggedOutOpensTheSubOrderAfterLogin() {
		LaunchTest.cityChosen();
		// The launch intent carries push extras, so the start screen goes on to MainAct, and with
		// no one logged in MainAct goes on to LoginAct.
		MainAct main = follow(LaunchTest.start(LaunchTest.launcher().putExtra("push", "push")
				.putExtra("orderCode", "D20150305002").putExtra("suborderCode", "D20150305002-1")), MainAct.class);
		LoginAct login = follow(main, LoginAct.class);
		// A new intent reaches MainAct while login is still open; the pushed sub-order must still
		// open once the login result comes back.
		newIntent(main, new Intent(main, MainAct.class));
		AccountTest.login(login, "zhangsan", "zs123456");
		waitUntil(() -> login.isFinishing());
		shadowOf(main).receiveResult(new Intent(main, LoginAct.class), Activity.RESULT_OK, null);
		settle();
		SubOrderAct sub = follow(main, SubOrderAct.class);
		waitUntil(() -> screen(sub).contains("订单编号：D20150305002-1"));
	}

	/**
	 * Sends the broadcast that the push receiver listens for, with the given extras, then runs the
	 * work it queued.
	 */
	static void push(Intent extras) {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.igexin.sdk.action.YOUR_GETUI_APP_ID").putExtras(extras));
		settle();
	}

	@Test
	public void pushNotifiesAndItsTapLeadsThroughTheStartToTheSubOrder() {
		LoginAct login = launch(LoginAct.class, new Intent());
		AccountTest.login(login, "zhangsan", "zs123456");
		waitUntil(() -> login.isFinishing());
		LaunchTest.cityChosen();
		// Finishing every activity makes the notification tap start the app from LoadingAct.
		WActStack.create().finishAllActivity();

		// Action 10001 carries a JSON payload as bytes: its content becomes the notification text
		// and its codes select the sub-order.
		push(new Intent().putExtra("action", 10001).putExtra("taskid", "t1").putExtra("messageid", "m1")
				.putExtra("payload", "{\"orderCode\":\"D20150305002\",\"suborderCode\":\"D20150305002-1\",\"content\":\"您的订单已处理\"}".getBytes()));
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("您的订单已处理", shadowOf(notification).getContentText());
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(LoadingAct.class.getName(), tap.getComponent().getClassName());

		// Starts the saved tap intent as a user's tap would; the chain must run LoadingAct, then
		// MainAct, then SubOrderAct.
		LoadingAct loading = LaunchTest.start(tap);
		MainAct main = follow(loading, MainAct.class);
		SubOrderAct sub = follow(main, SubOrderAct.class);
		waitUntil(() -> screen(sub).contains("订单编号：D20150305002-1"));

		// Action 10002 carries a client id, and the receiver is expected to log true under the
		// flag tag.
		push(new Intent().putExtra("action", 10002).putExtra("clientid", "c1"));
		assertEquals("true", ShadowLog.getLogsForTag("flag").get(0).msg);
	}
}
