/*
 * Wraps a user operation's reply; code is compared as a string, and msg carries the backend's
 * message text.
 */
package com.selviro.heiniubus.bean;

/**
 * 用户相关操作的返回：code 为字符串（"1" 成功），修改资料时带回修改后的用户。
 */
public class UserRoot {
    private String code;
    private String msg;
    private User user;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public User getUser() {
        return user;
    }
}
