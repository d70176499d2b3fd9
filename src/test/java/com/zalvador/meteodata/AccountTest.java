/*
 * Tests login and logout through the My page, which is reached from the home screen's title bar
 * right button. A good login saves the user, sets the client's post headers and persists the
 * record, and logout clears all of that again. A wrong password keeps the login screen open, the
 * login guide closes with the result or is skipped, and the version check offers an update.
 * Helpers chain screens with follow and use waitUntil for login and version requests, because
 * those answer on other threads.
 */
package com.zalvador.meteodata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zalvador.meteodata.activity.AboutAct;
import com.zalvador.meteodata.activity.LoginAct;
import com.zalvador.meteodata.activity.LoginMainAct;
import com.zalvador.meteodata.activity.MainAct;
import com.zalvador.meteodata.activity.MySelfAct;
import com.zalvador.meteodata.data.LData;
import com.zalvador.meteodata.utils.http.AbHttpUtil;
import com.zalvador.meteodata.view.WTitleBar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Login and My page, from the home page's user button.
 */
public class AccountTest extends AppTestBase {

	/**
	 * Clicks the title bar right button and launches whatever it started, failing unless that is
	 * MySelfAct.
	 */
	static MySelfAct myPage(MainAct main) {
		main.findViewById(WTitleBar.RIGHT_BUTTON_ID).performClick();
		return follow(main, MySelfAct.class);
	}

	/** Types the account and password and presses login, as the user does. */
	static void login(LoginAct login, String name, String password) {
		((EditText) login.findViewById(R.id.login_name)).setText(name);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.login_login_button).performClick();
	}

	/** Logs in from the my page, returns to it with the result. */
	static MySelfAct loggedIn() {
		MySelfAct my = myPage(LaunchTest.main());
		my.findViewById(R.id.myself_tv_log).performClick();
		LoginAct loginAct = follow(my, LoginAct.class);
		login(loginAct, "zhangsan", "zs123456");
		// The button only sends the request; the login screen finishes when the answer arrives, so
		// the looper is run until then.
		waitUntil(() -> loginAct.isFinishing());
		// Login is started for a result that Robolectric does not route back, so the login
		// screen's result code is handed to the My page by hand.
		shadowOf(my).receiveResult(new Intent(my, LoginAct.class), shadowOf(loginAct).getResultCode(), null);
		return my;
	}

	@Test
	public void loginSavesTheUserAndLogoutClearsIt() {
		MySelfAct my = myPage(LaunchTest.main());
		assertTrue(screen(my).contains("(未登录)"));
		my.findViewById(R.id.myself_tv_log).performClick();
		LoginAct loginAct = follow(my, LoginAct.class);
		// With both fields empty the login button is disabled.
		assertFalse(loginAct.findViewById(R.id.login_login_button).isEnabled());
		((EditText) loginAct.findViewById(R.id.login_name)).setText("zhangsan");
		// Still disabled with only the account filled: it needs the password too.
		assertFalse(loginAct.findViewById(R.id.login_login_button).isEnabled());
		login(loginAct, "zhangsan", "zs123456");
		waitUntil(() -> loginAct.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(loginAct).getResultCode());
		// A successful login puts the user's display name and session id into the shared HTTP
		// client's post headers.
		assertEquals("张三", AbHttpUtil.getInstance(null).getClient().mPostHeader.get("name"));
		assertEquals(LData.userInfo.getSID(), AbHttpUtil.getInstance(null).getClient().mPostHeader.get("sid"));
		// The user record is persisted in the user_info preferences under user_info_ALL.
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).getString("user_info_ALL", "").contains("zhangsan"));

		// Returning RESULT_OK makes the My page refresh and show the user and a logout entry.
		shadowOf(my).receiveResult(new Intent(my, LoginAct.class), Activity.RESULT_OK, null);
		assertTrue(screen(my).contains("张三"));
		assertTrue(screen(my).contains("退出登录"));
		// While logged in, the same entry logs out: LData.userInfo becomes null and the stored
		// record becomes an empty string, since a removed key would return the null default here.
		my.findViewById(R.id.myself_tv_log).performClick();
		assertNull(LData.userInfo);
		assertTrue(screen(my).contains("(未登录)"));
		assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).getString("user_info_ALL", null));
	}

	@Test
	public void wrongPasswordShowsTheServerMessage() {
		// Launched directly with an empty intent, without going through the My page.
		LoginAct loginAct = launch(LoginAct.class, new Intent());
		login(loginAct, "zhangsan", "wrong");
		// The toast shows the message from the server's answer.
		waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(loginAct.isFinishing());
		assertNull(LData.userInfo);
	}

	@Test
	public void loginMainClosesWithTheLoginResultOrIsSkipped() {
		LoginMainAct guide = launch(LoginMainAct.class, new Intent());
		guide.findViewById(R.id.main_lgoin_button).performClick();
		LoginAct loginAct = follow(guide, LoginAct.class);
		login(loginAct, "lisi", "ls#654321");
		waitUntil(() -> loginAct.isFinishing());
		// Handing the login result to the guide makes it finish with RESULT_OK as well.
		shadowOf(guide).receiveResult(new Intent(guide, LoginAct.class), shadowOf(loginAct).getResultCode(), null);
		assertTrue(guide.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(guide).getResultCode());

		LoginMainAct skipped = launch(LoginMainAct.class, new Intent());
		// The right title button skips login and closes the guide.
		skipped.findViewById(WTitleBar.RIGHT_BUTTON_ID).performClick();
		assertTrue(skipped.isFinishing());
	}

	@Test
	public void versionCheckOffersTheUpdateAndAboutShowsTheVersion() {
		MySelfAct my = myPage(LaunchTest.main());
		my.findViewById(R.id.myself_version).performClick();
		// The check is an HTTP request, so the screen is polled until it reports the newer
		// version.
		waitUntil(() -> screen(my).contains("有新版本 1.1"));
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(texts(dialog.getWindow().getDecorView()).contains("新增服务产品\n修复已知问题\n版本号：1.1"));
		// Choosing update sets the tip flag to 1 and stores a download reference under the key
		// refernece in the downloadcomplete preferences.
		dialog.findViewById(R.id.tip_bottom_update).performClick();
		assertEquals(1, LData.ver_update_tip_flag);
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("downloadcomplete", 0).contains("refernece"));

		my.findViewById(R.id.myself_about).performClick();
		AboutAct about = follow(my, AboutAct.class);
		// The About page shows the installed version, not the newer one from the check.
		assertTrue(screen(about).contains("V1.0"));
	}

	@Test
	public void mainShowsTheUpdateDialogOnceANewerVersionIsKnown() {
		MainAct main = LaunchTest.main();
		myPage(main).findViewById(R.id.myself_version).performClick();
		waitUntil(() -> LData.new_version != null);
		// Dropping the version check dialog makes the latest dialog the one the focus change
		// opens.
		ShadowDialog.reset();
		// Once LData.new_version is known, regaining window focus makes the main screen show the
		// update dialog with its later button.
		main.onWindowFocusChanged(true);
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("以后再说"));
	}
}
