/*
 * Fixed list of term entries, each pairing a tag string, a drawable resource and a display name.
 * GrideImageAct reads them through the getters, in declaration order, to fill the second grid
 * section, after the DiMian entries.
 */
package com.zalvador.meteodata.activity;

import com.zalvador.meteodata.R;

enum GaoKong {

    gaokong_01("gaokong_01", R.drawable.gaokong_1, "高空特性层"),
    gaokong_02("gaokong_02", R.drawable.gaokong_2, "优势高度"),
    gaokong_03("gaokong_03", R.drawable.gaokong_3, "露点温度"),
    gaokong_04("gaokong_04", R.drawable.gaokong_4, "标准等气压"),
    gaokong_05("gaokong_05", R.drawable.gaokong_5, "常规气象高空观测"),
            ;

    private int imgResId;
    private String tag;
    private String name;

    GaoKong(String tag, int imgResId, String name) {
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
