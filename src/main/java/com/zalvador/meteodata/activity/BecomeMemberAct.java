/*
 * Displays the membership information screen. The text is read from a bundled asset file and
 * rendered as HTML into one TextView, and the back button closes the screen.
 */
package com.zalvador.meteodata.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.zalvador.meteodata.R;
import com.zalvador.meteodata.utils.FileUtil;
import com.zalvador.meteodata.utils.WindowUtils;
import com.zalvador.meteodata.view.WTitleBar;

public class BecomeMemberAct extends WBaseAct implements OnClickListener {

	private WTitleBar mTitleBar;
	private TextView tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setViewWithT(R.layout.act_become_member);

		mTitleBar = getTitleBar();
		mTitleBar.setBackgroundResource(R.color.bg_title_color);
		mTitleBar.setLeftButton(R.drawable.back, this);

		int size = WindowUtils.getDimensionSP(this, R.dimen.s20);
		mTitleBar.setTitleText(R.string.become_member, size, Color.WHITE);

		initView();

		initData();
	}

	private void initView() {

		tv = (TextView) findViewById(R.id.become_member_tv);
	}

	/**
	 * Html.fromHtml turns the asset's markup into styled text, so tags in the file show as
	 * formatting, not as visible text. initView must run first so that tv is set.
	 */
	private void initData() {

		String str = FileUtil.getAssetStr(getResources(),
				"data/become_member.txt");
		tv.setText(Html.fromHtml(str));
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// title bar left button
		case WTitleBar.LEFT_BUTTON_ID:
			// Finishes with no custom exit animation.
			finish();
			break;

		default:
			break;
		}
	}
}
