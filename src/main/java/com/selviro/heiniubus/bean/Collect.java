package com.selviro.heiniubus.bean;

/**
 * Whether the user has made a seller or a commodity a favourite: iscollect 1 yes, 0 no.
 */
public class Collect {
    private int code;
    private String msg;
    private int iscollect;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getIscollect() {
        return iscollect;
    }

    public void setIscollect(int iscollect) {
        this.iscollect = iscollect;
    }
}
