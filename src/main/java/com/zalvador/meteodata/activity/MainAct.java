/*
 * Hosts five tabs chosen from the bottom bar: home, live, material, service and orders. Each
 * navigationClick replaces the content area with a new fragment and records it in mCurrFra. The
 * orders tab needs a login; without one it opens LoginAct for a result, and onActivityResult shows
 * the orders fragment using the item and arguments saved at click time. Push data in the start
 * intent opens the orders tab, and later intents go to the current fragment's refresh hook. On the
 * home tab, two back presses within 2 seconds exit the app; on other tabs, back returns to home.
 */
package com.zalvador.meteodata.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalvador.meteodata.R;
import com.zalvador.meteodata.bean.VersionInfo;
import com.zalvador.meteodata.bean.res.UserInfo;
import com.zalvador.meteodata.common.ApplicationUtils;
import com.zalvador.meteodata.common.UserUtils;
import com.zalvador.meteodata.data.LData;
import com.zalvador.meteodata.frament.HappeningFra;
import com.zalvador.meteodata.frament.HomePageFra;
import com.zalvador.meteodata.frament.MaterialFra;
import com.zalvador.meteodata.frament.OrderFra;
import com.zalvador.meteodata.frament.ServiceFra;
import com.zalvador.meteodata.frament.WBaseFra;
import com.zalvador.meteodata.ui.WActStack;
import com.zalvador.meteodata.utils.WLog;
import com.zalvador.meteodata.view.WBottomBar;

