/*
 * Fixed list of term entries, each pairing a tag string, a drawable resource and a display name.
 * GrideImageAct reads them through the getters, in declaration order, to fill the first grid
 * section.
 */
package com.zalvador.meteodata.activity;

import com.zalvador.meteodata.R;

enum DiMian {

    dimian_01("dimian_01", R.drawable.dimian_1, "地面"),
    dimian_02("dimian_02", R.drawable.dimian_2, "气压"),
    dimian_03("dimian_03", R.drawable.dimian_3, "相对湿度"),
    dimian_04("dimian_04", R.drawable.dimian_4, "风速风向"),
    dimian_05("dimian_05", R.drawable.dimian_5, "降水"),
            ;

    private int imgResId;
    private String tag;
    private String name;

    /**
     * The constructor takes its arguments in the order tag, image, name, which differs from the
     * field order above.
     */
    DiMian(String tag, int imgResId, String name) {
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
