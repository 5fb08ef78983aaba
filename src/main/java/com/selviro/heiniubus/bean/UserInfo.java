/*
 * Holds a user's profile as the backend returns it; with only getters and no constructor, nothing
 * in the shown code changes these fields once they are set.
 */
package com.selviro.heiniubus.bean;

/**
 * 用户信息：sex 0 为男；userType 0 个人、1 企业。
 */
public class UserInfo {
    private int id;
    private String avatar;
    private String nick;
    private int sex;
    /**
     * The birthday stays as the backend's text and is not parsed into a date.
     */
    private String birthday;
    private String phone;
    private int userType;

    public int getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNick() {
        return nick;
    }

    public int getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getPhone() {
        return phone;
    }

    public int getUserType() {
        return userType;
    }
}