public class MainAct extends WBaseAct implements View.OnClickListener,
		WBottomBar.NavigationListener
{
	private WBottomBar bottomBar;
	private WBaseFra mCurrFra;
	/**
	 * Recomputed on every key press from the type of the current fragment.
	 */
	boolean isExit = false;
	private RelativeLayout mMenuCity;
	/**
	 * Time of the last back press that showed the exit toast. It starts at 0, so the first press
	 * always shows the toast.
	 */
	private long mExitTime;
	/**
	 * item and args hold the values from the latest navigationClick so onActivityResult can open
	 * the orders tab after login with the same arguments.
	 */
	private WBottomBar.Item item;
	private Bundle args;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Log.d("tag2", "taskid = " + getTaskId());
		super.onCreate(savedInstanceState);
		setViewWithSTLB();
		setMainViewBackground(R.drawable.bg);

		bottomBar = getBottomBar();
		bottomBar.setBackgroundResource(R.color.bg_bottom_color);
		bottomBar.setAlpha(0.69f);
		//设置监听
		bottomBar.setNavigationListener(this);
		//为导航添加条目
		bottomBar.addItemToNavigationView(R.drawable.bt_homepage_normal,
				R.drawable.bt_homepage_checked);
		// The order of these calls must match the indexes handled in navigationClick: home 0, live
		// 1, material 2, service 3, orders 4.
		bottomBar.addItemToNavigationView(R.drawable.bt_shikuang_normal,
				R.drawable.bt_shikuang_checked);
		bottomBar.addItemToNavigationView(R.drawable.bt_material_normal,
				R.drawable.bt_material_checked);
		bottomBar.addItemToNavigationView(R.drawable.bt_service_normal,
				R.drawable.bt_service_checked);
		bottomBar.addItemToNavigationView(R.drawable.bt_dingdan_normal,
				R.drawable.bt_dingdan_checked);

		Intent intent = getIntent();
		String push = intent.getStringExtra("push");

		// Defaults to the home tab, index 0.
		int selected = intent.getIntExtra("selected", 0);

		Bundle b = new Bundle();
		// Push data forces the orders tab, index 4, and passes the order codes to it through the
		// bundle, overriding any "selected" extra.
		if (!TextUtils.isEmpty(push))
		{
			b.putString("push", push);
			b.putString("orderCode", intent.getStringExtra("orderCode"));
			b.putString("suborderCode", intent.getStringExtra("suborderCode"));
			selected = 4;
		}

		//设置导航默认选择项
		bottomBar.setSelected(selected, b);

	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this newest intent rather than the one the
		// activity was created with.
		setIntent(intent);
		// Only the current fragment is refreshed, and only if it supplies an OnRefreshFra;
		// otherwise the new intent is just stored.
		OnRefreshFra onRefreshFra = mCurrFra == null ? null : mCurrFra.getOnRefreshFra();
		if (onRefreshFra != null)
		{
			onRefreshFra.refreshFra(intent);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus)
		{
			VersionInfo newVerInfo = LData.new_version;
			if (newVerInfo != null)
			{
				int newVerCode = newVerInfo.getVerCode();
				// Runs every time the window regains focus. The update prompt appears only when
				// the server's version code is higher than the installed one and
				// LData.ver_update_tip_flag is 0.
				if (LData.verCode < newVerCode && LData.ver_update_tip_flag == 0)
				{
					ApplicationUtils.showUpdateAsk1(this,
							newVerInfo.getVerDesc(), newVerInfo.getUrl(),
							newVerInfo.getVerName());
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result = true;
		if (mCurrFra != null && mCurrFra instanceof HomePageFra)
		{
			isExit = true;
		}
		else
		{
			isExit = false;
		}

		if (keyCode == KeyEvent.KEYCODE_BACK && isExit)
		{
			// For example, with mExitTime at 0 the first back press shows the toast and stores the
			// time; a second press within 2000 ms exits through WActStack.
			if ((System.currentTimeMillis() - mExitTime) > 2000)
			{
				showToast("再按一次退出程序");
				mExitTime = System.currentTimeMillis();
			}
			else
			{
				WActStack.create().AppExit(getApplicationContext());
			}
		}
		else if (keyCode == KeyEvent.KEYCODE_BACK && !isExit)
		{
			// Back on any tab other than home switches to home instead of leaving.
			bottomBar.setSelected(0);
		}
		else if (keyCode == KeyEvent.KEYCODE_MENU)
		{
			WLog.d(TAG, "您按了菜单键");
		}
		else if (keyCode == KeyEvent.KEYCODE_HOME)
		{
			WLog.d(TAG, "您按了HOME键");
		}
		else
		{
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful login started from the orders tab arrives here with this request code
		// and RESULT_OK.
		if (LData.ACT_TO_LoginAct == requestCode
				&& Activity.RESULT_OK == resultCode)
		{
			// After login, builds the orders fragment with the saved args and moves the highlight
			// to the saved item, since navigationClick did not switch tabs.
			mCurrFra = new OrderFra();
			mCurrFra.setArguments(args);
			getSupportFragmentManager().beginTransaction()
					.replace(getContent().getId(), mCurrFra).commit();
			bottomBar.changeSelect(item);

		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	public void onClick(View v)
	{

	}

	@Override
	public void navigationClick(int value, WBottomBar.Item item, Bundle b)
	{
		WLog.i(TAG, "导航栏点击了：" + value);
		this.item = item;
		this.args = b;

		// Every case creates a fresh fragment, so returning to a tab does not keep its earlier
		// state. A value outside 0 to 4 changes nothing beyond storing item and args.
		switch (value)
		{
			case 0://首页
				mCurrFra = new HomePageFra();
				getSupportFragmentManager().beginTransaction()
						.replace(getContent().getId(), mCurrFra).commit();
				bottomBar.changeSelect(item);
				break;
			case 1://实况
				mCurrFra = new HappeningFra();
				getSupportFragmentManager().beginTransaction()
						.replace(getContent().getId(), mCurrFra).commit();
				bottomBar.changeSelect(item);
				break;
			case 2://资料
				mCurrFra = new MaterialFra();
				mCurrFra.setArguments(b);
				getSupportFragmentManager().beginTransaction()
						.replace(getContent().getId(), mCurrFra).commit();
				bottomBar.changeSelect(item);
				break;
			case 3://服务
				mCurrFra = new ServiceFra();
				getSupportFragmentManager().beginTransaction()
						.replace(getContent().getId(), mCurrFra).commit();
				bottomBar.changeSelect(item);
				break;
			case 4://订单
				// The orders tab opens directly only when UserUtils finds a user id; otherwise
				// login is required first.
				UserInfo userInfo = UserUtils.getUserInfo(this);
				if (!UserUtils.isEmptyId(userInfo))
				{
					mCurrFra = new OrderFra();
					mCurrFra.setArguments(b);
					getSupportFragmentManager().beginTransaction()
							.replace(getContent().getId(), mCurrFra).commit();
					bottomBar.changeSelect(item);
				}
				else
				{
					startActivityForResult(new Intent(this, LoginAct.class),
							LData.ACT_TO_LoginAct);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_null);
				}
				break;
		}
	}

	/**
	 * Callback a fragment can supply, through getOnRefreshFra, to receive intents delivered to
	 * this activity by onNewIntent.
	 */
	public interface OnRefreshFra
	{
		public void refreshFra(Intent intent);
	}

}
