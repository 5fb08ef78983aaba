package com.selviro.heiniubus.bean;

/**
 * 修改资料后返回的用户，与登录时的用户信息相同。
 */
public class User extends UserInfo {
}
