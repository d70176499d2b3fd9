/*
 * Runs the "me" screen. It shows whether a user is logged in, their avatar and name, and the
 * version status, and each tapped row opens login, user info, support, feedback or about, or
 * starts a version check. State is shared through LData: userInfo and userImagePath for the
 * header, and verName, verCode and new_version for the version row. Logging in from the avatar
 * goes on to UserInfoAct once login succeeds, while logging out clears LData.userInfo and the
 * "user_info" preferences. The version check fetches the latest version, stores it in
 * LData.new_version, and either offers the update or reports that the app is current.
 */
package com.zalvador.meteodata.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zalvador.meteodata.R;
import com.zalvador.meteodata.bean.VersionInfo;
import com.zalvador.meteodata.bean.res.NormalRes;
import com.zalvador.meteodata.common.ApplicationUtils;
import com.zalvador.meteodata.common.UserUtils;
import com.zalvador.meteodata.data.LData;
import com.zalvador.meteodata.data.UrlData;
import com.zalvador.meteodata.utils.WLog;
import com.zalvador.meteodata.utils.http.AbRequestParams;
import com.zalvador.meteodata.utils.http.AbStringHttpResponseListener;

public class MySelfAct extends WBaseAct implements OnClickListener {

	private RelativeLayout aboutRL; // 关于
	private RelativeLayout feedbackRL;

	private TextView versionTV; // 当前版本
	private RelativeLayout versionRL;

	private ImageView back;

	private RelativeLayout mCfg;

	private ImageView iv_icon;
	private TextView tv_name;
	private TextView tv_log;
	private RelativeLayout userSupport;

