/*
 * The signed-in user's fields, with getters only. The tests build it from JSON with Gson and pass
 * it to AppUtil.setUserInfo to sign in.
 */
package com.brisatro.jbt.bean;

/**
 * 登录用户信息
 */
public class UserInfo {
    private int userId;
    private String loginName;
    private String name;
    private String phone;
    private String token;

    public int getUserId() {
        return userId;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getToken() {
        return token;
    }
}
