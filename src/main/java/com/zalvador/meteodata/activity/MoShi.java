/*
 * Package-private enum with three constants, each pairing a tag string with a drawable resource
 * and a display name; only classes in this package can use it.
 */
package com.zalvador.meteodata.activity;

import com.zalvador.meteodata.R;

enum MoShi {
    moshi_01("moshi_01", R.drawable.moshi_1, "大气数值模式"),
    moshi_02("moshi_02", R.drawable.moshi_2, "GRAPES模式"),
    moshi_03("moshi_03", R.drawable.moshi_3, "T639模式");

    private String tag;
    private int imgResId;
    private String name;

    MoShi(String tag, int imgResId, String name) {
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
