/*
 * Enumerates registration kinds by numeric code 0 to 3, each with a label and a drawable id.
 */
package com.zalvador.meteodata.common;

import com.zalvador.meteodata.R;

public enum RegisterProcessType {

    normal(0, "普通注册用户", R.drawable.register_process_normal),
    personal(1, "个人实名注册用户", R.drawable.register_process_personal),
    unit(2, "单位实名注册用户", R.drawable.register_process_unit),
    science(3, "教育科研实名注册用户", R.drawable.register_process_science);

    private int type;
    private String name;
    private int resId;

    RegisterProcessType(int type, String name, int resId) {
        this.type = type;
        this.resId = resId;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getResId() {
        return resId;
    }


    /**
     * Returns the constant whose code equals value, e.g. 2 gives unit; any value outside 0 to 3
     * gives null.
     */
    public static RegisterProcessType getTypeByToValue(int value) {
        RegisterProcessType registerProcessType = null;
        RegisterProcessType[] registerProcesss = RegisterProcessType.values();
        for (RegisterProcessType type : registerProcesss) {
            if (value == type.getType()) {
                registerProcessType = type;
                break;
            }
        }
        return registerProcessType;
    }

}
