/*
 * Login form. The login button is enabled only while both fields are non-empty. A click sends a
 * GET with the name and password encoded into the URL path. When the response status is "0", its
 * content is parsed as a UserInfo. That user is stored in LData and in the "user_info" preferences
 * with the current time, which LoadingAct later checks for 30-day expiry. The sid and name are
 * added as request headers, and the screen finishes with RESULT_OK.
 */
package com.zalvador.meteodata.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalvador.meteodata.R;
import com.zalvador.meteodata.bean.res.NormalRes;
import com.zalvador.meteodata.bean.res.UserInfo;
import com.zalvador.meteodata.data.LData;
import com.zalvador.meteodata.utils.AbDateUtil;
import com.zalvador.meteodata.utils.WLog;
import com.zalvador.meteodata.utils.WindowUtils;
import com.zalvador.meteodata.utils.http.AbRequestParams;
import com.zalvador.meteodata.utils.http.AbStringHttpResponseListener;
import com.zalvador.meteodata.view.WTitleBar;

public class LoginAct extends WBaseAct implements View.OnClickListener
{
	private EditText et_name;
	private EditText et_password;
	private TextView bt_login;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setViewWithT(R.layout.act_login);
		setMainViewBackground(R.drawable.bg);

		WTitleBar titleBar = getTitleBar();

		int textSize = WindowUtils.getDimensionSP(this, R.dimen.s20);

		titleBar.setTitleText(R.string.login_title, textSize, Color.WHITE);
		titleBar.setLeftButton(R.drawable.back, this);
		et_name = (EditText) findViewById(R.id.login_name);
		et_password = (EditText) findViewById(R.id.login_password);
		bt_login = (TextView) findViewById(R.id.login_login_button);

		// Both watchers apply the same rule: each checks its own new text plus the other field's
		// current text, so the button follows whichever field changed last. For example, name "a"
		// with an empty password leaves it disabled.
		et_name.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{
				if (!TextUtils.isEmpty(s)
						&& !TextUtils.isEmpty(et_password.getText().toString()))
				{
					bt_login.setEnabled(true);
				}
				else
				{
					bt_login.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{

			}
		});

		et_password.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{
				if (!TextUtils.isEmpty(s)
						&& !TextUtils.isEmpty(et_name.getText().toString()))
				{
					bt_login.setEnabled(true);
				}
				else
				{
					bt_login.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{

			}
		});

		// The focus listener is registered but its body is empty, so focus changes have no effect.
		et_password.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{

			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{

			}
		});

		bt_login.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			// The title-bar back button closes the screen without calling setResult.
			case WTitleBar.LEFT_BUTTON_ID://标题栏左侧按钮
				finish();
				overridePendingTransition(R.anim.slide_null,
						R.anim.slide_out_right);
				break;
			case R.id.login_login_button:
				doLogin();
				break;
			default:
				break;
		}

	}

	private void doLogin()
	{
		String userId = et_name.getText().toString();
		String pwd = et_password.getText().toString();
		// Uri.encode escapes reserved characters, so a "/" or "?" in the name or password cannot
		// split the path or start a query.
		String url = "http://m.data.cma.cn/app/Rest/userService/" + Uri.encode(userId) + "/" + Uri.encode(pwd)
				+ "/userLogin";
		// The request parameters are empty; everything the server needs is in the URL.
		AbRequestParams params = new AbRequestParams();
		WLog.d(TAG, "req:" + params.toString());
		mAbHttpUtil.get(url, params, new AbStringHttpResponseListener()
		{
			@Override
			public void onSuccess(int statusCode, String content)
			{
				WLog.d(TAG, "res:" + content);

				NormalRes base = JSON.parseObject(content, NormalRes.class);
				// Any status other than "0", or a body that parses to null, counts as failure; a
				// toast appears only when there is a parsed message to show.
				if (base == null
						|| !TextUtils.equals(base.getStatus(), "0"))
				{
					if (base != null)
					{
						showToast(base.getMessage());
					}
					return;
				}
				else
				{
					// The content field is itself a JSON string and is parsed a second time into a
					// UserInfo. A null result leaves the screen open with no message.
					UserInfo user = JSON.parseObject(base.getContent(),
							UserInfo.class);
					if (user != null)
					{
						LData.userInfo = user;
						SharedPreferences sp = getSharedPreferences(
								"user_info", Activity.MODE_PRIVATE);
						SharedPreferences.Editor edit = sp.edit();
						edit.putString("user_info_ALL",
								JSON.toJSONString(LData.userInfo));
						// LoadingAct feeds this "yyyy-MM-dd HH:mm:ss" timestamp to
						// AbDateUtil.getOffectDay to expire the login after 30 days.
						edit.putString(
								"user_info_first_time",
								AbDateUtil
										.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
						// commit writes synchronously, before the result is set and the screen
						// finishes.
						edit.commit();
						mAbHttpUtil.getClient().mPostHeader.put("sid", user.getSID());
						mAbHttpUtil.getClient().mPostHeader.put("name", user.getName());
						// RESULT_OK is the value LoginMainAct and MainAct check, together with
						// LData.ACT_TO_LoginAct, to continue after login.
						setResult(Activity.RESULT_OK);
						finish();
					}
				}
			}

			@Override
			public void onStart()
			{
				showProgressBar();
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error)
			{
				WLog.d(TAG, "statusCode:" + statusCode + "content:"
						+ content);
				showToast(R.string.network_con_fail);
			}

			@Override
			public void onFinish()
			{
				closeProgressBar();
			}
		});
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Hides the progress bar if the screen is left while a request is still running.
		closeProgressBar();
	}
}
