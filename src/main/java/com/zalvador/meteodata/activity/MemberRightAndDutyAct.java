/*
 * Displays a static text page. onCreate sets up a title bar whose back button closes the screen,
 * then initView binds the single TextView and initData loads "data/meber_right_and_duty.txt" from
 * the app's assets and renders it as HTML.
 */
package com.zalvador.meteodata.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.zalvador.meteodata.R;
import com.zalvador.meteodata.utils.FileUtil;
import com.zalvador.meteodata.utils.WindowUtils;
import com.zalvador.meteodata.view.WTitleBar;

public class MemberRightAndDutyAct extends WBaseAct implements View.OnClickListener {

    private TextView tv;

    private WTitleBar mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewWithT(R.layout.act_meber_right_and_duty);
        mTitleBar = getTitleBar();
        mTitleBar.setBackgroundResource(R.color.bg_title_color);
        mTitleBar.setLeftButton(R.drawable.back, this);
        int textSize = WindowUtils.getDimensionSP(this, R.dimen.s20);
        mTitleBar.setTitleText(R.string.meber_right_and_duty, textSize, Color.WHITE);
        initView();
        initData();
    }

    private void initView() {
        tv = (TextView) findViewById(R.id.meber_right_and_duty_tv);
    }

    private void initData() {
        String str = FileUtil.getAssetStr(getResources(),"data/meber_right_and_duty.txt");
        // Html.fromHtml reads the asset as markup, so formatting and line breaks in the file must
        // be written as HTML tags.
        tv.setText(Html.fromHtml(str));
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's back button is registered with this listener, and it closes the
        // screen.
        switch (v.getId()) {
            case WTitleBar.LEFT_BUTTON_ID:
                finish();
                break;
        }
    }
}
