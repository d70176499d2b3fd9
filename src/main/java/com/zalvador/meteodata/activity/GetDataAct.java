/*
 * Screen that shows a static text page. onCreate styles the title bar with a back button, then
 * loads an HTML-formatted asset file and renders it into a single TextView. The back button just
 * finishes the activity.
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

public class GetDataAct extends WBaseAct implements View.OnClickListener {

    private WTitleBar mTitleBar;
    private TextView tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewWithT(R.layout.act_get_data);
        mTitleBar = getTitleBar();
        mTitleBar.setBackgroundResource(R.color.bg_title_color);
        mTitleBar.setLeftButton(R.drawable.back, this);
        int textSize = WindowUtils.getDimensionSP(this, R.dimen.s20);
        mTitleBar.setTitleText(R.string.get_data, textSize, Color.WHITE);

        // initView must run before initData, because tv is assigned there and initData writes into
        // it.
        initView();
        initData();
    }

    private void initView() {
        tv = (TextView) findViewById(R.id.get_data_tv);
    }

    private void initData() {
        // The asset text is passed through Html.fromHtml, so its markup becomes styled text rather
        // than literal tags.
        String str = FileUtil.getAssetStr(getResources(),"data/get_data.txt");
        tv.setText(Html.fromHtml(str));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // title bar left button
            case WTitleBar.LEFT_BUTTON_ID:
                finish();
                break;
            default:
                break;
        }
    }
}
