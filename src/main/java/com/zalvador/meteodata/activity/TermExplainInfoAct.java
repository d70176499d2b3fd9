/*
 * Shows the explanation text for one term, loaded from an asset and rendered as HTML with custom
 * image and tag handling. onCreate sets up the title bar and a shared text size, then initView
 * finds the text view, and initData reads the "tag" and "name" extras, loads the text and renders
 * it.
 */
package com.zalvador.meteodata.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalvador.meteodata.R;
import com.zalvador.meteodata.html.CImageGetter;
import com.zalvador.meteodata.html.CTagHandler;
import com.zalvador.meteodata.utils.FileUtil;
import com.zalvador.meteodata.utils.WindowUtils;
import com.zalvador.meteodata.view.WTitleBar;

/**
 * 常用数据项的常用的项
 */
public class TermExplainInfoAct extends WBaseAct implements
		View.OnClickListener {

	private TextView mText;
	private WTitleBar mTitleBar;
	private String tag;
	private int textSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewWithT(R.layout.act_term_explain);
		// 得到标题栏
		mTitleBar = getTitleBar();
		mTitleBar.setBackgroundResource(R.color.bg_title_color);
		mTitleBar.setLeftButton(R.drawable.back, this);
		
		// 公用字体大小
		textSize = WindowUtils.getDimensionSP(TermExplainInfoAct.this, R.dimen.s20);
		initView();
		initData();
	}

	/**
	 * init
	 */
	private void initView() {
		mText = (TextView) findViewById(R.id.term_explain_tv);
	}

	/**
	 * initData
	 */
	private void initData() {
		Intent intent = this.getIntent();
		tag = intent.getStringExtra("tag");
		String title = intent.getStringExtra("name");
		mTitleBar.setTitleText(title,textSize,Color.WHITE);

		// The tag names the asset without its extension: tag t1 reads data/t1.txt. If the result
		// is empty, the method returns with the title already set and the text left blank.
		String str = FileUtil.getAssetStr(getResources(), "data/" + tag + ".txt");
		if (TextUtils.isEmpty(str))
			return;
		
		// The image getter receives the text view along with the resources, and Html calls
		// CTagHandler for tags it does not handle itself.
		Html.ImageGetter imageGetter = new CImageGetter(this, getResources(),
				mText);
		Html.TagHandler tagHandler = new CTagHandler();
		// 支持html标签及自定义标签
		Spanned span = Html.fromHtml(str, imageGetter, tagHandler);

		mText.setText(span);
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
