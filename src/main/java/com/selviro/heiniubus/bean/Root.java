/*
 * Reply to login, register and password reset, read-only after parsing.
 */
package com.selviro.heiniubus.bean;

/**
 * 登录、注册、找回密码的返回：code 为 "1" 成功、"0" 失败（msg 为原因）；登录成功时带 token、融云
 * token 和用户信息。
 */
public class Root {
    /**
     * A String, so compare it with "1".equals(code); an int comparison or == would not match.
     */
    private String code;
    private String msg;
    private String token;
    private String ryToken;
    private UserInfo userInfo;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }

    public String getRyToken() {
        return ryToken;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