	private TextView tv_text_ver;
	/**
	 * Holds the same value as LData.new_version; it is set in initData and again after a version
	 * check.
	 */
	private VersionInfo newVerInfo;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewWithT(R.layout.act_myself);
		hideTitleBar();
		setMainViewBackground(R.color.bg_regist_color);
		initView();
		initData();
	}

	private void initView() {
		tv_text_ver = (TextView) findViewById(R.id.myself_version_text);
		iv_icon = (ImageView) findViewById(R.id.myself_icon2);
		tv_name = (TextView) findViewById(R.id.myself_user_login_name);
		tv_log = (TextView) findViewById(R.id.myself_tv_log);
		versionRL = (RelativeLayout) findViewById(R.id.myself_version);
		userSupport = (RelativeLayout) findViewById(R.id.myself_user_support_cfg);
		userSupport.setOnClickListener(this);
		versionRL.setOnClickListener(this);
		versionTV = (TextView) findViewById(R.id.myself_version_tv);
		tv_log.setOnClickListener(this);
		iv_icon.setOnClickListener(this);
		back = (ImageView) findViewById(R.id.myself_back);
		back.setOnClickListener(this);
		feedbackRL = (RelativeLayout) findViewById(R.id.myself_feedback_rl);
		feedbackRL.setOnClickListener(this);
		aboutRL = (RelativeLayout) findViewById(R.id.myself_about);
		aboutRL.setOnClickListener(this);
	}

	/**
	 * A null LData.userInfo means logged out. When logged in, the avatar loads from
	 * LData.userImagePath if it is set, and the default icon is used otherwise.
	 */
	private void initData() {
		if (LData.userInfo == null) {
			iv_icon.setImageResource(R.drawable.boy_icon);
			tv_name.setText("(未登录)");
			tv_log.setText(R.string.myself_login_text_tip);
		} else {
			// 显示头像
			if (!TextUtils.isEmpty(LData.userImagePath)) {
				iv_icon.setImageDrawable(BitmapDrawable.createFromPath(LData.userImagePath));

			} else {
				iv_icon.setImageResource(R.drawable.boy_icon);
			}
			tv_name.setText(LData.userInfo.getName());
			tv_log.setText(R.string.myself_logout_text_tip);
		}

		tv_text_ver.setText("版本(" + LData.verName + ")");
		newVerInfo = LData.new_version;
		// The version row uses the cached latest version. For example, installed code 5 and cached
		// code 6 show the new version's name; with nothing cached, the row asks the user to tap.
		if (newVerInfo != null) {
			if (LData.verCode < newVerInfo.getVerCode()) {
				versionTV.setText("有新版本 " + newVerInfo.getVerName());
			} else {
				versionTV.setText("已经是最新版本了 ");
			}
		} else {
			versionTV.setText("请点击获取最新版本信息 ");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both login codes refresh the header. These branches assume LData.userInfo is set when
		// login returns RESULT_OK.
		if (LData.ACT_TO_LoginAct == requestCode && RESULT_OK == resultCode) {
			if (!TextUtils.isEmpty(LData.userImagePath)) {
				iv_icon.setImageDrawable(BitmapDrawable.createFromPath(LData.userImagePath));
			} else {
				iv_icon.setImageResource(R.drawable.boy_icon);
			}
			tv_name.setText(LData.userInfo.getName());
			tv_log.setText(R.string.myself_logout_text_tip);
		} else if (LData.ACT_TO_LoginAct_USER == requestCode && RESULT_OK == resultCode) {
			if (!TextUtils.isEmpty(LData.userImagePath)) {
				iv_icon.setImageDrawable(BitmapDrawable.createFromPath(LData.userImagePath));
			} else {
				iv_icon.setImageResource(R.drawable.boy_icon);
			}
			tv_name.setText(LData.userInfo.getName());
			tv_log.setText(R.string.myself_logout_text_tip);
			startActivityForResult(new Intent(this, UserInfoAct.class), LData.ACT_TO_USERINFO);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_null);
		} else if (requestCode == LData.ACT_TO_USERINFO && RESULT_OK == resultCode) {
			if (!TextUtils.isEmpty(LData.userImagePath)) {
				iv_icon.setImageDrawable(BitmapDrawable.createFromPath(LData.userImagePath));
			} else {
				iv_icon.setImageResource(R.drawable.boy_icon);
			}
		}
	}

	/**
	 * Shows the progress bar while the request runs. The reply is parsed as NormalRes, and its
	 * content is parsed again as VersionInfo only when the code equals UrlData.RES_OK; any other
	 * code is only logged.
	 */
	private void checkUpdate() {
		String url = "http://m.data.cma.cn/app/Rest/getLastVer";
		AbRequestParams params = new AbRequestParams();
		WLog.d(TAG, "req:" + params.toString());
		mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				WLog.d(TAG, "res:" + content);
				NormalRes base = JSON.parseObject(content, NormalRes.class);
				if (base != null && UrlData.RES_OK.equals(base.getCode())) {
					LData.new_version = JSON.parseObject(base.getContent(), VersionInfo.class);
					newVerInfo = LData.new_version;
					if (newVerInfo != null) {
						int newVerCode = newVerInfo.getVerCode();
						// A newer version code updates the row and opens a dialog with the new
						// version's description, download URL and name.
						if (LData.verCode < newVerCode) {
							versionTV.setText("有新版本 " + newVerInfo.getVerName());
							ApplicationUtils.showUpdateAsk1(MySelfAct.this, newVerInfo.getVerDesc(), newVerInfo.getUrl(),
									newVerInfo.getVerName());
						} else {
							versionTV.setText("已经是最新版本了 ");
							Toast.makeText(MySelfAct.this, "已经是最新版本了", Toast.LENGTH_SHORT).show();
						}
					} else {
						WLog.d(TAG, "msg:" + base.getMessage());
					}
				} else if (base != null) {
					WLog.d(TAG, "msg:" + base.getMessage());
				}
			}

			@Override
			public void onStart() {
				showProgressBar();
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				// A network failure is logged and shown to the user as a toast.
				WLog.d(TAG, "statusCode:" + statusCode + "content:" + content);
				showToast("网络连接失败");
			}

			@Override
			public void onFinish() {
				closeProgressBar();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myself_back:
			finish();
			break;
		case R.id.myself_icon2:
			// Without a session id the avatar opens login under ACT_TO_LoginAct_USER, so
			// onActivityResult then opens UserInfoAct.
			if (UserUtils.isEmptySid(LData.userInfo)) { // 登陆注册
				startActivityForResult(new Intent(this, LoginAct.class), LData.ACT_TO_LoginAct_USER);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_null);
			} else { // 进入个人信息
				startActivityForResult(new Intent(this, UserInfoAct.class), LData.ACT_TO_USERINFO);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_null);
			}
			break;
		case R.id.myself_tv_log:
			// The same text either logs in or logs out. Logging out blanks both stored user keys
			// and resets the header to the logged-out view.
			if (UserUtils.isEmptySid(LData.userInfo)) { // 登陆注册
				startActivityForResult(new Intent(this, LoginAct.class), LData.ACT_TO_LoginAct);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_null);
			} else { // 退出登陆
				LData.userInfo = null;
				SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
				SharedPreferences.Editor edit = sp.edit();
				edit.putString("user_info_ALL", "");
				edit.putString("user_info_first_time", "");
				edit.commit();
				iv_icon.setImageResource(R.drawable.boy_icon);
				tv_name.setText("(未登录)");
				tv_log.setText(R.string.myself_login_text_tip);
			}
			break;
		case R.id.myself_user_support_cfg:
			// Request code 2005 has no branch in onActivityResult, so this result is ignored.
			startActivityForResult(new Intent(this, UserSupportAct.class), 2005);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_null);
			break;
		case R.id.myself_feedback_rl:
			startActivityForResult(new Intent(this, FeedbackAct.class), LData.ACT_TO_Feedback);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_null);
			break;
		// Each tap on the version row sends a new version request.
		case R.id.myself_version:
			checkUpdate();
			break;
		case R.id.myself_about:
			startActivityForResult(new Intent(this, AboutAct.class), LData.ACT_TO_About);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_null);
			break;
		default:
			break;
		}
	}
}
