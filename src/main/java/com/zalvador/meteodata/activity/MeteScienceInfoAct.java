/*
 * Shows one science article whose title and content arrive as the String extras "title" and
 * "content", as sent by MeteScienceListAct when an item is tapped. onCreate prepares the title bar
 * and back button. initView then binds the title, content and scroll views before initData copies
 * the extras into them.
 */
package com.zalvador.meteodata.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalvador.meteodata.R;
import com.zalvador.meteodata.utils.WindowUtils;
import com.zalvador.meteodata.view.WTitleBar;

public class MeteScienceInfoAct extends WBaseAct implements View.OnClickListener {


    private TextView mTitleTV;
    private TextView mContentTV;
    private ScrollView mScrollView;

    private WTitleBar mTitleBar;
    private String title;
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewWithT(R.layout.act_mete_science_info);
        mTitleBar = getTitleBar();
        mTitleBar.setBackgroundResource(R.color.bg_title_color);
        mTitleBar.setLeftButton(R.drawable.back, this);
        int textSize = WindowUtils.getDimensionSP(this, R.dimen.s20);
        mTitleBar.setTitleText(R.string.mete_science_info, textSize, Color.WHITE);
        initView();
        initData();
    }

    private void initView() {
        mTitleTV = (TextView) findViewById(R.id.mete_science_title);
        mContentTV = (TextView) findViewById(R.id.mete_science_content);
        mScrollView = (ScrollView) findViewById(R.id.mete_science_scr);
    }

    private void initData() {
        Intent intent = getIntent();
        // A missing extra gives null, and a TextView shows null as empty text.
        title = intent.getStringExtra("title");
        content = intent.getStringExtra("content");
        mTitleTV.setText(title);
        mContentTV.setText(content);
    }

    @Override
    public void onClick(View v) {
        // The back button is the only view registered with this listener; it closes the screen and
        // returns to the list.
        switch (v.getId()) {
            case WTitleBar.LEFT_BUTTON_ID:
                finish();
                break;
            default:
                break;
        }
    }
}
