/*
 * Lists user-support topics by two-digit code, each with a title string resource and the path of
 * its text content.
 */
package com.zalvador.meteodata.common;

import com.zalvador.meteodata.R;

public enum UserSupportType {
    /**
     * Codes 03 and 07 have no constant; 02, 08, 09, 10 and 11 all use the same content path,
     * data/become_member.txt.
     */
    userSupport01("01", R.string.user_support_01, "data/meteodata_introduce.txt"),
    userSupport02("02", R.string.user_support_02, "data/become_member.txt"),
    userSupport04("04", R.string.user_support_04, "data/member_right_duty.txt"),
    userSupport05("05", R.string.user_support_05, "data/get_data.txt"),
    userSupport06("06", R.string.user_support_06, "data/data_quality_declare.txt"),
    userSupport08("08", R.string.user_support_08, "data/become_member.txt"),
    userSupport09("09", R.string.user_support_09, "data/become_member.txt"),
    userSupport10("10", R.string.user_support_10, "data/become_member.txt"),
    userSupport11("11", R.string.user_support_11, "data/become_member.txt");

    private String type;
    private int titleId;
    private String contentName;

    UserSupportType(String type, int titleId, String contentName) {
        this.type = type;
        this.titleId = titleId;
        this.contentName = contentName;
    }

    public String getType() {
        return type;
    }

    public int getTitleId() {
        return titleId;
    }

    public String getContentName() {
        return contentName;
    }

}
