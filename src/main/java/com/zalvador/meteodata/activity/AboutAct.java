/*
 * Shows the about screen. The base class sets the layout and title bar, then this code fills in a
 * version label and closes the screen when the title bar's back button is tapped.
 */
package com.zalvador.meteodata.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.zalvador.meteodata.R;
import com.zalvador.meteodata.data.LData;
import com.zalvador.meteodata.utils.WindowUtils;
import com.zalvador.meteodata.view.WTitleBar;

public class AboutAct extends WBaseAct implements OnClickListener {

	private TextView titleVer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setViewWithT(R.layout.act_about);

		setMainViewBackground(R.drawable.bg);

		WTitleBar titleBar = getTitleBar();
		int size = WindowUtils.getDimensionSP(this, R.dimen.s20);
		titleBar.setTitleText(R.string.about_title, size, Color.WHITE);
		titleBar.setLeftButton(R.drawable.back, this);

		initView();
	}

	private void initView() {
		titleVer = (TextView) findViewById(R.id.about_title_ver);
		// Prefixes the version name with V, so a verName of 2.1 shows as V2.1.
		titleVer.setText("V" + LData.verName);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// title bar left button
		case WTitleBar.LEFT_BUTTON_ID:
			finish();
			// Called right after finish so that the closing screen uses the slide-out-right exit
			// animation instead of the default one.
			overridePendingTransition(R.anim.slide_null, R.anim.slide_out_right);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
