/*
 * Checks stored user identity fields and restores the logged-in user from preferences. The saved
 * user is JSON under key user_info_ALL in the user_info preferences. It is parsed with fastjson
 * only while the stored first-login time lies between 0 and 30 days back.
 */
package com.zalvador.meteodata.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zalvador.meteodata.bean.res.UserInfo;
import com.zalvador.meteodata.utils.AbDateUtil;

public class UserUtils {

    /**
     * 用户SID是否为空
     *
     * @param user
     * @return
     */
    public static boolean isEmptySid(UserInfo user) {
        return user == null || TextUtils.isEmpty(user.getSID());
    }

    /**
     * 用户账号是否为空
     *
     * @param user
     * @return
     */
    public static boolean isEmptyId(UserInfo user) {
        return user == null || TextUtils.isEmpty(user.getLoginid());
    }

    /**
     * 用户SID或账号是否为空
     *
     * @param user
     * @return
     */
    public static boolean isEmptySidAndId(UserInfo user) {
        // True if the user is null or either the SID or the login id is empty.
        return user == null || TextUtils.isEmpty(user.getSID()) || TextUtils.isEmpty(user.getLoginid());
    }

    /**
     * 转换审核状态
     */
    public static String getStatus(String status) {
        String level = "";
        if (!TextUtils.isEmpty(status)) {
            String[] levels = Constants.USER_STATUS;
            try {
                int index = Integer.parseInt(status);
                // Only 0, 1 and 2 map to a label, e.g. "1" gives 审核通过. Other numbers, or
                // non-numeric text (whose parse error is only logged), give an empty string.
                if (index >= 0 && index < 3) {
                    level = levels[index];
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return level;
    }

    public static UserInfo getUserInfo(Context ctx) {
        // 获取用户信息
        SharedPreferences user_info = ctx.getSharedPreferences(
                "user_info", Context.MODE_PRIVATE);
        String user_info_ALL = user_info.getString("user_info_ALL", "");
        UserInfo userInfo = null;
        if (!TextUtils.isEmpty(user_info_ALL)) {
            String first_Login_time = user_info.getString("user_info_first_time", "");
            int offectDay = AbDateUtil.getOffectDay(first_Login_time);
            //token有效期为30天
            if (!TextUtils.isEmpty(first_Login_time) &&
                    offectDay <= 30 && offectDay >= 0) {
                // Outside the window, or with nothing stored, the method returns null and leaves
                // the saved preferences untouched.
                userInfo = JSON.parseObject(user_info_ALL, UserInfo.class);
            }
        }
        return userInfo;
    }
}
