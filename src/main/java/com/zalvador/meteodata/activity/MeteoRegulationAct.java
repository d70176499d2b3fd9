/*
 * Presents two regulation images; tapping one opens MeteoRegulationInfoAct with that regulation's
 * tag. The nested MeteoRegulationType enum is the catalog both screens share. This screen sends a
 * constant's tag as the "tag" extra, and MeteoRegulationInfoAct turns the tag back into the
 * constant with getType to get its title, header image and asset file name.
 */
package com.zalvador.meteodata.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zalvador.meteodata.R;
import com.zalvador.meteodata.utils.WindowUtils;
import com.zalvador.meteodata.view.WTitleBar;

public class MeteoRegulationAct extends WBaseAct implements View.OnClickListener {

    private WTitleBar mTitleBar;

    private ImageView mMeteoRegulation01;
    private ImageView mMeteoRegulation02;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewWithT(R.layout.act_meteo_regulation);
        mTitleBar = getTitleBar();
        mTitleBar.setBackgroundResource(R.color.bg_title_color);
        mTitleBar.setLeftButton(R.drawable.back, this);
        int textSize = WindowUtils.getDimensionSP(this, R.dimen.s20);
        mTitleBar.setTitleText(R.string.meteo_regulation, textSize, Color.WHITE);
        initView();
        initData();
    }

    private void initView() {
        mMeteoRegulation01 = (ImageView) findViewById(R.id.meteo_regulation_01);
        mMeteoRegulation01.setOnClickListener(this);
        mMeteoRegulation02 = (ImageView) findViewById(R.id.meteo_regulation_02);
        mMeteoRegulation02.setOnClickListener(this);
    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case WTitleBar.LEFT_BUTTON_ID:
                finish();
                break;
            case R.id.meteo_regulation_01:
                // The extra carries the tag string rather than the enum constant, so the receiving
                // screen must resolve it through getType.
                startActivity(new Intent(this,MeteoRegulationInfoAct.class)
                .putExtra("tag",MeteoRegulationType.meteoRegulation01.getTag()));
                break;
            case R.id.meteo_regulation_02:
                startActivity(new Intent(this,MeteoRegulationInfoAct.class)
                .putExtra("tag",MeteoRegulationType.meteoRegulation02.getTag()));
                break;
        }
    }


    /**
     * Each constant holds three values: a tag that travels between screens and also names the
     * asset file data/<tag>.txt, a display name for the title bar, and a drawable for the header
     * image.
     */
    public enum MeteoRegulationType {
        meteoRegulation01("meteo_regulation_01", "气象法", R.drawable.meteo_regulation_01),
        meteoRegulation02("meteo_regulation_02", "气象信息服务管理办法", R.drawable.meteo_regulation_02),;

        private String tag;
        private String name;
        private int imgResId;

        MeteoRegulationType(String tag, String name, int imgResId) {
            this.tag = tag;
            this.name = name;
            this.imgResId = imgResId;
        }

        public String getTag() {
            return tag;
        }

        public String getName() {
            return name;
        }

        public int getImgResId() {
            return imgResId;
        }

        /**
         * Searches the constants in declaration order, for example "meteo_regulation_02" returns
         * meteoRegulation02. TextUtils.equals does not throw on null, and no constant has a null
         * tag, so a null or unknown tag returns null.
         */
        public static MeteoRegulationType getType(String tag) {
            for (MeteoRegulationType type : MeteoRegulationType.values()) {
                if (TextUtils.equals(type.getTag(), tag)) {
                    return type;
                }
            }
            return null;
        }
    }


}
