/*
 * Shows a text asset rendered as HTML, with the title bar text taken from the launching intent.
 * onCreate sets up the title bar and back button, initView finds the text view, and initData reads
 * the "title" and "tag" extras, loads the asset under data/ and renders it.
 */
package com.zalvador.meteodata.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.zalvador.meteodata.R;
import com.zalvador.meteodata.utils.FileUtil;
import com.zalvador.meteodata.utils.WindowUtils;
import com.zalvador.meteodata.view.WTitleBar;

/**
 * 显示html页面的内容
 */
public class ShowHtmlDataAct extends WBaseAct implements
		View.OnClickListener {

	private TextView tv;
	private WTitleBar mTitleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewWithT(R.layout.act_show_html_data);
		// 得到标题栏
		mTitleBar = getTitleBar();
		mTitleBar.setBackgroundResource(R.color.bg_title_color);
		mTitleBar.setLeftButton(R.drawable.back, this);
		initView();
		initData();
	}

	/**
	 * init
	 */
	private void initView() {
		tv = (TextView) findViewById(R.id.show_html_data_tv);
	}

	/**
	 * initData
	 */
	private void initData() {
		Intent intent = this.getIntent();
		String title = intent.getStringExtra("title");
		int size = WindowUtils.getDimensionSP(ShowHtmlDataAct.this,
				R.dimen.s20);
		mTitleBar.setTitleText(title, size, Color.WHITE);

		String tag = intent.getStringExtra("tag");
		// The tag is used as the whole file name under data/, extension included, so a tag of
		// about.html reads data/about.html.
		String str = FileUtil.getAssetStr(getResources(), "data/" + tag);
		// 支持html标签
		tv.setText(Html.fromHtml(str));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case WTitleBar.LEFT_BUTTON_ID:
			finish();
			break;

		default:
			break;
		}
	}

}
