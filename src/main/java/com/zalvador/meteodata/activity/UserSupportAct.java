/*
 * Shows the user support menu, eleven rows that each open their own help screen with
 * startActivity. The activity keeps no state beyond the view references. The rows for member
 * rights and duties and for data quality also attach a "type" extra taken from UserSupportType:
 * row 04 sends userSupport01's type and row 06 sends userSupport06's. The title bar's back button
 * finishes without setting a result.
 */
package com.zalvador.meteodata.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalvador.meteodata.R;
import com.zalvador.meteodata.common.UserSupportType;
import com.zalvador.meteodata.utils.WindowUtils;
import com.zalvador.meteodata.view.WTitleBar;

public class UserSupportAct extends WBaseAct implements View.OnClickListener{

	private WTitleBar  mTitleBar;
	
	/**
	 * These fields exist only so that initView can register this activity as each row's click
	 * listener.
	 */
	private RelativeLayout mUserSupport01;
	private RelativeLayout mUserSupport02;
	private RelativeLayout mUserSupport03;
	private RelativeLayout mUserSupport04;
	private RelativeLayout mUserSupport05;
	private RelativeLayout mUserSupport06;
	private RelativeLayout mUserSupport07;
	private RelativeLayout mUserSupport08;
	private RelativeLayout mUserSupport09;
	private RelativeLayout mUserSupport10;
	private RelativeLayout mUserSupport11;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setViewWithT(R.layout.act_user_support);
		mTitleBar = getTitleBar();
		mTitleBar.setBackgroundResource(R.color.bg_title_color);
		mTitleBar.setLeftButton(R.drawable.back,this);
		int dimen = WindowUtils.getDimensionSP(this, R.dimen.s20);
		mTitleBar.setTitleText(R.string.myself_user_support_text, dimen, Color.WHITE);
		
		
		initView();
		initData();
	}
	
	/**
	 * Each row id must be in act_user_support. Every row shares this one listener, and onClick
	 * tells the rows apart by view id.
	 */
	private void initView(){
		mUserSupport01 = (RelativeLayout) findViewById(R.id.user_support_01);
		mUserSupport01.setOnClickListener(this);
		mUserSupport02 = (RelativeLayout) findViewById(R.id.user_support_02);
		mUserSupport02.setOnClickListener(this);
		mUserSupport03 = (RelativeLayout) findViewById(R.id.user_support_03);
		mUserSupport03.setOnClickListener(this);
		mUserSupport04 = (RelativeLayout) findViewById(R.id.user_support_04);
		mUserSupport04.setOnClickListener(this);
		mUserSupport05 = (RelativeLayout) findViewById(R.id.user_support_05);
		mUserSupport05.setOnClickListener(this);
		mUserSupport06 = (RelativeLayout) findViewById(R.id.user_support_06);
		mUserSupport06.setOnClickListener(this);
		mUserSupport07 = (RelativeLayout) findViewById(R.id.user_support_07);
		mUserSupport07.setOnClickListener(this);
		mUserSupport08 = (RelativeLayout) findViewById(R.id.user_support_08);
		mUserSupport08.setOnClickListener(this);
		mUserSupport09 = (RelativeLayout) findViewById(R.id.user_support_09);
		mUserSupport09.setOnClickListener(this);
		mUserSupport10 = (RelativeLayout) findViewById(R.id.user_support_10);
		mUserSupport10.setOnClickListener(this);
		mUserSupport11 = (RelativeLayout) findViewById(R.id.user_support_11);
		mUserSupport11.setOnClickListener(this);
	}
	private void initData(){
		
	}
	
	
	@Override
	public void onClick(View view) {
		// Each row starts its screen without asking for a result, so nothing comes back here and
		// this menu stays beneath the new screen.
		switch (view.getId()) {
		// LEFT_BUTTON_ID is the title bar's left button, registered in onCreate. It simply finishes,
		// with no result set.
		case WTitleBar.LEFT_BUTTON_ID:
			finish();
			break;
			case R.id.user_support_01://平台介绍
				startActivity(new Intent(this, MeteoDataIntroduceAct.class));
				break;
			case R.id.user_support_02://成为会员
				startActivity(new Intent(this, BecomeMemberAct.class));
				break;
			case R.id.user_support_03://注册流程指南
				startActivity(new Intent(this, ResgisterProcessAct.class));
				break;
			case R.id.user_support_04://会员权利义务
				// putExtra returns the same Intent, which lets the extra be chained onto the
				// constructor inside the startActivity call.
				startActivity(new Intent(this, MemberRightAndDutyAct.class).
						putExtra("type", UserSupportType.userSupport01.getType()));
				break;
			case R.id.user_support_05://如何获取数据
				startActivity(new Intent(this, GetDataAct.class));
				break;
			case R.id.user_support_06://数据质量声明
				// The type constant differs from row 04's, so the two screens receiving a "type"
				// extra get different values.
				startActivity(new Intent(this, DataQualityDeclareAct.class).
						putExtra("type", UserSupportType.userSupport06.getType()));
				break;
			case R.id.user_support_07://服务图标
				startActivity(new Intent(this, GrideImageAct.class));
				break;
			case R.id.user_support_08://常见问题解答
				startActivity(new Intent(this, CommonQuestionAct.class));
				break;
			case R.id.user_support_09://联系我们
				startActivity(new Intent(this, ContactAct.class));
				break;
			case R.id.user_support_10://气象科普知识
				startActivity(new Intent(this, MeteScienceListAct.class));
				break;
			case R.id.user_support_11://平台条款
				startActivity(new Intent(this, MeteoRegulationAct.class));
				break;

		default:
			break;
		}
	}
}
