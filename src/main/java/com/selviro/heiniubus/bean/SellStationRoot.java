/*
 * Holds one station reply with plain accessor pairs: a signature type, signature data, an error
 * message and a nested Body. Nothing here verifies the signature or ties ErrorMsg to whether body
 * is set.
 */
package com.selviro.heiniubus.bean;

/**
 * 请求出售路线的车站信息
 */
public class SellStationRoot {

    private String SignType;
    private String SignData;
    private String ErrorMsg;
    private Body body;

    public void setSignType(String SignType) {
        this.SignType = SignType;
    }

    public String getSignType() {
        return SignType;
    }

    public void setSignData(String SignData) {
        this.SignData = SignData;
    }

    public String getSignData() {
        return SignData;
    }

    public void setErrorMsg(String ErrorMsg) {
        this.ErrorMsg = ErrorMsg;
    }

    public String getErrorMsg() {
        return ErrorMsg;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    public Body getBody() {
        return body;
    }

}
