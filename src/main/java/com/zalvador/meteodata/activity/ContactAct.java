/*
 * Shows the contact screen, whose content comes entirely from its layout. The code only styles the
 * title bar and closes the screen on the back button.
 */
package com.zalvador.meteodata.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.zalvador.meteodata.R;
import com.zalvador.meteodata.utils.WindowUtils;
import com.zalvador.meteodata.view.WTitleBar;

public class ContactAct extends WBaseAct implements OnClickListener {

	private WTitleBar mTitleBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setViewWithT(R.layout.act_contact);

		mTitleBar = getTitleBar();
		mTitleBar.setBackgroundResource(R.color.bg_title_color);
		mTitleBar.setLeftButton(R.drawable.back, this);

		int size = WindowUtils.getDimensionSP(this, R.dimen.s20);
		mTitleBar.setTitleText(R.string.contact, size, Color.WHITE);

		initView();

		initData();

	}

	/**
	 * Empty: no views are looked up, so nothing in the layout is changed at runtime.
	 */
	private void initView() {

	}

	private void initData() {

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// title bar left button
		case WTitleBar.LEFT_BUTTON_ID:
			// Closes with the default transition.
			finish();
			break;

		default:
			break;
		}
	}

}
