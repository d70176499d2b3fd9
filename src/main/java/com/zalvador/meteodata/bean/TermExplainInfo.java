/*
 * Holds one term-explanation entry: a header flag, a name, two image resource ids and a tag
 * string. StickyGridAdapter shows TitleImgResId when isHeader is true, and otherwise shows
 * imgResId with the name beneath it.
 */
package com.zalvador.meteodata.bean;

/**
 * 术语解释列表项对象
 */
public class TermExplainInfo {
    private boolean isHeader; // 设置为true，表示分组头部
    private String name;
    /**
     * Starts with an uppercase letter, so setTitleImgResId assigns it without this.
     */
    private int TitleImgResId;
    private int imgResId;
    private String tag;

    public boolean isHeader() {
        return isHeader;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTitleImgResId() {
        return TitleImgResId;
    }

    public void setTitleImgResId(int titleImgResId) {
        TitleImgResId = titleImgResId;
    }

    public int getImgResId() {
        return imgResId;
    }

    public void setImgResId(int imgResId) {
        this.imgResId = imgResId;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
