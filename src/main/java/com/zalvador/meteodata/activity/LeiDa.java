/*
 * Fixed list of three term entries, each pairing a tag string, a drawable resource and a display
 * name. GrideImageAct adds them as the fourth grid section.
 */
package com.zalvador.meteodata.activity;

import com.zalvador.meteodata.R;

enum LeiDa {

    leida_01("leida_01", R.drawable.leida_1, "多普勒天气雷达"),
    leida_02("leida_02", R.drawable.leida_2, "雷达回波"),
    leida_03("leida_03", R.drawable.leida_3, "雷达估测降水"),
            ;

    private int imgResId;
    private String tag;
    private String name;

    LeiDa(String tag, int imgResId, String name) {
        this.tag = tag;
        this.imgResId = imgResId;
        this.name = name;
    }

    public int getImgResId() {
        return imgResId;
    }

    public String getTag() {
        return tag;
    }

    public String getName() {
        return name;
    }
}
