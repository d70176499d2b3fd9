/*
 * Displays one regulation chosen by the "tag" extra. initData resolves the tag to a
 * MeteoRegulationAct.MeteoRegulationType, uses that constant for the title text, header image and
 * asset path, and renders the asset as HTML. Unlike the sibling screens, onCreate sets no title
 * text here; initData sets it once the type is known.
 */
package com.zalvador.meteodata.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvador.meteodata.R;
import com.zalvador.meteodata.html.CImageGetter;
import com.zalvador.meteodata.html.CTagHandler;
import com.zalvador.meteodata.utils.FileUtil;
import com.zalvador.meteodata.utils.WindowUtils;
import com.zalvador.meteodata.view.WTitleBar;

public class MeteoRegulationInfoAct extends WBaseAct implements View.OnClickListener {
    private WTitleBar mTitleBar;

    /**
     * 标题图片
     */
    private ImageView mMeteoRegulationImg;
    /**
     * 法规正文
     */
    private TextView mMeteoRegulationText;
    private MeteoRegulationAct.MeteoRegulationType type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewWithT(R.layout.act_meteo_regulation_info);
        mTitleBar = getTitleBar();
        mTitleBar.setBackgroundResource(R.color.bg_title_color);
        mTitleBar.setLeftButton(R.drawable.back, this);
        initView();
        initData();
    }

    private void initView() {
        mMeteoRegulationImg = (ImageView) findViewById(R.id.meteo_regulation_img);
        mMeteoRegulationText = (TextView) findViewById(R.id.meteo_regulation_text);
    }

    private void initData() {
        String typeStr = getIntent().getStringExtra("tag");
        type = MeteoRegulationAct.MeteoRegulationType.getType(typeStr);
        int textSize = WindowUtils.getDimensionSP(this, R.dimen.s20);
        // The tag extra must match a constant's tag, because getType returns null otherwise and
        // type is used here without a check.
        mTitleBar.setTitleText(type.getName(), textSize, Color.WHITE);
        mMeteoRegulationImg.setImageResource(type.getImgResId());
        // The asset path is built from the tag; for example, meteoRegulation01 reads
        // "data/meteo_regulation_01.txt".
        String str = FileUtil.getAssetStr(getResources(),"data/"+type.getTag()+".txt");
        // Html.fromHtml calls the ImageGetter for each img tag and the TagHandler for tags it does
        // not handle itself. The drawables and spans produced for those tags come from
        // CImageGetter and CTagHandler.
        Html.ImageGetter imgGetter = new CImageGetter(this, getResources(), mMeteoRegulationText);
        Html.TagHandler tagHandler = new CTagHandler();
        Spanned spanned = Html.fromHtml(str, imgGetter, tagHandler);
        mMeteoRegulationText.setText(spanned);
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
