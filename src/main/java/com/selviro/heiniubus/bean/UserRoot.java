package com.selviro.heiniubus.bean;

/**
 * A plain answer whose code comes as the text "1" on success.
 */
public class UserRoot {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
