/*
 * Landing screen offering login, with a title-bar button that finishes it. Login opens LoginAct
 * for a result. A RESULT_OK from it is passed up to this screen's caller, and the back key returns
 * RESULT_CANCELED.
 */
package com.zalvador.meteodata.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zalvador.meteodata.R;
import com.zalvador.meteodata.data.LData;
import com.zalvador.meteodata.view.WTitleBar;

public class LoginMainAct extends WBaseAct implements View.OnClickListener
{
	private TextView bt_regist;
	private TextView bt_login;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setViewWithT(R.layout.act_main);
		setMainViewBackground(R.drawable.bg);
		WTitleBar titleBar = getTitleBar();
		titleBar.setRightButtonWithText(R.string.bt_jump, this);
		bt_login = (TextView) findViewById(R.id.main_lgoin_button);
		bt_regist = (TextView) findViewById(R.id.main_regist_button);

		bt_login.setOnClickListener(this);
		bt_regist.setOnClickListener(this);
	}

	/**
	 * Only a successful login relays OK and closes this screen; a cancelled login leaves it open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (LData.ACT_TO_LoginAct == requestCode
				&& Activity.RESULT_OK == resultCode)
		{
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

	@Override
	public void onClick(View v)
	{

		switch (v.getId())
		{
			// Finishes without calling setResult, so the caller gets Android's default
			// RESULT_CANCELED.
			case WTitleBar.RIGHT_BUTTON_ID://标题栏右侧按钮
				finish();
				overridePendingTransition(R.anim.slide_null,
						R.anim.slide_out_right);
				break;
			case R.id.main_lgoin_button:
				startActivityForResult(new Intent(this, LoginAct.class),
						LData.ACT_TO_LoginAct);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_null);
				break;
			default:
				break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result = true;

		// Back sets the cancelled result explicitly, finishes, and returns true to consume the
		// key.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			setResult(Activity.RESULT_CANCELED);
			finish();
			overridePendingTransition(R.anim.slide_null, R.anim.slide_out_right);
		}
		else
		{
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}
}
