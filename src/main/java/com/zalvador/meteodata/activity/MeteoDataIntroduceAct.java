/*
 * Shows an introduction page built from the asset "data/meteodata_introduce.txt". The title bar's
 * back button is routed to onClick, initView finds the text view, and initData reads the asset
 * through FileUtil.getAssetStr and sets it as HTML-rendered text.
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

public class MeteoDataIntroduceAct extends WBaseAct implements View.OnClickListener {

    private TextView tv;

    private WTitleBar mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewWithT(R.layout.act_meteodata_introduce);
        mTitleBar = getTitleBar();
        mTitleBar.setBackgroundResource(R.color.bg_title_color);
        mTitleBar.setLeftButton(R.drawable.back, this);
        int textSize = WindowUtils.getDimensionSP(this, R.dimen.s20);
        mTitleBar.setTitleText(R.string.meteodata_introduce, textSize, Color.WHITE);
        initView();
        initData();
    }

    private void initView() {
        tv = (TextView) findViewById(R.id.meteodata_intro_tv);
    }

    private void initData() {
        String str = FileUtil.getAssetStr(getResources(),"data/meteodata_introduce.txt");
        // The text is parsed as HTML, so plain newlines in the file collapse into spaces; breaks
        // and paragraphs have to be written as tags.
        tv.setText(Html.fromHtml(str));
    }

    @Override
    public void onClick(View v) {
        // Only the back button reports here, and it closes the page.
        switch (v.getId()) {
            case WTitleBar.LEFT_BUTTON_ID:
                finish();
                break;
        }
    }

}
